/*
 * Wraps the list of schools an account belongs to, one DataBean per school, on top of the fields
 * inherited from BaseEntity. Each school carries its id, name, images, two domain strings and a
 * creation time, and all of them are read through getters.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/jwt/getUserSchoolForLogin 的回复: 账号所在的学校
 */
public class LoginForSchoolsEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The school id is an int, so a missing id reads as 0.
         */
        private int schoolId;
        private String schoolName;
        private String logo;
        private String headPortrait;
        /**
         * The two domain parts come as separate strings, and neither getter joins them.
         */
        private String topLevelDomain;
        private String secondLevelDomain;
        private String enterpriseIntroduce;
        private long createTimeStamp;

        public int getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getLogo() {
            return logo;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getTopLevelDomain() {
            return topLevelDomain;
        }

        public String getSecondLevelDomain() {
            return secondLevelDomain;
        }

        public String getEnterpriseIntroduce() {
            return enterpriseIntroduce;
        }

        public long getCreateTimeStamp() {
            return createTimeStamp;
        }
    }
}
