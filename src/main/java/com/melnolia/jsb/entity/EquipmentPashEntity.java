/*
 * Wraps the device-live reply: data holds the live id and the push URL, both read-only Strings. A
 * missing data block leaves data null.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/course/buildLiveUrl 的回复: 设备直播的推流地址和直播 id
 */
public class EquipmentPashEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String liveId;
        private String pushUrl;

        public String getLiveId() {
            return liveId;
        }

        public String getPushUrl() {
            return pushUrl;
        }
    }
}
