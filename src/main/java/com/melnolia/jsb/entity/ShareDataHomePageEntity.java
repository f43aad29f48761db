/*
 * Wraps one page of shared homepage entries, nested as data, list and ListBean. Each entry gives
 * its id, title, introduction, type, author, creation time, view and share counts, and a list of
 * ComputerPicPath items holding picture paths. ComputerPicPath sits at the outer level rather than
 * inside ListBean, so other code names it as ShareDataHomePageEntity.ComputerPicPath.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/getHomepageList 的回复: 一页分享的资讯、短视频
 */
public class ShareDataHomePageEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 资讯的一张图 */
    public static class ComputerPicPath implements Serializable {
        private String sourcePath;

        public String getSourcePath() {
            return sourcePath;
        }
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int commonHomepageInfoId;
            private String title;
            private String introduce;
            /** 0 资讯, 1 短视频 */
            private String infoType;
            private String realName;
            private long gmtCreate;
            /**
             * The counts are longs, so totals past the int range still fit.
             */
            private long viewCount;
            private long shareCount;
            private List<ComputerPicPath> computerPicPaths;

            public int getCommonHomepageInfoId() {
                return commonHomepageInfoId;
            }

            public String getTitle() {
                return title;
            }

            public String getIntroduce() {
                return introduce;
            }

            public String getInfoType() {
                return infoType;
            }

            public String getRealName() {
                return realName;
            }

            public long getGmtCreate() {
                return gmtCreate;
            }

            public long getViewCount() {
                return viewCount;
            }

            public long getShareCount() {
                return shareCount;
            }

            public List<ComputerPicPath> getComputerPicPaths() {
                return computerPicPaths;
            }
        }
    }
}
