/*
 * Shows a list of devices, each with a tick icon, so the user can pick at most selectMax of them,
 * and lets permitted users rename a device's location. Selection lives in mHashMap keyed by device
 * code rather than in the items: convert reads it to draw the icon, the icon click updates it, and
 * getAllSelect walks the current data to collect the picked items. Renaming posts to the server
 * and updates the item and its row only after a "200" reply.
 */
package com.melnolia.jsb.activity.device.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnolia.jsb.R;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.DeviceInfo;
import com.melnolia.jsb.myapplication.MyApplication;
import com.lxj.xpopup.XPopup;
import com.wj.uikit.adapter.BaseRecyclerViewAdapter;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.adapter.ViewHolder;
import com.wj.uikit.pop.EditPop;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceSelectNetAdapter extends BaseRecyclerViewAdapter<DeviceInfo.DataDTO.ListDTO> {

    /**
     * Maps device code to a selected flag; setSelectHashMap replaces it wholesale, so a caller can
     * preset choices or read them back through the same map. Items that share a device code share
     * one flag.
     */
    private HashMap<String, Boolean> mHashMap = new HashMap<>();
    /**
     * Cap on how many devices may be selected at once; taps beyond it are refused with a toast.
     */
    private int selectMax = 1;

    public DeviceSelectNetAdapter(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setSelectHashMap(HashMap<String, Boolean> mHashMap) {
        this.mHashMap = mHashMap;
    }

    @Override
    public int inflaterLayout(int viewType) {
        return R.layout.device_select_net_item;
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo.DataDTO.ListDTO data, int position) {
        holder.setText(R.id.device_name, "添加人：" + data.getRealName() + "");
        holder.setText(R.id.device_location, data.getDeviceCode() + "-" + data.getTitle());

        ImageView selcet_iv = (ImageView) holder.getView(R.id.selcet_iv);
        // Selection is looked up by device code, not position, so it survives scrolling and
        // reordering.
        Boolean b = mHashMap.get(data.getDeviceCode());
        //判断管理员
        if(MyApplication.getInstance().isIsadministrator()){
            holder.getView(R.id.edit_location).setVisibility(View.VISIBLE);
        }else {
            if(MyApplication.getInstance().getMyUserId()==data.getCreateUserId()){
                holder.getView(R.id.edit_location).setVisibility(View.VISIBLE);
            }else {

                holder.getView(R.id.edit_location).setVisibility(View.GONE);

            }
        }


        // A code seen for the first time is recorded as unselected, so the click handler below can
        // unbox the stored flag without finding null.
        if (b == null) {
            b = false;
            mHashMap.put(data.getDeviceCode(), b);
        }
        // select0 draws a selected device and select1 an unselected one; the click handler uses
        // the same pairing.
        if (b) {
            selcet_iv.setImageResource(R.mipmap.wj_uikit_select0);
        } else {
            selcet_iv.setImageResource(R.mipmap.wj_uikit_select1);
        }
        selcet_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting checks the cap first: with selectMax 2 and two devices already picked,
                // a third tap only shows the toast and leaves the map unchanged. Deselecting is
                // always allowed.
                if (!mHashMap.get(data.getDeviceCode())) {
                    if (getAllSelect().size() >= selectMax) {
                        Toast.makeText(holder.getContext(), String.format("1次最多选择%s台设备", selectMax), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        selcet_iv.setImageResource(R.mipmap.wj_uikit_select0);
                        mHashMap.put(data.getDeviceCode(), true);
                    }
                } else {
                    mHashMap.put(data.getDeviceCode(), false);
                    selcet_iv.setImageResource(R.mipmap.wj_uikit_select1);
                }
            }
        });

        holder.getView(R.id.edit_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is limited to 15 characters, and the confirm listener is attached after
                // the popup is shown.
                EditPop editPop = new EditPop(holder.getContext(), "输入地点");
                editPop.setMaxLenght(15);
                new XPopup.Builder(holder.getContext())
                        .asCustom(editPop).show();
                editPop.setOnConfirmListener(new OnItemClickListener<String>() {
                    @Override
                    public void onClick(String s, int position) {
                        // Empty text is rejected before any request is made.
                        if (TextUtils.isEmpty(s)) {
                            Toast.makeText(holder.getContext(), "内容不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Only the title changes; delete is sent as false and introduce is resent
                        // unchanged from the item.
                        EasyHttp.post("/api/course/editDevice")
                                .json("commonDeviceId", data.getCommonDeviceId())
                                .json("delete", false)
                                .json("title", s)
                                .json("introduce", data.getIntroduce())
                                .execute(new SimpleCallBack<BaseEntity>() {
                                    @Override
                                    public void onError(ApiException e) {

                                    }

                                    @Override
                                    public void onSuccess(BaseEntity auditEntity) {
                                        // Only a "200" code updates the item's title and the row
                                        // text; an error or any other code leaves both as they
                                        // were.
                                        if ("200".equals(auditEntity.getCode())) {
                                            data.setTitle(s);
                                            holder.setText(R.id.device_location, data.getDeviceCode() + "-" + data.getTitle());
                                        }


                                    }
                                });
                    }
                });


            }
        });
    }


    /**
     * Walks getAllData in order and keeps items whose code maps to true, so flags for codes not in
     * the current data are never counted; a null map gives an empty list.
     */
    public List<DeviceInfo.DataDTO.ListDTO> getAllSelect() {
        List<DeviceInfo.DataDTO.ListDTO> list = new ArrayList<>();
        List<DeviceInfo.DataDTO.ListDTO> rptBomVoListDTOS = getAllData();
        for (int i = 0; i < rptBomVoListDTOS.size(); i++) {

            DeviceInfo.DataDTO.ListDTO r = rptBomVoListDTOS.get(i);
            if (mHashMap != null) {
                Boolean b = mHashMap.get(r.getDeviceCode());
                if (b != null && b) {
                    list.add(r);
                }
            }
        }
        return list;
    }
}
