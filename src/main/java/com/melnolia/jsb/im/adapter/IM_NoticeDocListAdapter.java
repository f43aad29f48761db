/*
 * ListView adapter for attached files. Each row shows a file name and an icon chosen by searching
 * the file's source path for known extensions. Rows reuse convertView, and the ViewHolder is kept
 * in the view's tag, so findViewById runs only once per inflated row. The list comes from the
 * caller and is read directly, so its contents decide what appears on screen.
 */
package com.melnolia.jsb.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.NoticeFileBean;

import java.util.ArrayList;
import java.util.List;

public class IM_NoticeDocListAdapter extends BaseAdapter {
    private final Activity context;
    private LayoutInflater inflater;
    private List<NoticeFileBean> filelist = new ArrayList<>();


    /**
     * Keeps the caller's list by reference, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    public IM_NoticeDocListAdapter(Activity context, List<NoticeFileBean> filelist) {
        this.context = context;
        this.filelist = filelist;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than throwing.
        return filelist == null ? 0 : filelist.size();
    }

    @Override
    public Object getItem(int position) {
        return filelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // New rows are inflated without a parent, so the row root's XML layout parameters are
            // not applied. Recycled rows come back with the holder already in their tag.
            convertView = inflater.inflate(R.layout.item_im_notice_doc, null);
            holder = new ViewHolder();

            holder.iv_zuoye_doc_img = (ImageView) convertView.findViewById(R.id.iv_zuoye_doc_img);
            holder.tv_zuoye_doc_name = (TextView) convertView.findViewById(R.id.tv_zuoye_doc_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder is looked up through the view's tag, so every row's views must be set on each
        // call, not only on first inflation.
        holder.tv_zuoye_doc_name.setText(filelist.get(position).getSourceName());

        // Uses contains, not endsWith, and checks the groups in order, so the first match wins.
        // For example, "a.docx" already matches ".doc", and "x.pdf.mp3" gets the pdf icon because
        // the pdf check comes before the mp3 check.
        if (filelist.get(position).getSourcePath().contains(".doc") || filelist.get(position).getSourcePath().contains(".docx")) {
            holder.iv_zuoye_doc_img.setBackground(context.getResources().getDrawable(R.drawable.ic_zuoye_doc));
        } else if (filelist.get(position).getSourcePath().contains(".xls") || filelist.get(position).getSourcePath().contains(".xlsx")) {
            holder.iv_zuoye_doc_img.setBackground(context.getResources().getDrawable(R.drawable.ic_zuoye_excel));
        } else if (filelist.get(position).getSourcePath().contains(".ppt") || filelist.get(position).getSourcePath().contains(".pptx") || filelist.get(position).getSourcePath().contains(".pps")) {
            holder.iv_zuoye_doc_img.setBackground(context.getResources().getDrawable(R.drawable.ic_zuoye_ppt));
        } else if (filelist.get(position).getSourcePath().contains(".pdf")) {
            holder.iv_zuoye_doc_img.setBackground(context.getResources().getDrawable(R.drawable.ic_zuoye_pdf));
        } else if (filelist.get(position).getSourcePath().contains(".flv") || filelist.get(position).getSourcePath().contains(".mp4") || filelist.get(position).getSourcePath().contains(".swf") ||
                filelist.get(position).getSourcePath().contains(".mov") || filelist.get(position).getSourcePath().contains(".wmv") ||
                filelist.get(position).getSourcePath().contains(".mpg") || filelist.get(position).getSourcePath().contains(".avi") ||
                filelist.get(position).getSourcePath().contains(".rmvb")) {
            holder.iv_zuoye_doc_img.setBackground(context.getResources().getDrawable(R.drawable.ic_zuoye_video));
        } else if (filelist.get(position).getSourcePath().contains(".mp3")) {
            holder.iv_zuoye_doc_img.setBackground(context.getResources().getDrawable(R.drawable.ic_zuoye_mp3));
        } else {
            holder.iv_zuoye_doc_img.setBackground(null);
        }
        return convertView;
    }

    /**
     * Static so it holds no reference to the adapter. It caches the two row views between getView
     * calls.
     */
    private static class ViewHolder {
        ImageView iv_zuoye_doc_img;
        TextView tv_zuoye_doc_name;
    }

}
