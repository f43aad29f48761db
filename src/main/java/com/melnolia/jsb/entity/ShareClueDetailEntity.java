/*
 * Wraps one sales lead's customer details, nested as data and then custInfo. CustInfoBean holds
 * the lead's name, avatar, company, position and description, along with a list of contact entries
 * and a list of card image paths. ContactListBean is the only class in this file with a
 * constructor, so code can build contact entries itself as well as receive them in the reply.
 * ShareClueDetailItemEntity takes these lists to build its detail sections.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/findClueCustInfo 的回复: 线索的客户信息(联系方式、名片图片)
 */
public class ShareClueDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private CustInfoBean custInfo;

        public CustInfoBean getCustInfo() {
            return custInfo;
        }

        public static class CustInfoBean implements Serializable {
            private int clueId;
            private String clueName;
            private String clueAvatar;
            private String clueEnterprise;
            private String cluePosition;
            private String clueDescription;
            private List<ContactListBean> contactList;
            /**
             * A list of plain strings rather than beans; ShareClueDetailItemEntity takes it
             * through the three-argument constructor whose last argument is a String.
             */
            private List<String> photoImageList;

            public int getClueId() {
                return clueId;
            }

            public String getClueName() {
                return clueName;
            }

            public String getClueAvatar() {
                return clueAvatar;
            }

            public String getClueEnterprise() {
                return clueEnterprise;
            }

            public String getCluePosition() {
                return cluePosition;
            }

            public String getClueDescription() {
                return clueDescription;
            }

            public List<ContactListBean> getContactList() {
                return contactList;
            }

            public List<String> getPhotoImageList() {
                return photoImageList;
            }

            public static class ContactListBean implements Serializable {
                private String contactType;
                private String contactVal;

                /**
                 * Both values are stored as given, with no check for null or empty text.
                 */
                public ContactListBean(String contactType, String contactVal) {
                    this.contactType = contactType;
                    this.contactVal = contactVal;
                }

                public String getContactType() {
                    return contactType;
                }

                public String getContactVal() {
                    return contactVal;
                }
            }
        }
    }
}
