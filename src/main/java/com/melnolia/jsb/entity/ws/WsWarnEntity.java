/*
 * Holds only the warning text, read through getContent.
 */
package com.melnolia.jsb.entity.ws;

import java.io.Serializable;

/**
 * 服务器的提醒(warn)
 */
public class WsWarnEntity implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
