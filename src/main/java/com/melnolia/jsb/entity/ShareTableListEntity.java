/*
 * Wraps one page of the user's forms, nested as data, list and ListBean; each form has its id,
 * title, description, creator name, creation time and close time.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/findFormPageListForStu 的回复: 一页我的表单
 */
public class ShareTableListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int formId;
            private String title;
            private String description;
            private String realName;
            private long gmtCreate;
            /** 表单截止收集的时间 */
            private long gmtClose;

            public int getFormId() {
                return formId;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getRealName() {
                return realName;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public long getGmtClose() {
                return gmtClose;
            }
        }
    }
}
