/*
 * Reads the channel token from the reply's data object; it does not extend BaseEntity, so no code,
 * success or message is kept.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * webchat/getAgoraToken：连麦频道的令牌
 */
public class AgraTokenEntity implements Serializable {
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
