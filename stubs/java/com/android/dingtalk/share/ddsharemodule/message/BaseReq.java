// Stand-in for the work-chat app's share SDK: a request to the app.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
