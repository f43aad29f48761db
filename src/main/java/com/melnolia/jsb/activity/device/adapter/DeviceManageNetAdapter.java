/*
 * Binds each device row on a management screen: location title, serial, creator name, IP, creation
 * time and network mode. Rows whose codes were marked through setNewAddhMap get a highlighted
 * background. Administrators and a device's creator get a "more" menu and can open the debug
 * screen by tapping the row; other users see no menu and row taps do nothing. The menu can rename,
 * debug, re-network or delete a device. Renaming and deleting both POST to the editDevice endpoint
 * and change the row only when the reply code is "200".
 */
package com.melnolia.jsb.activity.device.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.DeviceInfo;
import com.melnolia.jsb.myapplication.MyApplication;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.wj.camera.net.ISAPI;
import com.wj.camera.view.WJDeviceConfig;
import com.wj.uikit.WJDeviceDebugNewActivity;
import com.wj.uikit.WJSettingWifiActivity;
import com.wj.uikit.adapter.BaseRecyclerViewAdapter;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.adapter.ViewHolder;
import com.wj.uikit.pop.EditPop;
import com.wj.uikit.pop.SelectPop;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Rows are DeviceInfo list entries; the base class holds the data and supplies remove().
 */
public class DeviceManageNetAdapter extends BaseRecyclerViewAdapter<DeviceInfo.DataDTO.ListDTO> {
    /**
     * Device codes to highlight as newly added. Only the keys matter, since convert just checks
     * for a non-null value, and entries are never removed.
     */
    private HashMap<String, Object> mNewAddhMap = new HashMap<>();

    /**
     * Null or empty codes are ignored; a valid code changes that row's background the next time it
     * is bound.
     */
    public void setNewAddhMap(String deviceCode) {
        if (!TextUtils.isEmpty(deviceCode)) {
            mNewAddhMap.put(deviceCode, deviceCode);
        }
    }

    @Override
    public int inflaterLayout(int viewType) {
        return R.layout.device_manage_net_item1;
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo.DataDTO.ListDTO listDTO, int position) {
        boolean devicePermission;
        // Permission is true for administrators or when the current user id equals the row's
        // creator id.
        if (MyApplication.getInstance().isIsadministrator() || MyApplication.getInstance().getMyUserId() == listDTO.getCreateUserId()) {
            devicePermission = true;
        } else {
            devicePermission = false;
        }
        holder.setText(R.id.tv_device_location, listDTO.getTitle());
        holder.setText(R.id.tv_device_serial, listDTO.getDeviceCode());
        holder.setText(R.id.tv_name, listDTO.getRealName());
        holder.setText(R.id.tv_ip, listDTO.getDeviceIp());
        // gmtCreate is read as epoch milliseconds and formatted as year-month-day hour:minute.
        holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(listDTO.getGmtCreate())));
        ImageView iv_net = (ImageView) holder.getView(R.id.iv_net);
        TextView tv_net = (TextView) holder.getView(R.id.tv_net);
        // "1" shows the wired icon and label, and "2" shows the wireless icon with the SSID. Any
        // other value, including null, shows the wired icon with a "no information yet" label.
        String wired = listDTO.getWired();
        if ("1".equals(wired)) {
            iv_net.setImageResource(R.mipmap.device_net_mode1);
            tv_net.setText("有线");
        } else if ("2".equals(wired)) {
            iv_net.setImageResource(R.mipmap.device_net_mode2);
            tv_net.setText(listDTO.getSsid());
        } else {
            iv_net.setImageResource(R.mipmap.device_net_mode1);
            tv_net.setText("暂无信息");
        }
        // Both branches set a background, so a recycled view never keeps a highlight from another
        // row.
        if (mNewAddhMap.get(listDTO.getDeviceCode()) == null) {
            holder.getView(R.id.fl).setBackgroundResource(R.drawable.wj_angle_white_5);
        } else {
            holder.getView(R.id.fl).setBackgroundResource(R.drawable.shape_angle_net_select_5);
        }
        // Visibility is set both ways for the same recycling reason.
        if (devicePermission) {
            holder.getView(R.id.fl_device_more).setVisibility(View.VISIBLE);

        } else {
            holder.getView(R.id.fl_device_more).setVisibility(View.GONE);
        }
        holder.getView(R.id.fl_device_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu labels are, in order: change location, debug device, re-network, delete
                // device. The index checks below depend on this order.
                SelectPop selectPop = new SelectPop(holder.getContext(), "修改地点", "调试设备", "重新配网", "删除设备");
                new XPopup.Builder(holder.getContext())
                        .asCustom(selectPop);
                selectPop.setListener(new OnItemClickListener<String>() {
                    @Override
                    public void onClick(String data, int index) {
                        if (index == 0) {
                            editDevice(holder, listDTO, position);
                        } else if (index == 1) {
                            // The device code and verify code are packed into the uikit DeviceInfo
                            // under WJDeviceConfig.DEVICE_INFO for the debug screen.
                            Intent intent = new Intent(holder.getContext(), WJDeviceDebugNewActivity.class);
                            Bundle bundle = new Bundle();
                            com.wj.uikit.db.DeviceInfo deviceInfo = new com.wj.uikit.db.DeviceInfo();
                            deviceInfo.device_serial = listDTO.getDeviceCode();
                            deviceInfo.device_code = listDTO.getVerifyCode();
                            bundle.putSerializable(WJDeviceConfig.DEVICE_INFO, deviceInfo);
                            intent.putExtras(bundle);
                            holder.getContext().startActivity(intent);
                        } else if (index == 3) {
                            removeDevice(holder, listDTO, position);
                        } else if (index == 2) {
                            // Called with the device's code before the Wi-Fi settings screen opens
                            // with the same DeviceInfo bundle.
                            ISAPI.getInstance().wirelessServer(listDTO.getDeviceCode());
                            Intent intent = new Intent(holder.getContext(), WJSettingWifiActivity.class);
                            Bundle bundle = new Bundle();
                            com.wj.uikit.db.DeviceInfo deviceInfo = new com.wj.uikit.db.DeviceInfo();
                            deviceInfo.device_serial = listDTO.getDeviceCode();
                            deviceInfo.device_code = listDTO.getVerifyCode();
                            bundle.putSerializable(WJDeviceConfig.DEVICE_INFO, deviceInfo);
                            bundle.putInt(WJDeviceConfig.DEVICE_CODE, 120020);
                            intent.putExtras(bundle);
                            holder.getContext().startActivity(intent);
                        }
                    }
                });
                selectPop.show();
            }
        });

        // devicePermission is assigned in two branches, so it is not effectively final; this copy
        // lets the anonymous listener capture it.
        boolean finalDevicePermission = devicePermission;
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without permission a tap on the row does nothing.
                if (finalDevicePermission) {
                    Intent intent = new Intent(holder.getContext(), WJDeviceDebugNewActivity.class);
                    Bundle bundle = new Bundle();
                    com.wj.uikit.db.DeviceInfo deviceInfo = new com.wj.uikit.db.DeviceInfo();
                    deviceInfo.device_serial = listDTO.getDeviceCode();
                    deviceInfo.device_code = listDTO.getVerifyCode();
                    bundle.putSerializable(WJDeviceConfig.DEVICE_INFO, deviceInfo);
                    intent.putExtras(bundle);
                    holder.getContext().startActivity(intent);
                }
            }
        });

    }

    /**
     * Asks for confirmation, then POSTs the device id with delete=true. Only a reply code of "200"
     * removes the device's row where it is now (earlier deletes move it up from the position given
     * by convert). Network errors and any other code show a failure toast, with the server message
     * in the second case.
     */
    private void removeDevice(ViewHolder holder, DeviceInfo.DataDTO.ListDTO listDTO, int position) {
        new XPopup.Builder(holder.getContext())
                .asConfirm("删除设备", "你确定要删除设备?", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PostRequest postRequest = EasyHttp.post("/api/course/editDevice")
                                .json("commonDeviceId", listDTO.getCommonDeviceId())
                                .json("delete", true);
                        postRequest.execute(new SimpleCallBack<BaseEntity>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        Toast.makeText(holder.getContext(), "删除设备失败", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(BaseEntity baseEntity) {
                                        // The code is compared as a string, so "200" must match
                                        // exactly.
                                        if ("200".equals(baseEntity.getCode())) {
                                            int at = getAllData().indexOf(listDTO);
                                            remove(at);
                                            notifyItemRemoved(at);
                                            Toast.makeText(holder.getContext(), "删除设备成功", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(holder.getContext(), "删除设备失败" + ":" + baseEntity.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    /**
     * Opens a text popup limited to 15 characters and sends the entered location as the new title.
     * The current introduce value is sent with it, and delete=false marks the request as an edit.
     */
    private void editDevice(ViewHolder holder, DeviceInfo.DataDTO.ListDTO listDTO, int position) {
        EditPop editPop = new EditPop(holder.getContext(), "输入地点");
        editPop.setMaxLenght(15);
        new XPopup.Builder(holder.getContext())
                .asCustom(editPop).show();
        editPop.setOnConfirmListener(new OnItemClickListener<String>() {
            @Override
            public void onClick(String data, int position) {
                // Empty input shows a "content cannot be empty" toast and sends no request.
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(holder.getContext(), "内容不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                PostRequest postRequest = EasyHttp.post("/api/course/editDevice")
                        .json("commonDeviceId", listDTO.getCommonDeviceId())
                        .json("delete", false)
                        .json("title", data)
                        .json("introduce", listDTO.getIntroduce());
                postRequest.execute(new SimpleCallBack<BaseEntity>() {
                            @Override
                            public void onError(ApiException e) {
                                Toast.makeText(holder.getContext(), "修改失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                // On success the model and the holder's text are updated in place,
                                // without a notify call, so only this row's title changes.
                                if ("200".equals(baseEntity.getCode())) {
                                    listDTO.setTitle(data);
                                    holder.setText(R.id.tv_device_location, listDTO.getTitle());
                                } else {
                                    Toast.makeText(holder.getContext(), "修改失败" + ":" + baseEntity.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
    }
}
