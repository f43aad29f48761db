/*
 * Holds a clue's labels under data.list, with BaseEntity's status fields.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/findClueLabelPageList 的回复: 线索的标签
 */
public class ClueLabelEntity extends BaseEntity {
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
            private int commonClueLabelId;
            private String label;

            /**
             * Leaves the id at 0 and the label null.
             */
            public ListBean() {
            }

            /**
             * Takes the same two values as AddClueLabelEntity.DataBean, so a newly added label can
             * be turned into a list item directly; there are no setters, so a label is fixed once
             * built.
             */
            public ListBean(int commonClueLabelId, String label) {
                this.commonClueLabelId = commonClueLabelId;
                this.label = label;
            }

            public int getCommonClueLabelId() {
                return commonClueLabelId;
            }

            public String getLabel() {
                return label;
            }
        }
    }
}
