/*
 * Lists the goods a live room can push, each a DataBean with id, name, type, price and cover. Of
 * these fields only state has a setter, so code can change an item's state after the list is
 * loaded.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间可推送的商品(课程或套餐)
 */
public class LiveWithGoodsEntity implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int shopId;
        private String shopName;
        private String shopType;
        /**
         * price is a float while standardsPrice is a String, so comparing the two means parsing
         * the string first.
         */
        private float price;
        private int deadline;
        private String cover;
        private String standardsPrice;
        private String state;

        public int getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopType() {
            return shopType;
        }

        public float getPrice() {
            return price;
        }

        public int getDeadline() {
            return deadline;
        }

        public String getCover() {
            return cover;
        }

        public String getStandardsPrice() {
            return standardsPrice;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
