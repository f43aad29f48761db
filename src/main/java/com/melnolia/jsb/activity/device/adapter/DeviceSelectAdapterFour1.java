/*
 * Lists up to four camera devices for one courseware item, plus an add slot when fewer than four
 * exist, and lets the user start or stop pushing the course's live stream on each device.
 * getItemCount and getItemViewType decide the slots. onBindViewHolder wires the add slot, while
 * convert paints each device row from its cached status and RTMP config. Pressing the stream
 * button goes through setRtmp, which either writes the device config at once or hands off to
 * checkDevice, and both store the new config back in the entity so the row can be repainted. Every
 * comparison turns on the courseware entity's docpub address.
 */
package com.melnolia.jsb.activity.device.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.CameraDeviceEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.wj.camera.net.ISAPI;
import com.wj.camera.response.ResponseStatus;
import com.wj.camera.response.RtmpConfig;
import com.wj.camera.view.WJDeviceConfig;
import com.wj.uikit.WJDeviceDebugNewActivity;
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

public class DeviceSelectAdapterFour1 extends BaseRecyclerViewAdapter<CameraDeviceEntity> {

    /**
     * Called with the device and its position when the remove icon on a device row is tapped;
     * while it is null, taps do nothing.
     */
    public OnItemClickListener<CameraDeviceEntity> onRemoveListener;
    /**
     * Called with null data and the slot position when the trailing add slot is tapped.
     */
    public OnItemClickListener<CameraDeviceEntity> onAddListener;
    /**
     * View type of the trailing add slot, while TYPE2 marks a device row; getItemViewType returns
     * these values and inflaterLayout and the bind methods compare against them.
     */
    public int TYPE1 = 1;
    public int TYPE2 = 2;
    /**
     * Supplies docpub, the push address written to devices and compared with their current URL,
     * and httpDocPlay; it is read on every bind and click, so it and its getData() must be
     * non-null.
     */
    public CourseWareInfoEntity mCourseWareInfoEntity;

    public DeviceSelectAdapterFour1(CourseWareInfoEntity mCourseWareInfoEntity) {
        this.mCourseWareInfoEntity = mCourseWareInfoEntity;
    }

    private static final String TAG = "DeviceSelectAdapter";

    public void setOnRemoveListener(OnItemClickListener<CameraDeviceEntity> onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
    }

    public void setOnAddListener(OnItemClickListener<CameraDeviceEntity> onAddListener) {
        this.onAddListener = onAddListener;
    }

    public OnItemClickListener<CameraDeviceEntity> getOnAddListener() {
        return onAddListener;
    }

    public OnItemClickListener<CameraDeviceEntity> getOnRemoveListener() {
        return onRemoveListener;
    }

    @Override
    public int inflaterLayout(int viewType) {
        // TYPE1 gets the add-slot layout; any other type, in practice TYPE2, gets the device row
        // layout.
        if (viewType == TYPE1) {
            return R.layout.device_select_four_item_default;
        } else {
            return R.layout.device_select_four_item;
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Device rows go through the base adapter's binding; the add slot has no data item behind
        // it, so it is handled here alone.
        if (getItemViewType(position) == TYPE2) {
            super.onBindViewHolder(holder, position);
        } else if (getItemViewType(position) == TYPE1) {
            //添加
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is checked again at click time because the position was captured at
                    // bind time and the list may have grown since.
                    if (getItemViewType(position) == TYPE1 && getOnAddListener() != null) {
                        getOnAddListener().onClick(null, position);
                    }
                }
            });
        }
    }

    @Override
    public void convert(ViewHolder holder, CameraDeviceEntity data, int position) {
        // Only device rows are painted here; the add slot has no entity.
        if (getItemViewType(position) == TYPE2) {
            holder.setText(R.id.device_location, data.getTitle() + "");
            holder.setText(R.id.device_name, data.getDeviceCode() + "");

            // Every view touched below is first reset to the idle look (stream panel hidden,
            // online state shown, blue start button), because a recycled holder keeps whatever
            // state the previous item left on it.
            holder.getView(R.id.ll_rtmp).setVisibility(View.GONE);
            holder.getView(R.id.ll_online_state).setVisibility(View.VISIBLE);

            TextView tv_start = (TextView) holder.getView(R.id.tv_start_rtmp);
            tv_start.setTextColor(Color.parseColor("#ffffff"));
            tv_start.setBackgroundResource(R.drawable.wj_solid_blue);
            tv_start.setText("开始直播");
            if (data.deviceData != null) {
                // Status 1 counts as online; any other status shows offline and leaves the stream
                // panel hidden.
                if (data.deviceData.getStatus() == 1) {
                    if (data.rtmpConfig != null && data.rtmpConfig.getRTMP() != null) {
                        // The stream panel replaces the online label only when the device reports
                        // Enabled "true" and PrivatelyEnabled "false"; both are compared as
                        // strings, so null or any other value counts as not set.
                        boolean a = "true".equals(data.rtmpConfig.getRTMP().getEnabled());
                        boolean b = "false".equals(data.rtmpConfig.getRTMP().getPrivatelyEnabled());
                        if (a && b) {
                            holder.getView(R.id.ll_rtmp).setVisibility(View.VISIBLE);
                            holder.getView(R.id.ll_online_state).setVisibility(View.GONE);

                            // In that state the button reads stop when the device's URL is this
                            // course's docpub, and start when it points anywhere else, for example
                            // another course's address.
                            if (!mCourseWareInfoEntity.getData().getDocpub().equals(data.rtmpConfig.getRTMP().getURL())) {
                                tv_start.setTextColor(Color.parseColor("#ffffff"));
                                tv_start.setBackgroundResource(R.drawable.wj_solid_blue);
                                tv_start.setText("开始直播");
                            } else {
                                tv_start.setTextColor(Color.parseColor("#FF1890FF"));
                                tv_start.setBackgroundResource(R.drawable.wj_border_blue);
                                tv_start.setText("停止直播");
                            }
                        }
                    }
                    holder.setText(R.id.tv_online_state, "连线中");
                    holder.getView(R.id.iv_online_state).setBackgroundResource(R.drawable.wj_circle_green_on_line);
                } else {
                    holder.setText(R.id.tv_online_state, "不在线");
                    holder.getView(R.id.iv_online_state).setBackgroundResource(R.drawable.wj_circle_gray_offline);
                }
            }
            //设备调试
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断管理员
                    if (MyApplication.getInstance().isIsadministrator() || MyApplication.getInstance().getMyUserId() == data.getCreateUserId()) {
                        Intent intent = new Intent(holder.getContext(), WJDeviceDebugNewActivity.class);
                        Bundle bundle = new Bundle();
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.device_serial = data.getDeviceCode();
                        deviceInfo.device_code = data.getVerifyCode();
                        bundle.putSerializable(WJDeviceConfig.DEVICE_INFO, deviceInfo);
                        intent.putExtras(bundle);
                        holder.getContext().startActivity(intent);
                    }
                }
            });
            //启动或停止直播
            holder.getView(R.id.tv_start_rtmp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A device whose RTMP config was never loaded cannot be switched and only gets
                    // a toast.
                    if (data.rtmpConfig != null && data.rtmpConfig.getRTMP() != null) {
                        // True when the device is pushing to some other address (enabled, not
                        // private, URL different from docpub); the user must then confirm the
                        // takeover before setRtmp runs, while a device already on this course or
                        // not streaming goes straight to setRtmp.
                        boolean privatelyEnabled = (!mCourseWareInfoEntity.getData().getDocpub().equals(data.rtmpConfig.getRTMP().getURL()))
                                && "true".equals(data.rtmpConfig.getRTMP().getEnabled())
                                && "false".equals(data.rtmpConfig.getRTMP().getPrivatelyEnabled());
                        if (privatelyEnabled) {
                            new XPopup.Builder(holder.getContext())
                                    .asConfirm("其他课程正在使用", "确定结束当前设备直播并接管?", new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            setRtmp(holder, data, position);
                                        }
                                    }).show();
                        } else {
                            setRtmp(holder, data, position);
                        }
                    } else {
                        Toast.makeText(holder.getContext(), "设备异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The remove icon hands the entity and position to the remove listener; the icon
            // itself is shown only to administrators or to the device's creator.
            holder.getView(R.id.iv_device_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnRemoveListener() != null) {
                        getOnRemoveListener().onClick(data, position);
                    }
                }
            });
            if (MyApplication.getInstance().isIsadministrator()) {
                holder.getView(R.id.iv_device_remove).setVisibility(View.VISIBLE);
            } else {
                if (MyApplication.getInstance().getMyUserId() == data.getCreateUserId()) {
                    holder.getView(R.id.iv_device_remove).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_device_remove).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the config to write for one device: URL docpub, play address httpDocPlay, Enabled
     * "true", with PrivatelyEnabled chosen from the device's current state.
     */
    private void setRtmp(ViewHolder holder, CameraDeviceEntity data, int position) {
        RtmpConfig rtmpConfig = new RtmpConfig();
        rtmpConfig.setRTMP(new RtmpConfig.RTMPDTO());
        rtmpConfig.getRTMP().setURL(mCourseWareInfoEntity.getData().getDocpub());
        rtmpConfig.getRTMP().setPlayURL1(mCourseWareInfoEntity.getData().getHttpDocPlay());
        rtmpConfig.getRTMP().setEnabled("true");
        //是否当前课程使用，否接管
        if (data.rtmpConfig != null && data.rtmpConfig.getRTMP() != null) {
            boolean a = "true".equals(data.rtmpConfig.getRTMP().getEnabled());
            boolean b = "false".equals(data.rtmpConfig.getRTMP().getPrivatelyEnabled());
            if (a && b) {
                rtmpConfig.getRTMP().setPrivatelyEnabled("true");
            } else {
                rtmpConfig.getRTMP().setPrivatelyEnabled("false");
            }
        } else {
            rtmpConfig.getRTMP().setPrivatelyEnabled("false");
        }
        // A URL other than docpub always forces "false"; for example, a device enabled on another
        // course's address is a start, not a stop.
        if (!mCourseWareInfoEntity.getData().getDocpub().equals(data.rtmpConfig.getRTMP().getURL())) {
            rtmpConfig.getRTMP().setPrivatelyEnabled("false");
        }
        // Starting goes through checkDevice so the other devices are checked first; stopping
        // writes this device directly.
        if ("false".equals(rtmpConfig.getRTMP().getPrivatelyEnabled())) {
            checkDevice(holder, data, position);
        } else {
            // The callback form of setRtmp takes no device code, so config is called first with
            // the trimmed code to select the target.
            ISAPI.getInstance().config(data.getDeviceCode().trim());
            ISAPI.getInstance().setRtmp(rtmpConfig, new LoadingJsonCallback<ResponseStatus>(holder.getContext()) {
                @Override
                public void onSuccess(ResponseStatus responseStatus) {
                    super.onSuccess(responseStatus);
                    // Status code "1" is success: the written config becomes the entity's cached
                    // one, and only this row is repainted through convert with the same holder and
                    // position.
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
     * Runs on the io scheduler because getRTMP and the two-argument setRtmp are called
     * synchronously for each device; the result is delivered on the main thread.
     */
    public void checkDevice(ViewHolder holder, CameraDeviceEntity data, int position) {
        Observable.just(getAllData())
                .map(new Function<List<CameraDeviceEntity>, List<CameraDeviceEntity>>() {
                    @Override
                    public List<CameraDeviceEntity> apply(List<CameraDeviceEntity> list) throws Exception {
                        // Every listed device that is enabled, not private and already on this
                        // course's docpub is switched to PrivatelyEnabled "true" and its entity
                        // updated, so this course's address is turned off on those devices before
                        // the chosen one is set; devices whose config cannot be read are skipped.
                        for (CameraDeviceEntity deviceEntity : list) {
                            RtmpConfig rtmpConfig = ISAPI.getInstance().getRTMP(deviceEntity.getDeviceCode());
                            if (rtmpConfig != null && rtmpConfig.getRTMP() != null) {
                                String docpub = mCourseWareInfoEntity.getData().getDocpub();
                                RtmpConfig.RTMPDTO rtmp = rtmpConfig.getRTMP();
                                boolean privatelyEnabled = "true".equals(rtmp.getEnabled())
                                        && "false".equals(rtmp.getPrivatelyEnabled())
                                        && docpub.equals(rtmp.getURL());

                                if (privatelyEnabled) {
                                    rtmp.setPrivatelyEnabled("true");
                                    ISAPI.getInstance().setRtmp(deviceEntity.getDeviceCode(), rtmpConfig);
                                    deviceEntity.rtmpConfig = rtmpConfig;
                                }
                            }
                        }
                        return list;
                    }
                })
                .map(new Function<List<CameraDeviceEntity>, ResponseStatus>() {
                    @Override
                    public ResponseStatus apply(List<CameraDeviceEntity> responseStatuses) throws Exception {
                        // The target config is rebuilt here rather than passed in, so it sees
                        // data.rtmpConfig after the loop above may have replaced it, which can
                        // turn a would-be "true" into "false".
                        RtmpConfig rtmpConfig = new RtmpConfig();
                        rtmpConfig.setRTMP(new RtmpConfig.RTMPDTO());
                        rtmpConfig.getRTMP().setURL(mCourseWareInfoEntity.getData().getDocpub());
                        rtmpConfig.getRTMP().setPlayURL1(mCourseWareInfoEntity.getData().getHttpDocPlay());
                        rtmpConfig.getRTMP().setEnabled("true");
                        if (data.rtmpConfig != null && data.rtmpConfig.getRTMP() != null) {
                            boolean a = "true".equals(data.rtmpConfig.getRTMP().getEnabled());
                            boolean b = "false".equals(data.rtmpConfig.getRTMP().getPrivatelyEnabled());
                            if (a && b) {
                                rtmpConfig.getRTMP().setPrivatelyEnabled("true");
                            } else {
                                rtmpConfig.getRTMP().setPrivatelyEnabled("false");
                            }
                        } else {
                            rtmpConfig.getRTMP().setPrivatelyEnabled("false");
                        }
                        if (!mCourseWareInfoEntity.getData().getDocpub().equals(data.rtmpConfig.getRTMP().getURL())) {
                            rtmpConfig.getRTMP().setPrivatelyEnabled("false");
                        }
                        // The config goes out through the callback form and again through the
                        // synchronous call; only the synchronous result decides whether the entity
                        // keeps the new config and what is emitted.
                        ISAPI.getInstance().config(data.getDeviceCode());
                        ISAPI.getInstance().setRtmp(rtmpConfig, new LoadingJsonCallback<ResponseStatus>(holder.getContext()) {
                            @Override
                            public void onSuccess(ResponseStatus responseStatus) {
                                super.onSuccess(responseStatus);
                            }
                        });
                        ResponseStatus responseStatus;
                        responseStatus = ISAPI.getInstance().setRtmp(data.getDeviceCode(), rtmpConfig);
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
                        // Success repaints the whole list, since the loop may have changed other
                        // devices' rows too; any other status shows a failure toast.
                        if ("1".equals(responseStatus.ResponseStatus.statusCode)) {
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(holder.getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 devices, positions 0 and 1 are device rows and position 2 is the add
        // slot; with 4 or more devices every slot is a device row.
        int dataSize = getAllData().size();
        if (getAllData().size() >= 4) {
            return TYPE2;
        } else if (position >= dataSize) {
            return TYPE1;
        } else {
            return TYPE2;
        }
    }

    @Override
    public int getItemCount() {
        // At most four slots are shown, so devices after the fourth never appear; below four, one
        // extra slot holds the add entry, and an empty list still shows the add slot alone.
        if (getAllData().size() >= 4) {
            return 4;
        } else {
            return getAllData().size() + 1;
        }
    }
}
