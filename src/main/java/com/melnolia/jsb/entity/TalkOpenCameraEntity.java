/*
 * Carries an accept-link-up message, where isaudio marks an audio-only link.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 学生接受连麦(open_camera)
 */
public class TalkOpenCameraEntity implements Serializable {
    private int client_id;
    private int uid;
    private String name;
    private boolean isaudio;

    public int getClient_id() {
        return client_id;
    }

    public int getUid() {
        return uid;
    }

    public boolean isIsaudio() {
        return isaudio;
    }

    public TalkInitEntity.CameraListBean toCameraEntity() {
        // Camera state is the inverse of isaudio: isaudio true gives open_cam false and false
        // gives true; mute starts false.
        return new TalkInitEntity.CameraListBean(uid, name, !isaudio);
    }
}
