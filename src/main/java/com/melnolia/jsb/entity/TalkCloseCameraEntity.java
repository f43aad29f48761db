/*
 * Carries a close_camera message; toCameraEntity rebuilds the student as a camera entry with
 * open_cam false, and because camera entries compare by uid alone it matches the student's
 * existing entry.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 结束一个学生的连麦(close_camera)
 */
public class TalkCloseCameraEntity implements Serializable {
    private int client_id;
    private int uid;
    private String name;

    public int getClient_id() {
        return client_id;
    }

    public TalkInitEntity.CameraListBean toCameraEntity() {
        return new TalkInitEntity.CameraListBean(uid, name, false);
    }
}
