// Stand-in for the work-chat app's share SDK: what a share shows (object, title, text, thumbnail).
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public Object mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public byte[] mThumbData;
}
