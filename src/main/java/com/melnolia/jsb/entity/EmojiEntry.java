/*
 * Pairs an image resource id with the text it stands for. Both are set once in the constructor and
 * never change.
 */
package com.melnolia.jsb.entity;

import java.io.Serializable;

/**
 * 表情格子: 图片资源 id 和它代表的文字
 */
public class EmojiEntry implements Serializable {
    private int id;
    private String character;

    public int getId() {
        return id;
    }

    public String getCharacter() {
        return character;
    }

    public EmojiEntry(int id, String character) {
        this.id = id;
        this.character = character;
    }
}
