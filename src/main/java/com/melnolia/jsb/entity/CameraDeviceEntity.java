package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 课件绑定的一台直播摄像机 (课件的 cameraDeviceList, 提交时的 cameraDevice)
 */
public class CameraDeviceEntity implements Serializable {
    /** 摄像机选择页传回的序列号和验证码 */
    public String code;
    public String serial;
    private int commonDeviceId;
    private String deviceCode;
    private String introduce;
    private String realName;
    private String title;
    private String verifyCode;

    public int getCommonDeviceId() {
        return commonDeviceId;
    }

    public void setCommonDeviceId(int commonDeviceId) {
        this.commonDeviceId = commonDeviceId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
