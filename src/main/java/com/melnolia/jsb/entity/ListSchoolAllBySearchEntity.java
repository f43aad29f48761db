/*
 * Wraps the school search reply: data holds a list of schools, each with name, cover, portrait,
 * second-level domain, introduction and a long creation time.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/school/listSchoolAllBySearch 的回复: 按名称搜索到的学校
 */
public class ListSchoolAllBySearchEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null, not empty, when the reply has no list. No total is kept, so the result count is
         * list.size().
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String schoolName;
            private String cover;
            private String headPortrait;
            private String secondLevelDomain;
            private String introduce;
            /**
             * createTimeStamp is a long, and no unit conversion is done here.
             */
            private long createTimeStamp;

            public String getSchoolName() {
                return schoolName;
            }

            public String getCover() {
                return cover;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public String getSecondLevelDomain() {
                return secondLevelDomain;
            }

            public String getIntroduce() {
                return introduce;
            }

            public long getCreateTimeStamp() {
                return createTimeStamp;
            }
        }
    }
}
