/*
 * Describes one camera bound to a course ware, mixing fields that travel to and from the server
 * with state read from the camera itself. The two serialized names map the server's deviceCode and
 * verifyCode onto the fields serial and code, and the getDeviceCode and getVerifyCode accessors
 * read and write those same fields. copy() duplicates only the server-side fields and leaves the
 * camera state behind.
 */
package com.melnolia.jsb.entity;

import com.google.gson.annotations.SerializedName;
import com.wj.camera.response.DeviceData;
import com.wj.camera.response.RtmpConfig;

import java.io.Serializable;

/**
 * 课件绑定的一台直播摄像机 (课件的 cameraDeviceList, 提交时的 cameraDevice)
 */
public class CameraDeviceEntity implements Serializable {
    /** 序列号和验证码: 服务器和摄像机选择页叫 deviceCode / verifyCode */
    @SerializedName("verifyCode")
    public String code;
    /**
     * Gson reads and writes this field under the JSON name deviceCode, so renaming the Java field
     * does not change the wire name.
     */
    @SerializedName("deviceCode")
    public String serial;
    private int commonDeviceId;
    private String introduce;
    private String realName;
    private String title;
    private boolean managerCreate;
    private int createUserId;
    /** 从摄像机读来的状态和推流设置 (不是课件数据) */
    public DeviceData deviceData;
    public RtmpConfig rtmpConfig;

    /** 课件数据部分的副本 (不带从摄像机读来的状态) */
    public CameraDeviceEntity copy() {
        // The copy's deviceData and rtmpConfig stay null, so the camera must be read again before
        // either is used on the copy.
        CameraDeviceEntity c = new CameraDeviceEntity();
        c.code = code;
        c.serial = serial;
        c.commonDeviceId = commonDeviceId;
        c.introduce = introduce;
        c.realName = realName;
        c.title = title;
        c.managerCreate = managerCreate;
        c.createUserId = createUserId;
        return c;
    }

    public boolean isManagerCreate() {
        return managerCreate;
    }

    public void setManagerCreate(boolean managerCreate) {
        this.managerCreate = managerCreate;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public int getCommonDeviceId() {
        return commonDeviceId;
    }

    public void setCommonDeviceId(int commonDeviceId) {
        this.commonDeviceId = commonDeviceId;
    }

    /**
     * Returns serial, the field mapped to deviceCode, so setDeviceCode and the serial field always
     * hold the same value.
     */
    public String getDeviceCode() {
        return serial;
    }

    public void setDeviceCode(String deviceCode) {
        this.serial = deviceCode;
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
        return code;
    }

    public void setVerifyCode(String verifyCode) {
        this.code = verifyCode;
    }
}
