/*
 * The Builder overrides each setter only to return the narrower Builder type, so chained calls
 * keep producing this class. Drawing and sizing are inherited unchanged from the parent.
 */
package com.melnolia.jsb.customview;

/**
 * 没有头像时用名字的字做的圆形头像 (女), 画法同 MyMaleTextDrawableToAvatar
 */
public class MyFemaleTextDrawableToAvatar extends MyMaleTextDrawableToAvatar {

    /**
     * Private, so buildRound on this Builder is the only way to create one.
     */
    private MyFemaleTextDrawableToAvatar(MyMaleTextDrawableToAvatar.Builder builder, String text, int textColorRes) {
        super(builder, text, textColorRes);
    }

    /**
     * Static, so it hides the parent's builder() rather than overriding it; the class named in the
     * call decides which Builder is returned.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends MyMaleTextDrawableToAvatar.Builder {
        @Override
        public Builder beginConfig() {
            return this;
        }

        @Override
        public Builder fontSize(int size) {
            // The value is stored in the parent Builder's fields, which the parent constructor
            // reads.
            super.fontSize(size);
            return this;
        }

        @Override
        public Builder getbackcolor(int colorRes) {
            super.getbackcolor(colorRes);
            return this;
        }

        @Override
        public Builder width(int w) {
            super.width(w);
            return this;
        }

        @Override
        public Builder height(int h) {
            super.height(h);
            return this;
        }

        @Override
        public Builder endConfig() {
            return this;
        }

        @Override
        public MyFemaleTextDrawableToAvatar buildRound(String text, int textColorRes) {
            return new MyFemaleTextDrawableToAvatar(this, text, textColorRes);
        }
    }
}
