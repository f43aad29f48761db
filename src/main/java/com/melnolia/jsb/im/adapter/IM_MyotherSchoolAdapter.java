/*
 * Lists the user's other schools, one row per IM_MyOtherSchoolEntity.DataBean, with a logo, a
 * school name and a badge for the count of new messages. Logo paths are relative and get the
 * domain stored under AppConstant.SP_ALLDOMAIN as a prefix before loading. Entries whose showitem
 * flag is false keep their position in the list and only hide the all_item view. A row tap reports
 * its position to the registered OnClickListener.
 */
package com.melnolia.jsb.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.IM_MyOtherSchoolEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class IM_MyotherSchoolAdapter extends RecyclerView.Adapter<IM_MyotherSchoolAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, but setDatas replaces it with the caller's own list, and addDatas then appends
     * to that same list.
     */
    protected List<IM_MyOtherSchoolEntity.DataBean> datas = new ArrayList<>();
    private OnClickListener onClickListener;

    public IM_MyotherSchoolAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_im_myotherschool, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public List<IM_MyOtherSchoolEntity.DataBean> getDatas() {//得到数据源
        return datas;
    }

    /**
     * Replaces the whole list and redraws every row. With null, getItemCount reports 0, but
     * addDatas would throw.
     */
    public void setDatas(List<IM_MyOtherSchoolEntity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends entries after the current ones and redraws everything. The list must not be null.
     */
    public void addDatas(List<IM_MyOtherSchoolEntity.DataBean> item) {
        datas.addAll(item);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // The logo path is prefixed with the saved domain, or with an empty string if none is
        // stored. If the load fails, ic_defaulit_school is shown.
        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + datas.get(position).getLogo())
                .dontAnimate()//加载gif图时不产生动画
                .error(R.drawable.ic_defaulit_school) //错误加载的图片
                .into(holder.riv_school);

        holder.tv_schoolname.setText(datas.get(position).getSchoolName());

        // The badge caps at "99+". For example, 150 shows "99+", 7 shows "7", and 0 hides the
        // badge.
        if (datas.get(position).getHavenewinfonum() > 99) {
            holder.iv_redpoint.setText("99+");
            holder.iv_redpoint.setVisibility(View.VISIBLE);
        } else {
            if (datas.get(position).getHavenewinfonum() == 0) {
                holder.iv_redpoint.setVisibility(View.GONE);
            } else {
                holder.iv_redpoint.setText(datas.get(position).getHavenewinfonum() + "");
                holder.iv_redpoint.setVisibility(View.VISIBLE);
            }
        }

        // Hidden entries still count in getItemCount and keep their position. Only the all_item
        // view is set to GONE.
        if (datas.get(position).isShowitem()) {
            //显示
            holder.all_item.setVisibility(View.VISIBLE);
        } else {
            holder.all_item.setVisibility(View.GONE);
        }

        holder.all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time. onClickListener must already be set,
                // because it is called without a null check.
                onClickListener.onClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports 0 for both a null and an empty list.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }


    public LayoutInflater getInflater() {
        return inflater;
    }


    /**
     * Looks up the row views once per inflated row. The casts must match item_im_myotherschool,
     * where the badge is a TextView despite its field name.
     */
    public class ViewHolder extends Baseviewholder {

        LinearLayout all_item;
        RoundImageView riv_school;
        TextView iv_redpoint;
        TextView tv_schoolname;


        public ViewHolder(View view) {
            super(view);
            all_item = (LinearLayout) view.findViewById(R.id.all_item);
            riv_school = (RoundImageView) view.findViewById(R.id.riv_school);
            iv_redpoint = (TextView) view.findViewById(R.id.iv_redpoint);
            tv_schoolname = (TextView) view.findViewById(R.id.tv_schoolname);

        }
    }

    public interface OnClickListener {

        void onClickListener(int position);
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Exists because RecyclerView.ViewHolder is abstract and needs a concrete subclass.
     */
    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);

        }
    }

}
