/*
 * Models a paper category as a tree: each node has an id, a name, child nodes of the same type and
 * a selection flag.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷分类 (/api/homework/getHomeworkClassifyList 的一项), 一级分类带 children 二级分类
 */
public class ClassifyDetailBean implements Serializable {
    private int classifyId;
    private String classifyName;
    /**
     * The constructor leaves children null, so a node built in code has no child list.
     */
    private List<ClassifyDetailBean> children;
    /**
     * Only choosen has a setter; it starts false.
     */
    private boolean choosen;

    public ClassifyDetailBean(int classifyId, String classifyName) {
        this.classifyId = classifyId;
        this.classifyName = classifyName;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public List<ClassifyDetailBean> getChildren() {
        return children;
    }

    public boolean isChoosen() {
        return choosen;
    }

    public void setChoosen(boolean choosen) {
        this.choosen = choosen;
    }
}
