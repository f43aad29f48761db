/*
 * Holds the follow-up records for a clue under data.list, alongside BaseEntity's status fields.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/findClueCallOnPageList 的回复: 线索的跟进记录
 */
public class ClueCallOnEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int callOnId;
            private String detail;
            private long gmtCreate;
            private long gmtModified;

            /**
             * Leaves every field at its default: id 0, detail null and both times 0.
             */
            public ListBean() {
            }

            /**
             * Takes the same four values as AddClueCallOnEntity.DataBean, so a newly added record
             * can be turned into a list item field by field.
             */
            public ListBean(int callOnId, String detail, long gmtCreate, long gmtModified) {
                this.callOnId = callOnId;
                this.detail = detail;
                this.gmtCreate = gmtCreate;
                this.gmtModified = gmtModified;
            }

            public int getCallOnId() {
                return callOnId;
            }

            public String getDetail() {
                return detail;
            }

            /**
             * detail is the only field with a setter, so it is the only part of a record that can
             * change after creation.
             */
            public void setDetail(String detail) {
                this.detail = detail;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public long getGmtModified() {
                return gmtModified;
            }
        }
    }
}
