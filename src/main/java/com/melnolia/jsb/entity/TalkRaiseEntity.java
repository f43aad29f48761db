/*
 * Raise state sits inside userinfo, not at the top level, so readers go through
 * getUserinfo().isRaise() and match the member by client_id; userinfo is null when absent.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 学生举手或放下(raise)
 */
public class TalkRaiseEntity implements Serializable {
    private int client_id;
    private UserinfoBean userinfo;

    public int getClient_id() {
        return client_id;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean implements Serializable {
        private boolean raise;

        public boolean isRaise() {
            return raise;
        }
    }
}
