/*
 * Backs a ListView with the entries of one AttendListEntity.DataBean that is supplied through
 * setData. getCount treats missing data or a missing list as empty. getView inflates
 * item_attend_list once per row view, keeps a holder in the view tag and reuses the view after
 * that.
 */
package com.melnolia.jsb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.entity.AttendListEntity;

public class AttendListAdapter extends BaseAdapter {

    private final Activity context;
    private LayoutInflater inflater;
    /**
     * Stays null until setData is called, and until then the list shows no rows.
     */
    private AttendListEntity.DataBean data;

    public AttendListAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts zero rows when there is no data or no list, so the list view asks for no rows
        // before setData.
        return data != null && data.getList() != null  ? data.getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params are not applied.
            convertView = inflater.inflate(R.layout.item_attend_list, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // gmtCreate is divided by 1000 before it is passed on, which turns milliseconds into
        // seconds.
        AttendListEntity.DataBean.ListBean bean = data.getList().get(position);
        DateTimeUtils.convertTimeToFormat(bean.getGmtCreate() / 1000);

        return convertView;
    }

    /**
     * Replaces the whole data object and asks the list view to rebuild its rows.
     */
    public void setData(AttendListEntity.DataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Kept in each row view's tag so a recycled row can find its holder again.
     */
    private static class ViewHolder {
        ImageView iv_course_item_portrait;
        LinearLayout ll_answer_item_container;
        TextView tv_course_item_title;
    }
}
