/*
 * Models the init snapshot of a live room: own uid and group, the member list, raised hands, the
 * online count and four room switches (gag, allow_raise, friendGag, lock). The nested types also
 * serve as the room records built elsewhere: TalkLoginsEntity builds ClientListBean, and the open
 * and close camera messages build CameraListBean. Member and camera entries define equals and
 * hashCode on their ids only, so list and set lookups still find an entry after its mutable flags
 * change.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 进入直播间后服务器发来的 init：自己的身份、房间里的成员和在线人数
 */
public class TalkInitEntity implements Serializable {
    private UserinfoBean userinfo;
    private List<ClientListBean> client_list;
    /**
     * Taken as sent by the server; it is not derived from the size of client_list.
     */
    private int online_count;
    /**
     * These four flags are read by Live_InteractFragment.initTalk to choose each switch's label
     * and icon; for example, gag true selects the label that onClick treats as the banned state.
     */
    private boolean gag;
    private boolean allow_raise;
    private boolean friendGag;
    private boolean lock;
    /**
     * Hand-raisers arrive as their own list, separate from the raise flag on each client_list
     * entry.
     */
    private List<RaiseListBean> raise_list;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public List<ClientListBean> getClient_list() {
        return client_list;
    }

    public int getOnline_count() {
        return online_count;
    }

    public boolean isGag() {
        return gag;
    }

    public boolean isAllow_raise() {
        return allow_raise;
    }

    public boolean isFriendGag() {
        return friendGag;
    }

    public boolean isLock() {
        return lock;
    }

    public List<RaiseListBean> getRaise_list() {
        return raise_list;
    }

    /** 举着手的一个成员 */
    public static class RaiseListBean implements Serializable {
        private int client_id;
        private int uid;
        private String name;

        public int getClient_id() {
            return client_id;
        }

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }
    }

    public static class UserinfoBean implements Serializable {
        private int uid;
        private String groupid;

        public int getUid() {
            return uid;
        }

        public String getGroupid() {
            return groupid;
        }
    }

    /** 房间里的一个成员，按 client_id 和 uid 区分 */
    public static class ClientListBean implements Serializable {
        /**
         * Every field has a setter so that TalkLoginsEntity.toClientEntity can build an entry from
         * a login message field by field.
         */
        private int client_id;
        private int uid;
        private String groupid;
        private String name;
        /**
         * raise, open_cam, open_mic, is_black_list and stage are mutable and ignored by equals and
         * hashCode, so flipping them on an entry held in a HashSet keeps it findable.
         */
        private boolean raise;
        private boolean open_cam;
        private boolean open_mic;
        private boolean is_black_list;
        /** 小班课：在台上 */
        private boolean stage;

        public int getClient_id() {
            return client_id;
        }

        public void setClient_id(int client_id) {
            this.client_id = client_id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isRaise() {
            return raise;
        }

        public void setRaise(boolean raise) {
            this.raise = raise;
        }

        public boolean isOpen_cam() {
            return open_cam;
        }

        public void setOpen_cam(boolean open_cam) {
            this.open_cam = open_cam;
        }

        public boolean isOpen_mic() {
            return open_mic;
        }

        public void setOpen_mic(boolean open_mic) {
            this.open_mic = open_mic;
        }

        public boolean isIs_black_list() {
            return is_black_list;
        }

        public void setIs_black_list(boolean is_black_list) {
            this.is_black_list = is_black_list;
        }

        public boolean isStage() {
            return stage;
        }

        public void setStage(boolean stage) {
            this.stage = stage;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ClientListBean && ((ClientListBean) o).client_id == client_id && ((ClientListBean) o).uid == uid;
        }

        @Override
        public int hashCode() {
            // Agrees with equals by mixing both ids; client_id 2 and uid 5 give 31 * 2 + 5 = 67.
            // Unequal pairs can share a hash, since client_id 1 and uid 36 also give 67, which
            // only costs a collision.
            return 31 * client_id + uid;
        }
    }

    /** 一个连麦的学生，按 uid 区分 */
    public static class CameraListBean implements Serializable {
        private int uid;
        private String name;
        private boolean open_cam;
        /**
         * mute is not a constructor argument, so every new entry starts unmuted until setMute is
         * called.
         */
        private boolean mute;

        public CameraListBean(int uid, String name, boolean open_cam) {
            this.uid = uid;
            this.name = name;
            this.open_cam = open_cam;
        }

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public boolean isOpen_cam() {
            return open_cam;
        }

        public boolean isMute() {
            return mute;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CameraListBean && ((CameraListBean) o).uid == uid;
        }

        @Override
        public int hashCode() {
            // Uses uid alone to stay consistent with equals, so name, open_cam and mute never
            // affect lookup.
            return uid;
        }
    }
}
