/*
 * An answer-sheet choice sent over the class connection, serialized into a JSON object with type
 * and choice fields.
 */
package com.melnolia.jsb.websocket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂长连接上发出的答题卡选择: {"type": "answersheet", "choice": "A"}
 */
public class AnswersheetEntity {
    private final String type;
    private final String choice;

    public AnswersheetEntity(String type, String choice) {
        this.type = type;
        this.choice = choice;
    }

    /**
     * Builds a new object on each call from the two final fields.
     */
    public JSONObject toJSONObj() {
        JSONObject o = new JSONObject();
        try {
            o.put("type", type);
            o.put("choice", choice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
}
