/*
 * Backs the live-room member list, showing each member's name and a status line for raised hand,
 * muted, and video or voice call. Both refresh methods rebuild the shown list from the full list
 * they are given, either by status type or by name, and then notify the view. The adapter keeps
 * only the filtered list, so each refresh must pass the complete member list again.
 */
package com.melnolia.jsb.websocket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.TalkInitEntity;

import java.util.ArrayList;

/**
 * 直播间的成员列表：名字和状态(举手、禁言、连麦)；可只看举手的、禁言的，或按名字找
 */
public class TalkClientAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * The filtered list currently on screen. Positions in getItem and getView index into it.
     */
    private ArrayList<TalkInitEntity.ClientListBean> shown = new ArrayList<>();

    public TalkClientAdapter(Context context, ArrayList<TalkInitEntity.ClientListBean> list) {
        inflater = LayoutInflater.from(context);
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            // Copied so that later changes to the caller's list do not alter the rows until a
            // refresh.
            shown = new ArrayList<>(list);
        }
    }

    /** type：all 全部，raise 举手的，black 禁言的，twoType 举手或禁言的 */
    public void setDataRefresh(ArrayList<TalkInitEntity.ClientListBean> list, String type) {
        // A new list replaces the old one, so a caller that still holds the previous list does not
        // see it change.
        shown = new ArrayList<>();
        for (TalkInitEntity.ClientListBean bean : list) {
            boolean keep;
            // type must not be null, because switching on a null String throws
            // NullPointerException.
            switch (type) {
                case "raise":
                    keep = bean.isRaise();
                    break;
                case "black":
                    keep = bean.isIs_black_list();
                    break;
                case "twoType":
                    keep = bean.isRaise() || bean.isIs_black_list();
                    break;
                // Covers "all" and any unrecognized value, which keep every member.
                default:
                    keep = true;
                    break;
            }
            if (keep) {
                shown.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    /** 名字里有 name 的成员；name 为空时全部 */
    public void setDataRefreshTxt(ArrayList<TalkInitEntity.ClientListBean> list, String name) {
        shown = new ArrayList<>();
        for (TalkInitEntity.ClientListBean bean : list) {
            // An empty name keeps everyone, including members with no name. Otherwise the match is
            // a case-sensitive substring, so "an" matches a member named "Zhang". name itself must
            // not be null.
            if (name.isEmpty() || (bean.getName() != null && bean.getName().contains(name))) {
                shown.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public TalkInitEntity.ClientListBean getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are row positions, so they change whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one. Every field is set below, so no stale values
        // remain from the previous member.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_live_user, parent, false);
        TalkInitEntity.ClientListBean bean = shown.get(position);
        ((TextView) view.findViewById(R.id.tv_live_user_name)).setText(bean.getName());
        StringBuilder state = new StringBuilder();
        if (bean.isRaise()) {
            state.append("举手 ");
        }
        if (bean.isIs_black_list()) {
            state.append("禁言 ");
        }
        // Video takes precedence over voice. A member with both camera and mic on shows only the
        // video call label.
        if (bean.isOpen_cam()) {
            state.append("视频连麦 ");
        } else if (bean.isOpen_mic()) {
            state.append("语音连麦 ");
        }
        ((TextView) view.findViewById(R.id.tv_live_user_state)).setText(state.toString().trim());
        return view;
    }
}
