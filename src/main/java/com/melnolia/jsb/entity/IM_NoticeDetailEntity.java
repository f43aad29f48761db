/*
 * Wraps a notice detail: data holds the title, body, create time, sender names, a confirm flag and
 * three lists, of attached files, of users who have read it and of users who have not.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/common/getImNotice 的回复: 通知详情, 附件和已读未读的人
 */
public class IM_NoticeDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String detail;
        private long gmtCreate;
        private String realName;
        private String nickname;
        /**
         * isNeedConfirm is an int flag and reads 0 when absent.
         */
        private int isNeedConfirm;
        private List<NoticeFileBean> list;
        /**
         * readUser and unReadUser share one element type, UnReadUserBean. Each list is null when
         * absent.
         */
        private List<UnReadUserBean> readUser;
        private List<UnReadUserBean> unReadUser;

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public String getRealName() {
            return realName;
        }

        public String getNickname() {
            return nickname;
        }

        public int getIsNeedConfirm() {
            return isNeedConfirm;
        }

        public List<NoticeFileBean> getList() {
            return list;
        }

        public List<UnReadUserBean> getReadUser() {
            return readUser;
        }

        public List<UnReadUserBean> getUnReadUser() {
            return unReadUser;
        }
    }
}
