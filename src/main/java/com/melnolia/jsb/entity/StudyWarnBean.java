package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 学习提醒: 在第 minutes 到 end 分钟之间提醒一次
 */
public class StudyWarnBean implements Serializable {
    private int minutes;
    private int end;

    public int getMinutes() {
        return minutes;
    }

    public int getEnd() {
        return end;
    }
}
