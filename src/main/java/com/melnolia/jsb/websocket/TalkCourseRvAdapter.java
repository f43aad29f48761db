/*
 * Shows a chat message list in a RecyclerView, drawing each TalkMsgEntity as a system tip, an
 * unread-messages marker, someone else's bubble, or the current user's own bubble. All methods
 * share the msgEntities list: the refresh, history and add methods change it, getItemViewType
 * sorts each entry into one of four view types, and onCreateViewHolder and onBindViewHolder use
 * that type to pick the layout and fill it. Message content is parsed by prefix into a picture, a
 * voice bubble played through the static MediaManager, or emoji text. SVG avatars are read from a
 * cache in MyApplication, or fetched on a background thread by getdownloadsvgstr and getFromUrl,
 * which then fill that cache.
 */
package com.melnolia.jsb.websocket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.MediaManager;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.Util.enlarge.EnlargeImageDetailActivity;
import com.melnolia.jsb.customview.CenterAlignImageSpan2;
import com.melnolia.jsb.customview.RoundImageView;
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

/**
 * Four view types share one adapter. The numeric type from getItemViewType must match the holder
 * class made in onCreateViewHolder, because onBindViewHolder casts the holder using that same
 * number.
 */
public class TalkCourseRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as an Activity and not a plain Context because the image click calls startActivity and
     * overridePendingTransition on it.
     */
    private final Activity context;
    private LayoutInflater inflater;

    /**
     * Package-visible listener. Besides getting row clicks, it also controls voice playback:
     * playSound is only called while a listener is set.
     */
    OnItemClickListener mOnItemClickListener;
    /**
     * The backing list for every position-based call. setDataRefresh replaces it with a copy,
     * addData appends to it, addHistory inserts at the front, and getMsgEntities hands out this
     * same instance.
     */
    private ArrayList<TalkMsgEntity> msgEntities = new ArrayList<>();

    public TalkCourseRvAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * A null list is ignored and the old data stays. Otherwise the adapter keeps a shallow clone,
     * so later adds or removes on the caller's list don't show up here, but both lists point to
     * the same entity objects.
     */
    public void setDataRefresh(ArrayList<TalkMsgEntity> newsList) {
        if (newsList != null) {
            msgEntities = (ArrayList<TalkMsgEntity>) newsList.clone();
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the first group message whose sender uid matches and sets its blacklist flag on the
     * shared user object, then stops. It assumes every "groupMsg" entry has a non-null user. No
     * notify call is made here, so rows already on screen change only when they are bound again.
     */
    public void setItemDataRefresh(int uid, boolean isBlack) {
        for (TalkMsgEntity talkMsgEntity : msgEntities) {
            if ("groupMsg".equals(talkMsgEntity.getType()) && talkMsgEntity.getUserOnline().getUid() == uid) {
                talkMsgEntity.getUserOnline().setIs_black_list(isBlack);
                break;
            }
        }
    }

    /**
     * Older messages go in at index 0 ahead of the current ones. For example, 10 existing entries
     * plus 5 history entries give history at 0..4 and the old entries at 5..14, and the first 5
     * positions are reported to the RecyclerView as inserted.
     */
    public void addHistory(ArrayList<TalkMsgEntity> newsList) {
        msgEntities.addAll(0, newsList);
        notifyItemRangeInserted(0, newsList.size());
    }

    /**
     * Appends one live message. Once the list holds more than 50000 entries it is emptied first
     * and the removal reported, so the new entry becomes the only item at position 0. After that
     * the insertion at the last index is reported and the list scrolls to it. For example, size 3
     * becomes 4, and position 3 is inserted and scrolled to.
     */
    public void addData(TalkMsgEntity entity, RecyclerView talkRecyclerView) {
        if (msgEntities.size() > 50000) {
            int removed = msgEntities.size();
            msgEntities.clear();
            notifyItemRangeRemoved(0, removed);
        }
        msgEntities.add(entity);

        notifyItemInserted(msgEntities.size() - 1);
        talkRecyclerView.scrollToPosition(msgEntities.size() - 1);
    }

    @Override
    public int getItemCount() {
        return msgEntities.size();
    }


    /**
     * Setting null turns off both row-click reports and voice playback starts, because the audio
     * click handlers check this field before calling playSound.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Type 0 inflates the centred tip, 2 the new-message marker, and 3 the right-hand own-message
     * layout. Type 1 and any other value fall through to the left-hand layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View viewCenterTip = inflater.inflate(R.layout.item_talk_tip_center, parent, false);
                return new TipCenterViewHolder(viewCenterTip);
            case 2:
                View view = inflater.inflate(R.layout.item_talk_new_message_tip, parent, false);
                return new NewMessageViewHolder(view);
            case 3:
                View viewRight = inflater.inflate(R.layout.item_talk_right, parent, false);
                return new TalkViewRightHolder(viewRight);
            case 1:
            default:
                View viewLeft = inflater.inflate(R.layout.item_talk_left1, parent, false);
                return new TalkViewHolder(viewLeft);
        }
    }

    /**
     * The type is read again from getItemViewType for this position so the cast always matches the
     * holder onCreateViewHolder built for it. Because holders are recycled, every branch sets
     * visibility itself and does not rely on the previous state.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TalkMsgEntity talkMsgEntity = msgEntities.get(position);
        switch (getItemViewType(position)) {
            case 0:
                final TipCenterViewHolder tipCenterViewHolder = (TipCenterViewHolder) holder;
                tipCenterViewHolder.tv_center_tip.setText(talkMsgEntity.getContent());
                break;
            case 2:
                final NewMessageViewHolder newMessageViewHolder = (NewMessageViewHolder) holder;
                newMessageViewHolder.textViewTip.setText(talkMsgEntity.getContent());
                break;
            case 3:
                final TalkViewRightHolder rightHolder = (TalkViewRightHolder) holder;
                String contentR = talkMsgEntity.getContent();
                // All three content views are hidden first so a holder reused from a picture or
                // voice row shows nothing stale. The branches below then show only the view they
                // fill.
                rightHolder.tv_chat_item_content.setVisibility(View.GONE);
                rightHolder.iv_item_pirture.setVisibility(View.GONE);
                rightHolder.ll_record.setVisibility(View.GONE);

                // Time, name, avatar and name colour are only set when user info is present.
                // Without it, those views keep whatever a recycled holder last showed.
                if (talkMsgEntity.getUserOnline() != null) {
                    String chart_time = StringUtils.getSimpleDate(talkMsgEntity.getTimestamp());
                    rightHolder.tv_chart_time.setText(chart_time);
                    rightHolder.tv_chat_item_name.setText(talkMsgEntity.getUserOnline().getName());

                    String faceStr = talkMsgEntity.getUserOnline().getAvatar();
                    rightHolder.iv_chat_item.setTag(R.id.iv_chat_item, null);
                    // SVG avatars are drawn with Sharp, not Glide. The full URL (stored domain
                    // plus avatar path) is the cache key for both MyApplication.getDate and the
                    // putData done after a download. A cache hit renders the cached string at
                    // once; a miss starts a background download.
                    if (faceStr != null && !faceStr.equals("") && faceStr.contains("svg")) {
                        if (MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + faceStr) != null) {
                            Sharp.loadString((String) MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + faceStr)).
                                    into(rightHolder.iv_chat_item);
                        } else {
                            getdownloadsvgstr(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + faceStr, rightHolder.iv_chat_item);
                        }
                    } else {
                        // Non-SVG, empty or null avatar paths all go to Glide with the domain
                        // prefix. A default portrait is shown when loading fails.
                        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + faceStr).dontAnimate()
                                .error(R.drawable.default_portrait_icon)
                                .into(rightHolder.iv_chat_item);
                    }
                    // The group id picks the name colour: "5" and "4" each get a fixed colour, and
                    // every other value uses the theme text colour. getGroupid must not be null
                    // here.
                    String roleId = talkMsgEntity.getUserOnline().getGroupid();
                    if (roleId.equals("5")) {
                        rightHolder.tv_chat_item_name.setTextColor(Color.parseColor("#FC5B59"));
                    } else if (roleId.equals("4")) {
                        rightHolder.tv_chat_item_name.setTextColor(Color.parseColor("#F39C12"));
                    } else {
                        rightHolder.tv_chat_item_name.setTextColor(context.getResources().getColor(R.color.textColor333));
                    }
                }
                // Image content looks like "img[" + path + "]". The substring drops the
                // four-character prefix and the last character. For example,
                // "img[/up/a.jpg!medium]" gives "/up/a.jpg!medium", which is then prefixed with
                // the stored domain.
                if (contentR.startsWith("img[") && contentR.contains("]")) {
                    String imgUrl = contentR.substring(4, contentR.length() - 1);
                    imgUrl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + imgUrl;
                    // The "!medium" marker is removed for the full-size URL and swapped for
                    // "!small" in the thumbnail. For example, ".../a.jpg!medium" gives big
                    // ".../a.jpg" and small ".../a.jpg!small".
                    final String url_big = imgUrl.replaceAll("!medium", "");//对图片大小处理
                    String url_small = imgUrl.replace("!medium", "!small");//对图片大小处理

                    // Only the small variant is loaded into the bubble; the full-size URL is only
                    // passed on when the picture is clicked.
                    GlideUtils.load(context, url_small).asBitmap().dontAnimate().into(rightHolder.iv_item_pirture);

                    rightHolder.tv_chat_item_content.setVisibility(View.GONE);
                    rightHolder.iv_item_pirture.setVisibility(View.VISIBLE);
                    rightHolder.ll_record.setVisibility(View.GONE);
                    // A click opens EnlargeImageDetailActivity with the full-size URL plus the
                    // thumbnail's screen position and size, and turns off the default window
                    // transition.
                    rightHolder.iv_item_pirture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, EnlargeImageDetailActivity.class);
                            intent.putExtra("imageUrl", url_big);

                            // pass location on screen
                            int[] location = new int[2];
                            // The position is read at click time, not at bind time, so it matches
                            // wherever the row has scrolled to.
                            rightHolder.iv_item_pirture.getLocationOnScreen(location);
                            intent.putExtra("locationX", location[0]);
                            intent.putExtra("locationY", location[1]);

                            // pass dimensions
                            intent.putExtra("width", rightHolder.iv_item_pirture.getWidth());
                            intent.putExtra("height", rightHolder.iv_item_pirture.getHeight());

                            context.startActivity(intent);
                            context.overridePendingTransition(0, 0); // disable transition animations

                        }

                    });
                } else {
                    // Own-message voice content only needs an "audio" prefix and a "]".
                    // substring(6, lastIndexOf("]")) skips six characters and cuts at the last
                    // bracket, so "audio[x]" gives "x", which is then prefixed with the stored
                    // domain.
                    if (contentR.startsWith("audio") && contentR.contains("]")) {
                        String audioUrl = contentR.substring(6, contentR.lastIndexOf("]"));
                        String finalAudioPath = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + audioUrl;
                        rightHolder.tv_chat_item_content.setVisibility(View.GONE);
                        // getAudioLength must be an integer string, because it is parsed each time
                        // it is used. It is shown followed by a double-quote character.
                        rightHolder.tv_record_durling.setText(Integer.parseInt(talkMsgEntity.getAudioLength()) + "\"");

                        // The bubble width grows in steps with the length: up to 1 gives 70dp, 2
                        // to 5 gives 90dp, 6 to 15 gives 120dp, and anything longer gives 150dp.
                        // For example, a length of 8 gives 120dp, and 0 or negative values give
                        // 70dp.
                        int width = Integer.parseInt(talkMsgEntity.getAudioLength()) <= 1 ? PUtil.dip2px(context, 70) :
                                (Integer.parseInt(talkMsgEntity.getAudioLength()) > 1 && Integer.parseInt(talkMsgEntity.getAudioLength()) <= 5) ? PUtil.dip2px(context, 90)
                                        : ((Integer.parseInt(talkMsgEntity.getAudioLength()) > 5 && Integer.parseInt(talkMsgEntity.getAudioLength()) <= 15) ?
                                        PUtil.dip2px(context, 120) : PUtil.dip2px(context, 150));
                        // New layout params with fixed 3dp top and 7dp left margins are set on
                        // every bind, replacing whatever width a recycled holder had.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = PUtil.dip2px(context, 3);
                        lp.leftMargin = PUtil.dip2px(context, 7);
                        rightHolder.ll_record.setLayoutParams(lp);
                        rightHolder.ll_record.setVisibility(View.VISIBLE);

                        // Acts as a play/stop toggle built on the static MediaManager.filePath,
                        // which holds the path now playing. A tap on the same path stops it, shows
                        // the still icon again and clears filePath so the next tap plays from the
                        // start. A tap on another path releases any other playback, shows the
                        // animated icon, and starts this file.
                        rightHolder.ll_record.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击正在播放的资源的时候停止播放，并停止动画
                                if (MediaManager.filePath.equals(finalAudioPath)) {
                                    MediaManager.releasenew();
                                    rightHolder.mImgGif.setImageResource(R.drawable.ic_record_play_3_right);
                                    MediaManager.filePath = "";
                                } else {
                                    MediaManager.release();//停止播放其他的
                                    rightHolder.mImgGif.setImageResource(R.drawable.gif_im_audio_right);
                                    if (mOnItemClickListener != null) {

                                        // Both the completion callback and the release callback
                                        // put back the still icon, so the animation stops whether
                                        // the clip ends or is cut off by another bubble.
                                        MediaManager.playSound(finalAudioPath, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mediaPlayer) {
                                                rightHolder.mImgGif.setImageResource(R.drawable.ic_record_play_3_right);
                                                LLog.d("音频监听 ", "onCompletion");
                                            }
                                        }, new MediaManager.OnVoiceReleaseListener() {
                                            @Override
                                            public void onSuccess() {
                                                rightHolder.mImgGif.setImageResource(R.drawable.ic_record_play_3_right);
                                                LLog.d("音频监听 ", position);
                                            }
                                        });
                                    }

                                }
                            }
                        });
                    } else {
                        // Text content has every "face[" token turned into a bare "[" before emoji
                        // conversion. For example, "hi face[x]" becomes "hi [x]". Empty content
                        // hides the text view.
                        if (!TextUtils.isEmpty(contentR)) {
                            contentR = contentR.replaceAll("face\\[", "\\[");
                            LLog.w("msg content:  " + contentR);
                            rightHolder.tv_chat_item_content.setVisibility(View.VISIBLE);
                        } else {
                            rightHolder.tv_chat_item_content.setVisibility(View.GONE);
                        }

                        Log.i("林", "我发的表情: " + contentR);

                        final SpannableString wordtoSpan;
                        // When the message has a colour value, two spaces are put in front and an
                        // image span with the icon_danmu_ drawable covers the first one. The
                        // second space keeps a gap between icon and text. Without a colour the
                        // text is converted unchanged.
                        if (!TextUtils.isEmpty(talkMsgEntity.getColor())) {
                            wordtoSpan = EmojiConversionUtils.INSTANCE.getExpressionString(context, "  " + contentR);
                            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_danmu_);
                            //getMinimumWidth getMinimumHeight不可或缺
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            CenterAlignImageSpan2 imageSpan = new CenterAlignImageSpan2(drawable);
                            wordtoSpan.setSpan(imageSpan, 0, 1, 1);
                        } else {
                            wordtoSpan = EmojiConversionUtils.INSTANCE.getExpressionString(context, "" + contentR);
                        }
                        rightHolder.tv_chat_item_content.setText(wordtoSpan);

                        rightHolder.iv_item_pirture.setVisibility(View.GONE);
                    }

                }

                break;
            // Someone else's message uses the same parsing as the own-message branch with
            // left-side icons. The whole row also reports clicks to the listener.
            case 1:
                final TalkViewHolder talkViewHolder = (TalkViewHolder) holder;
                String contentL = talkMsgEntity.getContent();
                // As on the right side, a reused holder shows only the view the branch below fills.
                talkViewHolder.tv_chat_item_content.setVisibility(View.GONE);
                talkViewHolder.iv_item_pirture.setVisibility(View.GONE);
                talkViewHolder.ll_record.setVisibility(View.GONE);

                if (talkMsgEntity.getUserOnline() != null) {
                    String chart_time = StringUtils.getSimpleDate(talkMsgEntity.getTimestamp());
                    talkViewHolder.tv_chart_time.setText(chart_time);
                    talkViewHolder.tv_chat_item_name.setText(talkMsgEntity.getUserOnline().getName());
                    String faceStr = talkMsgEntity.getUserOnline().getAvatar();
                    talkViewHolder.iv_chat_item.setTag(R.id.iv_chat_item, null);
                    if (faceStr != null && !faceStr.equals("") && faceStr.contains("svg")) {
                        if (MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + faceStr) != null) {
                            Sharp.loadString((String) MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + faceStr)).
                                    into(talkViewHolder.iv_chat_item);
                        } else {
                            getdownloadsvgstr(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + faceStr, talkViewHolder.iv_chat_item);
                        }
                    } else {
                        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + faceStr).dontAnimate()
                                .error(R.drawable.default_portrait_icon)
                                .into(talkViewHolder.iv_chat_item);
                    }

                    String roleId = talkMsgEntity.getUserOnline().getGroupid();
                    if (roleId.equals("5")) {
                        talkViewHolder.tv_chat_item_name.setTextColor(Color.parseColor("#FC5B59"));
                    } else if (roleId.equals("4")) {
                        talkViewHolder.tv_chat_item_name.setTextColor(Color.parseColor("#F39C12"));
                    } else {
                        talkViewHolder.tv_chat_item_name.setTextColor(context.getResources().getColor(R.color.textColor333));
                    }
                }
                // The position and entity captured at this bind are what get reported. If the list
                // shifts afterwards without a rebind, the reported position is the old one.
                talkViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.OnItemListener(position, talkMsgEntity);
                        }
                    }
                });
                // Same "img[...]" parsing and the same thumbnail and full-size URL handling as the
                // own-message branch.
                if (contentL.startsWith("img[") && contentL.contains("]")) {
                    String imgUrl = contentL.substring(4, contentL.length() - 1);
                    imgUrl = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + imgUrl;
                    final String url_big = imgUrl.replaceAll("!medium", "");//对图片大小处理
                    String url_small = imgUrl.replace("!medium", "!small");//对图片大小处理
                    GlideUtils.load(context, url_small).asBitmap().dontAnimate().into(talkViewHolder.iv_item_pirture);
                    talkViewHolder.tv_chat_item_content.setVisibility(View.GONE);
                    talkViewHolder.iv_item_pirture.setVisibility(View.VISIBLE);
                    talkViewHolder.iv_item_pirture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, EnlargeImageDetailActivity.class);
                            intent.putExtra("imageUrl", url_big);

                            // pass location on screen
                            int[] location = new int[2];
                            talkViewHolder.iv_item_pirture.getLocationOnScreen(location);
                            intent.putExtra("locationX", location[0]);
                            intent.putExtra("locationY", location[1]);

                            // pass dimensions
                            intent.putExtra("width", talkViewHolder.iv_item_pirture.getWidth());
                            intent.putExtra("height", talkViewHolder.iv_item_pirture.getHeight());

                            context.startActivity(intent);
                            context.overridePendingTransition(0, 0); // disable transition animations

                        }

                    });
                } else {
                    // On this side voice content needs the full "audio[" prefix and a "]"; the
                    // rooms have already split the ",length" off into getAudioLength.
                    if (contentL.startsWith("audio[") && contentL.contains("]")) {

                        String audioUrl = contentL.substring(6, contentL.lastIndexOf("]"));
                        final String finalAudioPath = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + audioUrl;
                        talkViewHolder.tv_chat_item_content.setVisibility(View.GONE);
                        talkViewHolder.tv_record_durling.setText(Integer.parseInt(talkMsgEntity.getAudioLength()) + "\"");

                        // Same width steps as the own-message bubble: 70, 90, 120 or 150dp for
                        // lengths of at most 1, at most 5, at most 15, or longer.
                        int width = (Integer.parseInt(talkMsgEntity.getAudioLength()) <= 1) ? PUtil.dip2px(context, 70) :
                                (Integer.parseInt(talkMsgEntity.getAudioLength()) > 1 && Integer.parseInt(talkMsgEntity.getAudioLength()) <= 5) ? PUtil.dip2px(context, 90)
                                        : ((Integer.parseInt(talkMsgEntity.getAudioLength()) > 5 && Integer.parseInt(talkMsgEntity.getAudioLength()) <= 15) ?
                                        PUtil.dip2px(context, 120) : PUtil.dip2px(context, 150));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = PUtil.dip2px(context, 3);
                        lp.leftMargin = PUtil.dip2px(context, 7);
                        talkViewHolder.ll_record.setLayoutParams(lp);
                        talkViewHolder.ll_record.setVisibility(View.VISIBLE);


                        // Same toggle on MediaManager.filePath as the own-message bubble, using
                        // the left-side still and animated icons.
                        talkViewHolder.ll_record.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击正在播放的资源的时候停止播放，并停止动画
                                if (MediaManager.filePath.equals(finalAudioPath)) {
                                    MediaManager.releasenew();
                                    talkViewHolder.mImgGif.setImageResource(R.drawable.ic_record_play_3);
                                    MediaManager.filePath = "";
                                } else {

                                    MediaManager.release();//停止播放其他的
                                    talkViewHolder.mImgGif.setImageResource(R.drawable.gif_im_audio);
                                    if (mOnItemClickListener != null) {
                                        MediaManager.playSound(finalAudioPath, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mediaPlayer) {
                                                talkViewHolder.mImgGif.setImageResource(R.drawable.ic_record_play_3);
                                                LLog.d("音频监听 ", "onCompletion");
                                            }
                                        }, new MediaManager.OnVoiceReleaseListener() {
                                            @Override
                                            public void onSuccess() {
                                                talkViewHolder.mImgGif.setImageResource(R.drawable.ic_record_play_3);
                                                LLog.d("音频监听 ", position);
                                            }
                                        });
                                    }
                                }

                            }
                        });
                    } else {
                        // Same "face[" rewrite and empty-content handling as the own-message text
                        // branch.
                        if (!TextUtils.isEmpty(contentL)) {
                            contentL = contentL.replaceAll("face\\[", "\\[");
                            LLog.w("msg content:  " + contentL);
                            talkViewHolder.tv_chat_item_content.setVisibility(View.VISIBLE);
                        } else {
                            talkViewHolder.tv_chat_item_content.setVisibility(View.GONE);
                        }
                        Log.i("林", "我发的表情: " + contentL);
                        final SpannableString spannableString;
                        // A colour value again adds the icon image span over the first of two
                        // leading spaces.
                        if (!TextUtils.isEmpty(talkMsgEntity.getColor())) {
                            spannableString = EmojiConversionUtils.INSTANCE.getExpressionString(context, "  " + contentL);
                            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_danmu_);
                            //getMinimumWidth getMinimumHeight不可或缺
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            CenterAlignImageSpan2 imageSpan = new CenterAlignImageSpan2(drawable);
                            spannableString.setSpan(imageSpan, 0, 1, 1);
                        } else {
                            spannableString = EmojiConversionUtils.INSTANCE.getExpressionString(context, "" + contentL);
                        }


                        talkViewHolder.tv_chat_item_content.setText(spannableString);
                        talkViewHolder.iv_item_pirture.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * The id is the position itself, so an id belongs to a slot in the list and not to a
     * particular message.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * An index outside the list gets the RecyclerView default of 0, which is the tip layout.
     * Otherwise "groupMsg" entries are split by comparing the sender uid with the current user id
     * (3 for own, 1 for others), "new_message" gives 2, and every other type gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (msgEntities == null || position >= msgEntities.size()) {
            return super.getItemViewType(position);
        } else {
            TalkMsgEntity talkMsgEntity = msgEntities.get(position);
            String type = talkMsgEntity.getType();
            switch (type) {
                case "groupMsg":
                    int uid = talkMsgEntity.getUserOnline().getUid();
                    if (uid == MyApplication.getInstance().getMyUserId()) {
                        return 3;//我发自己;
                    } else {
                        return 1;//别人
                    }
                case "new_message":
                    return 2;//未读tip;
                default:
                    return 0;//系统消息;
            }
        }
    }

    /**
     * Caches the left-hand layout's views. The voice animation view is the GifImageView with id
     * iv_audio.
     */
    static class TalkViewHolder extends RecyclerView.ViewHolder {
        TextView tv_chat_item_name;
        TextView tv_chat_item_content;
        ImageView iv_item_pirture;
        LinearLayout ll_record;
        RoundImageView iv_chat_item;
        TextView tv_chart_time;

        TextView tv_record_durling;
        GifImageView mImgGif;

        public TalkViewHolder(View itemView) {
            super(itemView);
            tv_chat_item_name = (TextView) itemView.findViewById(R.id.tv_chat_item_name);
            tv_chat_item_content = (TextView) itemView.findViewById(R.id.tv_chat_item_content);
            ll_record = (LinearLayout) itemView.findViewById(R.id.ll_record);
            tv_record_durling = (TextView) itemView.findViewById(R.id.tv_record_durling);//播放时间
            iv_chat_item = (RoundImageView) itemView.findViewById(R.id.iv_chat_item);
            mImgGif = (GifImageView) itemView.findViewById(R.id.iv_audio);
            iv_item_pirture = (ImageView) itemView.findViewById(R.id.iv_item_pirture);
            tv_chart_time = (TextView) itemView.findViewById(R.id.tv_chart_time);
        }
    }

    /**
     * Uses the same view ids as the left holder in the right-hand layout, so both bind branches
     * set the same fields.
     */
    static class TalkViewRightHolder extends RecyclerView.ViewHolder {
        TextView tv_chat_item_name;
        TextView tv_chat_item_content;
        ImageView iv_item_pirture;
        LinearLayout ll_record;
        RoundImageView iv_chat_item;
        TextView tv_chart_time;

        TextView tv_record_durling;
        GifImageView mImgGif;

        public TalkViewRightHolder(View itemView) {
            super(itemView);
            tv_chat_item_name = (TextView) itemView.findViewById(R.id.tv_chat_item_name);
            tv_chat_item_content = (TextView) itemView.findViewById(R.id.tv_chat_item_content);
            iv_chat_item = (RoundImageView) itemView.findViewById(R.id.iv_chat_item);
            ll_record = (LinearLayout) itemView.findViewById(R.id.ll_record);
            mImgGif = (GifImageView) itemView.findViewById(R.id.iv_audio);

            tv_record_durling = (TextView) itemView.findViewById(R.id.tv_record_durling);
            iv_item_pirture = (ImageView) itemView.findViewById(R.id.iv_item_pirture);
            tv_chart_time = (TextView) itemView.findViewById(R.id.tv_chart_time);
        }
    }

    /**
     * Holds the single text view of the centred tip layout, used for view type 0.
     */
    static class TipCenterViewHolder extends RecyclerView.ViewHolder {
        TextView tv_center_tip;

        public TipCenterViewHolder(View itemView) {
            super(itemView);
            tv_center_tip = (TextView) itemView.findViewById(R.id.tv_center_tip);
        }
    }

    /**
     * Holds the text view of the unread-messages marker, used for view type 2.
     */
    static class NewMessageViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTip;

        public NewMessageViewHolder(View itemView) {
            super(itemView);
            textViewTip = (TextView) itemView.findViewById(R.id.message_tip);
        }
    }

    /**
     * OnItemListener is called when a left-side row is clicked. Whether any implementation is
     * registered also decides whether voice bubbles start playback.
     */
    public interface OnItemClickListener {
        void OnItemListener(int position, TalkMsgEntity chatMessages);

        void OnAudioPlayer(int position, TalkMsgEntity chatMessages);
    }

    /**
     * Each cache miss starts its own thread. The thread downloads the SVG text, stores it in the
     * MyApplication cache under the same full URL that getDate looks up, and then renders it into
     * the given view. Any failure is printed and logged, and the view keeps its current image.
     */
    private void getdownloadsvgstr(String svgpath, ImageView mImageView) {
        mImageView.setTag(R.id.iv_chat_item, svgpath);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // 下载 SVG 文本并缓存
                    final String svgstr = getFromUrl(svgpath);
                    MyApplication.getInstance().putData(svgpath, svgstr);
                    mImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // a holder bound to another message meanwhile is not drawn on
                            if (svgpath.equals(mImageView.getTag(R.id.iv_chat_item))) {
                                Sharp.loadString(svgstr).
                                        into(mImageView);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("林", "我的叠加头像下载: " + e.getMessage());
                }
            }
        };
        new Thread(runnable).start();
    }

    //获取URL返回的文本内容
    public String getFromUrl(String src) throws Exception {
        // Reads the whole response body line by line, using the platform default charset, and adds
        // "\n" after each line. For example, a body of "a\r\nb" comes back as "a\nb\n".
        // HttpURLConnection throws an IOException for error responses, and that exception
        // propagates to the caller.
        URL url = new URL(src);

        //使用HttpURLConnection打开连接
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        BufferedReader br = null;
        try {
            InputStream in = urlConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            return sb.toString();
        } finally {
            if (br != null) {
                br.close();
            }
            urlConnection.disconnect();
        }
    }

    /**
     * Returns the live list and not a copy, so a caller that changes it changes the adapter's data
     * without any notify call.
     */
    public ArrayList<TalkMsgEntity> getMsgEntities() {
        return msgEntities;
    }
}
