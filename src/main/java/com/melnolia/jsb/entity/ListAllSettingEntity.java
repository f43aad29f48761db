/*
 * Wraps a list of poster categories, each an int id with a type name.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/listAllSetting 的回复: 海报分类(commonHomepageInfoTypeId 为 0 表示全部)
 */
public class ListAllSettingEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int commonHomepageInfoTypeId;
        private String typeName;

        /**
         * The explicit no-argument constructor is needed because declaring the one-argument
         * constructor removes the implicit default one.
         */
        public DataBean() {
        }

        /**
         * Sets only the id, and typeName has no setter, so it stays null. For example, DataBean(0)
         * yields id 0 with no name.
         */
        public DataBean(int commonHomepageInfoTypeId) {
            this.commonHomepageInfoTypeId = commonHomepageInfoTypeId;
        }

        public int getCommonHomepageInfoTypeId() {
            return commonHomepageInfoTypeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
