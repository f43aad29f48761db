/*
 * Shows a bottom share popup for one courseware item, which is supplied either as an entity or as
 * separate fields. Every reader of the item takes the value from mData when it is set and falls
 * back to the matching field otherwise. onCreate builds the DingTalk share API and wires the
 * buttons to onClick. onClick builds a web page link with link(), picks a thumbnail with
 * getPath(), runs one share, posts a share log and dismisses. Poster creation is handed to an
 * onCreatePoster listener that the caller sets.
 */
package com.melnolia.jsb.popupwindows;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.ShareCreateListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.wxapi.WXAPI;
import com.lxj.xpopup.core.BottomPopupView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.ByteArrayOutputStream;

public class PopupWindowShareList2 extends BottomPopupView implements View.OnClickListener {
    /**
     * Set only by the entity constructor and null in field mode; each method tests it to choose
     * its source.
     */
    private ShareCreateListEntity.DataBean.ListBean.CourseWaresBean mData;
    private IDDShareApi iddShareApi;
    String APP_ID = "DINGTALK_APP_ID_PLACEHOLDER";
    /**
     * Fallback values, read only when mData is null. The field constructor overwrites them, and
     * the entity constructor leaves these defaults.
     */
    String courseWareName = "";
    String introduce = "";
    String cover = "";
    String courseWareType = "";
    int courseWareId = 0;

    public PopupWindowShareList2(Context context, ShareCreateListEntity.DataBean.ListBean.CourseWaresBean mData) {
        super(context);
        this.mData = mData;
    }

    public PopupWindowShareList2(Context context, String courseWareName, String introduce, String cover, String courseWareType, int courseWareId) {
        super(context);
        this.courseWareName = courseWareName;
        this.introduce = introduce;
        this.cover = cover;
        this.courseWareType = courseWareType;
        this.courseWareId = courseWareId;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // Created here, so the DingTalk branch of onClick needs onCreate to have run; clicks are
        // only wired here, which keeps that order.
        iddShareApi = DDShareApiFactory.createDDShareApi(getContext(), APP_ID, true);
        findViewById(R.id.share_copy_link).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_img_create).setOnClickListener(this);
        findViewById(R.id.share_dingding).setOnClickListener(this);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.shape_cancel).setOnClickListener(this);
        findViewById(R.id.share_more).setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_poster_list;
    }

    /**
     * Optional; while it is null, the image button only dismisses the popup.
     */
    onCreatePoster mOnCreatePoster;

    public void setOnCreatePoster(onCreatePoster mOnCreatePoster) {
        this.mOnCreatePoster = mOnCreatePoster;
    }

    /**
     * Each branch runs one share and logs it with the code listed at addShareLog; unmatched ids
     * such as cancel go straight to dismiss().
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_wx:
                // In field mode getPath() is the base URL plus the cover, so the drawable fallback
                // is taken only when that whole string is empty.
                if (!TextUtils.isEmpty(getPath())) {
                    WXAPI.webWx(link(), mData != null ? mData.getCourseWareName() : courseWareName,
                            mData != null ? mData.getIntroduce() : introduce, getPath());
                } else {
                    WXAPI.webWx(link(), mData != null ? mData.getCourseWareName() : courseWareName,
                            mData != null ? mData.getIntroduce() : introduce, getPathRes());
                }
                addShareLog("3");
                break;
            case R.id.share_dingding:
                // Without DingTalk installed, only a toast appears and nothing is logged.
                if (iddShareApi.isDDAppInstalled()) {
                    sendWebPageMessage();
                    addShareLog("5");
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
                if (mOnCreatePoster != null) {
                    // Field mode gives the listener only the link, and this break leaves the
                    // switch before addShareLog, so no share log is posted in that case.
                    if (mData == null) {
                        mOnCreatePoster.onCreatePoster(link());
                        break;
                    }
                    mOnCreatePoster.onCreatePoster(mData, link());
                    addShareLog("2");
                }
                break;
            case R.id.share_pyq:
                if (!TextUtils.isEmpty(getPath())) {
                    WXAPI.webTimeline(link(), mData != null ? mData.getCourseWareName() : courseWareName,
                            mData != null ? mData.getIntroduce() : introduce, getPath());
                } else {
                    WXAPI.webTimeline(link(), mData != null ? mData.getCourseWareName() : courseWareName,
                            mData != null ? mData.getIntroduce() : introduce, getPathRes());
                }
                addShareLog("4");
                break;
            case R.id.share_more:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The text is the course name in 《》 brackets followed directly by the link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("《%s》%s", mData != null ? mData.getCourseWareName() : courseWareName, link()));
                getContext().startActivity(Intent.createChooser(shareIntent, "空中授课"));
                addShareLog("0");
                break;
        }
        // Runs after every branch, including a missing DingTalk app and an unset poster listener.
        dismiss();

    }

    /**
     * @param action 5 钉钉分享 4 朋友圈 3 微信  2 图片 1 复制链接 0 系统分享
     */
    public void addShareLog(String action) {
        // Fire-and-forget: busId and title use mData when it is set and the fields otherwise, and
        // the link is rebuilt. Both callbacks are empty, so the outcome never reaches the popup.
        EasyHttp.post("/api/common/addShareLog")
                .json("action", action)
                .json("busId", mData != null ? mData.getCourseWareId() : courseWareId)
                .json("busType", "1")
                .json("clientType", "7")
                .json("title", mData != null ? mData.getCourseWareName() : courseWareName)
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

    private void sendWebPageMessage() {
        DDWebpageMessage webpage = new DDWebpageMessage();
        webpage.mUrl = link();
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpage;
        mediaMessage.mTitle = mData != null ? mData.getCourseWareName() : courseWareName;
        mediaMessage.mContent = mData != null ? mData.getIntroduce() : introduce;
        // Always sends getPath() as a URL and attaches no image bytes; when no logo is saved, this
        // is the empty string.
        mediaMessage.mThumbUrl = getPath();
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        iddShareApi.sendReq(req);
    }

    /**
     * Encodes the bitmap as lossless PNG, so the quality value 100 has no effect.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private String getPath() {
        String thumbUrl = null;
        // The school logo fallback is applied only when mData is set and both covers are empty;
        // with no logo saved the result is "", so the share sends the bundled icon. In field mode
        // the cover is appended as-is, so an empty cover yields just the base URL.
        if (mData != null && TextUtils.isEmpty(mData.getCover()) && TextUtils.isEmpty(cover)) {
            String schoolLogo = MyApplication.getInstance().getPref().getString(AppConstant.SP_SchoolLogo, "");
            thumbUrl = TextUtils.isEmpty(schoolLogo) ? "" : EasyHttp.getBaseUrl() + schoolLogo;
        } else {
            thumbUrl = EasyHttp.getBaseUrl() + (mData != null ? mData.getCover() : cover);
        }
        return thumbUrl;
    }


    private String link() {
        String url;
        int type = -1;
        // Must not be null, because a switch on a null String throws NullPointerException.
        String courseType = mData != null ? mData.getCourseWareType() : courseWareType;
        // Maps courseware type "0" to 1, "1" to 0 and "2" to 2; any other value leaves type at -1.
        switch (courseType) {
            case "0":
                type = 1;
                break;
            case "1":
                type = 0;
                break;
            case "2":
                type = 2;
                break;
        }
        // The type picks the page: 0 and the default give the live course page, 1 the course page,
        // and 2 the small-class page. For type "2" and id 7, the result is the base URL followed
        // by /views/common/smallclass.html?cwid=7&courseId=0.
        switch (type) {
            case 0:
                url = String.format("%s/views/wap/livecourse_wap.html?cwid=%d&courseId=0", EasyHttp.getBaseUrl(), mData != null ? mData.getCourseWareId() : courseWareId);
                break;
            case 1:
                url = String.format("%s/views/wap/course_wap.html?cwid=%d&courseId=0", EasyHttp.getBaseUrl(), mData != null ? mData.getCourseWareId() : courseWareId);
                break;
            case 2:
                url = String.format("%s/views/common/smallclass.html?cwid=%d&courseId=0", EasyHttp.getBaseUrl(), mData != null ? mData.getCourseWareId() : courseWareId);
                break;
            // Unknown types get the same live course page as type 0.
            default:
                url = String.format("%s/views/wap/livecourse_wap.html?cwid=%d&courseId=0", EasyHttp.getBaseUrl(), mData != null ? mData.getCourseWareId() : courseWareId);
                break;
        }
        return url;
    }

    private int getPathRes() {
        // Fallback drawable passed to WXAPI when getPath() is empty; the DingTalk message here
        // always uses the URL instead.
        return R.drawable.share_icon;
    }


    /**
     * Callback for the image button. The two-argument form receives the entity and link when mData
     * is set, and the one-argument form receives only the link in field mode.
     */
    public interface onCreatePoster {
        void onCreatePoster(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean mData, String link);

        void onCreatePoster(String link);
    }
}
