/*
 * Feeds a list of attachment entries into an AdapterView-based list, showing each entry's name and
 * an icon chosen by its original file suffix. The list is given once in the constructor and held
 * by reference. getView reuses recycled rows through a holder stored in the view tag, and setIcon
 * maps the suffix to a drawable.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.CourseWareAttachListEntity;

import java.util.ArrayList;

public class CommomSourceAdapter extends BaseAdapter {
    /**
     * Held as given, so changes the caller makes to this list appear once the list view redraws;
     * null is allowed and counts as empty.
     */
    private ArrayList<CourseWareAttachListEntity.DataBean> mAttachmentList;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public CommomSourceAdapter(Context mContext, ArrayList<CourseWareAttachListEntity.DataBean> mAttachmentList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mAttachmentList = mAttachmentList;
    }

    @Override
    public int getCount() {
        if (mAttachmentList != null) {
            return mAttachmentList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mAttachmentList != null) {
            // Positions at or past the end return null instead of throwing.
            if (position < getCount()) {
                return mAttachmentList.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The first use inflates the row and stores the holder in its tag; a recycled row reuses
        // that holder and skips the findViewById calls.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_commom_source, null);
            holder = new ViewHolder();
            holder.tv_course_item_title = convertView.findViewById(R.id.tv_course_item_title);
            holder.iv_course_item = convertView.findViewById(R.id.iv_course_item);
            holder.ll_container = convertView.findViewById(R.id.ll_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_course_item_title.setText(mAttachmentList.get(position).getSourceName());
        // Only the suffix decides the icon; the name argument is a fixed literal here.
        setIcon(holder.iv_course_item, "", mAttachmentList.get(position).getOriginalSuffix());
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_course_item;
        TextView tv_course_item_title;
        LinearLayout ll_container;
    }

    /**
     * Matches the suffix exactly and case-sensitively, so "PNG" falls to the default icon; some
     * suffixes share one icon, such as doc, docx and wps.
     */
    private void setIcon(ImageView iv, String name, String suffix) {

        switch (suffix) {
            case "png":
                iv.setImageResource(R.drawable.ic_doc_png);
                break;

            case "jpg":
                iv.setImageResource(R.drawable.ic_doc_jpg);
                break;
            case "jpeg":
                iv.setImageResource(R.drawable.ic_doc_jpeg);
                break;
            case "gif":
                iv.setImageResource(R.drawable.ic_doc_gif);
                break;
            case "mp4":
                iv.setImageResource(R.drawable.ic_doc_mp4);
                break;
            case "flv":
                iv.setImageResource(R.drawable.ic_doc_flv);
                break;
            case "pdf":
                iv.setImageResource(R.drawable.ic_doc_pdf);
                break;
            case "mp3":
                iv.setImageResource(R.drawable.ic_doc_mp3);
                break;
            case "zip":
                iv.setImageResource(R.drawable.ic_doc_zip);
                break;
            case "xls":
            case "excel":
                iv.setImageResource(R.drawable.ic_doc_xls);
                break;
            case "wmv":
                iv.setImageResource(R.drawable.ic_doc_wmv);
                break;
            case "mov":
                iv.setImageResource(R.drawable.ic_doc_mov);
                break;

            case "doc":
            case "docx":
            case "wps":
                iv.setImageResource(R.drawable.ic_doc_doc);
                break;

            case "ppt":
            case "pptx":
                iv.setImageResource(R.drawable.ic_doc_ppt);
                break;

            // Any suffix not listed gets the generic doc_onther icon.
            default:
                iv.setImageResource(R.drawable.doc_onther);
                break;
        }
    }
}
