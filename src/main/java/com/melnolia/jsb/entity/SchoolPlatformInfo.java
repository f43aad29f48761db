/*
 * Wraps the school or platform info looked up by host name; the only field kept is its contact
 * number, which stays null until filled.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/school/getSchoolorPlatformInfoByHostName 的回复: 学校或平台的信息
 */
public class SchoolPlatformInfo extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String contactNumber;

        public String getContactNumber() {
            return contactNumber;
        }
    }
}
