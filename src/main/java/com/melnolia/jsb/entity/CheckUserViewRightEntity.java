/*
 * Returns a user type and a view-right flag under data, with the usual status fields.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 课件观看权限: userType 为 1 (非本课老师) 时, checkViewRight 说明能否观看。
 */
public class CheckUserViewRightEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * False by default, so a missing flag reads as no right to view.
         */
        private boolean checkViewRight;
        private int userType;

        public boolean isCheckViewRight() {
            return checkViewRight;
        }

        public int getUserType() {
            return userType;
        }
    }
}
