/*
 * Wraps the friend-request list: data holds a total and a list of requests, each naming the
 * sender, portrait, reason and a deal result.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/user/im/myApplierList 的回复: 向我发来的好友申请
 */
public class IM_FriendAddEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * total comes from the reply and is not tied to list.size(), so it may count more requests
         * than this list holds.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String fromUserId;
            private String realName;
            private String headPortrait;
            private String reason;
            private int dealresult;

            public String getFromUserId() {
                return fromUserId;
            }

            public String getRealName() {
                return realName;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getReason() {
                return reason;
            }

            public int getDealresult() {
                return dealresult;
            }

            /**
             * dealresult is the only field here with a setter, so a caller can record the handling
             * of a request on the entry in place.
             */
            public void setDealresult(int dealresult) {
                this.dealresult = dealresult;
            }
        }
    }
}
