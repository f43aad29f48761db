/*
 * Shows up to four camera devices in a list for one course and lets the user start or stop each
 * device's RTMP push to that course's stream. When fewer than four devices are held, one extra
 * "add" slot is appended, and tapping it fires the add listener. Each device row shows serial,
 * location, online state and a live button. Starting a push first turns off, on a background
 * thread, every listed device already pushing to the course URL, then refreshes the whole list.
 * Stopping a push sends one callback request and rebinds only that row.
 */
package com.melnolia.jsb.activity.device.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.wj.camera.net.ISAPI;
import com.wj.camera.response.ResponseStatus;
import com.wj.camera.response.RtmpConfig;
import com.wj.camera.view.WJDeviceConfig;
import com.wj.uikit.WJDeviceDebugActivity;
import com.wj.uikit.adapter.BaseRecyclerViewAdapter;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.adapter.ViewHolder;
import com.wj.uikit.callback.LoadingJsonCallback;
import com.wj.uikit.db.DeviceInfo;
import com.wj.uikit.subscribe.LoadingObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Rows come from getAllData(); getItemCount and getItemViewType together decide whether a trailing
 * add slot exists.
 */
public class DeviceSelectAdapterFour extends BaseRecyclerViewAdapter<DeviceInfo> {
    private static final String TAG = "DeviceSelectAdapter";
    /**
     * View type of the trailing add slot; TYPE2 marks a device row. Both are compared in
     * inflaterLayout, onBindViewHolder, convert and getItemViewType.
     */
    public int TYPE1 = 1;
    public int TYPE2 = 2;

    public OnItemClickListener<DeviceInfo> onRemoveListener;
    public OnItemClickListener<DeviceInfo> onAddListener;
    /**
     * Supplies the course push URL (getDocpub) and play URL (getHttpDocPlay) used in every
     * comparison and config below. getData() must not return null, or binding and every RTMP
     * action throw.
     */
    public CourseWareInfoEntity mCourseWareInfoEntity;

    public DeviceSelectAdapterFour(CourseWareInfoEntity mCourseWareInfoEntity) {
        this.mCourseWareInfoEntity = mCourseWareInfoEntity;
    }

    public void setOnRemoveListener(OnItemClickListener<DeviceInfo> onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    public void setOnAddListener(OnItemClickListener<DeviceInfo> onAddListener) {
        this.onAddListener = onAddListener;
    }

    public OnItemClickListener<DeviceInfo> getOnAddListener() {
        return onAddListener;
    }

    public OnItemClickListener<DeviceInfo> getOnRemoveListener() {
        return onRemoveListener;
    }

    /**
     * The add slot uses the default layout; every other type gets the device row layout.
     */
    @Override
    public int inflaterLayout(int viewType) {
        if (viewType == TYPE1)
            return R.layout.device_select_four_item_default;
        else
            return R.layout.device_select_four_item;
    }

    /**
     * Device rows go to the base adapter's binding. The add slot only gets a click handler, which
     * passes null data because no DeviceInfo backs that position.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE2) {
            super.onBindViewHolder(holder, position);
        } else if (getItemViewType(position) == TYPE1) {
            // The position is captured at bind time. The type is checked again on click, so a slot
            // that became a device row since binding does not fire the add listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItemViewType(position) == TYPE1) {
                        if (getOnAddListener() != null) {
                            getOnAddListener().onClick(null, position);
                        }
                    }

                }
            });
        }
    }

    /**
     * Only device rows are filled here. Each view is reset to its default state first (RTMP area
     * hidden, online area shown, blue "start live" button), so a recycled holder carries nothing
     * over from an earlier device.
     */
    @Override
    public void convert(final ViewHolder holder, final DeviceInfo data, final int position) {
        if (getItemViewType(position) == TYPE2) {

            // With no camera attached, the serial is blanked and the location hidden.
            if (data.deviceCamera == null) {
                holder.getView(R.id.device_location).setVisibility(View.GONE);
                holder.setText(R.id.device_name, "");
            } else {
                holder.setText(R.id.device_name, data.deviceCamera.getDeviceSerial());
                TextView view = (TextView) holder.getView(R.id.device_location);
                String location = "";
                // A channel name equal to the device name counts as "location not filled in",
                // which is shown in gray. Any other channel name is shown as the location in dark
                // text.
                if (data.deviceCamera.getDeviceName().equals(data.deviceCamera.getChannelName())) {
                    view.setTextColor(Color.parseColor("#999999"));
                    location = "未填写地点";
                } else {
                    view.setTextColor(Color.parseColor("#FF333333"));
                    location = data.deviceCamera.getChannelName();
                }
                holder.setText(R.id.device_location, "" + location);
                holder.getView(R.id.device_location).setVisibility(View.VISIBLE);
            }

            holder.getView(R.id.ll_rtmp).setVisibility(View.GONE);
            holder.getView(R.id.ll_online_state).setVisibility(View.VISIBLE);
            TextView tv_start_rtmp = (TextView) holder.getView(R.id.tv_start_rtmp);
            tv_start_rtmp.setTextColor(Color.parseColor("#ffffff"));
            tv_start_rtmp.setBackgroundResource(R.drawable.wj_solid_blue);
            tv_start_rtmp.setText("开始直播");
            if (null != data.deviceData) {
                // Status 1 is online. If deviceData is null, the online text and icon are left as
                // they were.
                if (data.deviceData.getStatus() == 1) {
                    // The live button area replaces the online state only when the device is
                    // online and its RTMP push is enabled.
                    if (null != data.rtmpConfig && null != data.rtmpConfig.getRTMP() && "true".equals(data.rtmpConfig.getRTMP().getEnabled())) {
                        holder.getView(R.id.ll_rtmp).setVisibility(View.VISIBLE);
                        holder.getView(R.id.ll_online_state).setVisibility(View.GONE);
                        // Pushing to this course's URL shows a bordered "stop live" button.
                        // Pushing to any other URL keeps the solid "start live" button, because
                        // for this course the stream is not live.
                        if (!mCourseWareInfoEntity.getData().getDocpub().equals(data.rtmpConfig.getRTMP().getURL())) {
                            tv_start_rtmp.setTextColor(Color.parseColor("#ffffff"));
                            tv_start_rtmp.setBackgroundResource(R.drawable.wj_solid_blue);
                            tv_start_rtmp.setText("开始直播");
                        } else {
                            tv_start_rtmp.setTextColor(Color.parseColor("#FF1890FF"));
                            tv_start_rtmp.setBackgroundResource(R.drawable.wj_border_blue);
                            tv_start_rtmp.setText("停止直播");
                        }
                    }
                    holder.setText(R.id.tv_online_state, "连线中");
                    holder.getView(R.id.iv_online_state).setBackgroundResource(R.drawable.wj_circle_green_on_line);
                } else {
                    holder.setText(R.id.tv_online_state, "不在线");
                    holder.getView(R.id.iv_online_state).setBackgroundResource(R.drawable.wj_circle_gray_offline);
                }
            }

            // Tapping the row opens the device debug screen, passing the whole DeviceInfo as a
            // serializable extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.getContext(), WJDeviceDebugActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(WJDeviceConfig.DEVICE_INFO, data);
                    intent.putExtras(bundle);
                    holder.getContext().startActivity(intent);
                }
            });


            // Clicks are refused with a "device error" toast when no RTMP config has been loaded.
            // setRtmp reads that config without a null check, so this guard is its precondition.
            holder.getView(R.id.tv_start_rtmp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != data.rtmpConfig && null != data.rtmpConfig.getRTMP()) {
                        // The device is enabled but pushing to another URL, so it is taking
                        // another course's stream. The user must confirm ending that push and
                        // taking over before setRtmp runs.
                        if (!(mCourseWareInfoEntity.getData().getDocpub().equals(data.rtmpConfig.getRTMP().getURL())) && "true".equals(data.rtmpConfig.getRTMP().getEnabled())) {

                            new XPopup.Builder(holder.getContext())
                                    .asConfirm("其他课程正在使用", "确定结束当前设备直播并接管?",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    setRtmp(holder, data, position);
                                                }
                                            })
                                    .show();

                        } else {
                            setRtmp(holder, data, position);
                        }
                    } else {
                        Toast.makeText(holder.getContext(), "设备异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Removal hands the bound item and its bind-time position to the remove listener.
            holder.getView(R.id.iv_device_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnRemoveListener() != null) {
                        getOnRemoveListener().onClick(data, position);
                    }
                }
            });
        }


    }

    /**
     * Builds a fresh config pointing at the course URLs and decides whether to enable or disable
     * it. Enabling goes through checkDevice. Disabling sends one request for this device.
     */
    private void setRtmp(final ViewHolder holder, final DeviceInfo data, final int position) {
        final RtmpConfig rtmpConfig = new RtmpConfig();
        rtmpConfig.setRTMP(new RtmpConfig.RTMPDTO());
        rtmpConfig.getRTMP().setURL(mCourseWareInfoEntity.getData().getDocpub());
        rtmpConfig.getRTMP().setPlayURL1(mCourseWareInfoEntity.getData().getHttpDocPlay());
        // Toggling from the current state: if it is enabled it becomes "false", otherwise "true".
        if (null != data.rtmpConfig && null != data.rtmpConfig.getRTMP() && "true".equals(data.rtmpConfig.getRTMP().getEnabled())) {
            rtmpConfig.getRTMP().setEnabled("false");
        } else {
            rtmpConfig.getRTMP().setEnabled("true");
        }
        // A device whose URL differs from the course URL is always enabled. Example: enabled on
        // another course's URL gives "false" from the toggle, then "true" here, so it is taken
        // over. Enabled on this course's URL stays "false", which stops the push.
        if (!(mCourseWareInfoEntity.getData().getDocpub().equals(data.rtmpConfig.getRTMP().getURL()))) {
            rtmpConfig.getRTMP().setEnabled("true");
        }

        if ("true".equals(rtmpConfig.getRTMP().getEnabled())) {
            checkDevice(holder, data, position);
        } else {
            // The callback form of setRtmp takes no serial, so the target device is set through
            // config first.
            ISAPI.getInstance().config(data.device_serial);
            ISAPI.getInstance().setRtmp(rtmpConfig, new LoadingJsonCallback<ResponseStatus>(holder.getContext()) {
                @Override
                public void onSuccess(ResponseStatus responseStatus) {
                    super.onSuccess(responseStatus);
                    // Status code "1" counts as success. Only then is the new config stored on the
                    // item, and only this row is rebound through convert to show the "start live"
                    // state.
                    if ("1".equals(responseStatus.ResponseStatus.statusCode)) {
                        data.rtmpConfig = rtmpConfig;
                        convert(holder, data, position);
                    } else {
                        Toast.makeText(holder.getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Turns on this device's push to the course URL without leaving two listed devices on the same
     * stream. All device calls run on the io scheduler; the result is delivered on the main
     * thread.
     */
    public void checkDevice(final ViewHolder holder, final DeviceInfo data, int position) {
        // The list is taken at call time. Both map steps make blocking device calls, which is why
        // subscribeOn(io) follows them.
        Observable.just(getAllData())
                .map(new Function<List<DeviceInfo>, List<DeviceInfo>>() {
                    @Override
                    public List<DeviceInfo> apply(List<DeviceInfo> deviceInfos) throws Exception {
                        // Stop every device that is currently pushing to this course's stream
                        for (int i = 0; i < deviceInfos.size(); i++) {
                            // This shadows the outer data; within the loop it is the listed device
                            // being checked, not the one being enabled.
                            DeviceInfo data = deviceInfos.get(i);
                            RtmpConfig rtmpConfig = ISAPI.getInstance().getRTMP(data.device_serial);
                            if (null != rtmpConfig && null != rtmpConfig.getRTMP()) {
                                String docpub = mCourseWareInfoEntity.getData().getDocpub();
                                RtmpConfig.RTMPDTO rtmpdto = rtmpConfig.getRTMP();
                                // Only devices both enabled and aimed at this course URL are
                                // disabled, and their stored config is replaced. Devices pushing
                                // elsewhere are left running.
                                if ("true".equals(rtmpdto.getEnabled()) && docpub.equals(rtmpdto.getURL())) {
                                    rtmpdto.setEnabled("false");
                                    ISAPI.getInstance().setRtmp(data.device_serial, rtmpConfig);
                                    data.rtmpConfig = rtmpConfig;
                                }
                            }
                        }
                        return deviceInfos;
                    }
                })
                .map(new Function<List<DeviceInfo>, ResponseStatus>() {
                    @Override
                    public ResponseStatus apply(List<DeviceInfo> deviceInfos) throws Exception {
                        final RtmpConfig rtmpConfig = new RtmpConfig();
                        rtmpConfig.setRTMP(new RtmpConfig.RTMPDTO());
                        rtmpConfig.getRTMP().setURL(mCourseWareInfoEntity.getData().getDocpub());
                        rtmpConfig.getRTMP().setPlayURL1(mCourseWareInfoEntity.getData().getHttpDocPlay());
                        if (null != data.rtmpConfig && null != data.rtmpConfig.getRTMP() && "true".equals(data.rtmpConfig.getRTMP().getEnabled())) {
                            rtmpConfig.getRTMP().setEnabled("false");
                        } else {
                            rtmpConfig.getRTMP().setEnabled("true");
                        }
                        // Reads the target's stored config with the same null-free precondition as
                        // setRtmp. For a device not pushing to the course URL this forces "true".
                        if (!(mCourseWareInfoEntity.getData().getDocpub().equals(data.rtmpConfig.getRTMP().getURL()))) {
                            rtmpConfig.getRTMP().setEnabled("true");
                        }
                        // The config is sent through the callback form here, whose result is only
                        // passed to the base callback. It is then sent again synchronously below,
                        // and the synchronous status alone decides the outcome.
                        ISAPI.getInstance().config(data.device_serial);
                        ISAPI.getInstance().setRtmp(rtmpConfig, new LoadingJsonCallback<ResponseStatus>(holder.getContext()) {
                            @Override
                            public void onSuccess(ResponseStatus responseStatus) {
                                super.onSuccess(responseStatus);
                            }
                        });
                        // On success the item keeps the new config, so the next bind shows "stop
                        // live".
                        ResponseStatus responseStatus = ISAPI.getInstance().setRtmp(data.device_serial, rtmpConfig);
                        if ("1".equals(responseStatus.ResponseStatus.statusCode)) {
                            data.rtmpConfig = rtmpConfig;
                        }
                        return responseStatus;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ResponseStatus>(holder.getContext()) {
                    @Override
                    public void onNext(ResponseStatus responseStatus) {
                        super.onNext(responseStatus);
                        // The full list is refreshed because the first step may have changed other
                        // rows as well as this one.
                        if ("1".equals(responseStatus.ResponseStatus.statusCode)) {
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(holder.getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * With two devices there are three positions: 0 and 1 are device rows, and 2 is the add slot.
     */
    @Override
    public int getItemViewType(int position) {
        int count = getAllData().size();
        // With four or more devices there is no add slot, so every position is a device row.
        if (getAllData().size() >= 4)
            return TYPE2;

        // the slot after the last device is the "add" item
        if (position >= count) {
            return TYPE1;
        }


        return TYPE2;
    }

    /**
     * The count is capped at four, so items beyond the fourth are never shown.
     */
    @Override
    public int getItemCount() {
        if (getAllData().size() >= 4)
            return 4;

        // One extra position for the add slot; an empty list gives a count of 1, holding just that
        // slot.
        return getAllData().size() + 1;
    }


}
