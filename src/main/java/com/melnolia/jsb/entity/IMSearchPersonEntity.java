/*
 * Wraps the user-search reply as a list of people, each with login and real names, portrait, sign,
 * user type and two flags.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/user/im/searchUser 与 addUser 的回复: 找到的人
 */
public class IMSearchPersonEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String loginName;
        private String realName;
        private String headPortrait;
        private String sign;
        private int userType;
        /**
         * isImRegistered is an int while sameClass is a boolean, so the two flags are tested
         * differently. An absent isImRegistered reads as 0.
         */
        private int isImRegistered;
        private boolean sameClass;

        public String getLoginName() {
            return loginName;
        }

        public String getRealName() {
            return realName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getSign() {
            return sign;
        }

        public int getUserType() {
            return userType;
        }

        public int getIsImRegistered() {
            return isImRegistered;
        }

        public boolean isSameClass() {
            return sameClass;
        }
    }
}
