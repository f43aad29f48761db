package com.melnolia.jsb.entity;

/**
 * /api/common/saveCollectionOrUpdate 的回复: 只看 success
 */
public class AnswerCareEntity extends BaseEntity {
}
