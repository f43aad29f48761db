/*
 * A bottom popup that shows the given strings as tappable rows. onCreate puts them in a vertical
 * RecyclerView through the inner adapter. Tapping a row passes that string and its position to the
 * listener from setOnItemCliclListener, then closes the popup. The listener is read only when a
 * row is tapped, so it can be set before or after the popup opens.
 */
package com.melnolia.jsb.activity.device;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.wj.uikit.adapter.BaseRecyclerViewAdapter;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.adapter.ViewHolder;

import java.util.List;

/**
 * 操作
 */
public class DeviceActionPop extends BottomPopupView {
    private RecyclerView mRecyclerView;
    /**
     * Only the reference is kept, and the adapter gets it in onCreate, so the list must be filled
     * before the popup is shown.
     */
    private List<String> mList;
    /**
     * If this is null, tapping a row only dismisses the popup.
     */
    public OnItemClickListener<String> mClickListener;

    public DeviceActionPop(Context context, List<String> list) {
        super(context);
        mList = list;

    }

    public void setOnItemCliclListener(OnItemClickListener<String> clickListener) {
        mClickListener = clickListener;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DeviceActionAdapter adapter = new DeviceActionAdapter();
        adapter.setData(mList);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.device_action_pop;
    }

    public class DeviceActionAdapter extends BaseRecyclerViewAdapter<String> {

        @Override
        public void convert(final ViewHolder holder, final String data, final int position) {
            holder.setText(R.id.tv, data);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // position is the adapter position given to convert for this row.
                        mClickListener.onClick(data, position);
                    }
                    // Runs after the listener returns, and also when no listener is set.
                    dismiss();
                }
            });

        }

        @Override
        public int inflaterLayout(int viewType) {
            return R.layout.device_action_item;
        }
    }
}
