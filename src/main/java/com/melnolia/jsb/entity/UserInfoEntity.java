/*
 * Wraps the current user's profile: avatar, login name, nickname, real name, sex and a nested
 * detail holding the signature line, all read-only.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/user/getUserInfo 的回复: 当前用户的资料
 */
public class UserInfoEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String headPortrait;
        private String loginName;
        private String nickname;
        private String realName;
        /**
         * sex is a string passed on unchanged; no values are mapped here.
         */
        private String sex;
        /**
         * userDetail is null when absent, so reading the signature means checking it before
         * calling getUserDetail().getSign().
         */
        private UserDetailBean userDetail;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRealName() {
            return realName;
        }

        public String getSex() {
            return sex;
        }

        public UserDetailBean getUserDetail() {
            return userDetail;
        }

        public static class UserDetailBean implements Serializable {
            private String sign;

            public String getSign() {
                return sign;
            }
        }
    }
}
