/*
 * Wraps the menus that the logged-in user may open. Each DataBean holds only its rightsUrl key, so
 * checking a right means searching the list for that key.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * /api/right/getLoginMenuList 的回复: 登录用户有权限的菜单
 */
public class LoginMenuEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /** 菜单的标识, 如 createlive、cloudvideo、teammeeting */
        private String rightsUrl;

        public String getRightsUrl() {
            return rightsUrl;
        }
    }
}
