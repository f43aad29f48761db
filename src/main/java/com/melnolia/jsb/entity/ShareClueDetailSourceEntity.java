/*
 * Wraps one page of visit records for a lead, nested as data, list and ListBean. Each record gives
 * the visit's address and start time, the business object and channel it came through, the operate
 * action, and the names of the sharer and the referee. BusDescriptionBean nests inside a record to
 * describe that business object with a service id, title and url.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/findClueSourceLogPageList 的回复: 线索的访问来源
 */
public class ShareClueDetailSourceEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String address;
            private BusDescriptionBean busDescription;
            /**
             * busId is a String, unlike the int ids in other replies, so it must be compared with
             * equals rather than ==.
             */
            private String busId;
            private String busType;
            private String channelType;
            /**
             * Only a start time is kept; the record holds no end time, so a duration cannot be
             * derived from it alone.
             */
            private long gmtStart;
            private String ip;
            private String operate;
            private String refereeUserName;
            private String shareUserName;

            public String getAddress() {
                return address;
            }

            public BusDescriptionBean getBusDescription() {
                return busDescription;
            }

            public String getBusId() {
                return busId;
            }

            public String getBusType() {
                return busType;
            }

            public String getChannelType() {
                return channelType;
            }

            public long getGmtStart() {
                return gmtStart;
            }

            public String getIp() {
                return ip;
            }

            public String getOperate() {
                return operate;
            }

            public String getRefereeUserName() {
                return refereeUserName;
            }

            public String getShareUserName() {
                return shareUserName;
            }

            public static class BusDescriptionBean implements Serializable {
                private String serviceId;
                private String title;
                private String url;

                public String getServiceId() {
                    return serviceId;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
