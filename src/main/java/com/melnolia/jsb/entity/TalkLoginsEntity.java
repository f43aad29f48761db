/*
 * Holds a login notice for a newly joined member together with the updated online count.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 有人进入直播间(login)：这个成员和新的在线人数
 */
public class TalkLoginsEntity implements Serializable {
    private int online_count;
    private int client_id;
    private int uid;
    private String groupid;
    private String name;
    private boolean raise;
    private boolean open_cam;
    private boolean open_mic;
    private boolean is_black_list;

    public int getOnline_count() {
        return online_count;
    }

    /**
     * Copies every member field except online_count into a new ClientListBean; stage is never set
     * here, so a joiner always starts with stage false. The result equals any existing entry with
     * the same client_id and uid.
     */
    public TalkInitEntity.ClientListBean toClientEntity() {
        TalkInitEntity.ClientListBean bean = new TalkInitEntity.ClientListBean();
        bean.setClient_id(client_id);
        bean.setUid(uid);
        bean.setGroupid(groupid);
        bean.setName(name);
        bean.setRaise(raise);
        bean.setOpen_cam(open_cam);
        bean.setOpen_mic(open_mic);
        bean.setIs_black_list(is_black_list);
        return bean;
    }
}
