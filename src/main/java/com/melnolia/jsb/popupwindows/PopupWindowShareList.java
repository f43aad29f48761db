/*
 * Shows a bottom popup of share targets for one homepage item and turns each tap into one share
 * action followed by a log request. onCreate builds the DingTalk share API and wires the buttons
 * to onClick. onClick dispatches on the view id, builds the item's link with link(), and picks a
 * thumbnail: a URL from getPath(), or the bundled drawable from getPathRes() when that URL is
 * empty. It then posts a share log and dismisses the popup. mData supplies the title,
 * introduction, id and pictures for the share actions.
 */
package com.melnolia.jsb.popupwindows;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.ShareLink;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.entity.ShareDataHomePageEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.wxapi.WXAPI;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PopupWindowShareList extends BottomPopupView implements View.OnClickListener {
    private final Context mContext;
    /**
     * Item being shared: its info type and id feed link(), its title and introduction fill the
     * messages, and its picture list feeds getPath().
     */
    private ShareDataHomePageEntity.DataBean.ListBean mData;
    /**
     * Created in onCreate, so the DingTalk branch of onClick needs onCreate to have run; the click
     * listeners are only wired there, which keeps that order.
     */
    private IDDShareApi iddShareApi;
    String APP_ID = "DINGTALK_APP_ID_PLACEHOLDER";
    /**
     * Passed on unchanged to the poster popup that the image button opens.
     */
    LiveHelper mLiveHelper;

    public PopupWindowShareList(Context context, LiveHelper mLiveHelper, ShareDataHomePageEntity.DataBean.ListBean mData) {
        super(context);
        mContext = context;
        this.mData = mData;
        this.mLiveHelper = mLiveHelper;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iddShareApi = DDShareApiFactory.createDDShareApi(getContext(), APP_ID, true);
        findViewById(R.id.share_copy_link).setOnClickListener(this);
        findViewById(R.id.share_img_create).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.share_dingding).setOnClickListener(this);
        findViewById(R.id.shape_cancel).setOnClickListener(this);
        findViewById(R.id.share_more).setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_poster_list;
    }


    /**
     * Each branch runs one share and logs it with the action code listed at addShareLog; an id
     * with no case, such as the cancel button, goes straight to dismiss().
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_wx:
                // getPath() is called once to test and again to pass. A non-empty result is sent
                // as a remote thumbnail URL; otherwise the drawable id from getPathRes() is sent
                // instead.
                if (!TextUtils.isEmpty(getPath())) {
                    WXAPI.webWx(link(), mData.getTitle(), mData.getIntroduce(), getPath());
                } else {
                    WXAPI.webWx(link(), mData.getTitle(), mData.getIntroduce(), getPathRes());
                }
                addShareLog("3");
                break;
            case R.id.share_dingding:
                // When DingTalk is not installed, only a toast is shown and nothing is logged.
                if (iddShareApi.isDDAppInstalled()) {
                    if (mData != null) {
                        sendWebPageMessage();
                        addShareLog("5");
                    }
                } else {
                    Toast.makeText(getContext(), "您还未安装钉钉", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_copy_link:
                String lin = link();
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", lin);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), "链接复制成功", Toast.LENGTH_LONG).show();
                addShareLog("1");
                break;
            case R.id.share_img_create:
                // The poster popup is shown before this popup is dismissed below, and it receives
                // the same helper and item.
                new XPopup.Builder(getContext())
                        .asCustom(new PopupWindowSharePoster(getContext(), mLiveHelper, mData))
                        .show();
                addShareLog("2");
                break;
            case R.id.share_pyq:
                if (!TextUtils.isEmpty(getPath())) {
                    WXAPI.webTimeline(link(), mData.getTitle(), mData.getIntroduce(), getPath());
                } else {
                    WXAPI.webTimeline(link(), mData.getTitle(), mData.getIntroduce(), getPathRes());
                }
                addShareLog("4");
                break;
            case R.id.share_more:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The text is the title in 《》 brackets followed directly by the link, with no
                // space; a title Math gives 《Math》 and then the link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("《%s》%s", mData.getTitle(), link()));
                getContext().startActivity(Intent.createChooser(shareIntent, "空中授课"));
                addShareLog("0");
                break;
        }
        // Runs after every branch, so the popup closes after a share, after a failed install
        // check, or when cancel is tapped.
        dismiss();

    }


    /**
     * @param action 5 钉钉分享 4 朋友圈 3 微信  2 图片 1 复制链接 0 系统分享
     */
    public void addShareLog(String action) {
        // Fire-and-forget: the link is rebuilt for the url field, busType and clientType are
        // fixed, and both callbacks are empty. Neither success nor an error reaches the user or
        // changes the popup.
        EasyHttp.post("/api/common/addShareLog")
                .json("action", action)
                .json("busId", mData.getCommonHomepageInfoId())
                .json("busType", "1")
                .json("clientType", "7")
                .json("title", mData.getTitle())
                .json("url", link())
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Encodes the whole bitmap as PNG, which is lossless, so the quality value 100 has no effect.
     * Used to attach the bundled icon when no thumbnail URL exists.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private String link() {
        // Maps infoType "0" to 1, "1" to 2, and anything else, including null, to 11, and passes
        // the id as a string. For infoType "1" and id 42 this calls ShareLink.create(2, "42").
        return ShareLink.create("0".equals(mData.getInfoType()) ? 1 : "1".equals(mData.getInfoType()) ? 2 : 11, mData.getCommonHomepageInfoId() + "");
    }

    private void sendWebPageMessage() {
        DDWebpageMessage webpage = new DDWebpageMessage();
        webpage.mUrl = link();
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpage;
        mediaMessage.mTitle = mData.getTitle();
        mediaMessage.mContent = mData.getIntroduce();
        // A remote thumbnail is passed by URL. Otherwise the bundled icon is decoded and sent as
        // PNG bytes in mThumbData.
        if (!TextUtils.isEmpty(getPath())) {
            mediaMessage.mThumbUrl = getPath();
        } else {
            mediaMessage.mThumbData = Bitmap2Bytes(BitmapFactory.decodeResource(mContext.getResources(), getPathRes()));
        }
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        iddShareApi.sendReq(req);
    }

    private String getPath() {
        String thumbUrl = null;
        List<ShareDataHomePageEntity.ComputerPicPath> computerPicPaths = mData.getComputerPicPaths();
        // Only the first picture is used. If the list is null or empty, or the path builds an
        // empty string, the school logo saved in preferences is used; with none saved the result
        // is "", so the share sends the bundled icon.
        if (computerPicPaths != null && computerPicPaths.size() > 0) {
            ShareDataHomePageEntity.ComputerPicPath computerPicPath = computerPicPaths.get(0);
            // The base URL and source path are joined by plain concatenation, so any slash between
            // them has to come from one of the two parts.
            thumbUrl = EasyHttp.getBaseUrl() + computerPicPath.getSourcePath();
        }
        if (TextUtils.isEmpty(thumbUrl)) {
            String schoolLogo = MyApplication.getInstance().getPref().getString(AppConstant.SP_SchoolLogo, "");
            thumbUrl = TextUtils.isEmpty(schoolLogo) ? "" : EasyHttp.getBaseUrl() + schoolLogo;
        }
        return thumbUrl;
    }

    private int getPathRes() {
        // Bundled fallback thumbnail, used whenever getPath() returns an empty string.
        return R.drawable.share_icon;
    }
}
