/*
 * Runs one form screen that creates or edits a scheduled live broadcast, a cloud meeting or a
 * courseware entry, chosen by the "wareType" extra and by whether a "courseInfo" bean was passed.
 * onCreate builds the views and the duration picker; in edit mode initView fills the form from the
 * bean and getCourseWareById fetches the cover, push URL and camera list from the server. The
 * cover goes through a chain: storage permission, Matisse pick, 5:3 crop, Luban compression, then
 * upload, which leaves its result in uploadEntity. Camera devices arrive through the EventBus
 * subscriber addDevice. On submit, checkContent validates the form and commit sends a POST
 * (create) or PUT (edit) built from the views, uploadEntity, deviceType and mDeviceInfoList.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.GlideImageEngine;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.AddShareCreateCourseEntity;
import com.melnolia.jsb.entity.CameraDeviceEntity;
import com.melnolia.jsb.entity.ClassDetailToEditEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.EquipmentPashEntity;
import com.melnolia.jsb.entity.UploadEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.lxj.xpopup.XPopup;
import com.suke.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wj.uikit.WJDeviceSelectActivity;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.db.DeviceInfo;
import com.wj.uikit.pop.SelectPop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The fields below hold form state shared across callbacks: uploadEntity, mDeviceInfoList,
 * deviceType and courseLength are written by pickers, network and EventBus callbacks, and commit
 * reads them.
 */
public class ShareCreateCouresLiveActivity extends BaseEyeActivity implements View.OnClickListener {

    private EditText mShare_create_live_name;
    private ImageView mShare_create_live_img;
    private EditText mShare_create_live_description;
    private View mShare_create_live_start_time;
    private View mShare_create_live_end_time;
    private TextView mShare_create_live_start_time_tv;
    private TextView mShare_create_live_end_time_tv;
    private TextView mShare_create_live_submit;
    private SwitchButton mShare_create_live_lock_back_switch;
    private RxPermissions mRxPermissions;
    private File photo_file;
    /**
     * Request code given to Matisse.forResult in chooseAlbums; onActivityResult matches it to
     * start cropping.
     */
    private final int REQUEST_CODE_CHOOSE = 20;
    private File compressFile;
    /**
     * Holds the single cropped-file path handed to Luban; it is cleared before each add, so it
     * never holds more than one path.
     */
    private ArrayList<String> listExtra = new ArrayList<>();
    /**
     * Cover path and id sent as "cover"/"coverId" on submit. In edit mode it is seeded from the
     * loaded detail, and each successful upload replaces the whole object.
     */
    private UploadEntity.DataBean uploadEntity = new UploadEntity.DataBean();
    private TextView mShare_create_live_title;
    private CourseWareInfoEntity.DataBean mCourseWareInfo;
    /**
     * Read from the "wareType" extra. "1" gives live labels, "2" gives meeting labels, and any
     * other value gives courseware labels; "4" also shows the push-address block.
     */
    private String mWareType = "";
    /**
     * Duration labels for the picker. Each one ends in 分钟 or 小时 with a leading integer, which is
     * the form commit parses back into seconds.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private TextView mStartTime;
    private TextView mTimeLenth;
    /**
     * Duration in seconds, default 2400 (40 minutes). Edit mode overwrites it from the bean, and
     * commit always recomputes it from the duration label before sending.
     */
    private int courseLength = 40 * 60;
    private SVProgressHUD mSVProgressHUD;
    LinearLayout share_create_address;
    private TextView tv_pashaddress;
    private TextView tv_copy;
    /**
     * Set by the live-type popup to the tapped position: 0 for the first option (phone), 1 for the
     * second (camera). It stays -1 if the popup is never used, including in edit mode.
     */
    private int  deviceType=-1;//摄像机类型
    private TextView mTv_add_device;
    /**
     * Null until the server detail or an EventBus post supplies it; both commit and the add-device
     * click skip it when null.
     */
    List<DeviceInfo> mDeviceInfoList;
    /**
     * Written only by getEquipmentPushAddress's success callback.
     */
    String getliveId;
    private FrameLayout mFl_add_device;
    private LinearLayout mLl_live_type;
    private FrameLayout mFl_live_type;
    private TextView mTv_livetype;
    /**
     * Last response from getCourseWareById, kept for its camera device list.
     */
    ClassDetailToEditEntity mClassDetailToEditEntity;
    /**
     * Creates the HUD lazily and shows it only if it is not already visible, so repeated calls do
     * not stack.
     */
    public void showDialog() {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        if (!mSVProgressHUD.isShowing()) {
            mSVProgressHUD.showWithStatus("加载中...");
        }
    }

    /**
     * Creates the HUD if needed so dismiss can be called before any showDialog without a null
     * check; it hides it only when visible.
     */
    public void dismissDialog() {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        if (mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }

    /**
     * Create-mode entry. Without "courseInfo", mCourseWareInfo stays null and commit takes the
     * POST branch.
     */
    public static void startToActivity(Context context, String type) {
        Intent intent = new Intent(context, ShareCreateCouresLiveActivity.class);
        intent.putExtra("wareType", type);
        context.startActivity(intent);
    }

    /**
     * Edit-mode entry. The bean is put as an extra and read back with getSerializableExtra, so the
     * cast in initView depends on it being Serializable.
     */
    public static void startToActivity(Context context, String type, CourseWareInfoEntity.DataBean mCourseWareInfo) {
        Intent intent = new Intent(context, ShareCreateCouresLiveActivity.class);
        intent.putExtra("courseInfo", mCourseWareInfo);
        intent.putExtra("wareType", type);
        context.startActivity(intent);
    }

    /**
     * Fills the duration list and builds the options picker. It must run after initView because it
     * reads mTimeLenth's text, which initView sets per ware type, as the picker title.
     */
    private void initoptionpicker() {
        options1Items.add("10分钟");
        options1Items.add("20分钟");
        options1Items.add("30分钟");
        options1Items.add("40分钟");
        options1Items.add("45分钟");
        options1Items.add("50分钟");
        options1Items.add("60分钟");
        options1Items.add("80分钟");
        options1Items.add("90分钟");
        options1Items.add("100分钟");
        options1Items.add("120分钟");
        options1Items.add("150分钟");
        options1Items.add("3小时");
        options1Items.add("4小时");
        options1Items.add("5小时");
        options1Items.add("6小时");
        options1Items.add("8小时");
        options1Items.add("10小时");
        options1Items.add("12小时");

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected index into options1Items. The label itself, not a
                // number, is stored in the end-time TextView, which holds the duration despite its
                // name.
                String tx = options1Items.get(options1);
                mShare_create_live_end_time_tv.setText(tx);
            }
        })
                .setTitleText(mTimeLenth.getText().toString().trim())
                .build();
        // The picker is built once and reused; each onClick on the duration row only calls show().
        pvOptions.setPicker(options1Items);

    }

    /**
     * Order matters. The layout must be set before initView finds views, and initView must run
     * before initoptionpicker reads the duration title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole activity lifetime so addDevice can receive device lists while
        // the select screen is in front; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_share_create_course_live);
        setClickHide(true);
        initView();
        initoptionpicker();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus does not keep delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mShare_create_live_name = findViewById(R.id.share_create_live_name);
        mShare_create_live_img = findViewById(R.id.share_create_live_img);
        mShare_create_live_description = findViewById(R.id.share_create_live_description);
        mShare_create_live_start_time = findViewById(R.id.share_create_live_start_time);
        mShare_create_live_end_time = findViewById(R.id.share_create_live_end_time);
        mShare_create_live_start_time_tv = findViewById(R.id.share_create_live_start_time_tv);
        mShare_create_live_end_time_tv = findViewById(R.id.share_create_live_end_time_tv);
        mShare_create_live_submit = findViewById(R.id.share_create_live_submit);
        mShare_create_live_lock_back_switch = findViewById(R.id.share_create_live_lock_back_switch);
        mShare_create_live_title = findViewById(R.id.Tv_title);
        share_create_address = findViewById(R.id.share_create_address);
        tv_pashaddress = (TextView) findViewById(R.id.tv_pashaddress);
        tv_copy = findViewById(R.id.tv_copy);
        mStartTime = findViewById(R.id.Tv_startTime);
        mTimeLenth = findViewById(R.id.Tv_timeLength);


        mShare_create_live_img.setOnClickListener(this);
        mShare_create_live_start_time.setOnClickListener(this);
        mShare_create_live_end_time.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.share_create_live_submit).setOnClickListener(this);
        // Both launch helpers put this extra. It must be non-null because the switch statements
        // below dereference it.
        mWareType = getIntent().getStringExtra("wareType");
        mLl_live_type = findViewById(R.id.ll_live_type);
        mFl_live_type = findViewById(R.id.fl_live_type);
        mFl_add_device = findViewById(R.id.fl_add_device);
        mTv_livetype = findViewById(R.id.tv_live_type);
        mTv_add_device = findViewById(R.id.tv_add_device);
        //添加摄像机
        mFl_add_device.setVisibility(View.GONE);

        mFl_live_type.setOnClickListener(this);
        mFl_add_device.setOnClickListener(this);
        // The live-type chooser is only offered when creating a live broadcast ("1"). The edit
        // block below may show it again in read-only form.
        if ("1".equals(mWareType)) {
            mLl_live_type.setVisibility(View.VISIBLE);
        } else {
            mLl_live_type.setVisibility(View.GONE);
        }
        switch (mWareType) {
            case "1":
                mShare_create_live_title.setText("创建直播");
                mStartTime.setText("直播时间");
                mTimeLenth.setText("直播时长");
                mShare_create_live_submit.setText("创  建");
                mShare_create_live_name.setHint("请输入直播名称");
                share_create_address.setVisibility(View.GONE);
                break;
            case "2":
                mShare_create_live_title.setText("云会议");
                mStartTime.setText("会议时间");
                mTimeLenth.setText("会议时长");
                mShare_create_live_submit.setText("创  建");
                mShare_create_live_name.setHint("请输入会议名称");
                share_create_address.setVisibility(View.GONE);
                break;
            // Only type "4" shows the push-address row with its copy button; its text is filled by
            // getCourseWareById.
            case "4":
                mShare_create_live_title.setText("发布课件");
                share_create_address.setVisibility(View.VISIBLE);
                break;
            default:
                mShare_create_live_title.setText("发布课件");
                share_create_address.setVisibility(View.GONE);
                break;
        }

        // A non-null bean switches the screen to edit mode. The title, fields and later commit
        // branch all depend on this check.
        mCourseWareInfo = (CourseWareInfoEntity.DataBean) getIntent().getSerializableExtra("courseInfo");
        if (null != mCourseWareInfo) {
            switch (mWareType) {
                case "1":
                    mShare_create_live_title.setText("编辑直播");
                    break;
                case "2":
                    mShare_create_live_title.setText("编辑会议");
                    break;
                default:
                    mShare_create_live_title.setText("编辑课件");
                    break;
            }
            // Async. Name, description, start time, switch and duration are filled from the intent
            // bean right away, while the cover, push URL and camera list come from the response
            // later.
            getCourseWareById();
            mShare_create_live_name.setText(mCourseWareInfo.getCourseWareName());
            mShare_create_live_description.setText(mCourseWareInfo.getIntroduce());
            // Same "yyyy-MM-dd HH:mm" pattern that getTime writes, so an unchanged start time is
            // resent in the format a new pick would give.
            mShare_create_live_start_time_tv.setText(DateTimeUtils.format(mCourseWareInfo.getGmtCourseStart(), "yyyy-MM-dd HH:mm"));
            mShare_create_live_lock_back_switch.setChecked(mCourseWareInfo.isIsAllowBackView());
            // Seeds courseLength from the bean. commit still recomputes it from the label text
            // built next.
            courseLength = mCourseWareInfo.getLiveLength();
            // The stored length is in seconds. Below 9000 (150 minutes), or when it is not a whole
            // number of hours, it is shown in minutes, otherwise in hours: 2700 gives "45分钟" and
            // 10800 gives "3小时". The label must stay in a form commit() can parse back.
            if (courseLength < 60 * 150 || courseLength % 3600 != 0) {
                mShare_create_live_end_time_tv.setText(courseLength / 60 + "分钟");
            } else {
                mShare_create_live_end_time_tv.setText(courseLength / 3600 + "小时");
            }
            //编辑时显示摄像机类型
            if ("4".equals(mCourseWareInfo.getCourseWareType()) || "1".equals(mCourseWareInfo.getCourseWareType())) {
                mLl_live_type.setVisibility(View.VISIBLE);
                mFl_live_type.setClickable(false);
               if("4".equals(mCourseWareInfo.getCourseWareType())){
                 mTv_livetype.setText("无极摄像机");
                   mFl_add_device.setVisibility(View.VISIBLE);
               }else if("1".equals(mCourseWareInfo.getCourseWareType())){
                   mTv_livetype.setText("手机直播");
                   mFl_add_device.setVisibility(View.GONE);
               }
            } else {
                mLl_live_type.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Loads server detail for the item being edited. On an API error or null data it toasts and
     * closes the screen, so the form is never left half-filled. On success it loads the cover,
     * seeds uploadEntity so an unchanged cover is resent, shows the push URL and converts the
     * camera list.
     */
    private void getCourseWareById() {
        EasyHttp.get("/api/course/getCourseWareById")
                .params("courseWareId", mCourseWareInfo.getCourseWareId() + "")
                .params("projectid", "14")
                .execute(new SimpleCallBack<ClassDetailToEditEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getCode());
                        toast("加载失败");
                        finish();
                    }

                    @Override
                    public void onSuccess(ClassDetailToEditEntity response) {
                        if (response.getData() == null) {
                            toast("加载失败");
                            finish();
                            return;
                        }
                        // The image URL is the domain prefix saved in preferences plus the cover
                        // path from the intent bean; the same placeholder is used while loading
                        // and on error.
                        GlideUtils.load(ShareCreateCouresLiveActivity.this, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseWareInfo.getCover()).dontAnimate().placeholder(R.drawable.ic_no_school).error(R.drawable.ic_no_school).into(mShare_create_live_img);
                        mClassDetailToEditEntity=response;
                         // Copying the server cover path and id means an edit with no new upload
                         // sends the existing cover back instead of dropping it.
                         uploadEntity.setSourcePath(response.getData().getCover());
                         uploadEntity.setCommonSourceId(response.getData().getCoverId());
                        tv_pashaddress.setText(response.getData().getPushUrl());
                        // The null checks walk response, data and list in turn, so an item without
                        // cameras leaves mDeviceInfoList unchanged.
                        if(mClassDetailToEditEntity!=null&&mClassDetailToEditEntity.getData()!=null&&mClassDetailToEditEntity.getData().getCameraDeviceList()!=null&&mClassDetailToEditEntity.getData().getCameraDeviceList().size()>=1) {
                            mDeviceInfoList=new ArrayList<>();
                            // Maps serial and code from the server entities into DeviceInfo.
                            // commit maps them back the same way when building "cameraDevice".
                            for (CameraDeviceEntity item : mClassDetailToEditEntity.getData().getCameraDeviceList()) {
                                DeviceInfo info = new DeviceInfo();
                                info.device_serial=item.serial;
                                info.device_code=item.code;
                                mDeviceInfoList.add(info);
                            }
                            if(mDeviceInfoList.size()>=1){
                                mTv_add_device.setText(String.format("已添加%s台设备",mDeviceInfoList.size()));
                            }
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: back, cover picker, start time, duration, submit, copy push URL,
        // add camera and live type.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_create_live_img:
                if (mRxPermissions == null) {
                    mRxPermissions = new RxPermissions(this);
                }
                // Asks for both storage permissions together; the consumer gets one combined
                // result, and chooseAlbums runs only when all were granted.
                mRxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    chooseAlbums();
                                } else {
                                    toast("权限申请失败");
                                }

                            }
                        });
                break;
            case R.id.share_create_live_start_time:
                // The picker title is the start-time label set in initView, e.g. the live or
                // meeting wording.
                selectTime(mStartTime.getText().toString().trim(), mShare_create_live_start_time_tv);
                break;
            case R.id.share_create_live_end_time:
                pvOptions.show();
                break;
            case R.id.share_create_live_submit:
                checkContent();
                break;
            case R.id.tv_copy:
                // Copies the push URL text shown in tv_pashaddress; any exception is only logged.
                try {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", tv_pashaddress.getText().toString()));
                } catch (Exception e) {
                    Log.i("Dev", "错误事项: " + e.getMessage());
                }
                ToastMySystem.makeText(this, this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
                //添加摄像机
            case R.id.fl_add_device:
                // Sends the serials of devices already added under "selectDevice". The screen is
                // started without a request code, so the new list is not read in onActivityResult;
                // it reaches this screen through addDevice.
                Intent intent=new Intent(this, WJDeviceSelectActivity.class);
           if(mDeviceInfoList!=null){
                ArrayList<String>   dlist=new ArrayList();
                for (DeviceInfo item:mDeviceInfoList) {
                    dlist.add(item.device_serial);
                }
                intent.putStringArrayListExtra("selectDevice",dlist);
             }
                startActivity(intent);
                break;
                //直播类型
            case R.id.fl_live_type:
                // pos follows the SelectPop argument order: 0 is the phone option, 1 the camera
                // option. Choosing the camera reveals the add-camera row, and commit then sends
                // courseWareType "4".
                OnItemClickListener listener=new OnItemClickListener<String>() {
                    @Override
                    public void onClick(String data, int pos) {
                        mTv_livetype.setText(data);
                        deviceType=pos;
                        if(deviceType==0){
                            mFl_add_device.setVisibility(View.GONE);
                        }else if(deviceType==1){
                            mFl_add_device.setVisibility(View.VISIBLE);
                        }
                    }
                };
                SelectPop selectPop=new SelectPop(this, "手机直播", "无极摄像机");
                selectPop.setListener(listener);
                new XPopup.Builder(this).asCustom(selectPop).show();
                break;
                default:
                break;
        }
    }

    /**
     * Checks the name, then the start time, then the duration, stopping at the first empty field
     * with a message worded for the ware type. Description and cover are not checked, and commit
     * runs only when all three pass.
     */
    private void checkContent() {
        if (TextUtils.isEmpty(mShare_create_live_name.getText().toString().trim())) {
            switch (mWareType) {
                case "1":
                    toast("直播名称不能为空");
                    break;
                case "2":
                    toast("会议名称不能为空");
                    break;
                default:
                    toast("课件名称不能为空");
                    break;
            }
            return;
        }
        if (TextUtils.isEmpty(mShare_create_live_start_time_tv.getText().toString().trim())) {
            switch (mWareType) {
                case "1":
                    toast("请选择直播时间");
                    break;
                case "2":
                    toast("请选择会议时间");
                    break;
                default:
                    toast("请选择开始时间");
                    break;
            }
            return;
        }
        if (TextUtils.isEmpty(mShare_create_live_end_time_tv.getText().toString().trim())) {
            switch (mWareType) {
                case "1":
                    toast("请输入直播时长");
                    break;
                case "2":
                    toast("请输入会议时长");
                    break;
                default:
                    toast("请选择持续时间");
                    break;
            }
            return;
        }
        commit();
    }

    /**
     * Turns the duration label back into seconds, then sends either a create or an edit. For
     * "45分钟", indexOf("分") is 2, substring(0,2) is "45", so 45*60 = 2700. For "3小时", indexOf("小")
     * is 1, giving 3*3600 = 10800. The 小时 check comes first because an hour label contains no 分.
     */
    private void commit() {
        if (mShare_create_live_end_time_tv.getText().toString().contains("小时")) {
            courseLength = Integer.parseInt(mShare_create_live_end_time_tv.getText().toString().substring(0, mShare_create_live_end_time_tv.getText().toString().indexOf("小"))) * 60 * 60;
        } else {
            courseLength = Integer.parseInt(mShare_create_live_end_time_tv.getText().toString().substring(0, mShare_create_live_end_time_tv.getText().toString().indexOf("分"))) * 60;
        }
        // The HUD stays up until one of the callbacks below calls dismissDialog.
        showDialog();

        // No bean means create mode, sent as a POST to addNewCourseWare.
        if (null == mCourseWareInfo) {
                PostRequest params = EasyHttp.post("/api/course/addNewCourseWare");
                // Meetings always send liveType 1.
                if ("2".equals(mWareType)) {
                    params.json("liveType", 1);
                }
                  //创建直播时添加设备（不是编辑时）
                        if (deviceType==1){
                            params.json("liveType",deviceType);
                            if(mDeviceInfoList!=null){
                                    ArrayList<CameraDeviceEntity> dlist=new ArrayList<>();
                                    for (DeviceInfo item: mDeviceInfoList) {
                                        CameraDeviceEntity info=new CameraDeviceEntity();
                                       info.code=item.device_code;
                                       info.serial=item.device_serial;
                                       dlist.add(info);
                                    }
                                    // The device list is serialized to a JSON string with Gson and
                                    // sent as a string value, not as a nested array.
                                    params.json("cameraDevice", new Gson().toJson(dlist));
                            }
                   }
                        // gmtCourseStart is the picker's text, while gmtCourseEnd carries the
                        // duration label text, the same string parsed into liveLength above.
                        params.json("courseWareName", mShare_create_live_name.getText().toString().trim())
                        .json("cover", uploadEntity.getSourcePath())
                        .json("coverId", uploadEntity.getCommonSourceId() + "")
                        .json("introduce", mShare_create_live_description.getText().toString().trim())
                        .json("gmtCourseStart", mShare_create_live_start_time_tv.getText().toString().trim())
                        .json("courseWareType", (deviceType==1)?"4":mWareType)

                        .json("liveLength", courseLength)
                        .json("gmtCourseEnd", mShare_create_live_end_time_tv.getText().toString().trim())
                        .json("groupChatRight", "11")
                        .json("allowBackView", mShare_create_live_lock_back_switch.isChecked() ? "[\"\",\"\"]" : "")
                        .execute(new SimpleCallBack<AddShareCreateCourseEntity>() {
                            @Override
                            public void onError(ApiException e) {
                                // The HUD is dismissed on every callback path before any toast.
                                dismissDialog();
                                switch (mWareType) {
                                    case "1":
                                    case "2":
                                        toast("创建失败");
                                        break;
                                    default:
                                        toast("发布失败");
                                        break;
                                }
                            }

                            @Override
                            public void onSuccess(AddShareCreateCourseEntity response) {
                                dismissDialog();
                                // Success requires both code "200" and isSuccess(); only then does
                                // the screen finish. Any other response keeps the form open with a
                                // failure toast.
                                if ("200".equals(response.getCode()) && response.isSuccess()) {
                                    finish();
                                    switch (mWareType) {
                                        case "1":
                                        case "2":
                                            toast("创建成功");
                                            break;
                                        default:
                                            toast("发布成功");
                                            break;
                                    }

                                } else {
                                    switch (mWareType) {
                                        case "1":
                                        case "2":
                                            toast("创建失败");
                                            break;
                                        default:
                                            toast("发布失败");
                                            break;
                                    }
                                }

                            }
                        });


    } else

        {
            // Edit mode sends a PUT to editNewCourseWare, keyed by the bean's courseWareId.
            PutRequest params = EasyHttp.put("/api/course/editNewCourseWare");
            if ("2".equals(mWareType)) {
                params.json("liveType", 1);
            }
            // Only for items already stored as type "4": liveType comes from the bean and the
            // camera list, as loaded or replaced via addDevice, is resent.
            if ("4".equals(mCourseWareInfo.getCourseWareType() )) {
                params.json("liveType", mCourseWareInfo.getLiveType());

                if(mDeviceInfoList!=null){
                    ArrayList<CameraDeviceEntity> dlist=new ArrayList<>();
                    for (DeviceInfo item: mDeviceInfoList) {
                        CameraDeviceEntity info=new CameraDeviceEntity();
                        info.code=item.device_code;
                        info.serial=item.device_serial;
                        dlist.add(info);
                    }
                    params.json("cameraDevice", new Gson().toJson(dlist));
                }
            }
            // Unlike create, courseWareType is sent as mWareType unchanged and coverId is sent as
            // the raw id, not as a string.
            params.json("courseWareId", mCourseWareInfo.getCourseWareId())
                    .json("courseWareName", mShare_create_live_name.getText().toString().trim())
                    .json("cover", uploadEntity.getSourcePath())
                    .json("coverId", uploadEntity.getCommonSourceId())
                    .json("introduce", mShare_create_live_description.getText().toString().trim())
                    .json("gmtCourseStart", mShare_create_live_start_time_tv.getText().toString().trim())
                    .json("courseWareType", mWareType)
                    .json("liveLength", courseLength)
                    .json("gmtCourseEnd", mShare_create_live_end_time_tv.getText().toString().trim())
                    .json("groupChatRight", "11")
                    .json("allowBackView", mShare_create_live_lock_back_switch.isChecked() ? "[\"\",\"\"]" : "")
                    .execute(new SimpleCallBack<AddShareCreateCourseEntity>() {
                        @Override
                        public void onError(ApiException e) {
                            dismissDialog();
                            toast("编辑失败");
                        }

                        @Override
                        public void onSuccess(AddShareCreateCourseEntity response) {
                            dismissDialog();
                            if ("200".equals(response.getCode()) && response.isSuccess()) {
                                finish();
                                toast("编辑成功");
                            } else {
                                toast("编辑失败");
                            }

                        }
                    });
        }

    }

    /**
     * 接收到添加的摄像机数据
     * @param list
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(List<DeviceInfo> list){
        // Replaces the whole list, not merging it. An empty list clears the label; otherwise the
        // label shows the count, e.g. 2 devices give 已添加2台设备.
        mDeviceInfoList=list;
        if(mDeviceInfoList.size()==0) {
            mTv_add_device.setText("");
        }else {
            mTv_add_device.setText(String.format("已添加%s台设备",mDeviceInfoList.size()));
        }
    }

    /**
     * On each ACTION_DOWN it hides the keyboard when the touch lands outside the focused EditText.
     * The event is always passed on, so taps still reach their views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-screen box; any other focus returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            // Example: an EditText at (40,200) sized 300x50 spans x 40..340 and y 200..250, so a
            // touch at (100,400) is outside and hides the keyboard. The comparisons are strict, so
            // a touch exactly on an edge counts as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left
                            + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means no window to hide from, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Every message on this screen goes through this helper as a short toast.
     */
    private void toast(String string) {
        ToastMySystem.makeText(this, this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示时间选择器
     */

    private void selectTime(String title, TextView mTv_date1) {
        // Builds a fresh picker on each tap. It selects year to minute (seconds off), starts no
        // earlier than now with no upper bound, and writes the chosen time into the given
        // TextView.
        final TextView tv_time = mTv_date1;
        // 时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The Date is kept as the view's tag; commit reads only the text.
                tv_time.setTag(date);//设置标记
                tv_time.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setTitleText(title)
                .isCenterLabel(false)
                .setRangDate(Calendar.getInstance(), null)//修改滚动范围时间范围
                .setDividerColor(Color.DKGRAY)//分割线颜色
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF)//整体背景
                .setDecorView(null)
                .build();
        // The wheel opens at the current time, not at any previously chosen value.
        pvTime.setDate(Calendar.getInstance());//初始化时间
        pvTime.show();
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        // Produces the "yyyy-MM-dd HH:mm" text that commit sends as gmtCourseStart, e.g. 9:05 on
        // the first day of a month becomes "...-01 09:05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Opens Matisse for exactly one image; the result comes back to onActivityResult under
     * REQUEST_CODE_CHOOSE.
     */
    private void chooseAlbums() {
        Matisse.from(ShareCreateCouresLiveActivity.this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(1)//最大选择数量为1
                .originalEnable(true)//是否开启原图
                .maxOriginalSize(10)//最大选择大小
                .imageEngine(new GlideImageEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Two stages share this callback. A successful Matisse result starts cropping of the first
     * selected Uri and returns early so it is not also checked as a crop result; a crop result is
     * handled only when RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            beginCrop(mSelected.get(0));
            return;
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                handleCropResult(result.getUri());
            }
        }
    }

    private void beginCrop(Uri source) {
        photo_file = new File(getCacheDir(), "persion_photo" + System.currentTimeMillis());
        // Fixes the crop to a 5:3 aspect ratio with rotation and flipping disabled. The cropper
        // reports back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(source)
                .setAspectRatio(5, 3)
                .setAllowCounterRotation(false)
                .setAllowRotation(false)
                .setAllowFlipping(false)
                .setBorderCornerLength(0)
                .start(this);
    }

    /**
     * Takes the crop Uri's path as a file, replaces listExtra with that one path and hands it to
     * Luban. A null Uri does nothing, and exceptions are only printed.
     */
    private void handleCropResult(Uri res) {
        if (res != null) {
            try {
                File cropFile = new File(res.getPath());
                listExtra.clear();
                listExtra.add(cropFile.getAbsolutePath());
                compressWithLs(listExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the output folder under external storage. mkdirs returns false when the folder
     * already exists, so its result is ignored and the path is returned either way.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Ulimt/photo/";
        File file = new File(path);
        if (file.mkdirs()) {// 创建文件夹
        }
        return path;
    }

    /**
     * Requests a push URL with courseWareId "0" and keeps the returned liveId in getliveId. Errors
     * go to the base callback and are then logged.
     */
    private  void getEquipmentPushAddress(){
        GetRequest getEquipmentPushAddress = EasyHttp.get("/api/course/buildLiveUrl");      getEquipmentPushAddress.params("courseWareId","0")
                .execute(new ExSimpleCallBack<EquipmentPashEntity>(this){

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(EquipmentPashEntity equipmentPashEntity) {
                        getliveId=equipmentPashEntity.getData().getLiveId();
                    }
                });
    }


    /**
     * Compresses the cropped image into getPath(); per ignoreBy, files under 50 KB are not
     * compressed. Success hops to the UI thread before uploading, because the upload callback
     * updates views; failure only toasts.
     */
    private void compressWithLs(final List<String> photos) {
        Luban.with(this)
                .load(photos)
                .ignoreBy(50)// 50kb 不压缩
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final File file) {
                        ShareCreateCouresLiveActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showResult(photos, file);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast("图片压缩失败");
                    }
                }).launch();
    }

    /**
     * Starts the upload, then keeps the compressed file in compressFile.
     */
    private void showResult(List<String> photos, File file) {
        postImageFile(file);
        compressFile = file;
    }

    /**
     * Uploads the file as multipart with busType "ware_image" and a timestamp. On success
     * uploadEntity is replaced by the response data, so cover and coverId on submit come from the
     * latest successful upload, and the preview loads from the domain prefix plus the returned
     * path.
     */
    private void postImageFile(File file) {
        EasyHttp.post("/api/common/upload")
                .params("busType", "ware_image")
                .params("file", file, file.getName(), null)
                .timeStamp(true)
                .execute(new ProgressDialogCallBack<UploadEntity>(null, false, false) {
                    @Override
                    public void onError(ApiException e) {
                        toast("图片上传失败");
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(UploadEntity entity) {
                        uploadEntity = entity.getData();
                        if (entity != null) {
                            GlideUtils.load(ShareCreateCouresLiveActivity.this, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + entity.getData().getSourcePath()).dontAnimate().placeholder(R.drawable.ic_choosepic1).into(mShare_create_live_img);
                        }
                    }
                });
    }

}
