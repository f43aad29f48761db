/*
 * Lists the schools returned by a search. Each row shows cover, face and portrait images, the
 * school name, a formatted creation time and the introduction. The adapter holds the whole search
 * result, and rows index straight into its nested data list, which getItemCount also measures.
 * Only the row's register button responds to taps, and it reports the bound position to the
 * optional OnItemClickListener.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.StringUtils;
import com.melnolia.jsb.entity.ListSchoolAllBySearchEntity;

/**
 * Declared with the raw adapter type, so onBindViewHolder casts each holder back to
 * SelectSchoolViewHolder.
 */
public class RegisterSearchSchoolAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Final and set only in the constructor; no method here replaces it.
     */
    private final ListSchoolAllBySearchEntity mSchoolsEntity;
    private final LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int postion);
    }

    public RegisterSearchSchoolAdapter(Context context, ListSchoolAllBySearchEntity data) {
        mContext = context;
        mSchoolsEntity = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.recycitem_register_reselect_school, parent, false);
        return new SelectSchoolViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectSchoolViewHolder h = (SelectSchoolViewHolder) holder;
        ListSchoolAllBySearchEntity.DataBean.ListBean schoolsDataBean = mSchoolsEntity.getData().getList().get(position);
        // Every image path is taken relative to the school's own second-level domain, always over
        // https, rather than the stored app domain.
        String domainURL = "https://" + schoolsDataBean.getSecondLevelDomain();
        // The cover is requested twice: once center-cropped into the cover view, and once into the
        // face view with a default school image shown on failure.
        GlideUtils.load(mContext, domainURL + schoolsDataBean.getCover()).dontAnimate().centerCrop().into(h.iv_select_school_cover);
        GlideUtils.load(mContext, domainURL + schoolsDataBean.getCover()).dontAnimate().error(R.drawable.ic_defaulit_school).into(h.ivSchoolFace);
        GlideUtils.load(mContext, domainURL + schoolsDataBean.getHeadPortrait()).dontAnimate().into(h.iv_select_school_headportrait);
        h.tvSchool.setText(schoolsDataBean.getSchoolName());
        h.iv_select_school_time.setText(StringUtils.timeStamTodate_(schoolsDataBean.getCreateTimeStamp()));
        String strTVName = schoolsDataBean.getIntroduce();
        h.tvProfit.setText(strTVName);
        // The listener is null-checked at click time, so rows bind correctly before any listener
        // is set.
        h.tv_school_search_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Any level of the nested result may be null, and a null at any level gives zero rows
        // instead of an exception.
        if (mSchoolsEntity == null) return 0;
        if (mSchoolsEntity.getData() == null) return 0;
        if (mSchoolsEntity.getData().getList() == null) return 0;
        return mSchoolsEntity.getData().getList().size();
    }

    class SelectSchoolViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSchoolFace;
        private TextView tvSchool;
        private TextView tvProfit;
        private TextView tv_school_search_register;
        private ImageView iv_select_school_cover;
        private ImageView iv_select_school_headportrait;
        private TextView iv_select_school_time;

        public SelectSchoolViewHolder(View itemView) {
            super(itemView);
            ivSchoolFace = itemView.findViewById(R.id.iv_select_school_face);
            iv_select_school_headportrait = itemView.findViewById(R.id.iv_select_school_headportrait);
            iv_select_school_cover = itemView.findViewById(R.id.iv_select_school_cover);
            tvSchool = itemView.findViewById(R.id.tv_school);
            tvProfit = itemView.findViewById(R.id.tv_profit);
            tv_school_search_register = itemView.findViewById(R.id.tv_school_search_register);
            iv_select_school_time = itemView.findViewById(R.id.iv_select_school_time);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
