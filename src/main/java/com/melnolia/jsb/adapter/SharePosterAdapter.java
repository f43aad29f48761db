/*
 * Shows posters as image rows with a delete control, backed by one list of FindPosterPageList
 * ListBeans. Data comes in through setDatas (replace), addTopDatas (prepend) and addBoottomDatas
 * (append) and is removed through delItem, each followed by the matching RecyclerView
 * notification. getDatas hands back the same list object. onBindViewHolder loads each poster from
 * the stored domain plus its source path and passes taps on the row and on the delete area to
 * OnItemClickListener.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.databinding.ItemPosterBinding;
import com.melnolia.jsb.entity.FindPosterPageList;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class SharePosterAdapter extends RecyclerView.Adapter<SharePosterAdapter.ViewHolder> {

    protected List<FindPosterPageList.DataBean.ListBean> datas = new ArrayList<>();
    private Context context;
    OnItemClickListener mOnItemClickListener;


    public SharePosterAdapter(Context context) {
        this.context = context;

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemPosterBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);

        }
    }

    // 创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it are not announced to
     * the RecyclerView.
     */
    public List<FindPosterPageList.DataBean.ListBean> getDatas() {
        return this.datas;
    }

    public void setDatas(List<FindPosterPageList.DataBean.ListBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * 顶部加个数据，有动画
     */
    public void addTopDatas(List<FindPosterPageList.DataBean.ListBean> datas) {
        // Here datas is the parameter, which hides the field, so the size used is the count of new
        // items. Example: prepending 3 announces rows 0 to 2 and moves the old rows down by 3.
        this.datas.addAll(0, datas);
        notifyItemRangeInserted(0, datas.size());
    }

    public void addBoottomDatas(List<FindPosterPageList.DataBean.ListBean> datas) {
        this.datas.addAll(datas);
        // The start index is the old size: 4 rows plus 2 new announces rows 4 and 5. When both
        // lists are empty, nothing is announced.
        if (this.datas.size() > 0) {
            this.notifyItemRangeInserted(this.datas.size() - datas.size(), datas.size());
        }
    }

    public void setOnItemClickListener(SharePosterAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * 删除单行的方法
     *
     * @param position 需要删除的行的索引值
     */
    public void delItem(int position) {
        // Positions at or past the end of the list are ignored instead of throwing.
        if (datas.size() > position) {
            datas.remove(position);
            //通知数据与界面重新绑定
            notifyItemRemoved(position);
            // Rebinding the rows that moved up refreshes the position their click listeners
            // captured.
            notifyItemRangeChanged(position, this.datas.size() - position);
            //通知数据集的范围有修改
        }
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FindPosterPageList.DataBean.ListBean bean = datas.get(position);

        Log.i("Dev", "图片: " + MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + bean.getSourcePath());
        // The URL is the domain saved under SP_ALLDOMAIN (empty if absent) followed by the
        // poster's source path. ic_no_school is shown if loading fails.
        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + bean.getSourcePath())
                .dontAnimate()
                .error(R.drawable.ic_no_school)
                .into(holder.binding.ImgPoster);

        // A tap on the delete area only reports OnDel. The caller decides whether to call delItem.
        holder.binding.FlDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnDel(position, bean);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (datas != null && datas.size() > 0) {
            return datas.size();
        }
        return 0;
    }

    /**
     * Both callbacks receive the position and bean from the last bind of the row.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position, FindPosterPageList.DataBean.ListBean bean);

        void OnDel(int position, FindPosterPageList.DataBean.ListBean bean);
    }

}
