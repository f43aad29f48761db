/*
 * Wraps a list of per-day sign-in rules, each read-only, giving the rule name, the day, a time
 * window and a sign state.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/signRecordByDate 的回复: 当天的签到规则和是否已签到。
 * signDate 是当天零点 (北京时间) 的毫秒数, timeStart/timeEnd 是时刻 (北京时间 08:00 为 0) 的毫秒数
 */
public class SignRecordEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String ruleName;
        /**
         * signDate needs long because millisecond counts since the epoch exceed the int range.
         */
        private long signDate;
        /**
         * A whole day is 86,400,000 ms, well under the int limit of 2,147,483,647, so time-of-day
         * offsets fit in int.
         */
        private int timeStart;
        private int timeEnd;
        private int isSign;

        public String getRuleName() {
            return ruleName;
        }

        public long getSignDate() {
            return signDate;
        }

        public int getTimeStart() {
            return timeStart;
        }

        public int getTimeEnd() {
            return timeEnd;
        }

        public int getIsSign() {
            return isSign;
        }
    }
}
