/*
 * Wraps one outgoing chat content string; the message type is always groupMsg, fixed inside
 * toJSONObj.
 */
package com.melnolia.jsb.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 发到直播间的一条聊天(文字、img[..]、audio[..],秒数)，服务器以 groupMsg 发回给所有人
 */
public class TalkSendMsgEntity implements Serializable {
    private final String content;

    public TalkSendMsgEntity(String content) {
        this.content = content;
    }

    public JSONObject toJSONObj() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "groupMsg");
            o.put("content", content);
        } catch (JSONException e) {
            // A JSONException is only printed, and the object built so far is returned.
            e.printStackTrace();
        }
        return o;
    }
}
