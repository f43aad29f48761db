/*
 * Wraps the reply to adding a device: status fields from BaseEntity, then data, then device, which
 * holds the new device's record.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 新加的设备; 其中的 DeviceDTO 作为事件发给设备列表页
 */
public class AddDeviceEntity extends BaseEntity {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private DeviceDTO device;

        public DeviceDTO getDevice() {
            return device;
        }

        /** 字段与设备列表的 ListDTO 同名, 选择设备页按名复制 */
        public static class DeviceDTO implements Serializable {
            /**
             * Only deviceCode has a getter here, so the remaining fields can be read only through
             * reflection or serialization.
             */
            private int commonDeviceId;
            private String deviceCode;
            private String verifyCode;
            private String title;
            private String introduce;
            private String realName;
            private int createUserId;

            public String getDeviceCode() {
                return deviceCode;
            }
        }
    }
}
