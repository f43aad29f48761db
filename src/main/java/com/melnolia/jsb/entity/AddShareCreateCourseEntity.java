package com.melnolia.jsb.entity;

/**
 * addNewCourseWare / editNewCourseWare 的回复: 只看 code、success 和 message
 */
public class AddShareCreateCourseEntity extends BaseEntity {
}
