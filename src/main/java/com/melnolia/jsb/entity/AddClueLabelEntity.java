/*
 * Carries the reply to adding a label: the status fields from BaseEntity and the new label's id
 * and text under data.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;


/**
 * /api/common/addClueLabel 的回复: 新加的标签
 */
public class AddClueLabelEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Reads 0 if the reply leaves the id out.
         */
        private int commonClueLabelId;
        private String label;

        public int getCommonClueLabelId() {
            return commonClueLabelId;
        }

        public String getLabel() {
            return label;
        }
    }
}
