/*
 * Wraps one page of pictures nested as data, then list, then ListBean items, each holding a file
 * id, business type, name and thumbnail. Both picture sources use the same shape, so code that
 * reads either list walks the same nesting.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 云库图片(getFileByType)或设计图(getPicDesignList)的一页; choosepic 是页面上的选中标记
 */
public class PosterPicListEntity extends BaseEntity {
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
            private int fileId;
            private String busType;
            private String fileName;
            private String thumb;
            private boolean choosepic;

            public int getFileId() {
                return fileId;
            }

            public String getBusType() {
                return busType;
            }

            public String getFileName() {
                return fileName;
            }

            public String getThumb() {
                return thumb;
            }

            public boolean isChoosepic() {
                return choosepic;
            }

            /**
             * choosepic starts false. Setting it on one item leaves the others unchanged, so any
             * single-choice rule is up to the caller.
             */
            public void setChoosepic(boolean choosepic) {
                this.choosepic = choosepic;
            }
        }
    }
}
