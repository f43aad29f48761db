/*
 * Holds one platform notice flat, with no data wrapper. It carries the notice's id, title, body,
 * send time, state, questionnaire id and attached file, plus the sender's name and avatar.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 平台通知一条
 */
public class NoticeDetailBean implements Serializable {
    private int commonNoticeId;
    private String title;
    private String detail;
    private long gmtSend;
    private String state;
    /**
     * This id is a long, unlike the int commonNoticeId, and it reads 0 when not set.
     */
    private long questionnaireId;
    /**
     * fileName and filePath come as a pair of strings for the attachment.
     */
    private String fileName;
    private String filePath;
    private String realName;
    private String headPortrait;

    public int getCommonNoticeId() {
        return commonNoticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public long getGmtSend() {
        return gmtSend;
    }

    public String getState() {
        return state;
    }

    public long getQuestionnaireId() {
        return questionnaireId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }
}
