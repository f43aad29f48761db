/*
 * One read-only leaderboard row; rank comes ready in the response rather than being computed here,
 * and both realName and nickName are carried so the display can pick either.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 学习排行的一行 (/api/course/getLearnRankList)
 */
public class StudyRankListBean implements Serializable {
    private int rank;
    private String headPortrait;
    private String realName;
    private String nickName;
    private long studyTimeLength;

    public int getRank() {
        return rank;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickName() {
        return nickName;
    }

    public long getStudyTimeLength() {
        return studyTimeLength;
    }
}
