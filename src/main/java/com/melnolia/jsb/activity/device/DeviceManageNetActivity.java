/*
 * This activity lists the devices that a GET to the device-list endpoint returns. An empty-state
 * view is shown whenever the adapter holds no rows. onCreate registers with EventBus, builds the
 * list and loads it once. Each onResume fetches the logged-in user, stores it in AppConstant and
 * MyApplication, and then redraws the rows. The add button opens a QR scan in WJCaptureActivity.
 * An AddDeviceEntity device posted on EventBus passes its code to the adapter and reloads the
 * list.
 */
package com.melnolia.jsb.activity.device;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.melnolia.jsb.R;
import com.melnolia.jsb.activity.device.adapter.DeviceManageNetAdapter;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.AddDeviceEntity;
import com.melnolia.jsb.entity.DeviceInfo;
import com.melnolia.jsb.entity.LoginUserEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.setting.Interface;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.wj.camera.uitl.DPUtil;
import com.wj.uikit.BaseUikitActivity;
import com.wj.uikit.WJCaptureActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.utils.HttpLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceManageNetActivity extends BaseUikitActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private DeviceManageNetAdapter mAdapter;
    private LoadingPopupView mLoadingPopupView;
    /**
     * The empty-state view is updated after each successful load, each failed load and each row
     * removal.
     */
    private View mWj_device_default;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manage_net);
        // Registering here and unregistering in onDestroy means addDevice gets events only while
        // this activity exists.
        EventBus.getDefault().register(this);
        initView();

        // This must run after initView, because the load callbacks use mAdapter and the
        // empty-state view, which initView sets.
        getData();
    }


    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mWj_device_default = findViewById(R.id.wj_device_default);
        findViewById(R.id.device_add).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceManageNetAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets 14dp above and below it, and every other row gets 14dp below.
                // With three rows that gives 14dp at the top, 14dp between rows and 14dp after the
                // last.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, DPUtil.dip2px(DeviceManageNetActivity.this, 14), 0, DPUtil.dip2px(DeviceManageNetActivity.this, 14));
                } else {
                    outRect.set(0, 0, 0, DPUtil.dip2px(DeviceManageNetActivity.this, 14));
                }
            }
        });
        // 删除了最后一台设备时显示默认页
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // The count is read after the removal, so removing the only row gives 0 and shows the
            // page. Full reloads through notifyDataSetChanged do not call this, so getData sets
            // the visibility itself.
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mWj_device_default.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        getLoginUser();
    }


    private void getData() {
        // Each call fetches the whole list again and replaces the adapter data instead of adding
        // to it.
        EasyHttp.get("/api/course/getDeviceList").execute(new SimpleCallBack<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                // If the response has no data object, the adapter keeps its earlier rows, and the
                // empty-state check below uses that old count.
                if (!(deviceInfo.getData() == null)) {
                    if (deviceInfo.getData().getList() == null || deviceInfo.getData().getList().size() >= 0) {
                        mAdapter.setData(deviceInfo.getData().getList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                //设置默认页
                if (mAdapter.getItemCount() == 0) {
                    mWj_device_default.setVisibility(View.VISIBLE);
                } else {
                    mWj_device_default.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                // The rows already shown stay in place, and only the message and the empty-state
                // check run.
                Toast.makeText(DeviceManageNetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                mWj_device_default.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);


            }
        });
    }


    /**
     * Events arrive on the main thread, so the adapter, toasts and views can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(AddDeviceEntity.DataDTO.DeviceDTO deviceDTO) {
        if (mAdapter != null) {
            // The code reaches the adapter before the reload below, so it is already set when the
            // new rows are bound.
            mAdapter.setNewAddhMap(deviceDTO.getDeviceCode());

        }
        // This compares against the rows loaded before the refresh. A match only shows a toast,
        // and the reload still runs.
        for (DeviceInfo.DataDTO.ListDTO item : mAdapter.getAllData()) {
            if (item.getDeviceCode().equals(deviceDTO.getDeviceCode())) {
                Toast.makeText(this, "设备已存在", Toast.LENGTH_LONG).show();
            }
        }
        //再次刷新,加载数据
        getData();
    }


    private void getLoginUser() {
        // The projectid parameter is sent with the same value on every request.
        GetRequest getRequest = (GetRequest) EasyHttp.get(Interface.LOGINUSERINFO).params("projectid", "45");
        getRequest.execute(new ExSimpleCallBack<LoginUserEntity>(this) {

            @Override
            public void onError(ApiException e) {
                // ExSimpleCallBack's own error handling runs before the message is logged.
                super.onError(e);
                HttpLog.e("###############　ApiException message: " + e.getMessage());

            }


            @Override
            public void onSuccess(LoginUserEntity userInfoEntity) {
                //登录的用户信息
                AppConstant.userInfoEntity = userInfoEntity;
                MyApplication.getInstance().setUserId(userInfoEntity.getData().getMyUserId());
                // Only the exact type SCHOOL_MANAGER sets the administrator flag, and any other
                // value clears it.
                if (userInfoEntity.getData().getUserTypeExact().equals("SCHOOL_MANAGER")) {
                    //是否是管理员
                    MyApplication.getInstance().setIsadministrator(true);
                } else {
                    MyApplication.getInstance().setIsadministrator(false);
                }
                if (mAdapter != null) {
                    // This redraws the current rows with no new data, after the user id and
                    // administrator flag have changed.
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_add) {
            IntentIntegrator intentIntegrator = new IntentIntegrator(this);
            intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
            intentIntegrator.setCaptureActivity(WJCaptureActivity.class);
            intentIntegrator.initiateScan();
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
