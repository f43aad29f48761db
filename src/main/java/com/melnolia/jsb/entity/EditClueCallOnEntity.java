/*
 * Wraps the reply to a follow-up edit: data holds the record's id and its new detail text, both
 * read-only here and left at 0 or null if absent.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;


/**
 * /api/common/modifyClueCallOn 的回复: 改后的跟进记录
 */
public class EditClueCallOnEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int callOnId;
        private String detail;

        public int getCallOnId() {
            return callOnId;
        }

        public String getDetail() {
            return detail;
        }
    }
}
