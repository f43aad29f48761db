/*
 * Shows camera devices in a grid of at most four slots, with a trailing "add" tile whenever fewer
 * than four exist. Each device row takes its title from cameraDeviceList at the same position, so
 * that list must be aligned with the adapter data. The row's state comes from the device's
 * RtmpConfig (live or offline) and from the selected mDeviceInfo, matched by device_serial. Clicks
 * go to three listeners (item, remove, add). A row click also moves the selection and redraws
 * everything. The menu icon opens a popup whose single entry launches the debug activity for that
 * device.
 */
package com.melnolia.jsb.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.CameraDeviceEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.wj.camera.response.RtmpConfig;
import com.wj.camera.view.WJDeviceConfig;
import com.wj.uikit.WJDeviceDebugNewActivity;
import com.wj.uikit.adapter.BaseRecyclerViewAdapter;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.db.DeviceInfo;

import java.util.List;

public class LiveStudioAdapter extends BaseRecyclerViewAdapter<DeviceInfo> {
    /**
     * Parallel list read by adapter position for row titles; it must hold at least as many entries
     * as the visible device rows.
     */
    List<CameraDeviceEntity> cameraDeviceList;
    /**
     * The currently selected device, compared by device_serial; set either through setDeviceInfo
     * or by clicking a row.
     */
    private DeviceInfo mDeviceInfo;
    private static final String TAG = "LiveStudioAdapter";
    /**
     * View type codes returned by getItemViewType and read by inflaterLayout and onBindViewHolder.
     */
    public int TYPE_DEVICE = 1;
    public int TYPE_ADD_DEVICE = 2;
    /**
     * Read only when the selected device is live, to compare its RTMP URL with the courseware's
     * docpub value.
     */
    private CourseWareInfoEntity mCourseWareInfoEntity;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setCourseWareInfoEntity(CourseWareInfoEntity courseWareInfoEntity) {
        mCourseWareInfoEntity = courseWareInfoEntity;
    }


    /**
     * Device rows are bound in convert. The add tile only receives a click handler, which passes a
     * null item and its position to the add listener.
     */
    @Override
    public void onBindViewHolder(com.wj.uikit.adapter.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_DEVICE) {
            convert(holder, getData(position), position);
        } else if (getItemViewType(position) == TYPE_ADD_DEVICE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnAddItemClickListner() != null)
                        getOnAddItemClickListner().onClick(null, position);
                }
            });
        }
    }

    /**
     * Any view type other than TYPE_DEVICE gets the add-tile layout.
     */
    @Override
    public int inflaterLayout(int viewType) {
        Log.i(TAG, "inflaterLayout: " + viewType);
        if (viewType == TYPE_DEVICE) {
            return R.layout.live_studio_item;
        } else {
            return R.layout.live_stuido_item_add;
        }
    }

    /**
     * Builds the device row in layers: title, live badge, remove icon reset, selection highlight,
     * an override of the live badge for the selected row, then offline dimming and click handlers.
     */
    @Override
    public void convert(final com.wj.uikit.adapter.ViewHolder holder, final DeviceInfo data, final int position) {
        RtmpConfig rtmpConfig = data.rtmpConfig;
        RtmpConfig.RTMPDTO rtmp = null;
        if (rtmpConfig != null) {
            rtmp = rtmpConfig.getRTMP();
        }
        // The "" + prefix turns a null title into the text "null" instead of failing in setText.
        holder.setText(R.id.tv_name, "" + cameraDeviceList.get(position).getTitle());
        // The live badge needs RTMP enabled as "true" and privately enabled as "false". These are
        // string comparisons, so any other value, including null, hides the badge.
        if (rtmpConfig != null && rtmp != null) {
            if ("true".equals(rtmp.getEnabled())) {
                if ("false".equals(rtmp.getPrivatelyEnabled())) {//推流
                    holder.getView(R.id.fl_state).setVisibility(View.VISIBLE);
                    holder.getView(R.id.v_state).setBackgroundResource(R.drawable.live_device_play_red);
                    holder.setText(R.id.tv_state, "正在直播...");
                } else {
                    holder.getView(R.id.fl_state).setVisibility(View.GONE);
                }
            } else {
                holder.getView(R.id.fl_state).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.fl_state).setVisibility(View.GONE);
        }
        // Made visible on every bind because the block below may have hidden it on a recycled
        // holder.
        holder.getView(R.id.iv_remove_device).setVisibility(View.VISIBLE);
        if (mDeviceInfo == null) {
            holder.itemView.setBackgroundResource(R.drawable.live_device_white);
        } else {
            // The selected row gets a blue background and a green "预播" badge. The next block runs
            // afterwards and replaces this with the red live badge when the device is also
            // streaming, so the live state wins over the preview state.
            if (mDeviceInfo.device_serial.equals(data.device_serial)) {
                holder.itemView.setBackgroundResource(R.drawable.live_device_blue);
                holder.setText(R.id.tv_state, "预播");
                holder.getView(R.id.v_state).setBackgroundResource(R.drawable.live_device_play_green);
                holder.getView(R.id.fl_state).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.live_device_white);
            }
            if (rtmpConfig != null && rtmp != null) {
                if ("true".equals(rtmp.getEnabled())) {
                    if ("false".equals(rtmp.getPrivatelyEnabled())) {//推流
                        holder.getView(R.id.fl_state).setVisibility(View.VISIBLE);
                        holder.getView(R.id.v_state).setBackgroundResource(R.drawable.live_device_play_red);
                        holder.setText(R.id.tv_state, "正在直播...");
                        // When the selected device is streaming to this courseware's docpub URL,
                        // the remove icon is hidden. This check only runs for rows bound while
                        // some device is selected.
                        if (rtmp.getURL().equals(mCourseWareInfoEntity.getData().getDocpub())) {
                            holder.getView(R.id.iv_remove_device).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.iv_remove_device).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // A device with no RTMP config or RTMP section is treated as offline: the camera icon is
        // dimmed to 0.2 alpha and the offline label is shown.
        if (rtmpConfig != null && rtmp != null) {
            holder.getView(R.id.iv_camera).setAlpha(1f);
            holder.getView(R.id.tv_off_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_camera).setAlpha(0.2f);
            holder.getView(R.id.tv_off_line).setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.iv_remove_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnRemoveItemClickListener() != null) {
                    getOnRemoveItemClickListener().onClick(data, position);
                }
            }
        });
        // The selection is stored before the listener runs, so the listener can read it through
        // getDeviceInfo. notifyDataSetChanged then rebinds every row so the highlight moves.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceInfo = data;
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onClick(data, position);
                }
                notifyDataSetChanged();
            }
        });
        holder.getView(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup has one entry, "调试". Its index 0 opens WJDeviceDebugNewActivity with
                // this row's DeviceInfo serialized under WJDeviceConfig.DEVICE_INFO. The inner
                // position parameter is the popup index and shadows the row position.
                new XPopup.Builder(holder.getContext()).atView(v).hasShadowBg(false)
                        .asAttachList(new String[]{"调试"},
                                null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        if (position == 0) {
                                            Intent intent = new Intent(holder.getContext(), WJDeviceDebugNewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable(WJDeviceConfig.DEVICE_INFO, data);
                                            intent.putExtras(bundle);
                                            holder.getContext().startActivity(intent);
                                        }
                                    }
                                })
                        .show();
            }
        });
    }

    public OnItemClickListener<DeviceInfo> onRemoveItemClickListener;
    public OnItemClickListener<DeviceInfo> onAddItemClickListner;

    public void setOnRemoveItemClickListener(OnItemClickListener<DeviceInfo> onRemoveItemClickListener) {
        this.onRemoveItemClickListener = onRemoveItemClickListener;
    }

    public void setOnAddItemClickListner(OnItemClickListener<DeviceInfo> onAddItemClickListner) {
        this.onAddItemClickListner = onAddItemClickListner;
    }

    public OnItemClickListener<DeviceInfo> getOnAddItemClickListner() {
        return onAddItemClickListner;
    }

    public OnItemClickListener<DeviceInfo> getOnRemoveItemClickListener() {
        return onRemoveItemClickListener;
    }

    public OnItemClickListener<DeviceInfo> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<DeviceInfo> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public OnItemClickListener<DeviceInfo> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * At four or more devices every slot is a device. Below four, the one position equal to the
     * data size is the add tile; for example, with 2 devices, positions 0 and 1 are devices and 2
     * is the add tile.
     */
    @Override
    public int getItemViewType(int position) {
        int dataSize = getAllData().size();
        if (getAllData().size() >= 4) {
            return TYPE_DEVICE;
        } else {
            if (position >= dataSize) {
                Log.i(TAG, "getItemViewType: TYPE_ADD_DEVICE  " + dataSize + "    " + position);
                return TYPE_ADD_DEVICE;
            } else {
                Log.i(TAG, "getItemViewType: TYPE_DEVICE  " + dataSize + "    " + position);
                return TYPE_DEVICE;
            }
        }
    }

    /**
     * Caps the grid at four slots: 6 devices show only the first 4, 3 devices give 4 slots
     * including the add tile, and 0 devices give a single add tile.
     */
    @Override
    public int getItemCount() {

        if (getAllData().size() >= 4) {
            return 4;
        } else {
            return getAllData().size() + 1;
        }
    }

    /**
     * Does not notify the adapter, so it should be set before the data is bound or followed by a
     * refresh.
     */
    public void setCameraDeviceList(List<CameraDeviceEntity> cameraDeviceList) {
        this.cameraDeviceList = cameraDeviceList;
    }

    public List<CameraDeviceEntity> getCameraDeviceList() {
        return cameraDeviceList;
    }
}
