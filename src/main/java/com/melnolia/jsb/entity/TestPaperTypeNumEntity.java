/*
 * Wraps three student counts for one paper (checked, unchecked and unsubmitted), read-only; any
 * total is left to callers, e.g. 4 + 6 + 2 = 12.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/homework/findHomeworkUserStateCount 的回复: 未批阅、已批阅、未提交的人数
 */
public class TestPaperTypeNumEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int checkedCount;
        private int unCheckedCount;
        private int unSubmittedCount;

        public int getCheckedCount() {
            return checkedCount;
        }

        public int getUnCheckedCount() {
            return unCheckedCount;
        }

        public int getUnSubmittedCount() {
            return unSubmittedCount;
        }
    }
}
