package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 直播用的一台摄像机: 序列号和验证码
 */
public class CameraDeviceEntity implements Serializable {
    public String code;
    public String serial;
}
