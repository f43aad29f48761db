/*
 * Bottom share sheet for one form-list item, with the poster-image option hidden. Copy, WeChat
 * chat, WeChat timeline and the system chooser all share the same link, built by ShareLink.create
 * from the fixed type 11 and the item's form id. The WeChat actions also pass the title,
 * description and launcher icon. Every click, cancel included, ends by dismissing the sheet.
 */
package com.melnolia.jsb.popupwindows;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.ShareLink;
import com.melnolia.jsb.entity.ShareTableListEntity;
import com.melnolia.jsb.wxapi.WXAPI;
import com.lxj.xpopup.core.BottomPopupView;

public class PopupWindowShareTableList extends BottomPopupView implements View.OnClickListener{
    private ShareTableListEntity.DataBean.ListBean mData;

    public PopupWindowShareTableList(Context context, ShareTableListEntity.DataBean.ListBean data) {
        super(context);
        mData = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.share_copy_link).setOnClickListener(this);
        // This sheet offers no poster, so the image-creation entry is removed.
        findViewById(R.id.share_img_create).setVisibility(View.GONE);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.shape_cancel).setOnClickListener(this);
        findViewById(R.id.share_more).setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share_poster_list;
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case of its own; it only reaches the dismiss below.
        switch (v.getId()) {
            case R.id.share_copy_link:
            {
                //获取剪贴板管理器：
                String link = link();
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", link);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(getContext(), "Copy", Toast.LENGTH_LONG).show();
                break;
            }
            case R.id.share_wx:
            {
                WXAPI.webWx(link(), mData.getTitle(), mData.getDescription(), getPath());
                break;
            }
            case R.id.share_pyq:
            {
                WXAPI.webTimeline(link(), mData.getTitle(), mData.getDescription(), getPath());
                break;
            }
            case R.id.share_more:
            {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // With title "Math" and link L, the shared text is "《Math》L".
                sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("《%s》%s", mData.getTitle(), link()));
                getContext().startActivity(Intent.createChooser(sendIntent, "空中授课"));
                break;
            }
        }
        dismiss();
    }

    private String link() {
        // The type is fixed at 11 for every item; only the form id varies.
        return ShareLink.create(11, mData.getFormId() + "");
    }

    private int getPath() {
        // Returns a resource id, not a file path; it is used as the WeChat share thumbnail.
        return R.mipmap.ic_launcher_icon;
    }
}
