/*
 * Defines a RecyclerView adapter whose rows are inflated from item_iminfolist, plus a holder that
 * looks up the row's avatar, name, identity, time, content, do-not-disturb, red-dot, number-badge
 * and pinned views once per row. The screen that owns the adapter stores one OnClickListener
 * through the setter, and the getter returns it. The listener has three callbacks, and each
 * receives an int. An int school id can also be handed in through setIntentSchoolId.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.RoundImageView;

public class ImOtherInfoListAdapter extends RecyclerView.Adapter<ImOtherInfoListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private int IntentSchoolId;
    private OnClickListener onClickListener;
    private Context context;
    public ImOtherInfoListAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attach step to RecyclerView, which would otherwise fail
        // on a view that already has a parent.
        View view = getInflater().inflate(R.layout.item_iminfolist, parent, false);
        ViewHolder viewHolder= new ViewHolder(view);
        return viewHolder;
    }

    public void setIntentSchoolId(int inttentschoolid) {
        this.IntentSchoolId=inttentschoolid;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Pass-through base holder that only forwards the item view to RecyclerView.ViewHolder, so
     * ViewHolder below can extend it.
     */
    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Every view reference is looked up once when the holder is created, so binding can reuse the
     * fields instead of searching the row each time.
     */
    public class ViewHolder extends Baseviewholder {
        RoundImageView riv_avatar;//头像
        TextView tv_name;//姓名
        TextView tv_in_type;//身份
        TextView tv_time;//时间
        ImageView tv_nodisturb;//免打扰标识
        ImageView tv_redpoint_nonum;//红点
        TextView tv_redpoint_hasnum;//数字
        ImageView iv_stick;//置顶状态
        RelativeLayout all_item;//布局
        TextView tv_content;
        public ViewHolder(View itemView) {
            super(itemView);
            // The all_item field is typed RelativeLayout, so the cast requires the all_item root
            // in item_iminfolist to be a RelativeLayout.
            all_item = (RelativeLayout) itemView.findViewById(R.id.all_item);
            iv_stick = (ImageView) itemView.findViewById(R.id.iv_stick);
            riv_avatar = (RoundImageView) itemView.findViewById(R.id.riv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_in_type = (TextView) itemView.findViewById(R.id.tv_in_type);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_nodisturb = (ImageView) itemView.findViewById(R.id.tv_nodisturb);
            tv_redpoint_nonum = (ImageView) itemView.findViewById(R.id.tv_redpoint_nonum);
            tv_redpoint_hasnum = (TextView) itemView.findViewById(R.id.tv_redpoint_hasnum);

        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Only one listener is held, and each call replaces the previous one. The field is null until
     * this is called.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 监听事件
     */
    public interface OnClickListener {
        /**
         * The int passed to each callback is meant to identify the row that raised it.
         */
        void onClickListener(int i);//点击选中事件
        void onLongClickListener(int i);
        void onOtherSchoolClickListener(int i);
    }



}
