/*
 * Holds the outer status fields that each reply class extending it inherits; subclasses add their
 * own data field.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 服务器回复的外层字段: code("200" 为成功)、success 和 message。
 */
public class BaseEntity implements Serializable {
    /**
     * A String, so success is tested by comparing it with "200" as text.
     */
    private String code;
    private boolean success;
    private String message;

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
