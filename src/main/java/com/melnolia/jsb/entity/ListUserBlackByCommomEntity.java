/*
 * Reuses SchoolStudentListEntity.DataBean for its data, so any change to that class changes the
 * shape of this reply too.
 */
package com.melnolia.jsb.entity;

import com.melnolia.jsb.activity.SchoolStudentListEntity;

/**
 * /api/common/listUserBlackByCommon 的回复: 被禁言的学生, 与学校学生列表同样的字段
 */
public class ListUserBlackByCommomEntity extends BaseEntity {
    private SchoolStudentListEntity.DataBean data;

    public SchoolStudentListEntity.DataBean getData() {
        return data;
    }
}
