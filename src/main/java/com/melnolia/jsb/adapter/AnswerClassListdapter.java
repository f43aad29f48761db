/*
 * Feeds the class names of one ClassListByCourseIdEntity to an AdapterView such as a ListView or
 * Spinner. The entity is fixed when the adapter is constructed, so showing different data takes a
 * new adapter. Row views are recycled through their tag, and each row shows one item's class name.
 */
package com.melnolia.jsb.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.ClassListByCourseIdEntity;

public class AnswerClassListdapter extends BaseAdapter {

    private final Activity context;
    /**
     * Fixed at construction and never replaced, so notifyDataSetChanged only re-reads changes made
     * inside this same entity.
     */
    private final ClassListByCourseIdEntity classListByCourseIdEntity;
    private LayoutInflater inflater;

    public AnswerClassListdapter(Activity context, ClassListByCourseIdEntity blackNameEntity) {
        this.context = context;
        this.classListByCourseIdEntity = blackNameEntity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null entity or a null data list both count as zero rows.
        return classListByCourseIdEntity != null && classListByCourseIdEntity.getData()!=null  ? classListByCourseIdEntity.getData().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return classListByCourseIdEntity.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, since the items carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated only when none can be reused, and its holder is kept in the view
        // tag for later binds.
        if (convertView == null) {
            // Inflated without a parent, so the layout params in the row's root layout are not
            // applied.
            convertView = inflater.inflate(R.layout.item_black_class, null);
            holder = new ViewHolder();
            holder.tv_black_name = convertView.findViewById(R.id.tv_black_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same null checks as getCount are applied before the class name is set.
        if (classListByCourseIdEntity != null && classListByCourseIdEntity.getData() != null) {
            holder.tv_black_name.setText(classListByCourseIdEntity.getData().get(position).getClassName());
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_black_name;
    }
}
