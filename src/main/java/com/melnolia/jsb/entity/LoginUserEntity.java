package com.melnolia.jsb.entity;

/**
 * /api/jwt/getLoginUser 的回复: 当前登录的用户
 */
public class LoginUserEntity extends BaseEntity {
}
