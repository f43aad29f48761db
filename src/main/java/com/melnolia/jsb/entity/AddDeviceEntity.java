package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 新加的设备; 其中的 DeviceDTO 作为事件发给设备列表页
 */
public class AddDeviceEntity extends BaseEntity {

    public static class DataDTO implements Serializable {

        public static class DeviceDTO implements Serializable {
            private String deviceCode;

            public String getDeviceCode() {
                return deviceCode;
            }
        }
    }
}
