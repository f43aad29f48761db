/*
 * Wraps the logged-in user's profile: id, exact user type, real name, nickname and avatar.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/jwt/getLoginUser 的回复: 当前登录的用户
 */
public class LoginUserEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int userId;
        private String userTypeExact;
        private String realName;
        private String nickname;
        private String headPortrait;

        /**
         * Returns the userId field under the name getMyUserId, which matches the getter on
         * LiveCourseEntity items, so the two values can be compared.
         */
        public int getMyUserId() {
            return userId;
        }

        public String getUserTypeExact() {
            return userTypeExact;
        }

        public String getRealName() {
            return realName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }
    }
}
