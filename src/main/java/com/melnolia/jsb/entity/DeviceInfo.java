/*
 * Carries the device-list reply: data wraps a list, and each ListDTO describes one device with its
 * code, verify code, title, owner and network fields. ListDTO has setters for six fields (title,
 * id, code, verify code, introduce and real name), so a caller can fill or edit an entry by hand.
 * The other six fields have only getters and keep what the reply gave.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/course/getDeviceList 的回复: 学校的直播摄像头
 */
public class DeviceInfo extends BaseEntity {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        /**
         * Null when the reply has no list, which is not the same as an empty list, so callers must
         * handle both.
         */
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * The implicit no-argument constructor is still available, so an entry can be built empty
         * and then filled through the setters.
         */
        public static class ListDTO implements Serializable {
            private int commonDeviceId;
            private String deviceCode;
            private String verifyCode;
            private String title;
            private String introduce;
            private String realName;
            private int createUserId;
            private boolean managerCreate;
            private String deviceIp;
            private String ssid;
            /**
             * wired is a String, not a boolean; nothing here interprets its text.
             */
            private String wired;
            private long gmtCreate;

            public int getCommonDeviceId() {
                return commonDeviceId;
            }

            public String getDeviceCode() {
                return deviceCode;
            }

            public String getVerifyCode() {
                return verifyCode;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCommonDeviceId(int commonDeviceId) {
                this.commonDeviceId = commonDeviceId;
            }

            public void setDeviceCode(String deviceCode) {
                this.deviceCode = deviceCode;
            }

            public void setVerifyCode(String verifyCode) {
                this.verifyCode = verifyCode;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getRealName() {
                return realName;
            }

            public boolean isManagerCreate() {
                return managerCreate;
            }

            public int getCreateUserId() {
                return createUserId;
            }

            public String getDeviceIp() {
                return deviceIp;
            }

            public String getSsid() {
                return ssid;
            }

            public String getWired() {
                return wired;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }
        }
    }
}
