/*
 * Lists collected course ware ids under data as a bare list, each item holding only courseWareId,
 * with BaseEntity's status fields.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我收藏的课件
 */
public class CollectCourseWareListEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int courseWareId;

        public int getCourseWareId() {
            return courseWareId;
        }
    }
}
