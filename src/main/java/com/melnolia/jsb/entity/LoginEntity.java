/*
 * Adds to BaseEntity a DataBean holding the token that the login reply returns; data stays null
 * until filled.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/jwt/login 的回复
 */
public class LoginEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
