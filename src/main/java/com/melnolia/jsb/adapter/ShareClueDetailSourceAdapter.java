/*
 * Binds a list of visit-source records to rows that each show two lines of text: when, from where
 * and through which channel a visit happened, and what the visitor did. The list is replaced as a
 * whole through setLists, and each bind reads one record to build both lines. The action line
 * names the sharer when there is one and highlights the object description after the colon.
 * Tapping a row opens a web page or a native screen chosen by the record's business type.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.activity.MyWebViewActivity;
import com.melnolia.jsb.activity.ShareInformationActivity;
import com.melnolia.jsb.databinding.LayoutCluesDetailItemInfoSourceItemBinding;
import com.melnolia.jsb.entity.ShareClueDetailSourceEntity;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-row state of its own; each row's text and click target are worked out again on
 * every bind from the record at that position.
 */
public class ShareClueDetailSourceAdapter extends RecyclerView.Adapter<ShareClueDetailSourceAdapter.ViewHolder> {

    Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 until setLists is called; setLists then
     * replaces this reference with the caller's list.
     */
    List<ShareClueDetailSourceEntity.DataBean.ListBean> mLists;
    private String contact = "";


    public ShareClueDetailSourceAdapter(Context context) {
        mContext = context;
        mLists = new ArrayList<>();
    }

    /**
     * Swaps in the caller's list as given and redraws every row, so later changes the caller makes
     * to that list only show after another notify call.
     */
    public void setLists(List<ShareClueDetailSourceEntity.DataBean.ListBean> lists) {
        mLists = lists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout params from the row XML apply
        // while RecyclerView stays in charge of adding the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_clues_detail_item_info_source_item,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShareClueDetailSourceEntity.DataBean.ListBean listBean = mLists.get(position);
        // Maps the channel code to a display label; a code not listed here leaves type empty, so
        // the record line just ends after the connecting word. Codes with a leading zero such as
        // "01" are separate keys from "1".
        String channelType = listBean.getChannelType();
        String type = "";
        switch (channelType) {
            case "0":
                type = "其他(可能包含网址)";
                break;
            case "1"://手机微信(网址)
                type = "手机微信(网址)";
                break;
            case "2"://H5
                type = "手机(H5)";
                break;
            case "3"://网址，电脑
                type = "电脑(网址)";
                break;
            case "9"://电脑微信(网址)
                type = "电脑微信(网址)";
                break;
            case "01"://微信群聊
                type = "群聊会话";
                break;
            case "02"://微信单聊
                type = "单人聊天会话";
                break;
            case "03"://公众号，文章
                type = "公众号文章";
                break;
            case "04"://公众号，菜单
                type = "公众号菜单";
                break;
            case "05"://公众号，对话
                type = "公众号会话";
                break;
            case "06"://公众号,其他
                type = "公众号其他";
                break;
            case "07"://微信小程序，扫码
                type = "小程序码";
                break;
            case "08"://微信小程序，扫码
                type = "小程序二维码";
                break;
            case "09"://微信小程序，搜索
                type = "小程序搜索";
                break;
            case "10"://微信小程序，最近使用
                type = "小程序最近使用";
                break;
            case "11"://微信聊天
                type = "微信聊天";
                break;
            case "4"://小程序其他
                type = "小程序其他";
                break;
            case "5"://空中授课APP
                type = "空中授课APP";
                break;
            case "6"://空中课堂APP
                type = "空中课堂APP";
                break;
            case "7"://无限商机APP
                type = "无限商机APP";
                break;
        }
        // Builds the first line as start time (pattern year/month/day hour:minute), then IP, then
        // address in parentheses, then the channel label.
        holder.binding.TvRecordTime.setText(String.format("%s在%s(%s)通过%s",
                DateTimeUtils.format(listBean.getGmtStart(), "yyyy/MM/dd HH:mm"),
                listBean.getIp(), listBean.getAddress(), type));
        String operate = "";
        //浏览、购买 对象信息 描述
        String name = "";
        // The sharer's name wins; the referee's name is used only when no sharer name is present,
        // and an empty result selects the wording without a name below.
        if (!TextUtils.isEmpty(listBean.getShareUserName())) {
            name = listBean.getShareUserName();
        } else {
            name = listBean.getRefereeUserName();
        }
        String description = "";

        // Prefers the business title and falls back to its URL, so an untitled page still shows
        // where the visit went.
        if (TextUtils.isEmpty(listBean.getBusDescription().getTitle())) {
            description = listBean.getBusDescription().getUrl();
        } else {
            description = listBean.getBusDescription().getTitle();
        }
        // Builds the action line from two codes: the outer operate code picks the verb group and
        // the inner business type picks the object word and template. Any pair not matched leaves
        // operate empty, which then shows as a blank detail line.
        switch (listBean.getOperate()) {
            // The "0" group covers viewing; each type has a template with the sharer's name and
            // one without. For example, type "1" with name "Li" and title "News" gives the text
            // for "viewed the news item Li shared：News".
            case "0":
                switch (listBean.getBusType()) {
                    case "0":
                        //页面
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("浏览了页面：%s", description);
                        } else {
                            operate = String.format("浏览了%s分享的页面：%s", name, description);
                        }
                        break;
                    case "1":
                        //资讯
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("浏览了资讯：%s", description);
                        } else {
                            operate = String.format("浏览了%s分享的资讯：%s", name, description);
                        }
                        break;
                    case "2":
                        //短视频
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("浏览了短视频：%s", description);
                        } else {
                            operate = String.format("浏览了%s分享的短视频：%s", name, description);
                        }
                        break;
                    case "3":
                        //课程
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("浏览了课程：%s", description);
                        } else {
                            operate = String.format("浏览了%s分享的课程：%s", name, description);
                        }
                        break;
                    case "4":
                        //商品
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("浏览了商品：%s", description);
                        } else {
                            operate = String.format("浏览了%s分享的商品：%s", name, description);
                        }
                        break;
                    case "5":
                        //表单
                        if (TextUtils.isEmpty(name)) {
                            // Forms, cards and courseware substitute the object word itself when
                            // the description is empty, so the text after the colon is never blank
                            // for these types.
                            operate = String.format("浏览了表单：%s", TextUtils.isEmpty(description) ? "表单" : description);
                        } else {
                            operate = String.format("浏览了%s分享的表单：%s", name, TextUtils.isEmpty(description) ? "表单" : description);
                        }
                        break;
                    case "6"://"登录、注册"
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("注册了新账号");
                        } else {
                            operate = String.format("在%s的分享下，注册了新账号", listBean.getShareUserName());
                        }
                        break;
                    case "7":
                        //名片
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("浏览了名片：%s", TextUtils.isEmpty(description) ? "名片" : description);
                        } else {
                            operate = String.format("浏览了%s分享的名片：%s", name, TextUtils.isEmpty(description) ? "名片" : description);
                        }
                        break;
                    // These types show the description with no verb and no colon, so the
                    // plain-text branch below is taken.
                    case "9":
                    case "8":
                    case "12":
                        operate = description;
                        break;
                    case "10":
                        //课件
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("浏览了课件：%s", TextUtils.isEmpty(description) ? "课件" : description);
                        } else {
                            operate = String.format("浏览了%s分享的课件：%s", name, TextUtils.isEmpty(description) ? "课件" : description);
                        }
                        break;
                    case "11":
                        //课程包
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("浏览了课程包：%s", description);
                        } else {
                            operate = String.format("浏览了%s分享的课程包：%s", name, description);
                        }
                        break;
                    case "13":
                        //"会员卡"
                        operate = "购买了会员卡";
                        break;
                }
                break;
            // The "1" group covers purchases and form submissions; page, news, short video and
            // courseware types set nothing here, so their detail line stays empty.
            case "1":
                switch (listBean.getBusType()) {
                    case "0":
                        //页面
                        break;
                    case "1":
                        //资讯
                        break;
                    case "2":
                        //短视频
                        break;
                    case "3":
                        //课程
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("购买了课程：%s", TextUtils.isEmpty(description) ? "课程" : description);
                        } else {
                            operate = String.format("购买了%s分享的课程：%s", name, TextUtils.isEmpty(description) ? "课程" : description);
                        }
                        break;
                    case "4":
                        //商品
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("购买了商品：%s", TextUtils.isEmpty(description) ? "商品" : description);
                        } else {
                            operate = String.format("购买了%s分享的商品：%s", name, TextUtils.isEmpty(description) ? "商品" : description);
                        }
                        break;
                    case "5":
                        //表单
                        if (TextUtils.isEmpty(name)) {
                            // Reads the title directly instead of description, so a form that has
                            // only a URL shows the word for form rather than the URL.
                            operate = String.format("填写了表单：%s", TextUtils.isEmpty(listBean.getBusDescription().getTitle()) ? "表单" : listBean.getBusDescription().getTitle());
                        } else {
                            operate = String.format("填写了%s分享的表单：%s", listBean.getShareUserName(), TextUtils.isEmpty(listBean.getBusDescription().getTitle()) ? "表单" : listBean.getBusDescription().getTitle());
                        }
                        break;
                    case "6"://"登录、注册"
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("注册了新账号");
                        } else {
                            operate = String.format("在%s的分享下，注册了新账号", listBean.getShareUserName());
                        }
                        break;
                    case "7":
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("注册了新账号");
                        } else {
                            operate = String.format("在%s的分享下，注册了新账号", listBean.getShareUserName());
                        }
                        break;
                    case "9":
                    case "8":
                    case "12":
                        operate = description;
                        break;
                    case "10":
                        //课件
                        break;
                    // Like the form case, this uses the title directly and falls back to the word
                    // for course package when the title is empty.
                    case "11":
                        //课程包
                        if (TextUtils.isEmpty(name)) {
                            operate = String.format("购买了课程包课程：%s", TextUtils.isEmpty(listBean.getBusDescription().getTitle()) ? "课程包" : listBean.getBusDescription().getTitle());
                        } else {
                            operate = String.format("购买了%s分享的课程包课程：%s", listBean.getShareUserName(), TextUtils.isEmpty(listBean.getBusDescription().getTitle()) ? "课程包" : listBean.getBusDescription().getTitle());
                        }
                        break;
                    case "13":
                        //"会员卡"
                        operate = "购买了会员卡";
                        break;
                }
                break;
            // Any operate code other than "0" or "1" falls through to here, including null-free
            // codes the server may add later; types outside the listed ones leave operate empty.
            default:
                // other operations only show the description or the membership card purchase
                switch (listBean.getBusType()) {
                    case "6":
                    case "7":
                    case "8":
                    case "9":
                    case "12":
                        operate = description;
                        break;
                    case "13":
                        //"会员卡"
                        operate = "购买了会员卡";
                        break;
                }
                break;
        }
        // Plain text is used when the line is just the title (types 8, 9, 12 showing a title) or
        // has no full-width colon, such as the registration or membership-card texts; only
        // templated lines get styling.
        if (operate.equals(listBean.getBusDescription().getTitle()) || !operate.contains("：")) {
            holder.binding.TvDetail.setText(operate);
        } else {
            // Colours and bolds everything after the first full-width colon. For "浏览了页面：首页" the
            // colon is at index 5, so both spans cover indices 6 to 8, the two characters of the
            // title.
            Spannable spannable = new SpannableString(operate);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4F91FF"));
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // SPAN_INCLUSIVE_EXCLUSIVE only matters if text is later inserted at the span edges;
            // here the spannable is built once and set directly.
            spannable.setSpan(colorSpan, operate.indexOf("：") + 1, operate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(styleSpan, operate.indexOf("：") + 1, operate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.binding.TvDetail.setText(spannable);
        }
        // A new listener is set on every bind, replacing the one from the row's previous record,
        // so the captured listBean always matches what the row shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the click target from the business type alone, independent of the
                // operate code; types with no branch below, or with an empty id or URL, make the
                // tap do nothing.
                switch (listBean.getBusType()) {
                    case "0":
                        //页面
                        if (!TextUtils.isEmpty(listBean.getBusDescription().getUrl())) {
                            //打开H5
                            MyWebViewActivity.startToActivity(mContext, listBean.getBusDescription().getUrl());
                        }
                        break;
                    // Type "1" has no break and falls into "2", so news items and short videos
                    // open the same native screen with the service id and the business id.
                    case "1":
                        //资讯
                    case "2":
                        //短视频
                        if (!TextUtils.isEmpty(listBean.getBusId())) {
                            //资讯、短视频
                            ShareInformationActivity.startToActivity(mContext, listBean.getBusDescription().getServiceId(),
                                    "information", listBean.getBusId());
                        }
                        break;
                    // Courses, and courseware and course packages further down, open one info page
                    // built from the HTTP client's base URL plus the business id as the cid query
                    // value.
                    case "3":
                        //课程
                        if (!TextUtils.isEmpty(listBean.getBusId())) {
                            MyWebViewActivity.startToActivity(mContext, String.format("%s/pages/info.html?cid=%s", EasyHttp.getBaseUrl(), listBean.getBusId()));
                        }
                        break;
                    case "4":
                        //商品
                        break;
                    // Forms open the native screen in "form" mode with the business id first and
                    // the title last, an argument order that differs from the news case above.
                    case "5":
                        //表单
                        if (!TextUtils.isEmpty(listBean.getBusId())) {
                            //打开原生(表单)
                            ShareInformationActivity.startToActivity(mContext, listBean.getBusId(), "form", listBean.getBusDescription().getTitle());
                        }
                        break;
                    case "6":
                        //"登录、注册"
                        break;
                    case "7":
                        //名片
                        break;
                    case "9":
                    case "8":
                    case "12":
                        break;
                    // Type "10" falls through into "11", so courseware and course packages share
                    // the course info page URL.
                    case "10":
                        //课件
                    case "11":
                        //课程包
                        if (!TextUtils.isEmpty(listBean.getBusId())) {
                            MyWebViewActivity.startToActivity(mContext, String.format("%s/pages/info.html?cid=%s", EasyHttp.getBaseUrl(), listBean.getBusId()));
                        }
                        break;
                    case "13":
                        //"会员卡"
                        break;
                }
            }
        });
    }

    /**
     * Counts whatever list setLists last stored; before any call this is the empty list from the
     * constructor.
     */
    @Override
    public int getItemCount() {
        return mLists.size();
    }

    /**
     * Keeps the data-binding object for the row so onBindViewHolder can reach TvRecordTime and
     * TvDetail without view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LayoutCluesDetailItemInfoSourceItemBinding binding;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // bind only returns a binding when the inflated row comes from a data-binding layout,
            // which the layout inflated in onCreateViewHolder must be.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
