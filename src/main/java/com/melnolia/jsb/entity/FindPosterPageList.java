/*
 * Wraps one page of posters: data holds a list, and each entry gives the poster id, its source
 * path and its title.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/findPosterPageListForStu 的回复: 一页海报
 */
public class FindPosterPageList extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Only the list is kept, with no total or page fields, so this object alone cannot tell
         * whether more pages follow.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int posterId;
            private String sourcePath;
            private String title;

            public int getPosterId() {
                return posterId;
            }

            public String getSourcePath() {
                return sourcePath;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
