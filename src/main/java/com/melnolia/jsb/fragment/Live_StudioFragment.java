/*
 * Shows a course's camera devices in a two-column grid and plays one chosen device in a single
 * shared player. The user can switch that device's RTMP push between the course address (docpub)
 * and a private preview. onViewCreated reads the courseware argument and calls getDeviceList. That
 * server list becomes DeviceInfo rows, which getDeviceInfo fills with each device's RTMP config on
 * an IO thread; the first row is played if none is selected yet. createPlayer, setDeviceState,
 * stopRtmp and startRtmp share mDeviceInfo and mTv_studio's text, which onClick reads to pick stop
 * or start. The player is destroyed on pause, on view destruction and when hidden, and rebuilt on
 * resume only while iv_more is selected.
 */
package com.melnolia.jsb.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.activity.device.DeviceSelectNetActivity;
import com.melnolia.jsb.adapter.LiveStudioAdapter;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.CameraDeviceEntity;
import com.melnolia.jsb.entity.ClassDetailToEditEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.DeviceInfo.DataDTO;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.videogo.openapi.EZPlayer;
import com.wj.camera.callback.JsonCallback;
import com.wj.camera.net.ISAPI;
import com.wj.camera.net.RxConsumer;
import com.wj.camera.response.ResponseStatus;
import com.wj.camera.response.RtmpConfig;
import com.wj.camera.uitl.WJLogUitl;
import com.wj.camera.view.WJDeviceConfig;
import com.wj.camera.view.WJPlayView;
import com.wj.uikit.WJDeviceDebugNewActivity;
import com.wj.uikit.WJTXDeviceFullActivity;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.db.DeviceInfo;
import com.wj.uikit.player.WJRelationAssistUtil;
import com.wj.uikit.player.WJVideoPlayer;
import com.wj.uikit.player.cover.WJControlCover;
import com.wj.uikit.player.event.WJReconnectEvent;
import com.wj.uikit.subscribe.LoadingObserver;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so one onClick handles the studio, mic, full-screen and more
 * buttons registered in initView.
 */
public class Live_StudioFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "Live_StudioFragment";
    /**
     * Camera list from getDeviceList; removeDevice and addDevice work on the adapter's camera list
     * instead of this field.
     */
    private List<CameraDeviceEntity> mCameraDeviceList;
    /**
     * Read from the "detaildata" argument. Its getData() gives the courseware id for server calls,
     * and docpub, which is compared with each device's RTMP URL to tell whether that device is
     * pushing to this course.
     */
    private CourseWareInfoEntity mCourseWareInfoEntity;
    /**
     * Set in onCreate and never reset; setUserVisibleHint resumes playback only once this is true
     * and otherwise takes the pause path.
     */
    protected boolean isCreate = false;
    private View mRootView;
    private RecyclerView mRecyclerView;
    private LiveStudioAdapter mLiveStudioAdapter;
    private FrameLayout mFl_playview;
    //播放器
    private WJVideoPlayer mWjLivePalyer;
    private EZPlayer mPlayer;
    //重连事件
    private WJReconnectEvent mWjOnReconnectEvent;
    private WJPlayView mWjPlayView;
    private TextView mTv_device_state;
    private TextView mTv_device_online_state;
    private FrameLayout mFl_studio_control;
    private TextView mTv_studio;
    private ImageView mIv_mic;
    private ImageView mIv_full;
    private ImageView iv_more;
    /**
     * 0 means muted and 1 means sound on; only the iv_mic click changes it.
     */
    public int audio = 0;

    public String text = "Live_StudioFragment";

    /**
     * Device whose stream and studio button are shown. createPlayer sets it even to null, and
     * stopRtmp and startRtmp change its rtmpConfig in place.
     */
    private DeviceInfo mDeviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks that onCreate has run, which setUserVisibleHint requires before it treats a
        // visible hint as a resume.
        isCreate = true;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the course
     * data comes through arguments instead.
     */
    public Live_StudioFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout root's layout_ attributes are not applied from a parent;
        // the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_live_studio, null);
        return mRootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs again whenever the view is recreated on the same instance, and
        // EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The fragment must be created with arguments holding a Serializable CourseWareInfoEntity
        // under this key, because every server call and RTMP comparison reads it.
        mCourseWareInfoEntity = (CourseWareInfoEntity) getArguments().getSerializable("detaildata");
        // Must run before getDeviceList, whose callbacks write to mLiveStudioAdapter created in
        // initView.
        initView();

        Log.i(TAG, "onViewCreated: " + new Gson().toJson(mCourseWareInfoEntity));
        getDeviceList();
    }

    /**
     * Fetches the courseware by id, gives its camera list to the adapter, and turns each camera's
     * serial and code into a bare DeviceInfo for getDeviceInfo to fill. A null camera list skips
     * getDeviceInfo, so the grid stays empty; a request error only shows a toast.
     */
    private void getDeviceList() {
        EasyHttp.get("/api/course/getCourseWareById")
                .params("courseWareId", mCourseWareInfoEntity.getData().getCourseWareId() + "")
                .params("projectid", "14")
                .execute(new SimpleCallBack<ClassDetailToEditEntity>() {
                    @Override
                    public void onSuccess(ClassDetailToEditEntity classDetailToEditEntity) {
                        mCameraDeviceList = classDetailToEditEntity.getData().getCameraDeviceList();
                        mLiveStudioAdapter.setCameraDeviceList(mCameraDeviceList);
                        List<DeviceInfo> deviceInfos = new ArrayList<>();
                        if (mCameraDeviceList != null) {
                            for (CameraDeviceEntity cameraDeviceEntity : mCameraDeviceList) {
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.device_serial = cameraDeviceEntity.serial;
                                deviceInfo.device_code = cameraDeviceEntity.code;
                                deviceInfos.add(deviceInfo);
                            }
                            getDeviceInfo(deviceInfos);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        Toast.makeText(getContext(), "获取设备列表失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reads each device's RTMP config one by one with the synchronous ISAPI.getRTMP on an IO
     * thread, then appends the list to the adapter on the main thread behind a loading observer. A
     * null answer leaves rtmpConfig unset, which createPlayer then shows as offline. addDevice
     * also uses this for newly added devices.
     */
    private void getDeviceInfo(List<DeviceInfo> deviceInfos) {
        Observable.just(deviceInfos).map(new Function<List<DeviceInfo>, List<DeviceInfo>>() {
            @Override
            public List<DeviceInfo> apply(List<DeviceInfo> ds) throws Exception {
                for (DeviceInfo d : ds) {
                    // Synchronous query per device, which is why the map runs on Schedulers.io();
                    // with three devices the list reaches onNext only after all three answers.
                    RtmpConfig RTMP = ISAPI.getInstance().getRTMP(d.device_serial);
                    if (RTMP != null) {
                        d.rtmpConfig = RTMP;
                    }
                }
                return ds;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<List<DeviceInfo>>(getContext()) {
                    @Override
                    public void onNext(List<DeviceInfo> dss) {
                        super.onNext(dss);
                        // Appends rather than replaces, so devices from addDevice join the
                        // existing rows.
                        mLiveStudioAdapter.addData(dss);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Auto-selects only when nothing is selected yet. On first load that is
                        // the first fetched device; after addDevice an existing selection is kept.
                        if (mLiveStudioAdapter.getDeviceInfo() == null) {
                            if (deviceInfos.size() >= 1) {
                                DeviceInfo deviceInfo = deviceInfos.get(0);
                                mLiveStudioAdapter.setDeviceInfo(deviceInfo);
                                createPlayer(deviceInfo);
                            }
                        }
                        // Redraws the grid after both the new rows and any new selection are set.
                        mLiveStudioAdapter.notifyDataSetChanged();
                    }

                });
    }


    /**
     * Finds the views and wires the four buttons to onClick. It builds the grid adapter with three
     * callbacks: tapping a row plays it, the remove action runs removeDevice, and the add action
     * opens DeviceSelectNetActivity with selectMax 1.
     */
    private void initView() {
        mRecyclerView = mRootView.findViewById(R.id.live_studio_recyclerView);
        mFl_playview = mRootView.findViewById(R.id.fl_playview);
        mTv_device_state = mRootView.findViewById(R.id.tv_device_state);
        mTv_device_online_state = mRootView.findViewById(R.id.tv_device_online_state);
        mFl_studio_control = mRootView.findViewById(R.id.fl_studio_control);
        mTv_studio = mRootView.findViewById(R.id.tv_studio);
        mIv_mic = mRootView.findViewById(R.id.iv_mic);
        mIv_full = mRootView.findViewById(R.id.iv_full);
        mTv_studio.setOnClickListener(this);
        mIv_mic.setOnClickListener(this);
        mIv_full.setOnClickListener(this);
        iv_more = mRootView.findViewById(R.id.iv_more);
        // iv_more's selected state records whether the player should be open; it starts false,
        // createPlayer sets it true, and the resume paths rebuild the player only when it is true.
        iv_more.setSelected(false);
        iv_more.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mLiveStudioAdapter = new LiveStudioAdapter();
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a 10dp bottom gap. Odd positions, the right column of this
                // two-span grid (1, 3, 5…), also get a 10dp left gap. A view with no adapter
                // position (-1) gets none, since -1 % 2 is -1 in Java.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                outRect.bottom = PUtil.dip2px(getContext(), 10);
                if (childAdapterPosition != 0 && childAdapterPosition % 2 == 1) {
                    outRect.left = PUtil.dip2px(getContext(), 10);
                }
            }
        });
        mLiveStudioAdapter.setCourseWareInfoEntity(mCourseWareInfoEntity);
        mLiveStudioAdapter.setOnItemClickListener(new OnItemClickListener<DeviceInfo>() {
            @Override
            public void onClick(DeviceInfo deviceInfo, int position) {
                createPlayer(deviceInfo);
            }
        });
        mLiveStudioAdapter.setOnRemoveItemClickListener(new OnItemClickListener<DeviceInfo>() {
            @Override
            public void onClick(DeviceInfo deviceInfo, int position) {
                removeDevice(deviceInfo, position);
            }
        });
        mLiveStudioAdapter.setOnAddItemClickListner(new OnItemClickListener<DeviceInfo>() {
            @Override
            public void onClick(DeviceInfo deviceInfo, int position) {
                Intent intent = new Intent(getContext(), DeviceSelectNetActivity.class);
                intent.putExtra("selectMax",1);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mLiveStudioAdapter);
    }

    /**
     * Copies the adapter's camera list and drops the first camera whose device code equals the
     * row's serial. If none matches, the unchanged list is sent.
     */
    public void removeDevice(DeviceInfo deviceInfo, int position) {
        List<CameraDeviceEntity> cameraDeviceList = new ArrayList<>(mLiveStudioAdapter.getCameraDeviceList());
        for (CameraDeviceEntity cameraDeviceEntity : cameraDeviceList) {
            if (cameraDeviceEntity.getDeviceCode().equals(deviceInfo.getDevice_serial())) {
                cameraDeviceList.remove(cameraDeviceEntity);
                // Leaving the loop right after the removal keeps the for-each iterator from
                // throwing ConcurrentModificationException on the list it is walking.
                break;
            }
        }
        // The entry is removed from a copy. The adapter's camera list is replaced and the row's
        // DeviceInfo is dropped only when the server returns code "200".
        updateDevice(cameraDeviceList, deviceInfo);
    }

    /**
     * Posts the whole remaining camera list as JSON with the courseware id, to the same endpoint
     * addDevice uses for a longer list.
     */
    private void updateDevice(List<CameraDeviceEntity> cameraDeviceList, DeviceInfo deviceInfo) {
        EasyHttp.post("/api/course/setWareCameraDeviceById")
                .json("cameraDevice", new Gson().toJson(cameraDeviceList))
                .json("courseWareId", mCourseWareInfoEntity.getData().getCourseWareId())
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // Only code "200" changes the adapter; any other code, or a transport
                        // error, keeps the rows as they are and shows a toast.
                        if ("200".equals(baseEntity.getCode())) {
                            mLiveStudioAdapter.setCameraDeviceList(cameraDeviceList);
                            mLiveStudioAdapter.getAllData().remove(deviceInfo);
                            mLiveStudioAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(), "删除设备失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        Toast.makeText(getContext(), "删除设备失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Makes deviceInfo current, builds the shared player on first use or stops the running one,
     * and sets the studio button. It then points the reconnect event at the device, picks a play
     * URL, starts playback, marks iv_more selected and refreshes the state label. A null device
     * clears mDeviceInfo and returns before the player is touched.
     */
    private void createPlayer(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        if (deviceInfo == null) return;
        if (mWjLivePalyer == null) {
            mWjLivePalyer = new WJVideoPlayer(getContext());
            mWjLivePalyer.init();
            mWjLivePalyer.attachContainer(mFl_playview);
            // The player's own control cover stays hidden here, and the resume paths hide it
            // again.
            mWjLivePalyer.getWjControlCover().setCoverVisibility(View.GONE);
            // A reconnect event left from an earlier player is registered on the new one, so
            // reconnect handling carries over the destroy done in onPause.
            if (mWjOnReconnectEvent != null) {
                mWjLivePalyer.registerReconnect(mWjOnReconnectEvent);
            }
        } else {
            mWjLivePalyer.stop();
        }
        // Sets the visibility and label of the studio button: "停止" is offered only while the
        // device publishes this course (the setDeviceState test), anything else offers "切入".
        if (mDeviceInfo.rtmpConfig != null && mDeviceInfo.rtmpConfig.getRTMP() != null) {
            mFl_studio_control.setVisibility(View.VISIBLE);
            mTv_studio.setVisibility(View.VISIBLE);
            RtmpConfig.RTMPDTO RTMP = mDeviceInfo.rtmpConfig.getRTMP();
            if (!("true".equals(RTMP.getEnabled())
                    && "false".equals(RTMP.getPrivatelyEnabled())
                    && mCourseWareInfoEntity.getData().getDocpub().equals(RTMP.getURL()))) {
                // Not publishing this course gives URL2 and publishing it gives URL1, but both
                // choices are replaced by the URL choice further down.
                mWjLivePalyer.setData(RTMP.getPlayURL2());
                mTv_studio.setText("切入");
                mTv_studio.setBackgroundResource(R.drawable.live_studio_rtmp_start);
            } else {
                mWjLivePalyer.setData(RTMP.getPlayURL1());
                mTv_studio.setText("停止");
                mTv_studio.setBackgroundResource(R.drawable.live_studio_rtmp_stop);
            }
        } else {
            mFl_studio_control.setVisibility(View.GONE);
            mTv_studio.setVisibility(View.GONE);
        }


        // On the very first call the player is built before any event exists, so the event is
        // created and registered here.
        if (mWjOnReconnectEvent == null) {
            mWjOnReconnectEvent = new WJReconnectEvent();
            mWjLivePalyer.registerReconnect(mWjOnReconnectEvent);
        }
        mWjOnReconnectEvent.setDeviceSerial(mDeviceInfo.device_serial);

        if (mWjLivePalyer.isPlaying()) {
            mWjLivePalyer.stop();
        }
        // Clearing the source first keeps a device with no RTMP config from playing the previous
        // device's URL.
        mWjLivePalyer.setData("");
        if (deviceInfo.rtmpConfig != null) {
            RtmpConfig.RTMPDTO RTMP = deviceInfo.rtmpConfig.getRTMP();
            if (RTMP != null) {
                // Here only privatelyEnabled decides: "false" plays URL1 and anything else plays
                // URL2. Example: enabled "true", privatelyEnabled "false", URL of another course —
                // the label is "切入" while URL1 plays.
                if ("false".equals(RTMP.getPrivatelyEnabled())) {
                    mWjLivePalyer.setData(RTMP.getPlayURL1());
                } else {
                    mWjLivePalyer.setData(RTMP.getPlayURL2());
                }
                // An RTMP block counts as online, so an earlier "设备已离线" label is cleared.
                mTv_device_online_state.setText("");
            } else {
                mTv_device_online_state.setText("设备已离线");
            }
        } else {
            mTv_device_online_state.setText("设备已离线");
        }

        mWjLivePalyer.play(true);

        // Records that the player is open, so the resume paths rebuild it and the iv_more menu
        // offers to close it.
        iv_more.setSelected(true);

        setDeviceState();
    }

    /**
     * Sets tv_device_state to "播出画面" when the current device is enabled, its URL equals this
     * course's docpub and privatelyEnabled is "false", and to "预播画面" otherwise. Without an RTMP
     * block the label keeps its earlier text. It reads mDeviceInfo without a null check and always
     * redraws the grid.
     */
    public void setDeviceState() {
        if (mDeviceInfo.rtmpConfig != null && mDeviceInfo.rtmpConfig.getRTMP() != null) {
            if ("true".equals(mDeviceInfo.rtmpConfig.getRTMP().getEnabled())
                    && mDeviceInfo.rtmpConfig.getRTMP().getURL().equals(mCourseWareInfoEntity.getData().getDocpub())
                    && "false".equals(mDeviceInfo.rtmpConfig.getRTMP().getPrivatelyEnabled())) {
                mTv_device_state.setText("播出画面");
            } else {
                mTv_device_state.setText("预播画面");
            }
        }
        if (mLiveStudioAdapter != null) {
            mLiveStudioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so the subscription lasts for the
        // fragment's whole life, across view recreation.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWjLivePalyer != null) {
            // Releases the player and WJRelationAssistUtil's singleton state only while a player
            // exists; once onPause has set mWjLivePalyer to null, this block is skipped.
            mWjLivePalyer.destroy();
            mWjLivePalyer = null;
            WJRelationAssistUtil.getInstance().destroy();
        }
    }

    /**
     * Runs when setUserVisibleHint reports the fragment visible. It refreshes every row's RTMP
     * config, then rebuilds the player for the last device if a pause destroyed it and iv_more
     * still says open; otherwise it hides the live player's cover.
     */
    public void onFragmentResume() {
        WJLogUitl.i("onFragmentResume");
        // The refresh runs asynchronously, so a rebuilt player starts from the configs held before
        // it finishes.
        updateDeviceStatus();
        if (mWjLivePalyer == null && mDeviceInfo != null) {
            if (iv_more.isSelected())
                createPlayer(mDeviceInfo);
        } else if (mWjLivePalyer != null) {
            WJControlCover wjControlCover = mWjLivePalyer.getWjControlCover();
            if (wjControlCover != null) {
                wjControlCover.setCoverVisibility(View.GONE);
            }
        }
    }

    /**
     * Same steps as onFragmentResume, for the lifecycle resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDeviceStatus();
        // Testing iv_more keeps a player closed through the menu from reopening. onPause destroys
        // the player but leaves iv_more selected, which is how a paused player comes back.
        if (mWjLivePalyer == null && mDeviceInfo != null) {
            if (iv_more.isSelected())
                createPlayer(mDeviceInfo);
        } else if (mWjLivePalyer != null) {
            WJControlCover wjControlCover = mWjLivePalyer.getWjControlCover();
            if (wjControlCover != null) {
                wjControlCover.setCoverVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWjLivePalyer != null) {
            WJLogUitl.i("onPause 暂停播放");
            mWjLivePalyer.destroy();
            mWjLivePalyer = null;
        }
    }

    /**
     * Same release as onPause, used when the fragment is hidden while staying resumed.
     */
    public void onFragmentPause() {
        if (mWjLivePalyer != null) {
            WJLogUitl.i("onFragmentPause 暂停播放");
            mWjLivePalyer.destroy();
            mWjLivePalyer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }

        if (isVisibleToUser && isCreate) {
            this.onFragmentResume();
        } else {
            this.onFragmentPause();
        }
    }

    /**
     * 更新设备直播状态
     */
    public void updateDeviceStatus() {
        // Re-reads each row's RTMP config on an IO thread, collects the rows in emission order
        // into a new list, and swaps that list into the adapter on completion. A device whose
        // query returns null keeps its old config. If the stream errors, onComplete never runs and
        // the adapter keeps its current list.
        if (mLiveStudioAdapter != null) {
            List<DeviceInfo> deviceInfos = mLiveStudioAdapter.getAllData();
            if (deviceInfos.size() >= 1) {
                List<DeviceInfo> deviceInfos1 = new ArrayList<>();
                // Copied into an array so fromArray emits the rows one at a time. The DeviceInfo
                // objects themselves are the same ones, so their rtmpConfig changes in place as
                // each answer arrives.
                DeviceInfo[] deviceInfoArr = new DeviceInfo[deviceInfos.size()];
                for (int i = 0; i < deviceInfos.size(); i++) {
                    deviceInfoArr[i] = deviceInfos.get(i);
                }
                Observable.fromArray(deviceInfoArr)
                        .map(new Function<DeviceInfo, DeviceInfo>() {
                            @Override
                            public DeviceInfo apply(DeviceInfo deviceInfo) throws Exception {
                                RtmpConfig RTMP = ISAPI.getInstance().getRTMP(deviceInfo.device_serial);
                                if (RTMP != null) {
                                    deviceInfo.rtmpConfig = RTMP;
                                }
                                return deviceInfo;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new RxConsumer(this))
                        .subscribe(new Observer<DeviceInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(DeviceInfo d) {
                                deviceInfos1.add(d);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                if (mLiveStudioAdapter != null) {
                                    mLiveStudioAdapter.setData(deviceInfos1);
                                    mLiveStudioAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }

        }
    }


    /**
     * Callback version for one device: stores the RTMP config on the given object and redraws the
     * grid; only the success callback is handled.
     */
    public void updateDevice(DeviceInfo deviceInfo) {
        ISAPI.getInstance().getRTMP(deviceInfo.device_serial, new JsonCallback<RtmpConfig>() {
            @Override
            public void onSuccess(RtmpConfig rtmpConfig) {
                deviceInfo.rtmpConfig = rtmpConfig;
                mLiveStudioAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_studio:
                if (mDeviceInfo == null) {
                    Toast.makeText(getContext(), "未选择设备", Toast.LENGTH_LONG).show();
                    return;
                }
                // The button text carries the state: "停止" is set only while the device pushes to
                // this course, so it means stop, and any other text means start.
                if (mTv_studio.getText().equals("停止")) {
                    stopRtmp();
                } else {
                    String docpub = mCourseWareInfoEntity.getData().getDocpub();
                    // With no RTMP config the click does nothing. A device that publicly pushes to
                    // a URL other than this course's docpub asks for confirmation before the
                    // takeover; otherwise startRtmp runs directly.
                    if (mDeviceInfo.rtmpConfig != null && mDeviceInfo.rtmpConfig.getRTMP() != null) {
                        if (!docpub.equals(mDeviceInfo.rtmpConfig.getRTMP().getURL())
                                && "true".equals(mDeviceInfo.rtmpConfig.getRTMP().getEnabled())
                                && "false".equals(mDeviceInfo.rtmpConfig.getRTMP().getPrivatelyEnabled())) {
                            new XPopup.Builder(getContext())
                                    .asConfirm("其他课程正在使用",
                                            "确定结束当前直播并接管设备?",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    startRtmp();
                                                }
                                            }).show();
                        } else {
                            startRtmp();
                        }

                    }
                }

                break;

            case R.id.iv_more:
                // The state is read at click time. The single item is "关闭" while the player is
                // open and "打开" while it is closed, and picking it flips iv_more.
                boolean isSelect = iv_more.isSelected();
                new XPopup.Builder(getContext())
                        .atView(v)
                        .hasShadowBg(false)
                        .asAttachList(new String[]{isSelect ? "关闭" : "打开"}, null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        if (position == 0) {
                                            if (isSelect) {
                                                if (mWjLivePalyer != null) {
                                                    mWjLivePalyer.destroy();
                                                    mWjLivePalyer = null;
                                                    mFl_studio_control.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // The adapter's selected device may be null, in
                                                // which case createPlayer clears mDeviceInfo and
                                                // returns without starting playback.
                                                DeviceInfo deviceInfo = mLiveStudioAdapter.getDeviceInfo();
                                                createPlayer(deviceInfo);
                                            }
                                            iv_more.setSelected(!isSelect);
                                        }
                                    }
                                }).show();

                break;

            case R.id.iv_mic:
                // Volume is set to 100 or 0 only when a player exists, but the icon and audio flag
                // change either way.
                if (audio == 0) {
                    audio = 1;
                    if (mWjLivePalyer != null) {
                        mWjLivePalyer.setVolume(100, 100);
                    }
                    mIv_mic.setImageResource(R.mipmap.wj_device_mic_open);
                } else {
                    audio = 0;
                    if (mWjLivePalyer != null) {
                        mWjLivePalyer.setVolume(0, 0);
                    }
                    mIv_mic.setImageResource(R.mipmap.wj_device_mic_close);
                }
                break;
            case R.id.iv_full:
                WJTXDeviceFullActivity.start(getContext(), mDeviceInfo);
                break;

            case R.id.tv_debug:
                Intent intent = new Intent(getContext(), WJDeviceDebugNewActivity.class);
                Bundle bundle = new Bundle();
                // The current device is handed over in a Bundle under WJDeviceConfig.DEVICE_INFO;
                // a null mDeviceInfo is passed as is.
                bundle.putSerializable(WJDeviceConfig.DEVICE_INFO, this.mDeviceInfo);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Moves the current device to private preview. On an IO thread it sends enabled "true", this
     * course's docpub and privatelyEnabled "true", and re-reads the device config when the status
     * code is "1". Back on the main thread, "1" turns the button to "切入" and refreshes the label;
     * any other code shows a toast.
     */
    public void stopRtmp() {
        if (mDeviceInfo != null) {
            Observable.just(this.mDeviceInfo)
                    .map(new Function<DeviceInfo, ResponseStatus>() {
                        @Override
                        public ResponseStatus apply(DeviceInfo deviceInfo) throws Exception {
                            // The request is built from scratch, not from mDeviceInfo.rtmpConfig,
                            // setting only these three fields.
                            RtmpConfig rtmpReq = new RtmpConfig();
                            rtmpReq.setRTMP(new RtmpConfig.RTMPDTO());
                            rtmpReq.getRTMP().setEnabled("true");
                            rtmpReq.getRTMP().setURL(mCourseWareInfoEntity.getData().getDocpub());
                            rtmpReq.getRTMP().setPrivatelyEnabled("true");
                            ResponseStatus responseStatus = ISAPI.getInstance().setRtmp(deviceInfo.device_serial, rtmpReq);
                            if ("1".equals(responseStatus.ResponseStatus.statusCode)) {
                                // The fresh read replaces the local config so setDeviceState sees
                                // the device's new state; on any other code the old config stays.
                                deviceInfo.rtmpConfig = ISAPI.getInstance().getRTMP(deviceInfo.device_serial);
                            }
                            return responseStatus;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new RxConsumer(this))
                    .subscribe(new LoadingObserver<ResponseStatus>(getContext()) {
                        @Override
                        public void onNext(ResponseStatus responseStatus) {
                            super.onNext(responseStatus);
                            if ("1".equals(responseStatus.ResponseStatus.statusCode)) {
                                mTv_studio.setText("切入");
                                mTv_studio.setBackgroundResource(R.drawable.live_studio_rtmp_start);
                                setDeviceState();
                            } else {
                                Toast.makeText(getContext(), "操作失败 ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    public void startRtmp() {
        Observable.just(mLiveStudioAdapter.getAllData()).map(new Function<List<DeviceInfo>, List<DeviceInfo>>() {//获取正在播出当前课程的设备
            @Override
            public List<DeviceInfo> apply(List<DeviceInfo> deviceInfos) throws Exception {
                List<DeviceInfo> deviceInfoList = new ArrayList<>();
                for (DeviceInfo deviceInfo : deviceInfos) {
                    // Each row's config is read again and stored on it; rows whose query returns
                    // null or has no RTMP block are skipped. Only rows enabled, pointing at this
                    // course's docpub and not private are passed on.
                    RtmpConfig rtmp = ISAPI.getInstance().getRTMP(deviceInfo.device_serial);
                    if (rtmp == null || rtmp.getRTMP() == null) continue;
                    deviceInfo.rtmpConfig = rtmp;
                    if ("true".equals(rtmp.getRTMP().getEnabled())) {//已开启
                        if (mCourseWareInfoEntity.getData().getDocpub().equals(rtmp.getRTMP().getURL())) {//推流地址为当前课程
                            if ("false".equals(rtmp.getRTMP().getPrivatelyEnabled())) {
                                deviceInfoList.add(deviceInfo);
                            }
                        }
                    }
                }
                return deviceInfoList;
            }
        }).map(new Function<List<DeviceInfo>, List<DeviceInfo>>() {//将这些设备切回预播
            @Override
            public List<DeviceInfo> apply(List<DeviceInfo> deviceInfos) throws Exception {
                for (DeviceInfo deviceInfo : deviceInfos) {
                    // Keeps each such device enabled with its URL but makes it private, before the
                    // current device takes over the course address.
                    deviceInfo.rtmpConfig.getRTMP().setEnabled("true");
                    deviceInfo.rtmpConfig.getRTMP().setPrivatelyEnabled("true");
                    ISAPI.getInstance().setRtmp(deviceInfo.device_serial, deviceInfo.rtmpConfig);
                }
                return deviceInfos;
            }
        }).map(new Function<List<DeviceInfo>, List<DeviceInfo>>() {
            @Override
            public List<DeviceInfo> apply(List<DeviceInfo> deviceInfos) throws Exception {
                List<DeviceInfo> allData = mLiveStudioAdapter.getAllData();
                for (DeviceInfo deviceInfo : allData) {
                    for (DeviceInfo deviceInfo1 : deviceInfos) {
                        if (deviceInfo.device_serial.equals(deviceInfo1.device_serial)) {
                            deviceInfo = deviceInfo1;
                        }
                    }
                }
                return allData;
            }
        }).map(new Function<List<DeviceInfo>, ResponseStatus>() {
            @Override
            public ResponseStatus apply(List<DeviceInfo> deviceInfos) throws Exception {
                // The request changes mDeviceInfo's own RTMPDTO, so the old values are saved
                // first. If the status code is not "1", enabled, privatelyEnabled, URL and
                // playURL1 are put back. onClick calls startRtmp only when this RTMP block exists,
                // which is why it is read here without checks.
                RtmpConfig.RTMPDTO rtmpDto = mDeviceInfo.rtmpConfig.getRTMP();
                String oldEnabled = rtmpDto.getEnabled();
                String oldPrivatelyEnabled = rtmpDto.getPrivatelyEnabled();
                String oldUrl = rtmpDto.getURL();
                String oldPlayUrl1 = rtmpDto.getPlayURL1();
                mDeviceInfo.rtmpConfig.getRTMP().setEnabled("true");
                mDeviceInfo.rtmpConfig.getRTMP().setPrivatelyEnabled("false");
                mDeviceInfo.rtmpConfig.getRTMP().setURL(mCourseWareInfoEntity.getData().getDocpub());
                // playURL1 is set to the course's play address, the URL createPlayer plays while
                // privatelyEnabled is "false".
                mDeviceInfo.rtmpConfig.getRTMP().setPlayURL1(mCourseWareInfoEntity.getData().getHttpDocPlay());
                ResponseStatus res = ISAPI.getInstance().setRtmp(mDeviceInfo.device_serial, mDeviceInfo.rtmpConfig);
                if (!"1".equals(res.ResponseStatus.statusCode)) {
                    rtmpDto.setEnabled(oldEnabled);
                    rtmpDto.setPrivatelyEnabled(oldPrivatelyEnabled);
                    rtmpDto.setURL(oldUrl);
                    rtmpDto.setPlayURL1(oldPlayUrl1);
                }
                List<DeviceInfo> allData = mLiveStudioAdapter.getAllData();
                for (DeviceInfo deviceInfo : allData) {
                    if (deviceInfo.device_serial.equals(mDeviceInfo.device_serial)) {
                        deviceInfo = mDeviceInfo;
                        return res;
                    }
                }
                mLiveStudioAdapter.setData(allData);
                return res;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new RxConsumer(this))
                .subscribe(new LoadingObserver<ResponseStatus>(getContext()) {
                    @Override
                    public void onNext(ResponseStatus responseStatus) {
                        super.onNext(responseStatus);
                        // Status "1" means the device accepted the config, so the button now
                        // offers "停止".
                        if ("1".equals(responseStatus.ResponseStatus.statusCode)) {
                            mTv_studio.setText("停止");
                            mTv_studio.setBackgroundResource(R.drawable.live_studio_rtmp_stop);
                            setDeviceState();
                        } else {
                            Toast.makeText(getContext(), "操作失败 ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext whatever the status code, so the grid and state label
                        // are redrawn from the new or restored values.
                        super.onComplete();
                        mLiveStudioAdapter.notifyDataSetChanged();
                        setDeviceState();
                    }
                });
    }

    /**
     * EventBus handler run on the main thread for a posted device list. Any device code already
     * among the rows' serials rejects the whole list: with two devices where the second exists,
     * neither is added. Only a list of exactly one device is saved; lists of other sizes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(List<DataDTO.ListDTO> os) {
        List<DeviceInfo> allData = mLiveStudioAdapter.getAllData();
        for (DataDTO.ListDTO o : os) {
            for (DeviceInfo deviceInfo : allData) {
                if (o.getDeviceCode().equals(deviceInfo.device_serial)) {
                    Toast.makeText(getContext(), "设备已存在 ", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        if (os.size() == 1) {
            DataDTO.ListDTO o = os.get(0);
            List<CameraDeviceEntity> cameraDeviceEntities = new ArrayList<>(mLiveStudioAdapter.getCameraDeviceList());
            Gson gson = new Gson();
            // The Gson round trip copies fields by their serialized names, so only fields named
            // alike in both classes carry over and the rest keep their defaults.
            CameraDeviceEntity cameraDeviceEntity = gson.fromJson(gson.toJson(o), CameraDeviceEntity.class);
            Log.i(TAG, "addDevice: " + cameraDeviceEntity.getTitle());
            cameraDeviceEntities.add(cameraDeviceEntity);
            String cameraDeviceEntityString = new Gson().toJson(cameraDeviceEntities);

            Log.i(TAG, "addDevice: " + cameraDeviceEntityString);
            // Posts the extended camera list with the courseware id, the same request removeDevice
            // sends with a shorter list.
            EasyHttp.post("/api/course/setWareCameraDeviceById")
                    .json("cameraDevice", cameraDeviceEntityString)
                    .json("courseWareId", mCourseWareInfoEntity.getData().getCourseWareId())
                    .execute(new SimpleCallBack<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity baseEntity) {
                            // On "200" the adapter's camera list is replaced and the new device is
                            // loaded through getDeviceInfo, which appends it as a row and selects
                            // it only if nothing was selected.
                            if ("200".equals(baseEntity.getCode())) {
                                mLiveStudioAdapter.setCameraDeviceList(cameraDeviceEntities);
                                List<DeviceInfo> deviceInfos = new ArrayList<>();
                                for (DataDTO.ListDTO o : os) {
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    // Maps device code to serial and verify code to code, the same
                                    // roles getDeviceList fills from a camera's serial and code.
                                    deviceInfo.device_serial = o.getDeviceCode();
                                    deviceInfo.device_code = o.getVerifyCode();
                                    deviceInfos.add(deviceInfo);
                                }
                                getDeviceInfo(deviceInfos);
                            } else {
                                Toast.makeText(getContext(), "添加设备失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            Toast.makeText(getContext(), "添加设备失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

}
