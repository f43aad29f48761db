/*
 * One contact entry on the customer edit form. The constructor fixes the type and the default
 * flag, and only the content can change afterwards.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 编辑客户信息页的一条联系方式: infoType 为 mobile/phone/email/webchat/address; 默认的几条不能删。
 */
public class EditClueConnectInfoEntity implements Serializable {
    private String infoType;
    private String infoContent;
    private boolean isDefault;

    public EditClueConnectInfoEntity(String infoType, String infoContent, boolean isDefault) {
        this.infoType = infoType;
        this.infoContent = infoContent;
        this.isDefault = isDefault;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Joins type and content with a colon, so type mobile with content 123 gives "mobile:123". A
     * null content prints as "null".
     */
    @Override
    public String toString() {
        return infoType + ":" + infoContent;
    }
}
