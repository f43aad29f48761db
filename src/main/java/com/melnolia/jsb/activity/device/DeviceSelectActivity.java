/*
 * Lets the user manage which cameras are attached to one course ware, and check their streams
 * before leaving. At startup the course ware's camera list is loaded from the server. Each camera
 * is then queried on an io thread for device data and its RTMP config and appended to mAdapter1,
 * and names and ids from the server device list are merged in before that adapter is attached to
 * the grid. Adding a camera (a one-item EventBus list) and removing one both post the full rebuilt
 * camera list through updateDevice, which then loads the added camera or redraws the grid. Leaving
 * by the back icon or back key goes through checkDevice, which looks for cameras still pushing to
 * the course's docpub URL and may rewrite their RTMP config before finishing.
 */
package com.melnolia.jsb.activity.device;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.activity.LiveCourseInteractActivity;
import com.melnolia.jsb.activity.device.adapter.DeviceSelectAdapterFour;
import com.melnolia.jsb.activity.device.adapter.DeviceSelectAdapterFour1;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.CameraDeviceEntity;
import com.melnolia.jsb.entity.ClassDetailToEditEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.wj.camera.net.DeviceApi;
import com.wj.camera.net.ISAPI;
import com.wj.camera.net.RxConsumer;
import com.wj.camera.response.BaseDeviceResponse;
import com.wj.camera.response.DeviceCameraData;
import com.wj.camera.response.DeviceData;
import com.wj.camera.response.ResponseStatus;
import com.wj.camera.response.RtmpConfig;
import com.wj.camera.uitl.DPUtil;
import com.wj.uikit.BaseUikitActivity;
import com.wj.uikit.WJDeviceSelectActivity;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.db.DeviceInfo;
import com.wj.uikit.subscribe.LoadingObserver;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the add, back and interaction views, so every tap is routed
 * through onClick below.
 */
public class DeviceSelectActivity extends BaseUikitActivity implements View.OnClickListener {

    private static final String TAG = "DeviceSelectActivity";

    /**
     * Grid adapter for library DeviceInfo items; only the DeviceInfo[] overload of getDeviceData
     * fills it, and its serials are what device_add hands to the picker.
     */
    private DeviceSelectAdapterFour mAdapter;
    /**
     * Grid adapter for the course ware's cameras; its list is the source for every updateDevice
     * post, every removal, the duplicate check in addDevice and the streaming check in
     * checkDevice.
     */
    private DeviceSelectAdapterFour1 mAdapter1;
    private RecyclerView mRecyclerView;
    private ClassDetailToEditEntity mDetailToEditEntity;
    /**
     * Read from the "detaildata" extra in onCreate and never reassigned; it supplies the
     * courseWareId for getData and updateDevice, and the docpub URL that marks a camera as
     * streaming for this course.
     */
    private CourseWareInfoEntity mCourseWareInfoEntity;//课件详情数据
    List<DeviceInfo> mDeviceInfos;

    /**
     * Becomes true once the first server device list request has answered, success or failure.
     */
    private boolean isGetDeviceList = false;

    private List<com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO> netDeviceInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts so addDevice can receive picks; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_device_select);
        // The extra must be present: initView hands it to both adapters and getData reads its
        // courseWareId straight away.
        mCourseWareInfoEntity = (CourseWareInfoEntity) getIntent().getSerializableExtra("detaildata");
        // initView runs first so both adapters exist before any asynchronous reply from getData
        // arrives.
        initView();
        getData();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.device_add).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        // Two columns, so the decoration below picks margins by position parity.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new DeviceSelectAdapterFour(mCourseWareInfoEntity);
        mAdapter1 = new DeviceSelectAdapterFour1(mCourseWareInfoEntity);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Outer edge 16dp, inner edge 8dp. Even positions, including 0, sit in the left
                // column, e.g. position 4 gets left 16, right 8, while position 3 gets left 8,
                // right 16. A view without an adapter position yields -1, and -1 % 2 is -1 in
                // Java, so it takes the left-column branch.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.left = DPUtil.dip2px(DeviceSelectActivity.this, 16);
                    outRect.right = DPUtil.dip2px(DeviceSelectActivity.this, 8);
                } else {
                    if (itemPosition % 2 == 1) {
                        outRect.right = DPUtil.dip2px(DeviceSelectActivity.this, 16);
                        outRect.left = DPUtil.dip2px(DeviceSelectActivity.this, 8);
                    } else {
                        outRect.left = DPUtil.dip2px(DeviceSelectActivity.this, 16);
                        outRect.right = DPUtil.dip2px(DeviceSelectActivity.this, 8);
                    }
                }
                // Every item gets 16dp above it, first row included.
                outRect.top = DPUtil.dip2px(DeviceSelectActivity.this, 16);
            }
        });

        findViewById(R.id.ll_interaction).setOnClickListener(this);

        mAdapter1.setOnRemoveListener(new OnItemClickListener<CameraDeviceEntity>() {
            @Override
            public void onClick(CameraDeviceEntity deviceInfo, int position) {

                // With no cached RTMP config there is nothing to check or disable, so the camera
                // is only dropped from the list and the server, without any write to the device.
                if (deviceInfo.rtmpConfig == null || deviceInfo.rtmpConfig.getRTMP() == null) {
                    removeDevice(deviceInfo);
                    return;
                }

                // Only a camera whose cached config points at this course's docpub, is enabled,
                // and has PrivatelyEnabled "false" asks for confirmation; every other camera with
                // a cached config has its RTMP disabled and is removed at once. The check uses the
                // config cached when the camera was loaded, not a fresh read.
                if (mCourseWareInfoEntity.getData().getDocpub().equals(deviceInfo.rtmpConfig.getRTMP().getURL())) {
                    if ("true".equals(deviceInfo.rtmpConfig.getRTMP().getEnabled())) {
                        if ("false".equals(deviceInfo.rtmpConfig.getRTMP().getPrivatelyEnabled())) {
                            // Only confirming removes; no cancel listener is given, so cancelling
                            // leaves the camera attached.
                            new XPopup.Builder(DeviceSelectActivity.this).asConfirm("设备正在直播", "确认结束直播并移除设备吗？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    removeDevice(deviceInfo, position);
                                }
                            }).show();
                        } else {
                            removeDevice(deviceInfo, position);
                        }
                    } else {
                        removeDevice(deviceInfo, position);
                    }
                } else {
                    removeDevice(deviceInfo, position);
                }

            }
        });

        mAdapter1.setOnAddListener(new OnItemClickListener<CameraDeviceEntity>() {
            @Override
            public void onClick(CameraDeviceEntity deviceInfo, int position) {
                // Opens the network device picker limited to one pick; addDevice likewise saves
                // only single-item lists.
                Intent intent = new Intent(DeviceSelectActivity.this, DeviceSelectNetActivity.class);
                intent.putExtra("selectMax", 1);
                DeviceSelectActivity.this.startActivity(intent);

            }
        });
    }

    /**
     * Writes the disabled RTMP config to the device on the io thread, then removes the camera on
     * the main thread once the write step completes.
     */
    public void removeDevice(CameraDeviceEntity deviceInfo, int position) {
        Observable.just(deviceInfo)
                .map(new Function<CameraDeviceEntity, CameraDeviceEntity>() {
                    @Override
                    public CameraDeviceEntity apply(CameraDeviceEntity deviceInfo) {
                        // Mutates the entity's cached config in place and writes the whole config
                        // back; the returned status does not affect the removal that follows.
                        // Callers only reach here when rtmpConfig and its RTMP are non-null.
                        deviceInfo.rtmpConfig.getRTMP().setEnabled("false");
                        ResponseStatus responseStatus = ISAPI.getInstance().setRtmp(deviceInfo.getDeviceCode(), deviceInfo.rtmpConfig);
                        return deviceInfo;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<CameraDeviceEntity>(this) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // onComplete runs only if the map did not throw; an exception ends the
                        // stream through onError instead, and the camera stays listed.
                        removeDevice(deviceInfo);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate skips this, because the startup chain fetches the server
        // list itself. After that, every return to this screen re-merges names, for example after
        // the picker opened by the add listener.
        if (isGetDeviceList) {
            getDeviceData();
        }
    }

    private void getDeviceData() {
        EasyHttp.get("/api/course/getDeviceList").execute(new SimpleCallBack<com.melnolia.jsb.entity.DeviceInfo>() {
            @Override
            public void onSuccess(com.melnolia.jsb.entity.DeviceInfo deviceInfo) {
                if (deviceInfo.getData() != null && deviceInfo.getData().getList() != null) {
                    List<com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO> list = deviceInfo.getData().getList();

                    // Matching is by device code. Each server entry updates, in place, every
                    // adapter entity with the same code, so no items are added or removed here.
                    List<CameraDeviceEntity> allData = mAdapter1.getAllData();

                    for (com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO dto : list
                    ) {
                        for (CameraDeviceEntity entity : allData
                        ) {
                            if (dto.getDeviceCode().equals(entity.getDeviceCode())) {
                                entity.setTitle(dto.getTitle());
                                entity.setManagerCreate(dto.isManagerCreate());
                                entity.setCommonDeviceId(dto.getCommonDeviceId());
                                entity.setRealName(dto.getRealName());
                                entity.setCreateUserId(dto.getCreateUserId());
                            }
                        }
                    }
                    mAdapter1.notifyDataSetChanged();

                }
                // Only the first success attaches mAdapter1 and sets the flag. A failure does the
                // same, so a later onResume retries the merge.
                if (!isGetDeviceList) {
                    isGetDeviceList = true;
                    mRecyclerView.setAdapter(mAdapter1);
                }
            }

            @Override
            public void onError(ApiException e) {
                Toast.makeText(DeviceSelectActivity.this, "获取设备列表失败", Toast.LENGTH_SHORT).show();
                if (!isGetDeviceList) {
                    isGetDeviceList = true;
                    mRecyclerView.setAdapter(mAdapter1);
                }
            }
        });
    }

    /**
     * Removes the camera locally and posts the remaining cameras, as copies, to the server; the
     * grid is redrawn only when updateDevice gets its reply.
     */
    public void removeDevice(CameraDeviceEntity deviceInfo) {
        List<CameraDeviceEntity> allData = mAdapter1.getAllData();

        // List.remove finds the entity through CameraDeviceEntity's equals.
        allData.remove(deviceInfo);

        mAdapter1.getAllData().remove(deviceInfo);
        List<CameraDeviceEntity> deviceInfos = new ArrayList<>();
        for (CameraDeviceEntity entity : allData
        ) {
            deviceInfos.add(entity.copy());
        }
        // A null second argument marks this as a removal. On success updateDevice only redraws the
        // grid; on a network error it reloads everything.
        updateDevice(deviceInfos, null);

    }

    private void getData() {
        // Fetches the course ware detail to get its attached camera list; projectid is sent as the
        // fixed string "14".
        EasyHttp.get("/api/course/getCourseWareById").params("courseWareId", "" + mCourseWareInfoEntity.getData().getCourseWareId()).params("projectid", "14").execute(new SimpleCallBack<ClassDetailToEditEntity>() {
            @Override
            public void onSuccess(ClassDetailToEditEntity classDetailEntity) {
                mDetailToEditEntity = classDetailEntity;
                List<CameraDeviceEntity> cameraDeviceList = classDetailEntity.getData().getCameraDeviceList();
                // A null list returns without attaching any adapter, so isGetDeviceList stays
                // false and onResume never refreshes.
                if (cameraDeviceList == null) {
                    return;
                }
                // An empty but non-null list still goes through getDeviceData, whose onComplete
                // then attaches the adapter.
                getDeviceData(cameraDeviceList);

            }

            @Override
            public void onError(ApiException e) {
                Toast.makeText(DeviceSelectActivity.this, "获取课件详情失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Enriches each course camera, one after another on the io thread, with device data and RTMP
     * config, and appends each to mAdapter1 as it arrives. It is called at startup with the whole
     * list and after a successful add with a one-item list.
     */
    private void getDeviceData(List<CameraDeviceEntity> list) {
        CameraDeviceEntity[] cameraDeviceEntities = new CameraDeviceEntity[list.size()];
        list.toArray(cameraDeviceEntities);


        Observable
                .fromArray(cameraDeviceEntities)
                .map(new Function<CameraDeviceEntity, CameraDeviceEntity>() {
                    @Override
                    public CameraDeviceEntity apply(CameraDeviceEntity deviceInfo) throws Exception {
                        BaseDeviceResponse<DeviceData> response = DeviceApi.getInstance().deviceInfo(deviceInfo.getDeviceCode());
                        // A null reply keeps whatever deviceData the entity already had;
                        // rtmpConfig below is handled the same way.
                        if (response != null && response.getData() != null) {
                            deviceInfo.deviceData = response.getData();
                        }
                        RtmpConfig rtmpConfig = ISAPI.getInstance().getRTMP(deviceInfo.getDeviceCode());
                        if (rtmpConfig != null) {
                            deviceInfo.rtmpConfig = rtmpConfig;
                        }
                        return deviceInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<CameraDeviceEntity>(this) {
                    @Override
                    public void onNext(@NonNull CameraDeviceEntity deviceInfo) {
                        Log.i(TAG, "onNext: ");
                        // addData appends. The startup call relies on mAdapter1 being empty, which
                        // holds after onCreate and after the clear in updateDevice's error path;
                        // the add path relies on addDevice having rejected duplicates.
                        mAdapter1.addData(deviceInfo);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The first time through, the server list request attaches the adapter
                        // once it answers. Later calls, after an add, re-attach it directly, which
                        // redraws the grid. If any device query throws, this never runs.
                        if (!isGetDeviceList){
                            getDeviceData();
                        }else{
                            mRecyclerView.setAdapter(mAdapter1);
                        }
                    }
                });

    }

    /**
     * Does the same enrichment for library DeviceInfo items, addressed by device_serial, and also
     * stores a camera channel. The results fill mAdapter, which replaces the grid's adapter on
     * completion.
     */
    private void getDeviceData(DeviceInfo[] deviceInfos) {
        Log.i(TAG, "getDeviceData: " + new Gson().toJson(deviceInfos));
        Observable
                .fromArray(deviceInfos)
                .map(new Function<DeviceInfo, DeviceInfo>() {
                    @Override
                    public DeviceInfo apply(DeviceInfo deviceInfo) throws Exception {
                        Log.i(TAG, "apply: " + deviceInfo.device_serial);
                        BaseDeviceResponse<DeviceData> response = DeviceApi.getInstance().deviceInfo(deviceInfo.device_serial);
                        if (response != null && response.getData() != null) {
                            deviceInfo.deviceData = response.getData();
                        }

                        BaseDeviceResponse<List<DeviceCameraData>> deviceCameraInfo = DeviceApi.getInstance().deviceCameraInfo(deviceInfo.device_serial);
                        if (deviceCameraInfo != null && deviceCameraInfo.getData() != null) {
                            // Only the first reported channel is kept; an empty list leaves
                            // deviceCamera unchanged.
                            if (deviceCameraInfo.getData().size() >= 1) {
                                deviceInfo.deviceCamera = deviceCameraInfo.getData().get(0);
                            }
                        }
                        RtmpConfig rtmpConfig = ISAPI.getInstance().getRTMP(deviceInfo.device_serial);
                        if (rtmpConfig != null) {
                            deviceInfo.rtmpConfig = rtmpConfig;
                        }
                        return deviceInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<DeviceInfo>(this) {
                    @Override
                    public void onNext(@NonNull DeviceInfo deviceInfo) {
                        Log.i(TAG, "onNext: ");
                        mAdapter.addData(deviceInfo);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mRecyclerView.setAdapter(mAdapter);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(List<com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO> list) {
        Log.i(TAG, "addDevice: " + new Gson().toJson(list));
        if (list == null || list.size() < 1) {
            return;
        }

        for (com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO dto : list
        ) {
            for (CameraDeviceEntity entity : mAdapter1.getAllData()
            ) {
                if (entity.getDeviceCode().equals(dto.getDeviceCode())) {
                    Toast.makeText(this, "设备已存在", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if (list.size() == 1) {
            com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO dto = list.get(0);
            Gson gson = new Gson();
            // The Gson round-trip turns the server list entry into a course camera entity by
            // matching JSON field names.
            CameraDeviceEntity s = gson.fromJson(gson.toJson(dto), CameraDeviceEntity.class);
            List<CameraDeviceEntity> allData = mAdapter1.getAllData();
            List<CameraDeviceEntity> deviceInfos = new ArrayList<>();
            for (CameraDeviceEntity entity : allData
            ) {
                // Existing cameras are re-serialized with rtmpConfig and deviceData cleared, so
                // the post carries only their course-level fields, while the adapter's own objects
                // keep their device data.
                CameraDeviceEntity dest = gson.fromJson(gson.toJson(entity), CameraDeviceEntity.class);
                dest.rtmpConfig = null;
                dest.deviceData = null;
                deviceInfos.add(dest);
            }

            // The new camera goes last. For example, two attached cameras plus one pick post a
            // list of three, and the new entity is also passed separately so its device data can
            // be loaded once the server accepts the list.
            deviceInfos.add(s);

            updateDevice(deviceInfos, s);

        }


    }

    /**
     * Replaces the course ware's camera list on the server with the whole list given, sent as a
     * JSON string in cameraDevice. A non-null deviceInfo means an add and null means a removal,
     * which decides what follows the reply.
     */
    private void updateDevice(List<CameraDeviceEntity> deviceInfos, CameraDeviceEntity deviceInfo) {
        String s = new Gson().toJson(deviceInfos);
        Log.i(TAG, "updateDevice: " + s);
        EasyHttp.post("/api/course/setWareCameraDeviceById")
                .json("cameraDevice", s)
                .json("courseWareId", mCourseWareInfoEntity.getData().getCourseWareId())
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity o) {
                        // Success means code "200" in the body. Any other code shows the
                        // add-failure toast for adds and removals alike, and the grid is not
                        // redrawn.
                        if ("200".equals(o.getCode())) {
                            if (null != deviceInfo) {
                                ArrayList<CameraDeviceEntity> deviceInfoList = new ArrayList<>();
                                deviceInfoList.add(deviceInfo);
                                // Only the added camera is queried; getDeviceData appends it to
                                // mAdapter1.
                                getDeviceData(deviceInfoList);
                            } else {
                                mAdapter1.notifyDataSetChanged();
                            }

                        } else {
                            Toast.makeText(DeviceSelectActivity.this, "添加设备失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        Toast.makeText(DeviceSelectActivity.this, "保存设备失败", Toast.LENGTH_SHORT).show();
                        // A failed removal has already changed mAdapter1, so the list is cleared
                        // and rebuilt from the server through getData. A failed add changed
                        // nothing locally.
                        if (null == deviceInfo) {
                            mAdapter1.getAllData().clear();
                            mAdapter1.notifyDataSetChanged();
                            getData();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_add) {
            // The picker gets the serials already in mAdapter, which only the DeviceInfo[] loader
            // fills; an empty adapter sends an empty list.
            List<DeviceInfo> allData = mAdapter.getAllData();
            ArrayList<String> devices = new ArrayList<>();
            if (allData != null) {
                for (DeviceInfo info : allData
                ) {
                    devices.add(info.device_serial);
                }
            }
            startActivity(new Intent(this, WJDeviceSelectActivity.class).putStringArrayListExtra("selectDevice", devices));
        } else if (id == R.id.back_iv) {
            checkDevice();
        } else if (id == R.id.ll_interaction) {
            // Passes the same course ware extra on and closes this screen, skipping the streaming
            // check that back runs.
            startActivity(new Intent(this, LiveCourseInteractActivity.class).putExtra("detaildata", mCourseWareInfoEntity));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the screen closes only when checkDevice decides it
        // should.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkDevice();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads RTMP config fresh on the io thread for every device shown in mAdapter1. A device
     * counts as pushing for this course only when Enabled is "true" and its URL equals docpub.
     * With none, the screen closes at once.
     */
    public void checkDevice() {
        // Pairs each shown camera's code with its cached rtmpConfig. The io step reads a fresh
        // config only to decide membership; the DeviceInfo passed on still carries this cached
        // object, which closeRtmp later edits.
        List<DeviceInfo> shown = new ArrayList<>();
        for (CameraDeviceEntity entity : mAdapter1.getAllData()) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.device_serial = entity.getDeviceCode();
            deviceInfo.rtmpConfig = entity.rtmpConfig;
            shown.add(deviceInfo);
        }
        Observable.just(shown)
                .map(new Function<List<DeviceInfo>, List<DeviceInfo>>() {
                    @Override
                    public List<DeviceInfo> apply(List<DeviceInfo> deviceInfos) throws Exception {
                        List<DeviceInfo> list = new ArrayList<>();
                        for (DeviceInfo deviceInfo : deviceInfos) {
                            RtmpConfig rtmpConfig = ISAPI.getInstance().getRTMP(deviceInfo.device_serial);
                            // A camera for which the device returns no config counts as not
                            // streaming.
                            if (rtmpConfig == null || rtmpConfig.getRTMP() == null) {
                                continue;
                            }

                            RtmpConfig.RTMPDTO rtmp = rtmpConfig.getRTMP();
                            if ("true".equals(rtmp.getEnabled())) {
                                if (mCourseWareInfoEntity.getData().getDocpub().equals(rtmp.getURL())) {
                                    list.add(deviceInfo);
                                }
                            }
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<List<DeviceInfo>>(this) {
                    @Override
                    public void onNext(List<DeviceInfo> devices) {
                        super.onNext(devices);
                        // An empty result finishes at once. Otherwise the user either confirms the
                        // RTMP rewrite or leaves without touching the devices. If the io step
                        // throws, this never runs and the screen stays open.
                        if (devices.size() == 0) {
                            finish();
                        } else {
                            new XPopup.Builder(DeviceSelectActivity.this).asConfirm("当前有设备正在推流", "是否停止直播并关闭摄像机推流？", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    closeRtmp(devices);
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            }).show();
                        }
                    }
                });
    }

    /**
     * Writes each device's cached config back with both flags set, device by device on the io
     * thread, then finishes.
     */
    public void closeRtmp(List<DeviceInfo> deviceList) {
        Observable
                .just(deviceList)
                .map(new Function<List<DeviceInfo>, Boolean>() {
                    @Override
                    public Boolean apply(List<DeviceInfo> deviceInfoList) throws Exception {
                        for (DeviceInfo deviceInfo : deviceInfoList) {
                            // A camera with no cached config is skipped, even though its fresh
                            // config matched in checkDevice.
                            if (deviceInfo.rtmpConfig == null || deviceInfo.rtmpConfig.getRTMP() == null) {
                                continue;
                            }
                            RtmpConfig.RTMPDTO rtmp = deviceInfo.rtmpConfig.getRTMP();
                            // Both flags become "true". In the remove listener, a PrivatelyEnabled
                            // of "true" no longer triggers the live-stream confirmation.
                            rtmp.setEnabled("true");
                            rtmp.setPrivatelyEnabled("true");
                            ResponseStatus responseStatus = ISAPI.getInstance().setRtmp(deviceInfo.device_serial, deviceInfo.rtmpConfig);
                            // The first reply lacking statusCode "1" stops the loop, so later
                            // devices are not written. For example, with three devices and the
                            // second failing, the third keeps its config.
                            if (responseStatus == null || responseStatus.ResponseStatus == null || !"1".equals(responseStatus.ResponseStatus.statusCode)) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<Boolean>(this) {
                    @Override
                    public void onNext(@NonNull Boolean result) {
                        super.onNext(result);
                        // The Boolean is not inspected, so true and false both close the screen;
                        // only an exception in the map keeps it open.
                        finish();
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so addDevice stops receiving once the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }
}
