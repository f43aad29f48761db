/*
 * Shows a horizontal-style sequence of class-type names, where the first entry hides its leading
 * icon and the last entry is shown in blue. Callers replace the list with `setDatas` or extend it
 * with `addDatas`. Tapping an entry sends its position to the registered `myOnItemClickListener`.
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
import com.melnolia.jsb.entity.ClassTypeNameBean;

import java.util.ArrayList;
import java.util.List;

public class SeclectNameAdapter  extends RecyclerView.Adapter<SeclectNameAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    protected List<ClassTypeNameBean> datas = new ArrayList<>();
    private SeclectNameAdapter.myOnItemClickListener myonitemclicklistener;

    public SeclectNameAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SeclectNameAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item is inflated against the parent but not attached, so the RecyclerView can attach
        // it itself while the layout parameters still apply.
        View item = getInflater().inflate(R.layout.item_seclectname, viewGroup, false);
        return new SeclectNameAdapter.ViewHolder(item);
    }

    public List<ClassTypeNameBean> getDatas() {
        return datas;
    }

    /**
     * Replaces the list object and rebinds every row, since which row counts as last, and so is
     * blue, may change.
     */
    public void setDatas(List<ClassTypeNameBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list instead of replacing it. A full refresh is needed because the
     * row that used to be last must lose its blue colour.
     */
    public void addDatas(List<ClassTypeNameBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public SeclectNameAdapter.myOnItemClickListener getMyonitemclicklistener() {
        return myonitemclicklistener;
    }

    public void setMyonitemclicklistener(SeclectNameAdapter.myOnItemClickListener myonitemclicklistener) {
        this.myonitemclicklistener = myonitemclicklistener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int  position) {
        viewHolder.tv_name.setText(datas.get(position).getClassname());
        // The icon next to each name is hidden only for the first entry, so the sequence does not
        // open with one.
        if (position == 0) {
            viewHolder.iv_name.setVisibility(View.GONE);
        } else {
            viewHolder.iv_name.setVisibility(View.VISIBLE);
        }
        // Only the final entry gets the blue text colour, and all other entries use the 333
        // colour. With three names, positions 0 and 1 are grey and position 2 is blue.
        if (position == datas.size() - 1) {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.mystyle_blue));
        } else {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.textColor_333));
        }
        viewHolder.all_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured at bind time. A listener must already be set,
                // because it is called without a null check.
                myonitemclicklistener.itemClickListener(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list both give a count of 0.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public class ViewHolder extends Baseviewholder {
        LinearLayout    all_item;
        ImageView iv_name;
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            all_item=(LinearLayout) itemView.findViewById(R.id.all_item);
            iv_name = (ImageView) itemView.findViewById(R.id.iv_name);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    public interface myOnItemClickListener {

        void itemClickListener(View view, int Position);
    }
}
