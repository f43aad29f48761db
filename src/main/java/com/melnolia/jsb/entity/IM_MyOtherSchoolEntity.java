/*
 * Wraps the user's schools reply as a list, each entry with the school id, name, logo, a
 * new-message count and a show flag.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/user/im/userSchools 的回复: 我所在的各个网校
 */
public class IM_MyOtherSchoolEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int schoolId;
        private String schoolName;
        private String logo;
        /**
         * havenewinfonum and showitem have no setters, so they keep what the reply gave, or 0 and
         * false if it gave nothing.
         */
        private int havenewinfonum;
        private boolean showitem;

        public int getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getLogo() {
            return logo;
        }

        public int getHavenewinfonum() {
            return havenewinfonum;
        }

        public boolean isShowitem() {
            return showitem;
        }
    }
}
