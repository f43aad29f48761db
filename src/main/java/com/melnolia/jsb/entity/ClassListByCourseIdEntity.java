package com.melnolia.jsb.entity;

/**
 * /api/homework/getClassListByCourseId 的回复: 课程的班级
 */
public class ClassListByCourseIdEntity extends BaseEntity {
}
