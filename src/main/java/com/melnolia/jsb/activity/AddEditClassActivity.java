/*
 * Screen for creating a new courseware item in a course or editing an existing one, chosen by
 * whether a nonzero coursewareId arrives in the intent. onCreate builds the popups and pickers,
 * then starts requests for chapters, the allowed courseware types and, depending on mode, either
 * the existing courseware or the assistant teacher and push address. The classtype field, set from
 * the type popup or the loaded courseware, decides which form rows are visible and which extra
 * JSON fields the submit adds. Submitting runs checkMsg, uploads a newly picked media file through
 * checkfile when needed, and then sends a POST from launchclass or a PUT from editclass. A
 * successful submit posts a list-refresh event and closes the screen. Cover images go through
 * pick, crop, compress and upload into uploadEntity, and camera selections arrive as EventBus
 * lists in addDevice.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.FileSizeUtil;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.MD5Util;
import com.melnolia.jsb.Util.MediaFile;
import com.melnolia.jsb.Util.MyClickUtil;
import com.melnolia.jsb.Util.PathUtils;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.fileUtils.FileHttpUtils;
import com.melnolia.jsb.activity.device.DeviceSelectNetActivity;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.GlideImageEngine;
import com.melnolia.jsb.customview.GradientRoundProgress;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.AssistantTeacherEntity;
import com.melnolia.jsb.entity.CameraDeviceEntity;
import com.melnolia.jsb.entity.ChapterLsitEntity;
import com.melnolia.jsb.entity.CheckFileEntity;
import com.melnolia.jsb.entity.ClassDetailToEditEntity;
import com.melnolia.jsb.entity.CourseCreatePermissionEntity;
import com.melnolia.jsb.entity.EquipmentPashEntity;
import com.melnolia.jsb.entity.UploadEntity;
import com.melnolia.jsb.eventbus.CoursewareListReflashEvent;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowClassType;
import com.melnolia.jsb.popupwindows.PopUpWindowTopFunction;
import com.melnolia.jsb.popupwindows.PopupSelectDevice;
import com.melnolia.jsb.popupwindows.XiaoBanWindowFunction;
import com.melnolia.jsb.setting.AppConstant;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.suke.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.wj.uikit.adapter.OnItemClickListener;
import com.wj.uikit.db.DeviceInfo;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URLEncoder;
import java.text.ParseException;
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
 * One onClick switch serves most views because the activity is their listener. The activity is
 * registered on the org.greenrobot EventBus from onCreate to onDestroy so that addDevice can
 * receive camera lists.
 */
public class AddEditClassActivity extends BaseEyeActivity implements View.OnClickListener {
    /**
     * Only this view is bound by ButterKnife, and only after setContentView. All other views are
     * looked up in initview. This overlay holds the upload progress ring; checkfile shows it and
     * the submit error callbacks hide it again.
     */
    @BindView(R.id.Fl_progress)
    FrameLayout mFlProgress;
    ImageView lefttitle_back;
    TextView lefttitle_title;
    /**
     * Request code passed to Matisse in chooseAlbums and matched in onActivityResult to start
     * cropping.
     */
    public static final int REQUEST_CODE_CHOOSE = 20;
    /**
     * Request code for the system file chooser started in openFileChoose. onActivityResult uses it
     * to read the picked media path into mpath.
     */
    private static final int FILE_REQUEST_CODE = 50;
    ImageView lefttitle_function;
    EditText et_classname;//标题
    LinearLayout ll_choosechapter;
    TextView tv_chapter;
    EditText et_content;//内容
    TextView tv_type;
    LinearLayout ll_choosetype;
    LinearLayout ll_updatefile;
    LinearLayout ll_livetype;
    TextView tv_livetype;
    ImageView iv_file_type;
    TextView tv_filename;// 选择的文件名字显示

    LinearLayout ll_choosetime;
    TextView tv_classtime;
    LinearLayout ll_classendtime;//视频截止时间选择
    TextView tv_classendtime;// 视频截止时间
    LinearLayout ll_classtimelength;
    TextView tv_classtimelength;
    ImageView iv_classpic;
    LinearLayout ll_pashaddress;
    TextView tv_pashaddress;
    TextView tv_copy;
    LinearLayout ll_backsee;
    SwitchButton btn_backsee;// 回看开关
    LinearLayout ll_starttime;
    TextView tv_starttime;// 回看开始时间
    LinearLayout ll_endtime;
    TextView tv_endtime;
    TextView btn_launch;
    GradientRoundProgress mprogress_bar;
    private RxPermissions rxPermissions;
    /**
     * All four pickers are built in inittimer. Each one writes "yyyy-MM-dd HH:mm" text into its
     * TextView, and the rest of the code reads the time back from that text, never from the
     * picker.
     */
    private TimePickerView pvTime1, pvStartTime, pvEndTime, pvClassEndTime1;// 开课时间
    /**
     * pvOptions picks the live duration label and ChapterpvOptions picks the chapter.
     * ChapterpvOptions stays null until the chapter list response arrives, which is why onClick
     * checks it before showing.
     */
    private OptionsPickerView pvOptions, ChapterpvOptions;
    PopUpWindowClassType popUpWindowclasstype;
    PopUpWindowTopFunction popUpWindowTeachType;
    private TextView btn_classtype_one, btn_classtype_two, btn_classtype_three, btn_classtype_four, btn_classtype_five,
            btn_classtype_seven, btn_classtype_six, btn_classtype_cancel;
    private TextView btn_Teachtype_one, btn_Teachtype_two, btn_Teachtype_three, btn_Teachtype_cancel;

    /**
     * Zero means create mode and any other value means edit mode. initview, checkfile and onClick
     * all branch on this value.
     */
    int getcoursewareId;
    int getcourseId;
    /**
     * Live sub-type id for small-class live (classtype 2). It is filled from the
     * XiaoBanWindowFunction popup or from the loaded courseware and sent as liveType.
     */
    String liveType;
    String getprice;
    /**
     * Live id returned by buildLiveUrl or by the loaded courseware. It is sent as liveId only for
     * classtype 4.
     */
    String getliveId;
    /**
     * Server source id of the media file. onActivityResult resets it to 0 when a new file is
     * picked, checkfile replaces it with the id from the server, and in edit mode it starts as the
     * loaded commonSourceId.
     */
    int fileId;
    /**
     * Set from the chapter picker or the loaded courseware. Before either happens it holds -1, which
     * checkMsg rejects.
     */
    int chapterId = -1;
    /**
     * Value 4 covers both device variants; devicType tells them apart.
     */
    int classtype;  //课件类型（0-视频音频、1-教学直播、2-小班课直播、3-手机直播、4-设备直播、5-类教学直播）

    /**
     * In create mode a nonzero value makes the submit go through checkfile. Every type button
     * resets it to 0, so a new file must be picked after changing type.
     */
    int mfiletype;  //0-无，1-视频，2-音频
    /**
     * Chapter names in the same order as chapterlistentity.getData(). The chapter picker relies on
     * this so that a selected index also indexes the entity list.
     */
    private ArrayList<String> Chapteroptions1Items = new ArrayList<>();
    private ChapterLsitEntity chapterlistentity;
    /**
     * Live duration in seconds. launchclass and editclass parse it from tv_classtimelength, and
     * getCourseWareById loads it from the server.
     */
    private int courseLength = -1;
    String liveteachtype = "";

    /**
     * Duration labels. The submit code converts them back to seconds by reading the integer before
     * 小 or 分, so every label must start with a plain integer.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * Holds the single cropped image path handed to Luban.
     */
    private ArrayList<String> listExtra = new ArrayList<>();
    private File photo_file;
    /**
     * Server record of the cover image, sent as cover and coverId. Null means no cover. It is set
     * by a successful postImageFile or built from the loaded courseware in edit mode.
     */
    private UploadEntity.DataBean uploadEntity = null;

    /**
     * Last compressed cover file, stored after its upload is started.
     */
    private File compressFile;
    private List<ChapterLsitEntity.DataBean> chapterListBean = new ArrayList<>();
    private ClassDetailToEditEntity.DataBean classdetailBean;
    XiaoBanWindowFunction xiaobanTeachType;
    /**
     * Local path of the media file the user picked. Null or empty means no new file, which skips
     * checkfile in edit mode and makes editclass take the size and suffix from the loaded
     * courseware.
     */
    String mpath;
    private LinearLayout mLl_devicetype, mLl_devicetype_number;
    /**
     * Created on the first click on the device-type row and reused on later clicks.
     */
    private BasePopupView mSelectDevicePopup;
    private TextView mTv_devicetype;
    private TextView mTv_devicetype_number;
    /**
     * Selected camera devices in the form sent to the server. It is replaced wholesale by
     * addDevice, filled from the loaded courseware in edit mode, and converted to a
     * CameraDeviceEntity JSON array on submit.
     */
    private List<com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO> netDeviceInfo;
    private List<DeviceInfo> mDeviceInfoList;
    //助教老师
    private String mAssistantTeacher = "";
    //设备直播的类型
    int devicType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. getintentdata must run before initview because initview
        // branches on getcoursewareId. getcoursecreatepermission comes last because its response
        // toggles buttons of the popup that initpop creates.
        super.onCreate(savedInstanceState);
        //输入法弹出时平移窗口内容
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Paired with unregister in onDestroy. The registration is what lets addDevice receive
        // device lists posted from the device selection screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_addeditclass);
        ButterKnife.bind(this);
        // Paired with closeactivity in onDestroy.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);
        getintentdata();
        initpop();
        initteachpop();
        initview();
        inittimer();
        initoptionpicker();
        getcoursecreatepermission();
    }

    /**
     * Missing extras fall back to 0, so an intent without coursewareId opens create mode. The
     * price is only stored.
     */
    private void getintentdata() {
        getcourseId = getIntent().getIntExtra("courseId", 0);
        getcoursewareId = getIntent().getIntExtra("coursewareId", 0);
        getprice = getIntent().getStringExtra("price");
    }

    /**
     * Looks up the views, attaches this activity as click listener, and then shapes the form for
     * edit or create mode.
     */
    private void initview() {
        lefttitle_back = (ImageView) findViewById(R.id.lefttitle_back);
        lefttitle_title = (TextView) findViewById(R.id.lefttitle_title);
        lefttitle_function = (ImageView) findViewById(R.id.lefttitle_function);

        et_classname = (EditText) findViewById(R.id.et_classname);//标题
        ll_choosechapter = (LinearLayout) findViewById(R.id.ll_choosechapter);
        tv_chapter = (TextView) findViewById(R.id.tv_chapter);
        et_content = (EditText) findViewById(R.id.et_content);//内容
        tv_type = (TextView) findViewById(R.id.tv_type);
        ll_choosetype = (LinearLayout) findViewById(R.id.ll_choosetype);
        ll_updatefile = (LinearLayout) findViewById(R.id.ll_updatefile);
        ll_livetype = (LinearLayout) findViewById(R.id.ll_livetype);
        tv_livetype = (TextView) findViewById(R.id.tv_livetype);
        iv_file_type = (ImageView) findViewById(R.id.iv_file_type);
        tv_filename = (TextView) findViewById(R.id.tv_filename);// 选择的文件名字显示

        ll_choosetime = (LinearLayout) findViewById(R.id.ll_choosetime);
        tv_classtime = (TextView) findViewById(R.id.tv_classtime);
        ll_classendtime = (LinearLayout) findViewById(R.id.ll_classendtime);//视频截止时间选择
        tv_classendtime = (TextView) findViewById(R.id.tv_classendtime);// 视频截止时间
        ll_classtimelength = (LinearLayout) findViewById(R.id.ll_classtimelength);
        tv_classtimelength = (TextView) findViewById(R.id.tv_classtimelength);
        iv_classpic = (ImageView) findViewById(R.id.iv_classpic);
        ll_pashaddress = (LinearLayout) findViewById(R.id.ll_pashaddress);
        tv_pashaddress = (TextView) findViewById(R.id.tv_pashaddress);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        ll_backsee = (LinearLayout) findViewById(R.id.ll_backsee);
        btn_backsee = (SwitchButton) findViewById(R.id.btn_backsee);// 回看开关
        ll_starttime = (LinearLayout) findViewById(R.id.ll_starttime);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);// 回看开始时间
        ll_endtime = (LinearLayout) findViewById(R.id.ll_endtime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        btn_launch = (TextView) findViewById(R.id.btn_launch);
        mprogress_bar = (GradientRoundProgress) findViewById(R.id.mprogress_bar);
        mLl_devicetype = (LinearLayout) findViewById(R.id.ll_devicetype);
        mTv_devicetype = (TextView) findViewById(R.id.tv_devicetype);
        mLl_devicetype_number = (LinearLayout) findViewById(R.id.ll_devicetype_number);
        mTv_devicetype_number = (TextView) findViewById(R.id.tv_devicetype_number);

        lefttitle_back.setOnClickListener(this);
        ll_choosechapter.setOnClickListener(this);
        ll_choosetype.setOnClickListener(this);
        ll_livetype.setOnClickListener(this);
        ll_choosetime.setOnClickListener(this);
        ll_classendtime.setOnClickListener(this);
        tv_classtimelength.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        iv_classpic.setOnClickListener(this);
        ll_starttime.setOnClickListener(this);
        ll_endtime.setOnClickListener(this);
        btn_launch.setOnClickListener(this);
        ll_updatefile.setOnClickListener(this);
        mLl_devicetype.setOnClickListener(this);
        mLl_devicetype_number.setOnClickListener(this);
        rxPermissions = new RxPermissions(this);

        // The replay start and end rows follow the switch. getbackseejson and checkMsg read the
        // switch state itself, not the visibility of these rows.
        btn_backsee.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    ll_starttime.setVisibility(View.VISIBLE);
                    ll_endtime.setVisibility(View.VISIBLE);
                } else {
                    ll_starttime.setVisibility(View.GONE);
                    ll_endtime.setVisibility(View.GONE);
                }
            }
        });

        lefttitle_function.setVisibility(View.GONE);
        ll_classtimelength.setVisibility(View.GONE);
        // A default label is needed because the submit always parses this text: "40分钟" becomes 40
        // * 60 = 2400 seconds even if the duration picker is never opened.
        tv_classtimelength.setText("40分钟");
        // Runs in both modes at the same time as getCourseWareById. The loaded chapter name is
        // filled in by whichever of the two responses arrives second.
        getChapterList();
        // Edit mode locks the type and device-type rows, so classtype and the device variant stay
        // as loaded from the server.
        if (getcoursewareId != 0) {
            btn_launch.setText("修 改");
            lefttitle_title.setText("编辑课件");
            getCourseWareById();
            mLl_devicetype.setEnabled(false);
            ll_choosetype.setEnabled(false);
        } else {
            // Create mode hides the time and file rows until a type is chosen and asks for a push
            // address with coursewareId 0.
            getCourseAssistantTeacher();
            btn_launch.setText("发 布");
            lefttitle_title.setText("发布课件");
            ll_choosetime.setVisibility(View.GONE);
            ll_updatefile.setVisibility(View.GONE);
            getEquipmentPushAddress();
            ll_choosetype.setEnabled(true);
        }
    }

    /**
     * Each type button sets classtype, resets the file and live-type state left over from an
     * earlier choice, shows only the rows that type uses, and dismisses the popup.
     */
    private void initpop() {
        popUpWindowclasstype = new PopUpWindowClassType(this, 4);

        btn_classtype_one = popUpWindowclasstype.getBtn_one();
        btn_classtype_two = popUpWindowclasstype.getBtn_two();
        btn_classtype_three = popUpWindowclasstype.getBtn_three();
        btn_classtype_four = popUpWindowclasstype.getBtn_four();
        btn_classtype_five = popUpWindowclasstype.getBtn_five();
        btn_classtype_seven = popUpWindowclasstype.getBtn_seven();
        btn_classtype_six = popUpWindowclasstype.getBtn_six();
        btn_classtype_cancel = popUpWindowclasstype.getBtn_cancel();
        btn_classtype_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video/audio type. The start time is pre-filled with the current time because
                // checkMsg requires it, and the file and end-time rows are shown instead of the
                // replay toggle.
                classtype = 0;
                tv_type.setText("视频音频");
                ll_livetype.setVisibility(View.GONE);
                ll_pashaddress.setVisibility(View.GONE);
                ll_choosetime.setVisibility(View.VISIBLE);
                tv_classtime.setText(DateTimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                ll_updatefile.setVisibility(View.VISIBLE);
                ll_classendtime.setVisibility(View.VISIBLE);//绑定文件以及上课时间
                ll_backsee.setVisibility(View.GONE);
                ll_classtimelength.setVisibility(View.GONE);
                // Clears any earlier file choice, so create mode skips checkfile until a file is
                // picked again.
                mfiletype = 0;
                iv_file_type.setVisibility(View.GONE);
                tv_filename.setVisibility(View.GONE);

                mLl_devicetype.setVisibility(View.GONE);
                mLl_devicetype_number.setVisibility(View.GONE);
                popUpWindowclasstype.getPopupWindow().dismiss();
                mTv_devicetype.setText("");
            }
        });
        btn_classtype_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Teaching live. It defaults to the first teaching sub-type "0" with its label and
                // clears the small-class id, so checkMsg passes without opening the sub-type
                // popup.
                classtype = 1;
                tv_type.setText("教学直播");
                ll_livetype.setVisibility(View.VISIBLE);
                ll_pashaddress.setVisibility(View.GONE);
                ll_choosetime.setVisibility(View.VISIBLE);
                tv_classtime.setText("");
                ll_updatefile.setVisibility(View.GONE);
                ll_classendtime.setVisibility(View.GONE);
                ll_backsee.setVisibility(View.VISIBLE);
                ll_classtimelength.setVisibility(View.VISIBLE);
                mfiletype = 0;

                tv_livetype.setText("教学直播");
                liveteachtype = "0";
                liveType = "";

                iv_file_type.setVisibility(View.GONE);
                tv_filename.setVisibility(View.GONE);

                mLl_devicetype.setVisibility(View.GONE);
                mLl_devicetype_number.setVisibility(View.GONE);
                popUpWindowclasstype.getPopupWindow().dismiss();
                mTv_devicetype.setText("");
            }
        });
        btn_classtype_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Small-class live clears both sub-type fields. checkMsg then requires liveType to
                // be picked from the XiaoBanWindowFunction popup before submit.
                classtype = 2;
                tv_type.setText("小班课直播");
                ll_livetype.setVisibility(View.VISIBLE);
                ll_pashaddress.setVisibility(View.GONE);
                ll_choosetime.setVisibility(View.VISIBLE);
                tv_classtime.setText("");
                tv_livetype.setText("");
                liveteachtype = "";
                liveType = "";
                ll_updatefile.setVisibility(View.GONE);
                ll_classendtime.setVisibility(View.GONE);
                ll_backsee.setVisibility(View.VISIBLE);
                ll_classtimelength.setVisibility(View.VISIBLE);
                mfiletype = 0;

                iv_file_type.setVisibility(View.GONE);
                tv_filename.setVisibility(View.GONE);

                mLl_devicetype.setVisibility(View.GONE);
                mLl_devicetype_number.setVisibility(View.GONE);
                popUpWindowclasstype.getPopupWindow().dismiss();
                mTv_devicetype.setText("");
            }
        });
        btn_classtype_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone live uses only time, duration and replay. The start time is blanked so
                // that one must be picked.
                classtype = 3;
                tv_type.setText("手机直播");
                ll_livetype.setVisibility(View.GONE);
                ll_pashaddress.setVisibility(View.GONE);
                ll_choosetime.setVisibility(View.VISIBLE);
                tv_classtime.setText("");
                ll_updatefile.setVisibility(View.GONE);
                ll_classendtime.setVisibility(View.GONE);
                ll_backsee.setVisibility(View.VISIBLE);
                ll_classtimelength.setVisibility(View.VISIBLE);
                mfiletype = 0;

                iv_file_type.setVisibility(View.GONE);
                tv_filename.setVisibility(View.GONE);

                mLl_devicetype.setVisibility(View.GONE);
                popUpWindowclasstype.getPopupWindow().dismiss();
                mLl_devicetype_number.setVisibility(View.GONE);
                mTv_devicetype.setText("");
            }
        });
        btn_classtype_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Device live with push address: devicType 0 shows the push address row filled by
                // getEquipmentPushAddress.
                classtype = 4;
                devicType = 0;
                tv_type.setText("设备直播");
                ll_livetype.setVisibility(View.GONE);
                ll_pashaddress.setVisibility(View.VISIBLE);
                ll_choosetime.setVisibility(View.VISIBLE);
                tv_classtime.setText("");
                ll_updatefile.setVisibility(View.GONE);
                ll_classendtime.setVisibility(View.GONE);
                ll_backsee.setVisibility(View.VISIBLE);
                ll_classtimelength.setVisibility(View.VISIBLE);
                mfiletype = 0;

                iv_file_type.setVisibility(View.GONE);
                tv_filename.setVisibility(View.GONE);

                mLl_devicetype.setVisibility(View.GONE);
                mLl_devicetype_number.setVisibility(View.GONE);
                popUpWindowclasstype.getPopupWindow().dismiss();
            }
        });
        btn_classtype_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Camera-device variant of classtype 4 with devicType 1. The device count row
                // replaces the push address row, and cameras are picked through
                // ll_devicetype_number.
                classtype = 4;
                devicType = 1;
                tv_type.setText("无极直播摄像机");
                ll_livetype.setVisibility(View.GONE);
                ll_pashaddress.setVisibility(View.GONE);
                ll_choosetime.setVisibility(View.VISIBLE);
                tv_classtime.setText("");
                ll_updatefile.setVisibility(View.GONE);
                ll_classendtime.setVisibility(View.GONE);
                ll_backsee.setVisibility(View.VISIBLE);
                ll_classtimelength.setVisibility(View.VISIBLE);
                mfiletype = 0;

                iv_file_type.setVisibility(View.GONE);
                tv_filename.setVisibility(View.GONE);
                //选择摄像机设备
                mLl_devicetype_number.setVisibility(View.VISIBLE);
                mLl_devicetype.setVisibility(View.GONE);
                popUpWindowclasstype.getPopupWindow().dismiss();

            }
        });
        btn_classtype_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the file upload of type 0 but adds the replay toggle. It hides the
                // end-time and duration rows, so its submit sends the default or last duration
                // label.
                classtype = 5;
                tv_type.setText("类教学直播");
                ll_livetype.setVisibility(View.GONE);
                ll_pashaddress.setVisibility(View.GONE);
                ll_choosetime.setVisibility(View.VISIBLE);
                tv_classtime.setText(DateTimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                ll_updatefile.setVisibility(View.VISIBLE);
                ll_classendtime.setVisibility(View.GONE);//绑定文件以及上课时间
                ll_backsee.setVisibility(View.VISIBLE);
                ll_classtimelength.setVisibility(View.GONE);
                mfiletype = 0;
                iv_file_type.setVisibility(View.GONE);
                tv_filename.setVisibility(View.GONE);

                mLl_devicetype.setVisibility(View.GONE);
                mLl_devicetype_number.setVisibility(View.GONE);
                mTv_devicetype.setText("");
                popUpWindowclasstype.getPopupWindow().dismiss();
            }
        });
        btn_classtype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpWindowclasstype.getPopupWindow().dismiss();
            }
        });
    }

    /**
     * Builds two sub-type popups. ll_livetype opens the small-class popup when tv_type shows the
     * small-class label and the teaching popup otherwise. The small-class popup reports its choice
     * through a listener into liveType, and the teaching buttons write liveteachtype.
     */
    private void initteachpop() {
        popUpWindowTeachType = new PopUpWindowTopFunction(this, 4);
        xiaobanTeachType = new XiaoBanWindowFunction(this, 4);
        xiaobanTeachType.setOnXiaoBanWindowClickListener(new XiaoBanWindowFunction.OnXiaoBanWindowClickListener() {
            @Override
            public void onItemClick(String title, String id) {
                tv_livetype.setText(title);
                // The id string from the popup is sent unchanged as liveType for classtype 2.
                liveType = id;
            }
        });
        btn_Teachtype_one = popUpWindowTeachType.getBtn_one();
        btn_Teachtype_two = popUpWindowTeachType.getBtn_two();
        btn_Teachtype_three = popUpWindowTeachType.getBtn_three();
        btn_Teachtype_cancel = popUpWindowTeachType.getBtn_cancel();
        btn_Teachtype_one.setText("教学直播");
        btn_Teachtype_two.setText("屏幕直播");
        btn_Teachtype_three.setText("摄像头主播");
        btn_Teachtype_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_livetype.setText("教学直播");
                // Teaching sub-type codes are "0", "1" and "3". getCourseWareById maps the same
                // codes back to labels.
                liveteachtype = "0";
                popUpWindowTeachType.getPopupWindow().dismiss();
            }
        });
        btn_Teachtype_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_livetype.setText("屏幕直播");
                liveteachtype = "1";
                popUpWindowTeachType.getPopupWindow().dismiss();
            }
        });
        btn_Teachtype_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_livetype.setText("摄像头主播");
                liveteachtype = "3";
                popUpWindowTeachType.getPopupWindow().dismiss();
            }
        });
        btn_Teachtype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpWindowTeachType.getPopupWindow().dismiss();
            }
        });
    }

    /**
     * Builds four time pickers that differ only in title and target TextView. Each one starts at
     * the current time and cannot go earlier than it, and shows year through minute with seconds
     * turned off.
     */
    private void inittimer() {
        /**
         *
         * 开课时间选择器
         */
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // A null end leaves the range open-ended in the future.
        Calendar endDate = null;
        pvTime1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_classtime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setTitleText("开课时间")
                .isCenterLabel(false)
                .setRangDate(selectedDate, endDate)//设置起始时间
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        // Opens the picker on the current moment, matching the range start.
        pvTime1.setDate(Calendar.getInstance());
        /**
         *
         * 视频上课时间截止选择器
         */
        //时间选择器
        Calendar selectedDate1 = Calendar.getInstance();//系统当前时间
        Calendar endDate1 = null;
        pvClassEndTime1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_classendtime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setTitleText("视频截止时间")
                .isCenterLabel(false)
                .setRangDate(selectedDate1, endDate1)//设置起始时间
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        pvClassEndTime1.setDate(Calendar.getInstance());
        /**
         *
         * 回看开始时间选择器
         */
        //时间选择器
        Calendar selectedDate2 = Calendar.getInstance();//系统当前时间
        Calendar endDate2 = null;
        pvStartTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_starttime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setTitleText("回看开始时间")
                .isCenterLabel(false)
                .setRangDate(selectedDate2, endDate2)//设置起始时间
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        pvStartTime.setDate(Calendar.getInstance());
        /**
         *
         * 回看结束时间选择器
         */
        //时间选择器
        Calendar selectedDate3 = Calendar.getInstance();//系统当前时间
        Calendar endDate3 = null;
        pvEndTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_endtime.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setTitleText("回看结束时间")
                .isCenterLabel(false)
                .setRangDate(selectedDate3, endDate3)//设置起始时间
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
        pvEndTime.setDate(Calendar.getInstance());
    }

    /**
     * Appends the names to the picker items and builds the chapter picker. Index n of the picker
     * maps to entry n of chapterlistentity.getData(), which only holds because getChapterList
     * builds the names from that list in the same order.
     */
    private void initchapterdata(List<String> namelist) {
        Chapteroptions1Items.addAll(namelist);
        //条件选择器
        ChapterpvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = Chapteroptions1Items.get(options1);
                // Reads the id from the entity list by the picker index, not by name, so two
                // chapters with the same name still resolve to the right id.
                chapterId = chapterlistentity.getData().get(options1).getCourseDirectoryId();
                tv_chapter.setText(tx);
            }
        }).setTitleText("请选择章节")
                .build();

        ChapterpvOptions.setPicker(Chapteroptions1Items);
    }

    /**
     * Fixed duration labels in minutes, then hours. The submit turns them back into seconds, for
     * example "3小时" becomes 3 * 3600 = 10800 and "45分钟" becomes 45 * 60 = 2700.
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
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1);
                tv_classtimelength.setText(tx);
            }
        }).setTitleText("持续时间")
                .build();

        pvOptions.setPicker(options1Items);
    }

    /**
     * 获取助教老师信息
     */
    private void getCourseAssistantTeacher() {
        // Called only in create mode. The returned value is sent as assistantTeacher. On error or
        // null data mAssistantTeacher keeps its initial "".
        EasyHttp.get("/api/course/getCourseAssistantTeacher")
                .params("courseId", "" + getcourseId)
                .execute(new SimpleCallBack<AssistantTeacherEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.d("获取助教信息", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(AssistantTeacherEntity s) {
                        if (s.getData() != null) {
                            mAssistantTeacher = s.getData().getAssistantTeacher();
                        }
                        Log.d("获取助教信息", "onSuccess: " + s.toString());
                    }
                });
    }

    // 获取章节列表
    private void getChapterList() {
        // Builds a name list in server order and hands it to initchapterdata. Null or empty data
        // still builds a picker, just with no items.
        EasyHttp.get("/api/course/getDirectoryList")
                .params("courseId", "" + getcourseId)
                .params("projectid", "14")
                .execute(new SimpleCallBack<ChapterLsitEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(ChapterLsitEntity str) {
                        chapterlistentity = str;
                        List<String> chapterlist = new ArrayList<>();
                        if (chapterlistentity.getData() != null && chapterlistentity.getData().size() > 0) {
                            for (int i = 0; i < chapterlistentity.getData().size(); i++) {
                                chapterlist.add(chapterlistentity.getData().get(i).getDirectoryName());
                                if (classdetailBean != null && chapterlistentity.getData().get(i).getCourseDirectoryId() == chapterId) {
                                    tv_chapter.setText(chapterlistentity.getData().get(i).getDirectoryName());
                                }
                            }
                        }
                        initchapterdata(chapterlist);
                    }
                });
    }

    // 获取创建权限
    private void getcoursecreatepermission() {
        // Shows or hides the first six type buttons by whether the returned string contains each
        // digit 0 to 5. For example "0,1,4" shows buttons one, two and five and hides three, four
        // and six. The seventh button is never changed here.
        EasyHttp.get("/api/school/findAvailableWareTypes")
                .params("schoolId", "" + MyApplication.getInstance().getPref().getInt(AppConstant.schoolId, 0))
                .params("projectid", "14")
                .execute(new SimpleCallBack<CourseCreatePermissionEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(CourseCreatePermissionEntity str) {
                        // An empty string leaves every type button at its default visibility.
                        if (!TextUtils.isEmpty(str.getData().getAvailableWareTypes())) {
                            if (str.getData().getAvailableWareTypes().contains("0")) {
                                popUpWindowclasstype.getBtn_one().setVisibility(View.VISIBLE);
                            } else {
                                popUpWindowclasstype.getBtn_one().setVisibility(View.GONE);
                            }
                            if (str.getData().getAvailableWareTypes().contains("1")) {
                                popUpWindowclasstype.getBtn_two().setVisibility(View.VISIBLE);
                            } else {
                                popUpWindowclasstype.getBtn_two().setVisibility(View.GONE);
                            }
                            if (str.getData().getAvailableWareTypes().contains("2")) {
                                popUpWindowclasstype.getBtn_three().setVisibility(View.VISIBLE);
                            } else {
                                popUpWindowclasstype.getBtn_three().setVisibility(View.GONE);
                            }
                            if (str.getData().getAvailableWareTypes().contains("3")) {
                                popUpWindowclasstype.getBtn_four().setVisibility(View.VISIBLE);
                            } else {
                                popUpWindowclasstype.getBtn_four().setVisibility(View.GONE);
                            }
                            if (str.getData().getAvailableWareTypes().contains("4")) {
                                popUpWindowclasstype.getBtn_five().setVisibility(View.VISIBLE);
                            } else {
                                popUpWindowclasstype.getBtn_five().setVisibility(View.GONE);
                            }
                            if (str.getData().getAvailableWareTypes().contains("5")) {
                                popUpWindowclasstype.getBtn_six().setVisibility(View.VISIBLE);
                            } else {
                                popUpWindowclasstype.getBtn_six().setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    // 获取课件信息
    private void getCourseWareById() {
        // Edit mode only. It fills the form from the stored courseware and prepares the state that
        // editclass resends: file id, cover, chapter, live fields and camera list.
        EasyHttp.get("/api/course/getCourseWareById")
                .params("courseWareId", "" + getcoursewareId)
                .params("projectid", "14")
                .execute(new SimpleCallBack<ClassDetailToEditEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(ClassDetailToEditEntity str) {
                        Log.i("李", "onSuccess:编辑获取数据 " + str.toString());
                        classdetailBean = str.getData();
                        if (classdetailBean != null) {
                            //助教老师
                            mAssistantTeacher = classdetailBean.getAssistantTeacher();
                            //保存展示层的设备数据对象
                            if (str.getData() != null && str.getData().getCameraDeviceList() != null && str.getData().getCameraDeviceList().size() >= 1) {
                                mDeviceInfoList = new ArrayList<>();
                                // 保存上传网络的设备数据对象
                                netDeviceInfo = new ArrayList<>();
                                for (CameraDeviceEntity cameraDeviceEntity : str.getData().getCameraDeviceList()) {
                                    com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO listDTO = new com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO();
                                    listDTO.setCommonDeviceId(cameraDeviceEntity.getCommonDeviceId());
                                    listDTO.setDeviceCode(cameraDeviceEntity.getDeviceCode());
                                    listDTO.setIntroduce(cameraDeviceEntity.getIntroduce());
                                    listDTO.setRealName(cameraDeviceEntity.getRealName());
                                    listDTO.setTitle(cameraDeviceEntity.getTitle());
                                    listDTO.setVerifyCode(cameraDeviceEntity.getVerifyCode());
                                    netDeviceInfo.add(listDTO);
                                }
                                if (mDeviceInfoList.size() >= 1) {
                                    mTv_devicetype_number.setText(String.format("已添加%s台设备", mDeviceInfoList.size()));
                                }
                            }
                            try {
                                // On an unparseable type string the catch leaves classtype at its
                                // previous value, 0 for a fresh screen.
                                classtype = Integer.parseInt(classdetailBean.getCourseWareType());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Length of the stored course in minutes. For example a start at 10:00
                            // and an end at 11:30 give 90. It picks the hours or minutes label
                            // below and is recomputed from the creation time when negative.
                            long timecount = (classdetailBean.getGmtCourseEndTimeStamp() - classdetailBean.getGmtCourseStartTimeStamp()) / (60 * 1000);
                            if (classtype == 0) {
                                ll_backsee.setVisibility(View.GONE);
                                tv_type.setText("视频音频");
                                ll_updatefile.setVisibility(View.VISIBLE);
                                ll_classendtime.setVisibility(View.VISIBLE);//绑定文件以及上课时间
                                fileId = classdetailBean.getCommonSourceId();
                                tv_filename.setText(classdetailBean.getFileName());
                                iv_file_type.setVisibility(View.VISIBLE);
                                if (MediaFile.isVideoFileType(classdetailBean.getFileName())) {
                                    iv_file_type.setImageResource(R.drawable.ic_file_video);
                                } else if (MediaFile.isAudioFileType(classdetailBean.getFileName())) {
                                    iv_file_type.setImageResource(R.drawable.ic_file_music);
                                }
                                if (classtype == 0) {
                                    ll_classendtime.setVisibility(View.VISIBLE);
                                    if (classdetailBean.getGmtCourseEndTimeStamp() != 0) {
                                        Log.i("李", "我的截止时间: " + classdetailBean.getGmtCourseEndTimeStamp());
                                        // An end stamp equal to this exact constant is shown as an
                                        // empty field rather than as a formatted time.
                                        if (classdetailBean.getGmtCourseEndTimeStamp() == 4697884800000L) {
                                            tv_classendtime.setText("");
                                        } else {
                                            tv_classendtime.setText(DateTimeUtils.format(classdetailBean.getGmtCourseEndTimeStamp(), "yyyy-MM-dd HH:mm"));
                                        }
                                    }
                                } else {
                                    ll_classendtime.setVisibility(View.GONE);
                                }
                            } else if (classtype == 5) {
                                ll_backsee.setVisibility(View.GONE);
                                tv_type.setText("类教学直播");
                                ll_updatefile.setVisibility(View.VISIBLE);
                                ll_classendtime.setVisibility(View.VISIBLE);//绑定文件以及上课时间
                                fileId = classdetailBean.getCommonSourceId();
                                tv_filename.setText(classdetailBean.getFileName());
                                iv_file_type.setVisibility(View.VISIBLE);
                                if (MediaFile.isVideoFileType(classdetailBean.getFileName())) {
                                    iv_file_type.setImageResource(R.drawable.ic_file_video);
                                } else if (MediaFile.isAudioFileType(classdetailBean.getFileName())) {
                                    iv_file_type.setImageResource(R.drawable.ic_file_music);
                                }
                                if (classtype == 0) {
                                    ll_classendtime.setVisibility(View.VISIBLE);
                                    if (classdetailBean.getGmtCourseEndTimeStamp() != 0) {
                                        Log.i("李", "我的截止时间: " + classdetailBean.getGmtCourseEndTimeStamp());
                                        if (classdetailBean.getGmtCourseEndTimeStamp() == 4697884800000L) {
                                            tv_classendtime.setText("");
                                        } else {
                                            tv_classendtime.setText(DateTimeUtils.format(classdetailBean.getGmtCourseEndTimeStamp(), "yyyy-MM-dd HH:mm"));
                                        }
                                    }
                                } else {
                                    ll_classendtime.setVisibility(View.GONE);
                                }
                                // Replay times are stored as a two-element JSON-like text, the
                                // same shape getbackseejson produces. For example ["A","B"] splits
                                // at the comma into "[\"A\"" and "\"B\"]". Stripping brackets and
                                // quotes then gives A and B.
                                String allowBackView = classdetailBean.getAllowBackView();
                                if (!TextUtils.isEmpty(allowBackView) && allowBackView.contains(",")) {
                                    ll_backsee.setVisibility(View.VISIBLE);
                                    btn_backsee.setChecked(true);
                                    ll_starttime.setVisibility(View.VISIBLE);
                                    ll_endtime.setVisibility(View.VISIBLE);

                                    String[] timearray = allowBackView.split(",");
                                    if (timearray.length != 0) {
                                        if (timearray[0] != null) {
                                            timearray[0] = timearray[0].replace("[", "").replace("]", "").replace("\"", "").trim();
                                            if (!TextUtils.isEmpty(timearray[0])) {
                                                tv_starttime.setText(timearray[0]);
                                            }
                                        }
                                        if (timearray[1] != null) {
                                            timearray[1] = timearray[1].replace("[", "").replace("]", "").replace("\"", "").trim();
                                            if (!TextUtils.isEmpty(timearray[1])) {
                                                tv_endtime.setText(timearray[1]);
                                            }
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(allowBackView)) {
                                    ll_backsee.setVisibility(View.VISIBLE);
                                    btn_backsee.setChecked(true);
                                    ll_starttime.setVisibility(View.VISIBLE);
                                    ll_endtime.setVisibility(View.VISIBLE);
                                    tv_starttime.setText("");
                                    tv_endtime.setText("");
                                } else {
                                    ll_starttime.setVisibility(View.GONE);
                                    ll_endtime.setVisibility(View.GONE);
                                    btn_backsee.setChecked(false);
                                }
                            } else {
                                // Live types 1 to 4 share the duration and replay handling after
                                // this type-specific block.
                                ll_backsee.setVisibility(View.VISIBLE);
                                ll_starttime.setVisibility(View.VISIBLE);
                                ll_endtime.setVisibility(View.VISIBLE);
                                ll_classtimelength.setVisibility(View.VISIBLE);
                                if (classtype == 1) {
                                    tv_type.setText("教学直播");
                                    ll_livetype.setVisibility(View.VISIBLE);
                                    // Teaching sub-type codes "0", "1" and "3" map back to labels.
                                    // Any other code leaves the label as it was.
                                    liveteachtype = classdetailBean.getLiveType();
                                    if (liveteachtype.equals("0")) {
                                        tv_livetype.setText("教学直播");
                                    } else if (liveteachtype.equals("1")) {
                                        tv_livetype.setText("屏幕直播");
                                    } else if (liveteachtype.equals("3")) {
                                        tv_livetype.setText("摄像头直播");
                                    }
                                } else if (classtype == 2) {
                                    tv_type.setText("小班课直播");
                                    ll_livetype.setVisibility(View.VISIBLE);
                                    // Small-class codes "0" and "1" get labels. The value is kept
                                    // in liveType, which checkMsg requires for classtype 2.
                                    liveType = classdetailBean.getLiveType();
                                    if (liveType.equals("0")) {
                                        tv_livetype.setText("PC直播(含白板)");
                                    } else if (liveType.equals("1")) {
                                        tv_livetype.setText("手机直播");
                                    }
                                } else if (classtype == 3) {
                                    tv_type.setText("手机直播");
                                } else if (classtype == 4) {
                                    // Device live restores the push address and live id. A stored
                                    // liveType of "1" switches to the camera-device layout with
                                    // the device count row. devicType is not set here, and
                                    // editclass sends the stored liveType instead.
                                    mTv_devicetype.setText("其他设备");
                                    ll_pashaddress.setVisibility(View.VISIBLE);
                                    tv_pashaddress.setText(classdetailBean.getPushUrl());
                                    getliveId = classdetailBean.getLiveId();
                                    if ("1".equals(classdetailBean.getLiveType())) {
                                        tv_type.setText("无极直播摄像机");
                                        ll_livetype.setVisibility(View.GONE);
                                        ll_pashaddress.setVisibility(View.GONE);
                                        ll_choosetime.setVisibility(View.VISIBLE);
                                        ll_updatefile.setVisibility(View.GONE);
                                        ll_classendtime.setVisibility(View.GONE);
                                        ll_backsee.setVisibility(View.VISIBLE);
                                        iv_file_type.setVisibility(View.GONE);
                                        tv_filename.setVisibility(View.GONE);

                                        //选择摄像机设备
                                        mLl_devicetype_number.setVisibility(View.VISIBLE);
                                        if (classdetailBean.getCameraDeviceList() != null && classdetailBean.getCameraDeviceList().size() > 0) {
                                            mTv_devicetype_number.setText(String.format("已经添加%s台设备", classdetailBean.getCameraDeviceList().size()));
                                        }

                                    } else {
                                        tv_type.setText("设备直播");
                                    }

                                }
                                // courseLength is in seconds, and the label unit follows
                                // timecount, with hours used only for whole hours. For example
                                // 7200 seconds with a 120-minute span show "2小时", and 2400
                                // seconds with a 40-minute span show "40分钟". Both labels parse
                                // back to the same seconds on submit.
                                courseLength = classdetailBean.getLiveLength();
                                if (timecount > 60 && courseLength % (60 * 60) == 0) {
                                    tv_classtimelength.setText((courseLength / 60 / 60) + "小时");
                                } else {
                                    tv_classtimelength.setText((courseLength / 60) + "分钟");
                                }
                                String allowBackView = classdetailBean.getAllowBackView();
                                if (!TextUtils.isEmpty(allowBackView) && allowBackView.contains(",")) {
                                    ll_backsee.setVisibility(View.VISIBLE);
                                    btn_backsee.setChecked(true);
                                    ll_starttime.setVisibility(View.VISIBLE);
                                    ll_endtime.setVisibility(View.VISIBLE);

                                    String[] timearray = allowBackView.split(",");
                                    if (timearray.length != 0) {
                                        if (timearray[0] != null) {
                                            timearray[0] = timearray[0].replace("[", "").replace("]", "").replace("\"", "").trim();
                                            if (!TextUtils.isEmpty(timearray[0])) {
                                                tv_starttime.setText(timearray[0]);
                                            }
                                        }
                                        if (timearray[1] != null) {
                                            timearray[1] = timearray[1].replace("[", "").replace("]", "").replace("\"", "").trim();
                                            if (!TextUtils.isEmpty(timearray[1])) {
                                                tv_endtime.setText(timearray[1]);
                                            }
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(allowBackView)) {
                                    ll_backsee.setVisibility(View.VISIBLE);
                                    btn_backsee.setChecked(true);
                                    ll_starttime.setVisibility(View.VISIBLE);
                                    ll_endtime.setVisibility(View.VISIBLE);
                                    tv_starttime.setText("");
                                    tv_endtime.setText("");
                                } else {
                                    ll_starttime.setVisibility(View.GONE);
                                    ll_endtime.setVisibility(View.GONE);
                                    btn_backsee.setChecked(false);
                                }
                            }
                            et_classname.setText(classdetailBean.getCourseWareName());
                            et_content.setText(classdetailBean.getIntroduce());
                            // Rebuilds the cover record from the stored id and path, so
                            // resubmitting without a new image keeps the current cover.
                            if (!TextUtils.isEmpty(classdetailBean.getCover())) {
                                UploadEntity.DataBean coverEntity = new UploadEntity.DataBean();
                                Log.i("李", "onSuccess:获取的图片classdetailBean.getCoverId() " + classdetailBean.getCoverId());
                                Log.i("李", "onSuccess:获取的图片classdetailBean.getCover() " + classdetailBean.getCover());
                                coverEntity.setCommonSourceId(classdetailBean.getCoverId());
                                coverEntity.setSourcePath(classdetailBean.getCover());
                                uploadEntity = coverEntity;
                            }
                            // The chapter label is found by id in the chapter list. If that list
                            // has not arrived yet the id is still kept, and getChapterList fills
                            // the label when it arrives.
                            chapterId = classdetailBean.getCourseDirectoryId();
                            if (chapterlistentity != null && chapterlistentity.getData() != null) {
                                for (int i = 0; i < chapterlistentity.getData().size(); i++) {
                                    if (chapterlistentity.getData().get(i).getCourseDirectoryId() == chapterId) {
                                        tv_chapter.setText(chapterlistentity.getData().get(i).getDirectoryName());
                                        break;
                                    }
                                }
                            }

                            if (!TextUtils.isEmpty(classdetailBean.getCover())) {
                                // The stored cover path is relative, so the domain saved in
                                // preferences is prefixed before loading.
                                GlideUtils.load(AddEditClassActivity.this, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + classdetailBean.getCover())
                                        .dontAnimate().placeholder(R.drawable.ic_content_no_data)
                                        .into(iv_classpic);
                            }


                            String humantime = DateTimeUtils.format(classdetailBean.getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm");
                            // When the stored end is before the start, the displayed start falls
                            // back to the creation time.
                            if (timecount < 0) {
                                timecount = (classdetailBean.getGmtCourseEndTimeStamp() - classdetailBean.getGmtCreateTimeStamp()) / (60 * 1000);
                                humantime = DateTimeUtils.format(classdetailBean.getGmtCreateTimeStamp(), "yyyy-MM-dd HH:mm");
                            }
                            tv_classtime.setText(humantime);
                        }
                    }
                });
    }

    /**
     * Create-mode request made with coursewareId 0. The returned push URL fills the row that
     * tv_copy copies, and the live id is later sent for classtype 4.
     */
    private void getEquipmentPushAddress() {
        EasyHttp.get("/api/course/buildLiveUrl")
                .params("courseWareId", "" + getcoursewareId)
                .execute(new ExSimpleCallBack<EquipmentPashEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(EquipmentPashEntity s) {
                        tv_pashaddress.setText(s.getData().getPushUrl());
                        getliveId = s.getData().getLiveId();
                    }
                });
    }

    //发布课程
    private void launchclass(int fileId) {
        //课件持续时间
        if (tv_classtimelength.getText().toString().contains("小时")) {
            // The label must start with an integer followed by 小时 or 分钟, which are the only forms
            // written by the picker, initview and getCourseWareById. For example "2小时" gives "2"
            // and 2 * 60 * 60 = 7200.
            courseLength = Integer.parseInt(tv_classtimelength.getText().toString().substring(0, tv_classtimelength.getText().toString().indexOf("小"))) * 60 * 60;
        } else {
            courseLength = Integer.parseInt(tv_classtimelength.getText().toString().substring(0, tv_classtimelength.getText().toString().indexOf("分"))) * 60;
        }
        Log.i("李", "tv_endtime: " + tv_endtime.getText().toString().trim());
        // The dialog opened here is dismissed in both result callbacks below.
        showAcDialog();
        // gmtCourseEnd takes the video end time field for type 0 and the replay end text
        // otherwise. assistantTeacher is whatever getCourseAssistantTeacher stored, or "".
        final PostRequest postRequest = EasyHttp.post("/api/course/addCourseWare")
                .json("answerTeacherId", "")
                .json("assistantTeacher", mAssistantTeacher)
                .json("commonSourceId", "")
                .json("courseDirectoryId", "" + chapterId)
                .json("courseId", "" + getcourseId)
                .json("courseSource", "")
                .json("courseWareName", "" + et_classname.getText().toString())
                .json("courseWareType", "" + classtype)
                .json("cover", uploadEntity == null ? "" : uploadEntity.getSourcePath())
                .json("coverId", uploadEntity == null ? "" : (Object) uploadEntity.getCommonSourceId())
                .json("introduce", et_content.getText().toString())
                .json("gmtCourseStart", tv_classtime.getText().toString().trim())
                .json("gmtCourseEnd", (classtype == 0 ? tv_classendtime : tv_endtime).getText().toString().trim())
                .json("groupChatRight", "11")
                .json("detail", "")
                .json("viewRight", "");
        // Types 0 and 5 attach the file fields only when a local file was picked. The size is in
        // bytes, and the suffix is the text after the last dot, for example "/a/lesson.mp4" gives
        // "mp4".
        if (classtype == 0) {
            if (!isEmpty(mpath)) {
                postRequest.json("fileSize", FileSizeUtil.getFileOrFilesSize(mpath, FileSizeUtil.SIZETYPE_B))
                        .json("sourceSuffix", mpath.substring(mpath.lastIndexOf(".") + 1, mpath.length()))
                        .json("commonSourceId", fileId);
                Log.i("李", "mpath.substring(mpath.lastIndexOf(\".\"),mpath.length())音频格式: " + mpath.substring(mpath.lastIndexOf(".") + 1, mpath.length()));
                Log.i("李", "FileSizeUtil.getFileOrFilesSize(mpath,FileSizeUtil.SIZETYPE_B): " + FileSizeUtil.getFileOrFilesSize(mpath, FileSizeUtil.SIZETYPE_B));
                Log.i("李", "mpath.fileId: " + fileId);
            }
        } else if (classtype == 5) {
            if (!isEmpty(mpath)) {
                postRequest.json("fileSize", FileSizeUtil.getFileOrFilesSize(mpath, FileSizeUtil.SIZETYPE_B))
                        .json("sourceSuffix", mpath.substring(mpath.lastIndexOf(".") + 1, mpath.length()))
                        .json("commonSourceId", fileId);
            }
            // Type 5 always sends the replay JSON, even when no file was picked.
            postRequest.json("allowBackView", getbackseejson());
        } else if (classtype == 1) {
            postRequest.json("liveType", liveteachtype)
                    .json("allowBackView", getbackseejson())
                    .json("liveLength", courseLength);
        } else if (classtype == 2) {
            postRequest.json("liveType", liveType)
                    .json("allowBackView", getbackseejson())
                    .json("liveLength", courseLength);
        } else if (classtype == 4) {
            postRequest.json("liveId", getliveId)
                    .json("allowBackView", getbackseejson())
                    .json("liveLength", courseLength);
            //选择了设备类型时才上传设备信息
            if (devicType != -1) {
                postRequest.json("liveType", devicType);
                if (netDeviceInfo != null) {
                    List<CameraDeviceEntity> camerEntity = new ArrayList<>();
                    for (com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO deviceDTO : netDeviceInfo) {
                        CameraDeviceEntity entity = new CameraDeviceEntity();
                        entity.setCommonDeviceId(deviceDTO.getCommonDeviceId());
                        entity.setDeviceCode(deviceDTO.getDeviceCode());
                        entity.setIntroduce(deviceDTO.getIntroduce());
                        entity.setRealName(deviceDTO.getRealName());
                        entity.setTitle(deviceDTO.getTitle());
                        entity.setVerifyCode(deviceDTO.getVerifyCode());
                        camerEntity.add(entity);
                    }
                    postRequest.json("cameraDevice", new Gson().toJson(camerEntity));
                }
            }

        } else {
            // Types 3 and any other value fall here and send only replay and duration.
            postRequest.json("allowBackView", getbackseejson())
                    .json("liveLength", courseLength);
        }
        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                dismissAcDialog();
                HttpLog.e("###############　ApiException message: " + e.getCode());
                // Hides the upload overlay that checkfile may have shown, so a failed submit after
                // an upload does not leave it on screen.
                mFlProgress.setVisibility(View.GONE);
                ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                dismissAcDialog();
                // The refresh event goes through de.greenrobot.event.EventBus, a different bus
                // class from the org.greenrobot one this activity registers with. Subscribers of
                // that older bus receive it.
                de.greenrobot.event.EventBus.getDefault().post(new CoursewareListReflashEvent(""));
                ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    //音视频课程校验数据
    private void checkfile() {
        showAcDialog();
        mprogress_bar.setProgress(0);
        mFlProgress.setVisibility(View.VISIBLE);
        ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "开始上传，请耐心等待", Toast.LENGTH_SHORT).show();
        // The checksum covers the file content, and the name sent is the URL-encoded label shown
        // in tv_filename. The size is sent in bytes, cut to an int.
        new Thread(() -> {
            String encmpath = MD5Util.getFileMD5(mpath);
            Log.i("李", "tv_filename.getText().toString(): " + URLEncoder.encode(tv_filename.getText().toString()) );
            Log.i("李", "encmpath: " + encmpath );
            runOnUiThread(() -> EasyHttp.get("/api/common/upload/checkFile")
                    .params("busType", "doc")
                    .params("checksum", encmpath)
                    .params("fileName", URLEncoder.encode(tv_filename.getText().toString()))
                    .params("size", "" + (int) FileSizeUtil.getFileOrFilesSize(mpath, FileSizeUtil.SIZETYPE_B))
                    .execute(new SimpleCallBack<CheckFileEntity>() {
                        @Override
                        public void onError(ApiException e) {
                            dismissAcDialog();
                            Log.i("李", "校验返回错误: " + e.getMessage().toString());
                            mFlProgress.setVisibility(View.GONE);
                            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(CheckFileEntity str) {
                            Log.i("李", "校验返回: " + str.getData().isFileExists());
                            if (str.getData().isFileExists()) {
                                // A file the server already has skips the upload, and the ring is set
                                // straight to full.
                                mprogress_bar.setProgress(100);
                                if (getcoursewareId != 0) {
                                    editclass(str.getData().getSourceId());
                                } else {
                                    launchclass(str.getData().getSourceId());
                                }
                            } else {
                                FileHttpUtils mFileHttpUtilsAudio = new FileHttpUtils();
                                mFileHttpUtilsAudio.cutFileUpload(mpath);
                                mFileHttpUtilsAudio.setOnUpLoadListener(new FileHttpUtils.OnUpLoadListener() {
                                    @Override
                                    public void onUpdate(int percent, int position) {
                                        mprogress_bar.setProgress(percent);
                                    }

                                    @Override
                                    public void onComplete(int sourceId) {
                                        fileId = sourceId;
                                        // A sourceId of 0 is treated as a failed upload. Nothing is
                                        // submitted, and the user is asked to upload again.
                                        if (fileId != 0) {
                                            if (getcoursewareId != 0) {
                                                editclass(fileId);
                                            } else {
                                                launchclass(fileId);
                                            }
                                        } else {
                                            dismissAcDialog();
                                            mFlProgress.setVisibility(View.GONE);
                                            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }));
        }).start();
    }

    //编辑课件
    private void editclass(int fileId) {
        if (tv_classtimelength.getText().toString().contains("小时")) {
            // Same label-to-seconds rule as in launchclass, for example "45分钟" gives 2700.
            courseLength = Integer.parseInt(tv_classtimelength.getText().toString().substring(0, tv_classtimelength.getText().toString().indexOf("小"))) * 60 * 60;
        } else {
            courseLength = Integer.parseInt(tv_classtimelength.getText().toString().substring(0, tv_classtimelength.getText().toString().indexOf("分"))) * 60;
        }
        Log.i("李", "onSuccess:获取courseLength " + courseLength);
        showAcDialog();
        final PutRequest putRequest = EasyHttp.put("/api/course/editCourseWare")
                .json("answerTeacherId", "")
                .json("assistantTeacher", mAssistantTeacher)
                .json("commonSourceId", "")
                .json("courseDirectoryId", "" + chapterId)
                .json("courseId", "" + getcourseId)
                .json("courseWareId", "" + getcoursewareId)
                .json("courseSource", "")
                .json("courseWareName", "" + et_classname.getText().toString())
                .json("courseWareType", "" + classtype)
                .json("cover", uploadEntity == null ? "" : uploadEntity.getSourcePath())
                .json("coverId", uploadEntity == null || uploadEntity.getCommonSourceId() == 0 ? "" : ("" + uploadEntity.getCommonSourceId()))
                .json("introduce", et_content.getText().toString())
                .json("gmtCourseStart", tv_classtime.getText().toString().trim())
                .json("gmtCourseEnd", (classtype == 0 ? tv_classendtime : tv_endtime).getText().toString().trim())
                .json("groupChatRight", "11")
                .json("detail", "")
                .json("viewRight", "");
        if (classtype == 0) {
            putRequest.json("commonSourceId", fileId);
            if (!isEmpty(mpath)) {
                putRequest.json("fileSize", FileSizeUtil.getFileOrFilesSize(mpath, FileSizeUtil.SIZETYPE_B))
                        .json("sourceSuffix", mpath.substring(mpath.lastIndexOf(".") + 1, mpath.length()));
            } else {
                // No new file was picked, so the stored size and suffix go back with the unchanged
                // fileId.
                putRequest.json("fileSize", classdetailBean.getFileSize())
                        .json("sourceSuffix", classdetailBean.getSourceSuffix());
                Log.i("李", "mpath.fileSize: " + classdetailBean.getFileSize());
                Log.i("李", "mpath.classdetailBean.getSourceSuffix(): " + classdetailBean.getSourceSuffix());
            }
            Log.i("李", "mpath.fileId: " + fileId);
        } else if (classtype == 5) {
            putRequest.json("commonSourceId", fileId);
            if (!isEmpty(mpath)) {
                putRequest.json("fileSize", FileSizeUtil.getFileOrFilesSize(mpath, FileSizeUtil.SIZETYPE_B))
                        .json("sourceSuffix", mpath.substring(mpath.lastIndexOf(".") + 1, mpath.length()));
            } else {
                putRequest.json("fileSize", classdetailBean.getFileSize())
                        .json("sourceSuffix", classdetailBean.getSourceSuffix());
                Log.i("李", "mpath.fileSize: " + classdetailBean.getFileSize());
                Log.i("李", "mpath.classdetailBean.getSourceSuffix(): " + classdetailBean.getSourceSuffix());
            }
            putRequest.json("allowBackView", getbackseejson());
        } else if (classtype == 1) {
            putRequest.json("liveType", liveteachtype)
                    .json("allowBackView", getbackseejson())
                    .json("liveLength", courseLength);
        } else if (classtype == 4) {
            putRequest.json("liveId", getliveId)
                    .json("allowBackView", getbackseejson())
                    .json("liveLength", courseLength);
            putRequest.json("liveType", classdetailBean.getLiveType());
            // netDeviceInfo is filled when the loaded courseware has cameras and replaced by every
            // addDevice event. When it is null, the camera list loaded from the server is sent
            // back unchanged.
            if (netDeviceInfo != null) {
                List<CameraDeviceEntity> camerEntity = new ArrayList<>();
                for (com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO deviceDTO : netDeviceInfo) {
                    CameraDeviceEntity entity = new CameraDeviceEntity();
                    entity.setCommonDeviceId(deviceDTO.getCommonDeviceId());
                    entity.setDeviceCode(deviceDTO.getDeviceCode());
                    entity.setIntroduce(deviceDTO.getIntroduce());
                    entity.setRealName(deviceDTO.getRealName());
                    entity.setTitle(deviceDTO.getTitle());
                    entity.setVerifyCode(deviceDTO.getVerifyCode());
                    camerEntity.add(entity);
                }
                putRequest.json("cameraDevice", new Gson().toJson(camerEntity));
            } else {
                putRequest.json("cameraDevice", new Gson().toJson(classdetailBean.getCameraDeviceList()));
            }
        } else if (classtype == 2) {
            putRequest.json("liveType", liveType)
                    .json("allowBackView", getbackseejson())
                    .json("liveLength", courseLength);
        } else {
            putRequest.json("allowBackView", getbackseejson())
                    .json("liveLength", courseLength);
        }
        putRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                dismissAcDialog();
                HttpLog.e("###############　ApiException message: " + e.getCode());
                mFlProgress.setVisibility(View.GONE);
                ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String s) {
                dismissAcDialog();
                de.greenrobot.event.EventBus.getDefault().post(new CoursewareListReflashEvent(""));
                ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Opens an image-only gallery limited to one selection. The result comes back under
     * REQUEST_CODE_CHOOSE and then goes to beginCrop.
     */
    private void chooseAlbums() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(1)
                .originalEnable(true)
                .maxOriginalSize(10)
                .imageEngine(new GlideImageEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Starts a fixed 5:3 crop with rotation and flipping turned off. The crop result returns under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void beginCrop(Uri source) {
        photo_file = new File(getCacheDir(), "persion_photo" + System.currentTimeMillis());
        CropImage.activity(source)
                .setAspectRatio(5, 3).setAllowCounterRotation(false)
                .setAllowRotation(false).setAllowFlipping(false)
                .setBorderCornerLength(0)
                .start(this);
    }

    /**
     * A null Uri, for example from a cancelled crop, does nothing. Otherwise the path is wrapped
     * in a one-item list for compressWithLs.
     */
    private void handleCropResult(Uri result) {
        if (result != null) {
            try {
                File file = new File(result.getPath());
                listExtra = new ArrayList<>();
                listExtra.add(file.getAbsolutePath());
                compressWithLs(listExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles three results: gallery pick leads to crop, crop leads to compress and upload, and
     * file chooser sets mpath. The checks are separate ifs, not else-ifs, and each one matches its
     * own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Only the first selected image is used; chooseAlbums allows one anyway.
            beginCrop(Matisse.obtainResult(data).get(0));
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                handleCropResult(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
        if (requestCode == FILE_REQUEST_CODE) {
            // A cancelled file chooser returns no data, and nothing changes.
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            String lastPath = mpath;
            // Tries getFilePathByUri first and falls back to getFilePathForN when it returns null.
            if (PathUtils.getFilePathByUri(this, uri) != null) {
                mpath = PathUtils.getFilePathByUri(this, uri);
            } else {
                mpath = PathUtils.getFilePathForN(this, uri);
            }
            if (mpath != null && !mpath.equals("")) {
                // 以MB为单位获取文件大小
                double filesize = FileSizeUtil.getFileOrFilesSize(mpath, 3);
                if (filesize < 100) {
                    if (MediaFile.isVideoFileType(mpath) || MediaFile.isAudioFileType(mpath)) {
                        // Type 0 accepts video or audio and sets mfiletype to 1 or 2. Other types
                        // accept only video and reject audio. The shown name is the text after the
                        // last slash, for example "/a/b/c.mp4" gives "c.mp4".
                        if (classtype == 0) {
                            if (MediaFile.isVideoFileType(mpath)) {
                                mfiletype = 1;
                                iv_file_type.setImageResource(R.drawable.ic_file_video);
                            }
                            if (MediaFile.isAudioFileType(mpath)) {
                                mfiletype = 2;
                                iv_file_type.setImageResource(R.drawable.ic_file_music);
                            }
                            tv_filename.setText(mpath.substring(mpath.lastIndexOf("/")).replace("/", ""));
                            iv_file_type.setVisibility(View.VISIBLE);
                            tv_filename.setVisibility(View.VISIBLE);
                        } else {
                            if (MediaFile.isAudioFileType(mpath)) {
                                ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请上传视频文件", Toast.LENGTH_SHORT).show();
                                mpath = lastPath;
                                return;
                            }
                            if (MediaFile.isVideoFileType(mpath)) {
                                mfiletype = 1;
                                iv_file_type.setImageResource(R.drawable.ic_file_video);
                            }
                            tv_filename.setText(mpath.substring(mpath.lastIndexOf("/")).replace("/", ""));
                            iv_file_type.setVisibility(View.VISIBLE);
                            tv_filename.setVisibility(View.VISIBLE);
                        }
                        // Clears the id of any earlier file so the new file is uploaded by checkfile.
                        fileId = 0;
                    } else {
                        mpath = lastPath;
                        ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请选择正确的音视频文件", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mpath = lastPath;
                    ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "手机只能传输100M以下的文件", Toast.LENGTH_SHORT).show();
                }
            } else {
                mpath = lastPath;
                ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请选择正确的音视频文件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the cropped image into getPath() and leaves files under 50 KB as they are. The
     * success callback is moved to the UI thread because showResult updates views. The start callback
     * does nothing; an error shows a toast.
     */
    private void compressWithLs(final List<String> photos) {
        Luban.with(this)
                .load(photos)
                .ignoreBy(50)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        final File file1 = file;
                        AddEditClassActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    showResult(photos, file1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AddEditClassActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Shows the compressed image as the cover preview and starts its upload. uploadEntity changes
     * only when that upload succeeds, so a submit sent before then carries the previous cover.
     */
    private void showResult(List<String> mlist, File file) {
        GlideUtils.load(this, file.getAbsolutePath()).dontAnimate().placeholder(R.drawable.ic_content_no_data)
                .into(iv_classpic);
        postImageFile(file);
        compressFile = file;
    }

    /**
     * 选择文件
     */
    public void openFileChoose(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"*/*"};
        StringBuilder mimeTypeStringBuilder = new StringBuilder();
        for (String mimeType : mimeTypes) {
            mimeTypeStringBuilder.append(mimeType).append("|");
        }
        mimeTypeStringBuilder.deleteCharAt(mimeTypeStringBuilder.length() - 1);
        intent.setType(mimeTypeStringBuilder.toString());
        startActivityForResult(intent, FILE_REQUEST_CODE);

    }

    /**
     * Uploads the cover as a multipart file with busType ware_image. On success the returned
     * record becomes uploadEntity, which both submit paths read for cover and coverId.
     */
    private void postImageFile(final File file) {
        MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        EasyHttp.post("/api/common/upload")
                .params("busType", "ware_image")
                .params("file", file, file.getName(), null)
                .timeStamp(true)
                .execute(new ProgressDialogCallBack<UploadEntity>(null, false, false) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(UploadEntity entity) {
                        uploadEntity = entity.getData();
                    }
                });
    }

    /**
     * Returns the output folder for compressed covers under external storage. The mkdirs result is
     * ignored, so the same path is returned whether the folder was created or already existed.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Ulimt/photo/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    /**
     * Returns true on the first failed rule after showing its toast, and false when the form may
     * be submitted. The rules are: title of 2 to 50 characters after trimming, chapter, type,
     * sub-type for classtypes 1 and 2, start time, and duration for types other than 0. Then come
     * the time order checks.
     */
    private boolean checkMsg() {
        if (TextUtils.isEmpty(et_classname.getText().toString().trim())) {
            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
            return true;
        }
        // For example a one-character title passes the empty check and fails here.
        if (et_classname.getText().toString().trim().length() < 2 || et_classname.getText().toString().trim().length() > 50) {
            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请输入2-50字的标题", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (chapterId == -1) {
            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请选择章节", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(tv_type.getText().toString())) {
            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请输入类型", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (classtype == 1 && (liveteachtype == null || liveteachtype.equals(""))) {
            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请输入直播类型", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (classtype == 2 && isEmpty(liveType)) {
            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请输入直播类型", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (TextUtils.isEmpty(tv_classtime.getText().toString())) {
            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请输入时间", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (classtype != 0 && TextUtils.isEmpty(tv_classtimelength.getText().toString())) {
            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "请输入时长", Toast.LENGTH_SHORT).show();
            return true;
        }
        if (classtype == 0) {
            // The video end time is optional. When it is set it must not be earlier than the start
            // time, and times are compared in milliseconds. A time that cannot be parsed is only
            // logged, and the check passes.
            if (!TextUtils.isEmpty(tv_classendtime.getText().toString())) {
                try {
                    if (DateTimeUtils.parseMillis(tv_classendtime.getText().toString(), "yyyy-MM-dd HH:mm")
                            < DateTimeUtils.parseMillis(tv_classtime.getText().toString(), "yyyy-MM-dd HH:mm")) {
                        ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "截止时间不能早于开课时间", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With replay turned on, each filled replay time must be no earlier than the class
            // start, and the end must be no earlier than the replay start. Empty replay times
            // pass.
            if (btn_backsee.isChecked()) {
                if (!TextUtils.isEmpty(tv_starttime.getText().toString()) && !tv_starttime.getText().toString().equals("")) {
                    Log.i("李", "tv_starttime.getText().toString(): " + tv_starttime.getText().toString());
                    try {
                        if (DateTimeUtils.parseMillis(tv_starttime.getText().toString(), "yyyy-MM-dd HH:mm")
                                < DateTimeUtils.parseMillis(tv_classtime.getText().toString(), "yyyy-MM-dd HH:mm")) {
                            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "回看开始时间不能早于开课时间", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(tv_endtime.getText().toString()) && !tv_endtime.getText().toString().equals("")) {
                    try {
                        Log.i("李", "checkMsg:tv_endtime " + DateTimeUtils.parseMillis(tv_endtime.getText().toString(), "yyyy-MM-dd HH:mm"));
                        Log.i("李", "checkMsg:tv_classtime " + DateTimeUtils.parseMillis(tv_classtime.getText().toString(), "yyyy-MM-dd HH:mm"));
                        if (DateTimeUtils.parseMillis(tv_endtime.getText().toString(), "yyyy-MM-dd HH:mm")
                                < DateTimeUtils.parseMillis(tv_classtime.getText().toString(), "yyyy-MM-dd HH:mm")) {
                            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "回看结束时间不能早于开课时间", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(tv_starttime.getText().toString()) && !TextUtils.isEmpty(tv_endtime.getText().toString())
                        && !tv_starttime.getText().toString().equals("") && !tv_endtime.getText().toString().equals("")) {
                    try {
                        if (DateTimeUtils.parseMillis(tv_endtime.getText().toString(), "yyyy-MM-dd HH:mm")
                                < DateTimeUtils.parseMillis(tv_starttime.getText().toString(), "yyyy-MM-dd HH:mm")) {
                            ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "回看结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_launch:
                // The submit proceeds only when MyClickUtil.isFastClick returns true and checkMsg
                // reports no problem.
                if (MyClickUtil.isFastClick()) {
                    if (!checkMsg()) {
                        // Edit mode uploads only when a new file path exists and otherwise resends
                        // the current fileId. Create mode uploads when a file type was recorded,
                        // and otherwise submits with id 0.
                        if (getcoursewareId != 0) {
                            if (!isEmpty(mpath)) {
                                checkfile();
                            } else {
                                editclass(fileId);
                            }
                        } else {
                            if (mfiletype != 0) {
                                checkfile();
                            } else {
                                launchclass(0);
                            }
                        }
                    }
                }
                break;
            case R.id.iv_classpic:
                KeyBoardUtils.closeKeybord(et_classname, this);
                KeyBoardUtils.closeKeybord(et_content, this);
                // Storage permissions are requested before the gallery opens. A refusal only shows
                // a toast.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    chooseAlbums();
                                } else {
                                    ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.ll_choosechapter:
                if (ChapterpvOptions != null) {
                    KeyBoardUtils.closeKeybord(et_classname, this);
                    KeyBoardUtils.closeKeybord(et_content, this);
                    ChapterpvOptions.show();
                }
                break;
            case R.id.ll_endtime:
                pvEndTime.show();
                break;
            case R.id.ll_classendtime:
                KeyBoardUtils.closeKeybord(et_classname, this);
                KeyBoardUtils.closeKeybord(et_content, this);
                pvClassEndTime1.show();
                break;
            case R.id.lefttitle_back:
                finish();
                break;
            case R.id.ll_choosetime:
                // A small-class courseware being edited keeps its start time, and the picker is
                // not shown.
                if ((classtype == 2) && (getcoursewareId != 0)) {
                    Toast.makeText(this, "小班课不允许修改时间", Toast.LENGTH_SHORT).show();
                } else {
                    KeyBoardUtils.closeKeybord(et_classname, this);
                    KeyBoardUtils.closeKeybord(et_content, this);
                    pvTime1.show();
                }
                break;
            case R.id.ll_choosetype:
                KeyBoardUtils.closeKeybord(et_classname, this);
                KeyBoardUtils.closeKeybord(et_content, this);
                popUpWindowclasstype.PopupUpWindowTopFunction(getWindow().getDecorView());
                break;
            case R.id.ll_updatefile:
                KeyBoardUtils.closeKeybord(et_classname, this);
                KeyBoardUtils.closeKeybord(et_content, this);
                openFileChoose(view);
                break;
            case R.id.ll_livetype:
                KeyBoardUtils.closeKeybord(et_classname, this);
                KeyBoardUtils.closeKeybord(et_content, this);
                // The popup is chosen by the type label text, not by classtype.
                if ("小班课直播".equals(tv_type.getText().toString().trim())) {
                    xiaobanTeachType.PopupUpWindowTopFunction(getWindow().getDecorView());
                } else {
                    popUpWindowTeachType.PopupUpWindowTopFunction(getWindow().getDecorView());
                }
                break;
            case R.id.ll_starttime:
                pvStartTime.show();
                break;
            case R.id.ll_devicetype:
                /**
                 * 选择设备类型
                 */
                if (null == mSelectDevicePopup) {
                    PopupSelectDevice selectDevicePopup = new PopupSelectDevice(this);
                    mSelectDevicePopup = new XPopup.Builder(this).asCustom(selectDevicePopup);
                    selectDevicePopup.setOnItemClickListener(new OnItemClickListener<String>() {
                        @Override
                        public void onClick(String s, int position) {
                            mTv_devicetype.setText(s);
                            switch (position) {
                                case 0:
                                    devicType = 1;
                                    tv_type.setText("设备直播");
                                    ll_livetype.setVisibility(View.GONE);
                                    ll_pashaddress.setVisibility(View.GONE);
                                    ll_choosetime.setVisibility(View.VISIBLE);
                                    tv_classtime.setText("");
                                    ll_updatefile.setVisibility(View.GONE);
                                    ll_classendtime.setVisibility(View.GONE);
                                    ll_backsee.setVisibility(View.VISIBLE);
                                    ll_classtimelength.setVisibility(View.VISIBLE);
                                    mfiletype = 0;

                                    iv_file_type.setVisibility(View.GONE);
                                    tv_filename.setVisibility(View.GONE);
                                    //选择摄像机设备
                                    mLl_devicetype_number.setVisibility(View.VISIBLE);
                                    mLl_devicetype.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    devicType = 0;
                                    tv_type.setText("设备直播");
                                    ll_livetype.setVisibility(View.GONE);
                                    ll_pashaddress.setVisibility(View.VISIBLE);
                                    ll_choosetime.setVisibility(View.VISIBLE);
                                    tv_classtime.setText("");
                                    ll_updatefile.setVisibility(View.GONE);
                                    ll_classendtime.setVisibility(View.GONE);
                                    ll_backsee.setVisibility(View.VISIBLE);
                                    ll_classtimelength.setVisibility(View.VISIBLE);
                                    mfiletype = 0;

                                    iv_file_type.setVisibility(View.GONE);
                                    tv_filename.setVisibility(View.GONE);

                                    mLl_devicetype.setVisibility(View.VISIBLE);
                                    mLl_devicetype_number.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    });
                }
                mSelectDevicePopup.show();
                break;
            case R.id.ll_devicetype_number:
                /**
                 * 选择摄像机设备 当type=4 无极直播摄像机的时候
                 */
                List<String> selectArray = new ArrayList<>();
                if (netDeviceInfo != null) {
                    for (com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO deviceInfo : netDeviceInfo) {
                        selectArray.add(deviceInfo.getDeviceCode());
                    }
                }
                Intent intent = new Intent(AddEditClassActivity.this, DeviceSelectNetActivity.class).putStringArrayListExtra("selectDevice", (ArrayList<String>) selectArray);
                startActivity(intent);
                break;
            case R.id.tv_copy:
                // The copy is attempted inside try, and the success toast is shown even when an
                // exception was caught.
                try {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", tv_pashaddress.getText().toString()));
                } catch (Exception e) {
                    Log.i("李", "错误事项: " + e.getMessage());
                }
                ToastMySystem.makeText(AddEditClassActivity.this, AddEditClassActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_classtimelength:
                // The same small-class edit rule as for the start time applies to the duration.
                if ((classtype == 2) && (getcoursewareId != 0)) {
                    Toast.makeText(this, "小班课不允许修改时间", Toast.LENGTH_SHORT).show();
                } else {
                    KeyBoardUtils.closeKeybord(et_classname, this);
                    KeyBoardUtils.closeKeybord(et_content, this);
                    pvOptions.show(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the replay window sent as allowBackView, for example start S and end E give
     * ["S","E"]. With both fields empty it gives ["",""]. With replay off it gives "".
     * getCourseWareById reads back this same shape.
     */
    private String getbackseejson() {
        if (btn_backsee.isChecked()) {
            return "[\"" + tv_starttime.getText().toString().trim() + "\",\"" + tv_endtime.getText().toString().trim() + "\"]";
        } else {
            return "";
        }
    }

    /**
     * Uses the same pattern that checkMsg parses and that getCourseWareById formats with.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    protected void onPause() {
        // The type popup is dismissed when the screen pauses, so it is not left open over another
        // screen.
        super.onPause();
        popUpWindowclasstype.getPopupWindow().dismiss();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate.
        MyApplication.getInstance().closeactivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Treats null and "" as empty but not whitespace-only text.
     */
    public boolean isEmpty(String str) {
        return str == null || str.equals("");
    }


    /**
     * Receives the device list chosen on the selection screen on the main thread and replaces
     * netDeviceInfo with it. An empty list clears the count label and the stored camera list of
     * the loaded courseware, so an edit submit then sends an empty device array.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(List<com.melnolia.jsb.entity.DeviceInfo.DataDTO.ListDTO> msg) {
        netDeviceInfo = msg;
        if (netDeviceInfo.size() == 0) {
            mTv_devicetype_number.setText("");
            if (null != classdetailBean) {
                //如果清空了摄像机清空原始数据
                classdetailBean.setCameraDeviceList(new ArrayList<>());
            }
        } else {
            mTv_devicetype_number.setText(String.format("已添加%s台设备", netDeviceInfo.size()));
        }
    }
}
