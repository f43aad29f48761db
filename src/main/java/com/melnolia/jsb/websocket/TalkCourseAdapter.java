/*
 * Binds a list of chat messages to a ListView as four row kinds: a centered tip, a centered
 * new-message notice, other users' messages on the left and the current user's messages on the
 * right. getItemViewType picks the kind from the message type and sender id, and getView inflates
 * or reuses the matching layout through a view holder kept in the row's tag. Left and right rows
 * parse the content string. An img[...] prefix shows a thumbnail that opens
 * EnlargeImageDetailActivity, an audio[...] prefix shows a voice bar sized by the audio length,
 * and anything else becomes emoji-converted text. Every avatar and media URL is the SP_ALLDOMAIN
 * preference followed by the message's path, and SVG avatars are downloaded on a background
 * thread, cached in MyApplication and drawn only if the row still asks for that URL.
 */
package com.melnolia.jsb.websocket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.Util.enlarge.EnlargeImageDetailActivity;
import com.melnolia.jsb.customview.CenterAlignImageSpan2;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.TalkInitEntity;
import com.melnolia.jsb.entity.TalkMsgEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.websocket.emojivertical.EmojiConversionUtils;
import com.pixplicity.sharp.Sharp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class TalkCourseAdapter extends BaseAdapter {
    /**
     * The list the rows are read from. The constructor keeps the caller's list itself, while
     * setDataRefresh swaps in a copy.
     */
    private ArrayList<TalkMsgEntity> msgEntities;
    /**
     * Kept as an Activity rather than a plain Context because the image click calls
     * overridePendingTransition on it.
     */
    private final Activity context;
    /**
     * Only null-checked, together with its userinfo, to decide whether sender names get their
     * group color.
     */
    private final TalkInitEntity talkInitEntity;
    private LayoutInflater inflater;

    /**
     * The list is stored by reference, so later changes the caller makes to it show up once
     * notifyDataSetChanged is called.
     */
    public TalkCourseAdapter(Activity context, ArrayList<TalkMsgEntity> msgEntities, TalkInitEntity talkInitEntity) {
        this.msgEntities = msgEntities;
        this.talkInitEntity = talkInitEntity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is ignored and the old rows stay. Otherwise the list is shallow-cloned, so
     * later adds or removes on the caller's list do not reach the adapter until the next call, but
     * the message objects are shared.
     */
    public void setDataRefresh(ArrayList<TalkMsgEntity> msgs) {
        if (msgs != null) {
            msgEntities = (ArrayList<TalkMsgEntity>) msgs.clone();

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return msgEntities == null ? 0 : msgEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Passes the position straight to ArrayList.get, which throws for a position outside the
        // current list.
        return msgEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a refresh that inserts or
        // removes messages.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of values getItemViewType can return, 0 to 3. The ListView
        // keeps one recycle pool per type, and this is what lets getView cast a convertView's tag
        // to the holder of the same type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Guards against a null list or a stale position. Both fall back to BaseAdapter's default,
        // which is type 0, the tip row.
        if (msgEntities != null && position < msgEntities.size()) {
            //0:  tip center  提示消息
            //1:  tip left    左侧聊天
            //2:  tip center  新消息
            //3:  tip right   右侧自己聊天
            TalkMsgEntity msgEntity = msgEntities.get(position);
            // Only "groupMsg" and "new_message" get their own kinds. Every other type string is
            // shown as a centered tip.
            switch (msgEntity.getType()) {
                case "groupMsg":
                    // Compares the sender's uid with the logged-in user's id. A match puts the
                    // message on the right (3), and any other sender goes on the left (1).
                    if (msgEntity.getUserOnline().getUid() == MyApplication.getInstance().getMyUserId()) {
                        return 3;
                    } else {
                        return 1;
                    }
                case "new_message": //新消息
                    return 2;
                default:
                    return 0;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalkMsgEntity talkMsgEntity;
        // The type comes from the same position as the message, so the recycled convertView always
        // has the holder class this case expects.
        int type = getItemViewType(position);
        // Read directly, without the guard getItemViewType has. A position past the list end
        // throws here.
        talkMsgEntity = msgEntities.get(position);
        Log.i("TalkChat", "getView:我的聊天消息 " + talkMsgEntity.toString());
        Log.i("TalkChat", "getView:我的聊天类别 " + type);
        // Each case either inflates its layout and stores a new holder in the tag, or reuses the
        // holder from the recycled view, then fills it.
        switch (type) {
            //0:  tip center  提示消息
            //1:  tip left    左侧聊天
            //2:  tip center  新消息
            //3:  tip right   右侧自己聊天
            case 0:
                //提示消息
                final TipCenterViewHolder centerViewHolder;
                // Inflating with the parent but attachToRoot false lets the row take layout params
                // from the ListView without being added to it, as the adapter contract requires.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_talk_tip_center, parent, false);
                    centerViewHolder = new TipCenterViewHolder();
                    centerViewHolder.tv_center_tip = (TextView) convertView.findViewById(R.id.tv_center_tip);
                    convertView.setTag(centerViewHolder);
                } else {
                    centerViewHolder = (TipCenterViewHolder) convertView.getTag();
                }
                // A tip row shows only the raw content text, with no parsing of img, audio or face
                // tokens.
                centerViewHolder.tv_center_tip.setText(talkMsgEntity.getContent());
                break;
            case 1:
                //左侧聊天
                TalkViewHolder holder1;
                if (convertView == null) {
                    // Holder fields are looked up once per inflated row, so later rebinds avoid
                    // repeated findViewById calls.
                    convertView = inflater.inflate(R.layout.item_talk_left1, parent, false);
                    holder1 = new TalkViewHolder();
                    holder1.tv_chat_item_name = (TextView) convertView.findViewById(R.id.tv_chat_item_name);
                    holder1.tv_chat_item_content = (TextView) convertView.findViewById(R.id.tv_chat_item_content);
                    holder1.ll_record = (LinearLayout) convertView.findViewById(R.id.ll_record);
                    holder1.tv_record_durling = convertView.findViewById(R.id.tv_record_durling);
                    holder1.iv_chat_item = (RoundImageView) convertView.findViewById(R.id.iv_chat_item);
                    holder1.iv_item_pirture = (ImageView) convertView.findViewById(R.id.iv_item_pirture);
                    holder1.tv_chart_time = (TextView) convertView.findViewById(R.id.tv_chart_time);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (TalkViewHolder) convertView.getTag();
                }
                // As on the right side, a recycled row shows only the view the branch below turns on.
                holder1.tv_chat_item_content.setVisibility(View.GONE);
                holder1.iv_item_pirture.setVisibility(View.GONE);
                holder1.ll_record.setVisibility(View.GONE);

                // Content is used without a null check, so the startsWith calls below expect every
                // left message to carry a string.
                String left_msg = talkMsgEntity.getContent();
                // Time, name, avatar and name color are set only when the sender is present.
                // Without a sender, a recycled row keeps whatever header the previous message
                // left.
                if (talkMsgEntity.getUserOnline() != null) {
                    //从消息里取时间
                    String timestamp = talkMsgEntity.getTimestamp();
                    String times = StringUtils.getSimpleDate(timestamp);
                    holder1.tv_chart_time.setText(times);
                    holder1.tv_chat_item_name.setText(talkMsgEntity.getUserOnline().getName());
                    String avatar = talkMsgEntity.getUserOnline().getAvatar();
                    // Clears the pending SVG URL tag, so a download started for this view's
                    // previous message finds the tag changed and does not draw over the new
                    // avatar.
                    holder1.iv_chat_item.setTag(R.id.iv_chat_item, null);

                    // Any avatar string containing "svg" goes down the Sharp vector path. All
                    // others go to Glide, which shows default_portrait_icon if loading fails.
                    if (avatar != null && !avatar.equals("") && avatar.contains("svg")) {   //加载svg
                        // The cache key is the full URL (domain prefix plus avatar path), the same
                        // key getdownloadsvgstr stores under, so a downloaded SVG is reused on
                        // later binds.
                        if (MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar) != null) {  //本地缓存存在
                            Sharp.loadString((String) MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar)).into(holder1.iv_chat_item);
                        } else {
                            // On a cache miss the view is left as it was until the background
                            // download finishes and posts back.
                            getdownloadsvgstr(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar, holder1.iv_chat_item);
                        }
                    } else {  //加载其它类型的图片
                        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar).dontAnimate().error(R.drawable.default_portrait_icon).into(holder1.iv_chat_item);
                    }
                    // If the init data or its userinfo is missing, the name color is not touched
                    // and keeps the recycled row's color.
                    if (talkInitEntity != null && talkInitEntity.getUserinfo() != null) {
                        // Group "5" gets #FC5B59 and group "4" gets #F39C12. Any other group id
                        // uses textColor333.
                        if (talkMsgEntity.getUserOnline().getGroupid().equals("5")) {
                            holder1.tv_chat_item_name.setTextColor(Color.parseColor("#FC5B59"));
                        } else if (talkMsgEntity.getUserOnline().getGroupid().equals("4")) {
                            holder1.tv_chat_item_name.setTextColor(Color.parseColor("#F39C12"));
                        } else {
                            holder1.tv_chat_item_name.setTextColor(context.getResources().getColor(R.color.textColor333));
                        }
                    }
                }
                // Image messages have the form img[path!medium].
                if (left_msg.startsWith("img[") && left_msg.contains("]")) { // img[图片路径!medium]
                    // Drops the four-character prefix and the final character. For example,
                    // "img[up/a.jpg!medium]" gives "up/a.jpg!medium".
                    String src2 = left_msg.substring("img[".length(), left_msg.length() - 1);
                    String temp = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + src2;
                    // Continuing the example, the full-size URL removes the size suffix
                    // ("<domain>up/a.jpg") and the thumbnail swaps it for "!small"
                    // ("<domain>up/a.jpg!small"). A path without "!medium" gives the same URL for
                    // both.
                    final String url_big = temp.replaceAll("!medium", "");
                    String url_small = temp.replace("!medium", "!small");

                    //set image
                    GlideUtils.load(context, url_small).asBitmap().dontAnimate().into(holder1.iv_item_pirture);

                    holder1.tv_chat_item_content.setVisibility(View.GONE);
                    holder1.iv_item_pirture.setVisibility(View.VISIBLE);

                    // A final copy of the holder so the click listener can read the thumbnail's
                    // current position and size when it is clicked, not when it is bound.
                    final TalkViewHolder leftHolder = holder1;
                    holder1.iv_item_pirture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands over the full-size URL plus the thumbnail's on-screen x, y,
                            // width and height as extras.
                            Intent intent = new Intent(context, EnlargeImageDetailActivity.class);
                            intent.putExtra("imageUrl", url_big);
                            // 获取图片在屏幕上的位置
                            int[] location = new int[2];
                            leftHolder.iv_item_pirture.getLocationOnScreen(location);
                            intent.putExtra("locationX", location[0]);
                            intent.putExtra("locationY", location[1]);
                            intent.putExtra("width", leftHolder.iv_item_pirture.getWidth());
                            intent.putExtra("height", leftHolder.iv_item_pirture.getHeight());
                            context.startActivity(intent);
                            // Zero for both animations turns off the system's default activity
                            // transition.
                            context.overridePendingTransition(0, 0);
                        }
                    });

                } else if (left_msg.startsWith("audio[") && left_msg.contains(",") && left_msg.contains("]")) { // audio[语音地址,时长]
                    // 6 is the length of "audio[". The substring runs up to the last "]".
                    String url = left_msg.substring(6, left_msg.lastIndexOf("]"));    //去除前缀和】
                    String path = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + url;
                    holder1.tv_chat_item_content.setVisibility(View.GONE);
                    // The duration label shows the whole seconds from getAudioLength with a
                    // trailing double quote, e.g. 4 becomes 4". A length that is not an integer
                    // string makes parseInt throw.
                    holder1.tv_record_durling.setText(Integer.parseInt(talkMsgEntity.getAudioLength()) + "\"");
                    //根据语音时长设置语音条宽度
                    switch (Integer.parseInt(talkMsgEntity.getAudioLength())) {
                        case 1:
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PUtil.dip2px(context, 70), ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Every width bucket uses the same 3dp top and 7dp left margins. Only
                            // the width differs.
                            params.topMargin = PUtil.dip2px(context, 3);
                            params.leftMargin = PUtil.dip2px(context, 7);
                            holder1.ll_record.setLayoutParams(params);
                            break;
                        default:
                            if (Integer.parseInt(talkMsgEntity.getAudioLength()) > 1 && Integer.parseInt(talkMsgEntity.getAudioLength()) <= 5) {
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(PUtil.dip2px(context, 90), ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.topMargin = PUtil.dip2px(context, 3);
                                params1.leftMargin = PUtil.dip2px(context, 7);
                                holder1.ll_record.setLayoutParams(params1);
                            } else if (Integer.parseInt(talkMsgEntity.getAudioLength()) > 5 && Integer.parseInt(talkMsgEntity.getAudioLength()) <= 15) {
                                LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(PUtil.dip2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                                params6.topMargin = PUtil.dip2px(context, 3);
                                params6.leftMargin = PUtil.dip2px(context, 7);
                                holder1.ll_record.setLayoutParams(params6);
                            } else {
                                LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(PUtil.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
                                params9.topMargin = PUtil.dip2px(context, 3);
                                params9.leftMargin = PUtil.dip2px(context, 7);
                                holder1.ll_record.setLayoutParams(params9);
                            }
                            break;
                    }
                    holder1.ll_record.setVisibility(View.VISIBLE);
                } else {
                    // An empty message hides the text view, but the span is still built and set
                    // below.
                    if (!TextUtils.isEmpty(left_msg)) {
                        // Rewrites every "face[" token to a bare "[" before EmojiConversionUtils
                        // turns the text into image spans.
                        left_msg = left_msg.replaceAll("face\\[", "\\[");
                        LLog.w("msg content:  " + left_msg);
                        holder1.tv_chat_item_content.setVisibility(View.VISIBLE);
                    } else {
                        holder1.tv_chat_item_content.setVisibility(View.GONE);
                    }
                    Log.i("TalkChat","我发的表情: "+left_msg);
                    SpannableString spannableString = null;
                    // A non-empty color marks the message for the icon_danmu_ badge. Two spaces
                    // are put in front: the first is replaced by the icon span and the second
                    // keeps a gap before the text.
                    if (!TextUtils.isEmpty(talkMsgEntity.getColor())) {
                        spannableString = EmojiConversionUtils.INSTANCE.getExpressionString(context, "  " + left_msg);
                        Drawable d = context.getResources().getDrawable(R.drawable.icon_danmu_);
                        // A drawable from resources has no bounds of its own, and the span cannot
                        // draw it until bounds are set, here to its minimum size.
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        ImageSpan span = new CenterAlignImageSpan2(d);
                        // Covers only character 0, the first of the two added spaces.
                        spannableString.setSpan(span, 0, 1, ImageSpan.ALIGN_BASELINE);
                    } else {
                        spannableString = EmojiConversionUtils.INSTANCE.getExpressionString(context, "" + left_msg);
                    }
                    holder1.tv_chat_item_content.setText(spannableString);
                    holder1.iv_item_pirture.setVisibility(View.GONE);
                }
                break;
            case 2:
                //新消息
                final NewMessageViewHolder newMessageViewHolder;
                if (convertView == null) {
                    // The new-message notice has its own layout but, like the tip row, shows only
                    // the raw content text.
                    convertView = inflater.inflate(R.layout.item_talk_new_message_tip, parent, false);
                    newMessageViewHolder = new NewMessageViewHolder();
                    newMessageViewHolder.textViewTip = (TextView) convertView.findViewById(R.id.message_tip);
                    convertView.setTag(newMessageViewHolder);
                } else {
                    newMessageViewHolder = (NewMessageViewHolder) convertView.getTag();
                }
                newMessageViewHolder.textViewTip.setText(talkMsgEntity.getContent());
                break;
            case 3:
                //右侧聊天
                TalkViewRightHolder holder2;
                if (convertView == null) {
                    // The right layout also has an iv_audio GifImageView, which is cached in the
                    // holder but not set in this method.
                    convertView = inflater.inflate(R.layout.item_talk_right, parent, false);
                    holder2 = new TalkViewRightHolder();
                    holder2.tv_chat_item_name = (TextView) convertView.findViewById(R.id.tv_chat_item_name);
                    holder2.tv_chat_item_content = (TextView) convertView.findViewById(R.id.tv_chat_item_content);
                    holder2.iv_chat_item = (RoundImageView) convertView.findViewById(R.id.iv_chat_item);
                    holder2.ll_record = (LinearLayout) convertView.findViewById(R.id.ll_record);
                    holder2.mImgGif = (GifImageView) convertView.findViewById(R.id.iv_audio);
                    holder2.tv_record_durling = convertView.findViewById(R.id.tv_record_durling);
                    holder2.iv_item_pirture = (ImageView) convertView.findViewById(R.id.iv_item_pirture);
                    holder2.tv_chart_time = (TextView) convertView.findViewById(R.id.tv_chart_time);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (TalkViewRightHolder) convertView.getTag();
                }
                // Hides all three content views first, so only the branch chosen below decides
                // what a recycled right row shows.
                holder2.tv_chat_item_content.setVisibility(View.GONE);
                holder2.iv_item_pirture.setVisibility(View.GONE);
                holder2.ll_record.setVisibility(View.GONE);

                String right_msg = talkMsgEntity.getContent();
                // Same header rules as the left side: nothing is refreshed when the message has no
                // sender.
                if (talkMsgEntity.getUserOnline() != null) {
                    //从消息里取时间
                    String timestamp = talkMsgEntity.getTimestamp();
                    String times = StringUtils.getSimpleDate(timestamp);
                    holder2.tv_chart_time.setText(times);

                    holder2.tv_chat_item_name.setText(talkMsgEntity.getUserOnline().getName());
                    String avatar = talkMsgEntity.getUserOnline().getAvatar();
                    // Clearing the tag stops an older SVG download from drawing onto this reused
                    // avatar view.
                    holder2.iv_chat_item.setTag(R.id.iv_chat_item, null);
                    // Same SVG-or-Glide choice as the left side, with the same URL-keyed cache.
                    if (avatar != null && !avatar.equals("") && avatar.contains("svg")) {   //加载svg
                        if (MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar) != null) {  //本地缓存存在
                            Sharp.loadString((String) MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar)).into(holder2.iv_chat_item);
                        } else {
                            getdownloadsvgstr(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar, holder2.iv_chat_item);
                        }
                    } else {  //加载其它类型的图片
                        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar).dontAnimate().error(R.drawable.default_portrait_icon).into(holder2.iv_chat_item);
                    }

                    // Same group colors as the left side, and likewise skipped when the init data
                    // or its userinfo is null.
                    if (talkInitEntity != null && talkInitEntity.getUserinfo() != null) {
                        if (talkMsgEntity.getUserOnline().getGroupid().equals("5")) {
                            holder2.tv_chat_item_name.setTextColor(Color.parseColor("#FC5B59"));
                        } else if (talkMsgEntity.getUserOnline().getGroupid().equals("4")) {
                            holder2.tv_chat_item_name.setTextColor(Color.parseColor("#F39C12"));
                        } else {
                            holder2.tv_chat_item_name.setTextColor(context.getResources().getColor(R.color.textColor333));
                        }
                    }
                }
                if (right_msg.startsWith("img[") && right_msg.contains("]")) { // img[图片路径!medium]
                    // Same img[path!medium] parsing as the left side: drop the prefix and the last
                    // character, then add the domain.
                    String src2 = right_msg.substring("img[".length(), right_msg.length() - 1);
                    String temp = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + src2;
                    final String url_big = temp.replaceAll("!medium", "");
                    String url_small = temp.replace("!medium", "!small");

                    //set image
                    GlideUtils.load(context, url_small).asBitmap().dontAnimate().into(holder2.iv_item_pirture);
                    // The right branch also hides the voice bar here, which the hiding before the
                    // branch already did.
                    holder2.tv_chat_item_content.setVisibility(View.GONE);
                    holder2.iv_item_pirture.setVisibility(View.VISIBLE);
                    holder2.ll_record.setVisibility(View.GONE);

                    final TalkViewRightHolder rightHolder = holder2;
                    holder2.iv_item_pirture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, EnlargeImageDetailActivity.class);
                            intent.putExtra("imageUrl", url_big);
                            // 获取图片在屏幕上的位置
                            int[] location = new int[2];
                            rightHolder.iv_item_pirture.getLocationOnScreen(location);
                            intent.putExtra("locationX", location[0]);
                            intent.putExtra("locationY", location[1]);
                            intent.putExtra("width", rightHolder.iv_item_pirture.getWidth());
                            intent.putExtra("height", rightHolder.iv_item_pirture.getHeight());
                            context.startActivity(intent);
                            context.overridePendingTransition(0, 0);
                        }
                    });

                } else if (right_msg.startsWith("audio") && right_msg.contains("]")) {// audio[语音地址,时长]
                    String url = right_msg.substring(6, right_msg.lastIndexOf("]"));   // 去除前缀和】
                    String path = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + url;

                    holder2.tv_chat_item_content.setVisibility(View.GONE);
                    // parseInt of the audio length is repeated on every comparison below, and it
                    // throws on a non-numeric length just as on the left.
                    holder2.tv_record_durling.setText(Integer.parseInt(talkMsgEntity.getAudioLength()) + "\"");
                    //根据语音时长设置语音条宽度
                    switch (Integer.parseInt(talkMsgEntity.getAudioLength())) {
                        case 1:
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PUtil.dip2px(context, 70), ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.topMargin = PUtil.dip2px(context, 3);
                            params.leftMargin = PUtil.dip2px(context, 7);
                            holder2.ll_record.setLayoutParams(params);
                            break;
                        default:
                            if (Integer.parseInt(talkMsgEntity.getAudioLength()) > 1 && Integer.parseInt(talkMsgEntity.getAudioLength()) <= 5) {
                                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(PUtil.dip2px(context, 90), ViewGroup.LayoutParams.WRAP_CONTENT);
                                params1.topMargin = PUtil.dip2px(context, 3);
                                params1.leftMargin = PUtil.dip2px(context, 7);
                                holder2.ll_record.setLayoutParams(params1);
                            } else if (Integer.parseInt(talkMsgEntity.getAudioLength()) > 5 && Integer.parseInt(talkMsgEntity.getAudioLength()) <= 15) {
                                LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(PUtil.dip2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                                params6.topMargin = PUtil.dip2px(context, 3);
                                params6.leftMargin = PUtil.dip2px(context, 7);
                                holder2.ll_record.setLayoutParams(params6);
                            } else {
                                LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(PUtil.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
                                params9.topMargin = PUtil.dip2px(context, 3);
                                params9.leftMargin = PUtil.dip2px(context, 7);
                                holder2.ll_record.setLayoutParams(params9);
                            }
                            break;
                    }

                    holder2.ll_record.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(right_msg)) {
                        // Same face[ to [ rewrite as the left side, done before emoji conversion.
                        right_msg = right_msg.replaceAll("face\\[", "\\[");
                        LLog.w("msg content:  " + right_msg);
                        holder2.tv_chat_item_content.setVisibility(View.VISIBLE);
                    } else {
                        holder2.tv_chat_item_content.setVisibility(View.GONE);
                    }
                    Log.i("TalkChat","我发的表情: "+right_msg);
                    SpannableString spannableString = null;
                    // A colored message gets the same leading icon_danmu_ badge as on the left,
                    // drawn over the first of two prepended spaces.
                    if (!TextUtils.isEmpty(talkMsgEntity.getColor())) {
                        spannableString = EmojiConversionUtils.INSTANCE.getExpressionString(context, "  " + right_msg);
                        Drawable d = context.getResources().getDrawable(R.drawable.icon_danmu_);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        spannableString.setSpan(new CenterAlignImageSpan2(d), 0, 1, ImageSpan.ALIGN_BASELINE);
                    } else {
                        spannableString = EmojiConversionUtils.INSTANCE.getExpressionString(context, "" + right_msg);
                    }
                    holder2.tv_chat_item_content.setText(spannableString);
                    holder2.iv_item_pirture.setVisibility(View.GONE);
                }
                break;
        }

        // Each of the four cases assigns convertView, and getItemViewType returns nothing else, so
        // a view is always returned.
        return convertView;
    }

    /**
     * Holder for left rows, stored in the row's tag so a recycled view skips findViewById.
     */
    static class TalkViewHolder {
        TextView tv_chart_time;
        TextView tv_chat_item_content;
        TextView tv_record_durling;
        TextView tv_chat_item_name;
        LinearLayout ll_record;
        RoundImageView iv_chat_item;
        ImageView iv_item_pirture;
    }

    /**
     * Holder for right rows. It matches the left holder and adds the audio GIF view from the right
     * layout.
     */
    static class TalkViewRightHolder {
        TextView tv_chart_time;
        TextView tv_chat_item_content;
        TextView tv_record_durling;
        TextView tv_chat_item_name;
        LinearLayout ll_record;
        RoundImageView iv_chat_item;
        ImageView iv_item_pirture;
        GifImageView mImgGif;
    }

    /**
     * Holder for the centered tip row, which has a single text view.
     */
    static class TipCenterViewHolder {
        TextView tv_center_tip;
    }

    /**
     * Holder for the new-message notice row, which has a single text view.
     */
    static class NewMessageViewHolder {
        TextView textViewTip;
    }

    private class PictureTarget extends SimpleTarget<Bitmap> {

        private final TalkViewHolder holder;

        private PictureTarget(TalkViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            holder.iv_item_pirture.setImageBitmap(resource);

            int height = resource.getHeight();
            int width = resource.getWidth();

            int limitSize = PUtil.dip2px(context, 100);
            if (height > width) {
                if (height > limitSize) {
                    int record_bar_width = width / (height / limitSize);

                    height = limitSize;
                    width = record_bar_width;
                }
            } else if (width > height) {
                if (width > limitSize) {
                    int record_bar_width = height / (width / limitSize);

                    width = limitSize;
                    height = record_bar_width;
                }
            } else {
                height = height / 2;
                width = width / 2;
            }

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
            holder.iv_item_pirture.setLayoutParams(params1);
        }
    }

    /**
     * The SVG is fetched on a new thread because network access on the main thread is refused by
     * Android. If anything throws, it is only logged and nothing is cached, so the next bind tries
     * again. A row bound to another message meanwhile is not drawn on.
     */
    private void getdownloadsvgstr(final String svgpath, final ImageView mImageView) {//处理svg下载
        // The tag is set before the thread starts, so a rebind that clears or replaces it while
        // the download runs is visible to the posted check below.
        mImageView.setTag(R.id.iv_chat_item, svgpath);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network read. It runs here on the worker thread, never on the
                    // caller's.
                    final String svgpicstcode = getFromUrl(svgpath);
                    MyApplication.getInstance();
                    // Stores the SVG under the full URL before posting, so a later bind of any row
                    // with this avatar hits the cache even if this view has since moved on.
                    MyApplication.putData(svgpath, svgpicstcode);  //缓存
                    // post moves the drawing onto the UI thread, since a view may only be touched
                    // from there.
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (svgpath.equals(mImageView.getTag(R.id.iv_chat_item))) {
                                Sharp.loadString(svgpicstcode).into(mImageView);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("TalkChat", "我的叠加头像下载: " + e.getMessage());
                }
            }
        };
        // Each call starts its own thread, and nothing joins or cancels it.
        new Thread(runnable).start();
    }


    /**
     * Blocks until the whole body is read, so it must run off the main thread. Network errors and
     * HTTP error responses surface as exceptions from getInputStream.
     */
    public String getFromUrl(String url) throws Exception {//按行读取svg的url
        URL myURL = new URL(url);
        HttpURLConnection httpConn = (HttpURLConnection) myURL.openConnection();
        BufferedReader readStream = null;
        try {
            InputStream is = httpConn.getInputStream();
            // The body is decoded with the platform default charset.
            readStream = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = readStream.readLine()) != null) {
                // Each line gets a newline added, so the result always ends with "\n" and any CRLF
                // line endings become LF.
                sb.append(line).append("\n");
            }
            return sb.toString();
        } finally {
            // The reader is null when getInputStream threw, so only the connection is released in
            // that case.
            if (readStream != null) {
                readStream.close();
            }
            // Runs on success and on failure, releasing the connection after the reader is closed.
            httpConn.disconnect();
        }
    }
}
