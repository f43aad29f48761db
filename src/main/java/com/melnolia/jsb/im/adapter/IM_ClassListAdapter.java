/*
 * Adapter for class rows. Binding only wires a tap on the whole row to OnClickListener and passes
 * the row position. A school id is read from the schoolId preference when the adapter is created
 * and defaults to 0 when that preference is absent. setSchoolId can overwrite that value later.
 */
package com.melnolia.jsb.im.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

/**
 * 班级列表
 */
public class IM_ClassListAdapter extends RecyclerView.Adapter<IM_ClassListAdapter.ViewHolder> {

    private OnClickListener onClickListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The initializer runs during construction, before the constructor body, so MyApplication's
     * instance and preferences must be ready whenever this adapter is created.
     */
    private int IntentSchoolId = MyApplication.getInstance().getPref().getInt(AppConstant.schoolId,0);

    public interface OnClickListener {
        //实现事件的回调
        void onClickListener(int position);
    }

    /**
     * The inflater is created once from the context and shared by all rows.
     */
    public IM_ClassListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params suited
        // to the RecyclerView without adding it to the parent here.
        View view = getInflater().inflate(R.layout.item_classlist, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }
    public void setSchoolId(int schoolId){
        // Replaces the value read from preferences. Nothing else in this class resets it.
        IntentSchoolId=schoolId;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The bound position is captured. setOnClickListener must have been called before a tap,
        // because the callback is invoked without a null check.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onClickListener(position);
            }
        });
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's views once per holder.
     */
    public class ViewHolder extends Baseviewholder {
        LinearLayout all_item;
        ImageView riv_classavatar;
        TextView tv_classname;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            all_item = itemView.findViewById(R.id.all_item);
            riv_classavatar = itemView.findViewById(R.id.riv_classavatar);
            tv_classname = itemView.findViewById(R.id.tv_classname);
        }
    }
}
