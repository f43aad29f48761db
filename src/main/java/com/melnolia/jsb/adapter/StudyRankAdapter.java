/*
 * Feeds a study-time ranking into a BaseAdapter. Each row shows a medal image for ranks 1 to 3 or
 * the rank number otherwise, plus the user's avatar, a display name and the total study time.
 * setData replaces the whole list and redraws. getView reads only that list and the stored avatar
 * host prefix.
 */
package com.melnolia.jsb.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.entity.StudyRankListBean;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class StudyRankAdapter extends BaseAdapter {
    private final Activity context;
    private List<StudyRankListBean> data;
    private LayoutInflater inflater;

    public StudyRankAdapter(Activity context) {
        this.context = context;
        data = new ArrayList<StudyRankListBean>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        if (data == null || data.size() == 0) {
            return 0;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they do not follow an item across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recycitem_studyrank, null);
        }
        // A new holder is built on every call, so all five views are looked up again even for a
        // recycled convertView.
        ViewHolder holder = new ViewHolder();
        holder.im_ranknum = convertView.findViewById(R.id.im_ranknum);
        holder.tv_ranknum = convertView.findViewById(R.id.tv_ranknum);
        holder.rim_rankimage = convertView.findViewById(R.id.rim_rankimage);
        holder.tv_rankname = convertView.findViewById(R.id.tv_rankname);
        holder.tv_ranktime = convertView.findViewById(R.id.tv_ranktime);

        // Ranks 4 and up show as text, so rank 12 shows "12"; lower ranks show a medal image
        // instead.
        if (data.get(position).getRank() > 3) {
            holder.im_ranknum.setVisibility(View.GONE);
            holder.tv_ranknum.setVisibility(View.VISIBLE);
            holder.tv_ranknum.setText(data.get(position).getRank() + "");
        } else {
            holder.im_ranknum.setVisibility(View.VISIBLE);
            holder.tv_ranknum.setVisibility(View.GONE);

            if (data.get(position).getRank() == 1) {
                holder.im_ranknum.setImageResource(R.drawable.ic_studyrank_first);
            } else if (data.get(position).getRank() == 2) {
                holder.im_ranknum.setImageResource(R.drawable.ic_studyrank_second);
            } else if (data.get(position).getRank() == 3) {
                // A rank of 0 or below passes none of these checks, so the image view keeps
                // whatever drawable the recycled row had.
                holder.im_ranknum.setImageResource(R.drawable.ic_studyrank_third);
            }
        }

        // The avatar URL is the stored domain prefix (empty when unset) followed by the relative
        // HeadPortrait path. A failed load shows the default portrait.
        GlideUtils.load(context, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + data.get(position).getHeadPortrait())
                .dontAnimate()
                .error(R.drawable.default_portrait_icon)
                .into(holder.rim_rankimage);
        // Prefers the real name and falls back to the nickname when it is null or empty.
        if (!TextUtils.isEmpty(data.get(position).getRealName())) {
            holder.tv_rankname.setText(data.get(position).getRealName());
        } else {
            holder.tv_rankname.setText(data.get(position).getNickName());
        }

        // The study time length is passed as seconds and shown through secToHourMinSec.
        holder.tv_ranktime.setText(DateTimeUtils.secToHourMinSec(data.get(position).getStudyTimeLength()));
        return convertView;
    }


    public void setData(List<StudyRankListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView im_ranknum;
        TextView tv_ranknum;
        RoundImageView rim_rankimage;
        TextView tv_rankname;
        TextView tv_ranktime;

    }
}
