/*
 * Wraps the group-create reply, whose data holds the new group's long gid.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/user/im/createGroupChat 的回复: 新群的 gid
 */
public class IM_FinishCreateGroupEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Prints gid=null when data is missing and the id otherwise, so gid 42 gives
     * IM_FinishCreateGroupEntity{gid=42}.
     */
    @Override
    public String toString() {
        return "IM_FinishCreateGroupEntity{gid=" + (data == null ? null : data.gid) + "}";
    }

    public static class DataBean implements Serializable {
        private long gid;

        public long getGid() {
            return gid;
        }
    }
}
