/*
 * Lists a course's classes, each with a choose marker, a name and, for classes that have children,
 * an enter arrow. On each bind, isIschoose picks the filled or empty circle and isHasChildren
 * shows or hides the arrow. Taps on the text area and on the arrow pass the row position to the
 * OnClickListener, which handles choosing and drilling down. The adapter never changes a flag
 * itself. Callers change rows through setDatas, addDatas or changeonedata, which change the held
 * list and notify.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.ClassListByCourseIdEntity;

import java.util.ArrayList;
import java.util.List;

public class IM_HomeWorkChooseClassAdapter extends RecyclerView.Adapter<IM_HomeWorkChooseClassAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty so the adapter can be attached before any data arrives.
     */
    protected List<ClassListByCourseIdEntity.DataBean> datas = new ArrayList<>();

    public IM_HomeWorkChooseClassAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public IM_HomeWorkChooseClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_im_homeworkchooseclass, parent, false);
        return new ViewHolder(view);
    }

    public List<ClassListByCourseIdEntity.DataBean> getDatas() {
        return datas;
    }

    /**
     * Adopts the given list without copying. Null is allowed, since getItemCount then reports 0.
     */
    public void setDatas(List<ClassListByCourseIdEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    /**
     * Replaces the bean at position in place and rebinds only that row. An index outside the list
     * makes set throw.
     */
    public void changeonedata(int position, ClassListByCourseIdEntity.DataBean datas) {
        this.datas.set(position, datas);
        notifyItemChanged(position);
    }

    /**
     * Appends one bean, then rebinds every row.
     */
    public void addDatas(ClassListByCourseIdEntity.DataBean datas) {
        this.datas.add(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both icons are set on every bind because holders are recycled between rows with
        // different flags.
        if (datas.get(position).isIschoose()) {
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_blue);
        } else {
            holder.iv_choosestate.setImageResource(R.drawable.ic_im_circle_no);
        }
        if (datas.get(position).isHasChildren()) {
            holder.iv_enter.setVisibility(View.VISIBLE);
        } else {
            holder.iv_enter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(datas.get(position).getClassName());
        // setOnClickListener must be called before rows can be tapped, because these handlers call
        // the listener with no null check.
        holder.ll_textlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onitemClickListener(position);
            }
        });
        holder.iv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onHaveChildClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 when datas is null or empty.
        return (null != datas && datas.size() > 0) ? datas.size() : 0;
    }

    /**
     * Finds its views by id by hand instead of with ButterKnife. all_item is looked up but not
     * used during binding.
     */
    public class ViewHolder extends Baseviewholder {
        LinearLayout all_item, ll_textlayout;
        ImageView iv_choosestate, iv_enter;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            all_item = (LinearLayout) itemView.findViewById(R.id.all_item);
            ll_textlayout = (LinearLayout) itemView.findViewById(R.id.ll_textlayout);
            iv_choosestate = (ImageView) itemView.findViewById(R.id.iv_choosestate);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_enter = (ImageView) itemView.findViewById(R.id.iv_enter);
        }
    }

    /**
     * Adds nothing to RecyclerView.ViewHolder.
     */
    public class Baseviewholder extends RecyclerView.ViewHolder {

        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    private OnClickListener onClickListener;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Both callbacks get the position from bind time. Use getDatas().get(position) to reach that
     * row's bean.
     */
    public interface OnClickListener {
        /**
         * 普通点击监听
         *
         * @param position
         */
        void onitemClickListener(int position);

        /**
         * 有子查看更多监听
         *
         * @param position
         */
        void onHaveChildClickListener(int position);
    }
}
