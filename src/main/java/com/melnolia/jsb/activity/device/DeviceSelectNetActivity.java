/*
 * Shows the server's device list so the user can pick up to a set number of devices, and returns
 * the picks to the caller. The cap (default 4) and any codes already chosen come in through the
 * intent and are handed to the adapter before the list is fetched. Scanning a QR code can add a
 * device, which arrives later as an EventBus event. The activity is registered on EventBus from
 * onCreate to onDestroy. Confirming posts the adapter's selected rows as an EventBus event and
 * closes the screen.
 */
package com.melnolia.jsb.activity.device;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.melnolia.jsb.R;
import com.melnolia.jsb.activity.device.adapter.DeviceSelectNetAdapter;
import com.melnolia.jsb.entity.AddDeviceEntity;
import com.melnolia.jsb.entity.DeviceInfo;
import com.wj.camera.uitl.DPUtil;
import com.wj.uikit.BaseUikitActivity;
import com.wj.uikit.WJCaptureActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSelectNetActivity extends BaseUikitActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private DeviceSelectNetAdapter mNetAdapter;
    private View mWj_device_default;
    /**
     * Largest number of rows the adapter lets the user select; it only reaches the adapter through
     * its constructor.
     */
    private int selectMax;
    /**
     * Device codes that start selected; the field is cleared once they are copied into the
     * adapter.
     */
    private ArrayList<String> mSelectDevice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select_net);
        // Registering before the fetch means addDevice can receive events while the list is still
        // loading.
        EventBus.getDefault().register(this);
        selectMax = getIntent().getIntExtra("selectMax", 4);
        mSelectDevice = getIntent().getStringArrayListExtra("selectDevice");
        initView();
        getData();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mWj_device_default = findViewById(R.id.wj_device_default);
        mNetAdapter = new DeviceSelectNetAdapter(selectMax);
        // With no "selectDevice" extra the adapter starts with nothing selected; duplicate codes
        // collapse into one map key.
        if (mSelectDevice != null) {
            HashMap<String, Boolean> selectMap = new HashMap<>();
            for (String deviceCode : mSelectDevice) {
                selectMap.put(deviceCode, true);
            }
            mNetAdapter.setSelectHashMap(selectMap);
            // After this the adapter's map is the only record of which devices are selected.
            mSelectDevice = null;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNetAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // The first row gets 14dp above and below, the last row 80dp below, and the others
                // 14dp below. With 3 rows, position 2 gets 80dp. With a single row, position 0
                // takes the first branch and gets 14dp, not 80dp.
                if (childAdapterPosition == 0) {
                    outRect.set(0, DPUtil.dip2px(DeviceSelectNetActivity.this, 14), 0, DPUtil.dip2px(DeviceSelectNetActivity.this, 14));
                } else if (childAdapterPosition == mNetAdapter.getItemCount() - 1) {
                    outRect.set(0, 0, 0, DPUtil.dip2px(DeviceSelectNetActivity.this, 80));
                } else {
                    outRect.set(0, 0, 0, DPUtil.dip2px(DeviceSelectNetActivity.this, 14));
                }

            }
        });

        findViewById(R.id.device_add).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
    }

    private void getData() {
        String url = "/api/course/getDeviceList";
        EasyHttp.get(url)
                .execute(new SimpleCallBack<DeviceInfo>() {
                    @Override
                    public void onError(ApiException e) {
                        Toast.makeText(DeviceSelectNetActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        if (mNetAdapter.getItemCount() == 0) {
                            mWj_device_default.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(DeviceInfo deviceInfo) {
                        // Whenever the response has a data object, its list is handed to the
                        // adapter, even when that list is null.
                        if (deviceInfo.getData() != null && (deviceInfo.getData().getList() == null || deviceInfo.getData().getList().size() >= 0)) {
                            mNetAdapter.setData(deviceInfo.getData().getList());
                            mNetAdapter.notifyDataSetChanged();
                        }
                        // The empty-state view is shown only when the adapter ends up with no
                        // rows.
                        if (mNetAdapter.getItemCount() == 0) {
                            mWj_device_default.setVisibility(View.VISIBLE);
                        } else {
                            mWj_device_default.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread, so the adapter and views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(AddDeviceEntity.DataDTO.DeviceDTO dto) {
        // A device code already in the list shows a toast ("device already exists") and leaves the
        // list unchanged.
        for (DeviceInfo.DataDTO.ListDTO listDTO : mNetAdapter.getAllData()) {
            if (listDTO.getDeviceCode().equals(dto.getDeviceCode())) {
                Toast.makeText(this, "设备已存在", Toast.LENGTH_LONG).show();
                return;
            }
        }
        Gson gson = new Gson();
        // The Gson round trip copies fields by matching JSON names. Fields that ListDTO lacks are
        // dropped, and ListDTO fields with no match keep their defaults.
        DeviceInfo.DataDTO.ListDTO listDTO = gson.fromJson(gson.toJson(dto), DeviceInfo.DataDTO.ListDTO.class);
        mNetAdapter.addData(listDTO);
        mNetAdapter.notifyDataSetChanged();
        if (mNetAdapter.getItemCount() == 0) {
            mWj_device_default.setVisibility(View.VISIBLE);
        } else {
            mWj_device_default.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_add) {
            // Opens the scanner in WJCaptureActivity and accepts QR codes only.
            IntentIntegrator intentIntegrator = new IntentIntegrator(this);
            intentIntegrator.setCaptureActivity(WJCaptureActivity.class);
            intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            intentIntegrator.initiateScan();
        } else if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.confirm_tv) {
            // Subscribers receive the selected rows as a List event; nothing is passed back
            // through the activity result.
            List<DeviceInfo.DataDTO.ListDTO> listDTOS = mNetAdapter.getAllSelect();
            EventBus.getDefault().post(listDTOS);
            finish();
        } else if (id == R.id.back_iv) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
