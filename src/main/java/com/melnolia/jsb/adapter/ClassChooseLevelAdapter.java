/*
 * Lists class names from ClassChooseLevelEntity items, one text row per entry, and reports the
 * tapped position through the OnClickListener set on the adapter. The list can be swapped with
 * setDatas or grown one entry at a time with addDatas; both redraw every row. Row taps are handled
 * through NoFastClickListener, whose onSingleClick is where the position is passed on.
 */
package com.melnolia.jsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.customview.NoFastClickListener;
import com.melnolia.jsb.entity.ClassChooseLevelEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassChooseLevelAdapter extends RecyclerView.Adapter<ClassChooseLevelAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    private OnClickListener onClickListener;

    public LayoutInflater getInflater() {
        return inflater;
    }


    /**
     * The list object is shared: getDatas hands it out and setDatas keeps the caller's list
     * without copying, so changes made outside appear after the next notify call.
     */
    protected List<ClassChooseLevelEntity> datas = new ArrayList<ClassChooseLevelEntity>();

    public ClassChooseLevelAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ClassChooseLevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_classchooselevel, null);
        ClassChooseLevelAdapter.ViewHolder holder = new ClassChooseLevelAdapter.ViewHolder(view);
        return holder;
    }

    public List<ClassChooseLevelEntity> getDatas() {
        return datas;
    }

    /**
     * A null list may be stored here; getItemCount then reports zero rows.
     */
    public void setDatas(List<ClassChooseLevelEntity> datas) {
        this.datas = datas;
        ClassChooseLevelAdapter.this.notifyDataSetChanged();
    }

    public void addDatas(ClassChooseLevelEntity addDatas) {
        datas.add(addDatas);
        ClassChooseLevelAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClassChooseLevelAdapter.ViewHolder holder, final int position) {
        holder.tv_schoolname.setText(datas.get(position).getClassName());
        // A new listener is attached on every bind and captures this bind's position;
        // onClickListener must be set before any tap, because it is called with no null check.
        holder.all_item.setOnClickListener(new NoFastClickListener() {
            @Override
            protected void onSingleClick() {
                onClickListener.onitemClickListener(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Null and empty lists are treated alike and give zero rows.
        if (datas == null || datas.size() <= 0) {
            return 0;
        }
        return datas.size();
    }

    public class Baseviewholder extends RecyclerView.ViewHolder {
        public Baseviewholder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends Baseviewholder {
        LinearLayout all_item;
        TextView tv_schoolname;

        public ViewHolder(View itemView) {
            super(itemView);
            all_item = itemView.findViewById(R.id.all_item);
            tv_schoolname = itemView.findViewById(R.id.tv_schoolname);
        }
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onitemClickListener(int position);
    }
}
