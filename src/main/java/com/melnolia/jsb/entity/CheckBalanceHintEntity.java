/*
 * Carries the school's remaining balances under data as three ints, alongside BaseEntity's status
 * fields.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/school/getflowBalanceHint: 学校剩余的直播流量、云视频流量和会议时间
 */
public class CheckBalanceHintEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Each reads 0 when the reply omits it, so a missing value looks the same as a zero
         * balance.
         */
        private int liveFlow;
        private int cdnFlow;
        private int smallClassTime;

        public int getLiveFlow() {
            return liveFlow;
        }

        public int getCdnFlow() {
            return cdnFlow;
        }

        public int getSmallClassTime() {
            return smallClassTime;
        }
    }
}
