// Stand-in for the work-chat app's share SDK: a web page to share.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public String mUrl;
}
