/*
 * Wraps one page of the user's own leads, nested as data, list and ListBean. Each lead has the
 * same name, avatar, company, position and description fields as CustInfoBean in
 * ShareClueDetailEntity. It adds a source description, a creation time and a form flag, and clueId
 * appears in both classes.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/findOwnCluePageList 的回复: 一页我的线索
 */
public class ShareCluesEntity extends BaseEntity {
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
            private int clueId;
            private String clueName;
            private String clueAvatar;
            private String clueEnterprise;
            private String cluePosition;
            private String clueDescription;
            private String sourceDescription;
            /**
             * gmtCreate is a long time value that reads 0 when not set.
             */
            private long gmtCreate;
            /**
             * A String flag rather than a boolean, so callers test its text; it reads null when
             * the reply leaves it out.
             */
            private String isSubmitForm;

            public int getClueId() {
                return clueId;
            }

            public String getClueName() {
                return clueName;
            }

            public String getClueAvatar() {
                return clueAvatar;
            }

            public String getClueEnterprise() {
                return clueEnterprise;
            }

            public String getCluePosition() {
                return cluePosition;
            }

            public String getClueDescription() {
                return clueDescription;
            }

            public String getSourceDescription() {
                return sourceDescription;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public String getIsSubmitForm() {
                return isSubmitForm;
            }
        }
    }
}
