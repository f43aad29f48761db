package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * /api/course/buildLiveUrl: 设备推流地址
 */
public class EquipmentPashEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String liveId;

        public String getLiveId() {
            return liveId;
        }
    }
}
