/*
 * Wraps the pinned-conversation reply. groupTop holds group ids as Integers and userTop holds user
 * ids as Strings, so the two kinds are matched with different types.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/user/im/userTopConversation 的回复: 置顶的群和单聊
 */
public class IM_TopGroupListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<Integer> groupTop;
        private List<String> userTop;

        public List<Integer> getGroupTop() {
            return groupTop;
        }

        public List<String> getUserTop() {
            return userTop;
        }
    }
}
