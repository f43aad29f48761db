/*
 * Builds the login message as a JSON object whose type, token and client come from the
 * constructor.
 */
package com.melnolia.jsb.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 连上直播间后发出的登录消息
 */
public class TalkLoginEntity implements Serializable {
    private final String token;
    private final String type;
    private final String client;

    public TalkLoginEntity(String token, String type, String client) {
        this.token = token;
        this.type = type;
        this.client = client;
    }

    public JSONObject toJSONObj() {
        JSONObject o = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null token yields an
            // object without a token key.
            o.put("type", type);
            o.put("token", token);
            o.put("client", client);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
