package com.melnolia.jsb.entity;

/**
 * /api/homework/delete/{id} 的回复: 只看 success
 */
public class DeleteTestpaperEntity extends BaseEntity {
}
