// Stand-in for the work-chat app's share SDK: the app is taken as installed (it is a host, not here); each request
// sent is kept in sent, in order, so what was shared can be seen.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class DDShareApiFactory {
    public static final List<BaseReq> sent = new ArrayList<>();

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sent.add(req);
                return true;
            }
        };
    }
}
