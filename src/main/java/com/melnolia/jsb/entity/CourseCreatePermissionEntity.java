/*
 * Holds the allowed course ware types as one comma-separated String under data.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/school/findAvailableWareTypes 的回复: 学校可发布的课件类型, 如 "0,1,4"
 */
public class CourseCreatePermissionEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Splitting "0,1,4" on commas gives three entries: 0, 1 and 4.
         */
        private String availableWareTypes;

        public String getAvailableWareTypes() {
            return availableWareTypes;
        }
    }
}
