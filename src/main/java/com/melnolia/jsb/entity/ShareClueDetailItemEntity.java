/*
 * Turns one lead's details into list rows. Each item records a type, and each constructor sets
 * exactly one of the six payload fields, leaving the other five null. A reader checks getType
 * first and then calls the matching getter.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 线索详情列表的一节: type 为 header/contact/photoImg/clueLabel/callOn/source, 各带自己的数据。
 * 列表的几个构造方法靠最后一个参数的类型区分。
 */
public class ShareClueDetailItemEntity implements Serializable {
    /**
     * This field is final, so a row's type is fixed once it is built; payload getters that do not
     * match the type return null.
     */
    private final String type;
    private ShareClueDetailEntity.DataBean.CustInfoBean custInfo;
    private List<ShareClueDetailEntity.DataBean.CustInfoBean.ContactListBean> contactList;
    private List<String> photoImageList;
    private List<ClueLabelEntity.DataBean.ListBean> labelList;
    private List<ClueCallOnEntity.DataBean.ListBean> callOnList;
    private List<ShareClueDetailSourceEntity.DataBean.ListBean> sourceList;

    public ShareClueDetailItemEntity(String type, ShareClueDetailEntity.DataBean.CustInfoBean custInfo) {
        this.type = type;
        this.custInfo = custInfo;
    }

    public ShareClueDetailItemEntity(String type, List<ShareClueDetailEntity.DataBean.CustInfoBean.ContactListBean> contactList) {
        this.type = type;
        this.contactList = contactList;
    }

    /**
     * The last parameter is ignored. It is needed because List<String> and the other List
     * parameters erase to the same type, so without it these constructors could not overload. A
     * String last picks photos, a boolean picks labels, a long picks sources and an int picks
     * call-ons; passing the int literal 0, for example, picks call-ons.
     */
    public ShareClueDetailItemEntity(String type, List<String> photoImageList, String unused) {
        this.type = type;
        this.photoImageList = photoImageList;
    }

    public ShareClueDetailItemEntity(String type, List<ClueLabelEntity.DataBean.ListBean> labelList, boolean unused) {
        this.type = type;
        this.labelList = labelList;
    }

    public ShareClueDetailItemEntity(String type, List<ShareClueDetailSourceEntity.DataBean.ListBean> sourceList, long unused) {
        this.type = type;
        this.sourceList = sourceList;
    }

    public ShareClueDetailItemEntity(String type, List<ClueCallOnEntity.DataBean.ListBean> callOnList, int unused) {
        this.type = type;
        this.callOnList = callOnList;
    }

    public String getType() {
        return type;
    }

    public ShareClueDetailEntity.DataBean.CustInfoBean getCustInfo() {
        return custInfo;
    }

    public List<ShareClueDetailEntity.DataBean.CustInfoBean.ContactListBean> getContactList() {
        return contactList;
    }

    public List<String> getPhotoImageList() {
        return photoImageList;
    }

    public List<ClueLabelEntity.DataBean.ListBean> getLabelList() {
        return labelList;
    }

    public List<ClueCallOnEntity.DataBean.ListBean> getCallOnList() {
        return callOnList;
    }

    public List<ShareClueDetailSourceEntity.DataBean.ListBean> getSourceList() {
        return sourceList;
    }
}
