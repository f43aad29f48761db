/*
 * Describes one homework image or attachment. It carries its server identity (id and URL) together
 * with local state: a path, a check flag and three bitmaps used while editing. Every field has a
 * setter, so its users build and change the object step by step.
 */
package com.melnolia.jsb.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 作业里的一张图片, 或批改时加的图片/附件 (type "1" 图片, "2" 其他); 图片编辑时带着位图
 */
public class HomeworkImgEntity implements Serializable {
    private int imageId;
    private String imageUrl;
    /**
     * Defaults to "1", so a new entry counts as an image unless setType changes it.
     */
    private String type = "1";
    private String path;
    private String imgType;
    private boolean checkPic;
    /**
     * The three bitmaps are transient because Bitmap is Parcelable but not Serializable. Java
     * serialization skips them, so after a round trip all three are null and must be set again.
     */
    private transient Bitmap resource;
    private transient Bitmap originalBitmap;
    private transient Bitmap bitmapEdit;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public boolean isCheckPic() {
        return checkPic;
    }

    public void setCheckPic(boolean checkPic) {
        this.checkPic = checkPic;
    }

    public Bitmap getResource() {
        return resource;
    }

    public void setResource(Bitmap resource) {
        this.resource = resource;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public Bitmap getBitmapEdit() {
        return bitmapEdit;
    }

    public void setBitmapEdit(Bitmap bitmapEdit) {
        this.bitmapEdit = bitmapEdit;
    }
}
