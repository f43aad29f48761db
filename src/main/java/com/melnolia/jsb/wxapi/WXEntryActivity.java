/*
 * An activity implementing the WeChat SDK's IWXAPIEventHandler. WeChat opens it to hand back a
 * share's result; the intent is passed to the shared api and the screen closes at once. onReq and
 * onResp are empty, so the requests and results themselves trigger nothing.
 */
package com.melnolia.jsb.wxapi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api exists only after MainActivity has run WXAPI.init.
        if (WXAPI.api != null) {
            WXAPI.api.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

    }
}
