/*
 * Holds the server's answer to adding a follow-up record: the BaseEntity status fields plus a data
 * object describing the single record that was created.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;


/**
 * /api/common/addClueCallOn 的回复: 新加的跟进记录
 */
public class AddClueCallOnEntity extends BaseEntity {
    /**
     * Stays null unless the reply includes a data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int callOnId;
        private String detail;
        private long gmtCreate;
        private long gmtModified;

        public int getCallOnId() {
            return callOnId;
        }

        public String getDetail() {
            return detail;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public long getGmtModified() {
            return gmtModified;
        }
    }
}
