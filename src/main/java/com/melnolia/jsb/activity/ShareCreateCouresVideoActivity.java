/*
 * Builds the screen for creating or editing one course ware, either a cloud video (ware type "0")
 * or a live-style courseware (ware type "5"). The intent extras choose the type and, when a
 * CourseWareInfoEntity.DataBean is passed, switch the screen into edit mode, which prefills the
 * fields and fetches the stored cover and file ids from the server. Picking a video runs an MD5
 * existence check and then, if needed, a chunked upload; picking a cover image runs a single
 * multipart upload. Both write their results into the mShare* fields, which checkContent validates
 * and submit then sends as a POST (create) or a PUT (edit).
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.ChooseUtils;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.FileSizeUtil;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.MD5Util;
import com.melnolia.jsb.Util.fileUtils.FileHttpUtils;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.AddShareCreateCourseEntity;
import com.melnolia.jsb.entity.CheckFileEntity;
import com.melnolia.jsb.entity.ClassDetailToEditEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.UploadEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.suke.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.request.PutRequest;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 创建/编辑课程-云视频
 */
public class ShareCreateCouresVideoActivity extends BaseEyeActivity implements View.OnClickListener {

    private static final String TAG = "ShareCreateCouresVideoA";
    private EditText mShare_create_video_name;
    private TextView mShare_create_video_title;
    private ImageView mShare_create_video_image;
    private EditText mShare_create_video_description;
    private View mShare_create_video_end_time;
    private TextView mShare_create_video_start_tv;
    private TextView mShare_create_video_end_tv;
    private View mShare_create_video_upload;
    private TextView mShare_create_video_upload_tv;
    private SVProgressHUD mSVProgressHUD;
    private TextView mSubmitBtn;
    private View mShare_create_video_start_time;
    private View share_create_video_start_class_time;
    /**
     * The two request-code fields are not consulted by onActivityResult, which only reacts to
     * request code 188.
     */
    private int REQUEST_CODE_VIDEO_CHOOSE = 1001;
    private int REQUEST_CODE_IMG_CHOOSE = 1002;
    /**
     * Holds the data part of the last successful postImageFile response, and is overwritten by
     * each upload.
     */
    private UploadEntity.DataBean uploadEntity = null;
    private ArrayList<String> listExtra = new ArrayList<>();
    private List<LocalMedia> mLocalMediaPic = new ArrayList<>();
    private List<LocalMedia> mLocalMediaVideo = new ArrayList<>();
    /**
     * Set to "video" or "img" just before the picker opens, so onActivityResult and postImageFile
     * can tell which kind of result arrived.
     */
    private String mSelectType = "";
    /**
     * Relative cover path and cover id as stored on the server; they come from getCourseWareById
     * in edit mode or from a cover upload, and are sent unchanged in submit.
     */
    private String mShareImgPath = "";
    private String mShareImgId = "";
    private String mShareVideoPath = "";//云视频文件路径
    private String mShareVideoSize = "";//云视频文件大小
    private String mShareVideoName = "";//云视频文件名字
    private String mShareVideoId = "";//文件在云端索引
    private TextView share_create_video_start_tv_class_time;
    private SwitchButton mSwitchButton;
    private LinearLayout mLLWzb;
    private LinearLayout mLLVideo;
    private TextView mTvFileName;
    /**
     * Ware type from the intent, "0" for cloud video and "5" for courseware; every type-specific
     * label, check and request field branches on this string.
     */
    private String mWareType = "0";
    /**
     * Non-null only in edit mode; its presence is what makes submit send a PUT to
     * editNewCourseWare instead of a POST to addNewCourseWare.
     */
    private CourseWareInfoEntity.DataBean mCourseWareInfo;
    private RxPermissions mRxPermissions;
    private File mFileVideo;
    private File photo_file;
    private File compressFile;
    /**
     * Subscription of the running chunked video upload, kept so finish can cancel it when the
     * screen closes.
     */
    private Disposable mCutFileUpload;

    /**
     * Opens the screen in edit mode; courseWareInfo travels as a Serializable extra and is read
     * back with getSerializableExtra in initView.
     */
    public static void startToActivity(Context context,
                                       CourseWareInfoEntity.DataBean courseWareInfo,
                                       String mWareType) {
        Intent intent = new Intent(context, ShareCreateCouresVideoActivity.class);
        intent.putExtra("courseInfo", courseWareInfo);
        intent.putExtra("wareType", mWareType);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in create mode; with no "courseInfo" extra, mCourseWareInfo stays null and
     * submit posts a new course ware.
     */
    public static void startToActivity(Context context,
                                       String mWareType) {
        Intent intent = new Intent(context, ShareCreateCouresVideoActivity.class);
        intent.putExtra("wareType", mWareType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_create_course_video);
        setClickHide(true);
        initView();
    }

    /**
     * Edit-mode fetch that fills in the cover id, file name, file size and commonSourceId, so a
     * submit without a new upload resends the stored file and cover; on error only a log line is
     * written and those fields keep their empty defaults.
     */
    private void getCourseWareById() {
        EasyHttp.get("/api/course/getCourseWareById")
                .params("courseWareId", "" + mCourseWareInfo.getCourseWareId())
                .params("projectid", "14")
                .execute(new SimpleCallBack<ClassDetailToEditEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getCode());
                    }

                    @Override
                    public void onSuccess(ClassDetailToEditEntity classDetailEntity) {
                        // The cover URL is formed by prefixing the domain saved under
                        // AppConstant.SP_ALLDOMAIN in preferences to the relative cover path; if
                        // that preference is missing, the relative path is loaded as is.
                        GlideUtils.load(ShareCreateCouresVideoActivity.this, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + mCourseWareInfo.getCover())
                                .dontAnimate()
                                .placeholder(R.drawable.ic_no_school)
                                .error(R.drawable.ic_no_school)
                                .into(mShare_create_video_image);
                        // Numeric ids are stored as strings because submit sends every one of
                        // these fields as a JSON string.
                        mShareImgId = String.valueOf(classDetailEntity.getData().getCoverId());
                        mShareImgPath = classDetailEntity.getData().getCover();
                        mShareVideoName = classDetailEntity.getData().getFileName();
                        mShareVideoSize = String.valueOf(classDetailEntity.getData().getFileSize());
                        mShareVideoId = String.valueOf(classDetailEntity.getData().getCommonSourceId());
                        mShare_create_video_upload_tv.setText(mShareVideoName);
                    }
                });
    }

    /**
     * Binds views and click handlers, then applies the ware type and, in edit mode, copies the
     * passed course info into the inputs.
     */
    private void initView() {
        mShare_create_video_name = (EditText) findViewById(R.id.share_create_video_name);
        mShare_create_video_title = (TextView) findViewById(R.id.Tv_title);
        mShare_create_video_image = (ImageView) findViewById(R.id.share_create_video_image);
        mShare_create_video_description = (EditText) findViewById(R.id.share_create_video_description);
        mShare_create_video_start_time = findViewById(R.id.share_create_video_start_time);
        share_create_video_start_class_time = findViewById(R.id.share_create_video_start_class_time);
        mShare_create_video_end_time = findViewById(R.id.share_create_video_end_time);
        mShare_create_video_start_tv = (TextView) findViewById(R.id.share_create_video_start_tv);
        mShare_create_video_end_tv = (TextView) findViewById(R.id.share_create_video_end_tv);
        mShare_create_video_upload = findViewById(R.id.share_create_video_upload);
        mShare_create_video_upload_tv = (TextView) findViewById(R.id.share_create_video_upload_tv);
        share_create_video_start_tv_class_time = (TextView) findViewById(R.id.share_create_video_start_tv_class_time);
        mSwitchButton = (SwitchButton) findViewById(R.id.share_create_live_lock_back_switch);
        mTvFileName = findViewById(R.id.Tv_file_name);
        mLLWzb = findViewById(R.id.LL_wzb);
        mLLVideo = findViewById(R.id.LL_video);
        findViewById(R.id.back_ll).setOnClickListener(this::onClick);
        mShare_create_video_start_time.setOnClickListener(this::onClick);
        mShare_create_video_end_time.setOnClickListener(this::onClick);
        mShare_create_video_image.setOnClickListener(this::onClick);
        mShare_create_video_upload.setOnClickListener(this::onClick);
        share_create_video_start_class_time.setOnClickListener(this::onClick);

        mSVProgressHUD = new SVProgressHUD(this);
        mSubmitBtn = findViewById(R.id.share_create_video_submit);
        mSubmitBtn.setOnClickListener(this::onClick);

        mCourseWareInfo = (CourseWareInfoEntity.DataBean) getIntent().getSerializableExtra("courseInfo");
        // Every caller must pass "wareType": a switch on a null String throws a
        // NullPointerException, and both startToActivity overloads always supply it.
        mWareType = getIntent().getStringExtra("wareType");
        // Type "0" shows the video block and hides the courseware block; type "5" does the
        // reverse; any other value leaves the layout defaults.
        switch (mWareType) {
            case "0":
                //标题字体变化
                mShare_create_video_title.setText("云视频");
                mShare_create_video_name.setHint("请输入视频名称");
                mSubmitBtn.setText("提  交");
                mTvFileName.setText("上传视频");
                mLLVideo.setVisibility(View.VISIBLE);
                mLLWzb.setVisibility(View.GONE);
                break;
            case "5":
                mLLVideo.setVisibility(View.GONE);
                mLLWzb.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        //如果信息不为null证明是编辑模式
        if (mCourseWareInfo != null) {
            switch (mWareType) {
                case "0":
                    //标题字体变化
                    mShare_create_video_title.setText("编辑云视频");
                    break;
                case "5":
                    //标题字体变化
                    mShare_create_video_title.setText("编辑课件");
                    break;
                default:
                    break;
            }
            // Started before the fields below are filled; the name, description and times come
            // from the passed entity, while the cover and file data arrive later in the async
            // callback.
            getCourseWareById();
            //编辑课件信息

            mShare_create_video_name.setText(mCourseWareInfo.getCourseWareName());
            //云视频详情
            mShare_create_video_description.setText(mCourseWareInfo.getIntroduce());

            // A timestamp of 0 is treated as "not set" and leaves the text view empty, so
            // checkContent will ask the user to pick a time.
            if ("5".equals(mWareType)) {
                //开课时间
                if (mCourseWareInfo.getGmtCourseStart() != 0) {
                    String resultEnd = DateTimeUtils.format(mCourseWareInfo.getGmtCourseStart(), "yyyy-MM-dd HH:mm");
                    share_create_video_start_tv_class_time.setText(resultEnd);
                }
                mSwitchButton.setChecked(mCourseWareInfo.isIsAllowBackView());
            } else {
                //云视频开始时间
                if (mCourseWareInfo.getGmtCourseStart() != 0) {
                    String resultStart = DateTimeUtils.format(mCourseWareInfo.getGmtCourseStart(), "yyyy-MM-dd HH:mm");
                    mShare_create_video_start_tv.setText(resultStart);
                }
                //云视频结束时间
                if (mCourseWareInfo.getGmtCourseEnd() != 0) {
                    String resultEnd = DateTimeUtils.format(mCourseWareInfo.getGmtCourseEnd(), "yyyy-MM-dd HH:mm");
                    mShare_create_video_end_tv.setText(resultEnd);
                }
            }
        }
    }

    /**
     * Routes each tap to one handler; the three time rows share selectTime and differ only in the
     * title and the TextView that receives the result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.share_create_video_start_time:
                selectTime("开始时间", mShare_create_video_start_tv);
                break;
            case R.id.share_create_video_end_time:
                selectTime("截止时间", mShare_create_video_end_tv);
                break;
            case R.id.share_create_video_image:
                chooseImage();
                break;
            case R.id.share_create_video_upload:
                //弹出选擇
                chooseVideo();
                break;
            case R.id.share_create_video_start_class_time:
                selectTime("开课时间", share_create_video_start_tv_class_time);
                break;
            case R.id.share_create_video_submit:
                //提交
                checkContent();
                break;
        }
    }

    /**
     * The chunked upload is disposed after super.finish, so it is cancelled on back press and also
     * after a successful submit, which calls finish too.
     */
    @Override
    public void finish() {
        super.finish();
        if (mCutFileUpload != null) {
            mCutFileUpload.dispose();
            mCutFileUpload = null;
        }
    }

    /**
     * Validates the form in order and stops at the first failure with a toast; only when every
     * check passes does it call submit.
     */
    private void checkContent() {
        if (TextUtils.isEmpty(mShare_create_video_name.getText().toString().trim())) {
            // A ware type other than "0" or "5" returns silently without a message when the name
            // is empty.
            switch (mWareType) {
                case "0":
                    toast("云视频名称不能为空");
                    break;
                case "5":
                    toast("课件名称不能为空");
                    break;
                default:
                    break;
            }
            return;
        }
        // Cloud video needs a start time; the end time is optional, but if given it may not be
        // earlier than the start. Equal times pass because the test is strict: a 10:00 start with
        // a 09:00 end on the same day is rejected, while 10:00 and 10:00 is accepted.
        if ("0".equals(mWareType)) {
            if (TextUtils.isEmpty(mShare_create_video_start_tv.getText().toString().trim())) {
                toast("请选择开始时间");
                return;
            }
            // Times are read back by parsing the displayed text with the same "yyyy-MM-dd HH:mm"
            // pattern getTime writes, not from the Date stored in the view's tag.
            Long longStart = DateTimeUtils.dateToLong(mShare_create_video_start_tv.getText().toString().trim(), "yyyy-MM-dd HH:mm");//云视频开始时间
            if (!TextUtils.isEmpty(mShare_create_video_end_tv.getText().toString().trim())) {
                Long longEnd = DateTimeUtils.dateToLong(mShare_create_video_end_tv.getText().toString().trim(), "yyyy-MM-dd HH:mm");//云视频结束时间
                if (longEnd < longStart) {
                    toast("截止时间不能早于开始时间");
                    return;
                }
            }
        } else if ("5".equals(mWareType)) {
            if (TextUtils.isEmpty(share_create_video_start_tv_class_time.getText().toString().trim())) {
                toast("请输入开课时间");
                return;
            }
        }
        submit();
    }

    /**
     * Sends the form; the body is the same for create and edit, except that edit uses PUT and adds
     * courseWareId.
     */
    private void submit() {
        //取出后缀
        String suffix = "".equals(mShareVideoName) ? "" : mShareVideoName.substring(mShareVideoName.lastIndexOf(".") + 1, mShareVideoName.length());
        // The HUD is shown before the request is built and dismissed in every callback branch, on
        // both error and success.
        showDialog("加载中...");
        // The file suffix computed above is everything after the last dot of mShareVideoName; with
        // no dot, lastIndexOf gives -1, so the whole name becomes the suffix, and an empty name
        // gives an empty suffix.
        if (mCourseWareInfo == null) {
            //新建课程
            PostRequest post = EasyHttp.post("/api/course/addNewCourseWare");
            // Times go out as the "yyyy-MM-dd HH:mm" text shown on screen; gmtCourseStart uses the
            // start-time view for type "0" and the class-time view for every other type.
            post.json("courseWareName", mShare_create_video_name.getText().toString().trim())//课件名称
                    .json("cover", mShareImgPath)//云视频封面
                    .json("coverId", mShareImgId)//云视频封面id
                    .json("introduce", mShare_create_video_description.getText().toString().trim())//云视频简介
                    .json("gmtCourseStart", ("0".equals(mWareType) ? mShare_create_video_start_tv : share_create_video_start_tv_class_time).getText().toString().trim())//云视频开始时间
                    .json("courseWareType", mWareType)//课件类型
                    .json("commonSourceId", mShareVideoId)//云视频文件索引
                    .json("fileSize", mShareVideoSize)//云视频文件大小
                    .json("sourceSuffix", suffix)//文件后缀名
                    .json("gmtCourseEnd", mShare_create_video_end_tv.getText().toString().trim())//云视频结束时间
                    .json("groupChatRight", "11");
            // allowBackView is only sent for type "5", the type whose edit mode loads the switch,
            // as a two-element JSON-array string when the switch is on and an empty string when
            // it is off.
            if ("5".equals(mWareType)) {
                post.json("allowBackView", mSwitchButton.isChecked() ? "[\"\",\"\"]" : "");//是否允许回看
            }
            // The HTTP call can succeed while the operation fails, so success requires both code
            // "200" and isSuccess; anything else shows the server message.
            post.execute(new SimpleCallBack<AddShareCreateCourseEntity>() {
                @Override
                public void onError(ApiException e) {
                    dismissDialog();
                    //提示失败
                    switch (mWareType) {
                        case "0":
                            toast("提交失败," + e.getMessage());
                            break;
                        case "5":
                            toast("发布失败," + e.getMessage());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSuccess(AddShareCreateCourseEntity addShareCreateCourseEntity) {
                    dismissDialog();
                    if ("200".equals(addShareCreateCourseEntity.getCode()) && addShareCreateCourseEntity.isSuccess()) {
                        //成功
                        finish();
                        //提示成功
                        switch (mWareType) {
                            case "0":
                                toast("提交成功");
                                break;
                            case "5":
                                toast("发布成功");
                                break;
                            default:
                                break;
                        }
                    } else {
                        //提示失败
                        switch (mWareType) {
                            case "0":
                                toast("提交失败," + addShareCreateCourseEntity.getMessage());
                                break;
                            case "5":
                                toast("发布失败," + addShareCreateCourseEntity.getMessage());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        } else {
            //修改课程
            PutRequest put = EasyHttp.put("/api/course/editNewCourseWare");
            // courseWareId identifies the record to overwrite and is the only field edit mode adds
            // to the create body.
            put.json("courseWareId", mCourseWareInfo.getCourseWareId());
            put.json("courseWareName", mShare_create_video_name.getText().toString().trim())//课件名称
                    .json("cover", mShareImgPath)//云视频封面
                    .json("coverId", mShareImgId)//云视频封面id
                    .json("introduce", mShare_create_video_description.getText().toString().trim())//云视频简介
                    .json("gmtCourseStart", ("0".equals(mWareType) ? mShare_create_video_start_tv : share_create_video_start_tv_class_time).getText().toString().trim())//云视频开始时间
                    .json("courseWareType", mWareType)//课件类型
                    .json("commonSourceId", mShareVideoId)//云视频文件索引
                    .json("fileSize", mShareVideoSize)//云视频文件大小
                    .json("sourceSuffix", suffix)//文件后缀名
                    .json("gmtCourseEnd", mShare_create_video_end_tv.getText().toString().trim())//云视频结束时间
                    .json("groupChatRight", "11");
            if ("5".equals(mWareType)) {
                put.json("allowBackView", mSwitchButton.isChecked() ? "[\"\",\"\"]" : "");//是否允许回看
            }
            put.execute(new SimpleCallBack<AddShareCreateCourseEntity>() {
                @Override
                public void onError(ApiException e) {
                    dismissDialog();
                    //提示失败
                    toast("编辑失败," + e.getMessage());
                }

                @Override
                public void onSuccess(AddShareCreateCourseEntity classDetailEntity) {
                    dismissDialog();
                    // finish runs before the toast, but the toast is still built from this
                    // activity and shown.
                    if ("200".equals(classDetailEntity.getCode()) && classDetailEntity.isSuccess()) {
                        //证明编辑成功
                        finish();
                        toast("编辑成功");
                    } else {
                        //提示失败
                        toast("编辑失败," + classDetailEntity.getMessage());
                    }
                }
            });
        }
    }

    private void chooseVideo() {
        // The mode flag must be set before the picker opens, because onActivityResult relies on it
        // to pick the upload path.
        mSelectType = "video";
        ChooseUtils.ChooseConfigActivity(this, PictureMimeType.ofVideo(), 1, true, new ArrayList<LocalMedia>(), 4);
    }

    private void chooseImage() {
        mSelectType = "img";
        ChooseUtils.ChooseConfigActivity(this, PictureMimeType.ofImage(), 1, true, new ArrayList<LocalMedia>(), 4);
    }

    /**
     * All feedback goes through ToastMySystem with this activity passed as both context arguments.
     */
    private void toast(String msg) {
        ToastMySystem.makeText(this, ShareCreateCouresVideoActivity.this, msg, 0).show();
    }

    /**
     * Shows a date-and-minute picker (no seconds) and writes the chosen time into the given
     * TextView as text, with the Date also stored as its tag.
     */
    private void selectTime(String title, final TextView textView) {
        // The range starts at the current moment, and the picker reopens at "now" each time rather
        // than at the value already shown.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                textView.setTag(date);
                textView.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .setTitleText(title)
                .isCenterLabel(false)
                .setRangDate(Calendar.getInstance(), null)
                .setDividerColor(0xFF444444)
                .setContentSize(21)
                .setBackgroundId(0x00FFFFFF)
                .setDecorView(null)
                .build();
        pvTime.setDate(Calendar.getInstance());//弹出选择器时重新设置为当前时间
        pvTime.show();
    }

    /**
     * Gives minute precision, matching the pattern that initView and checkContent use for display
     * and parsing.
     */
    private String getTime(Date date) {//精确到 分(yyyy-MM-dd HH:mm)
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Creates the HUD lazily and does nothing if it is already showing, so a running progress HUD
     * keeps its display.
     */
    public void showDialog(String info) {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        if (!mSVProgressHUD.isShowing()) {
            mSVProgressHUD.showWithStatus(info);
        }
    }

    /**
     * If the HUD was never created, the new one is not showing, so nothing gets dismissed.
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
     * Only request code 188 with RESULT_OK is handled; a cancelled pick leaves all fields as they
     * were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                //图片/视频选择结果
                if (resultCode == RESULT_OK) {
                    if ("video".equals(mSelectType)) {//正在上传视频
                        mLocalMediaVideo = PictureSelector.obtainMultipleResult(data);
                        // Only the first selected item is used, and its real path becomes the File
                        // for the checksum and upload.
                        mFileVideo = new File(mLocalMediaVideo.get(0).getRealPath());
                        checkfile(mFileVideo.getPath(), mFileVideo.getName());

                    } else {
                        mLocalMediaPic = PictureSelector.obtainMultipleResult(data);
                        postImageFile(new File(mLocalMediaPic.get(0).getRealPath()));
                    }
                }
                break;
        }
    }

    /**
     * Asks the server whether a file with this MD5 checksum, name and size already exists; if not,
     * it starts a chunked upload whose progress drives the HUD and whose completion records the
     * new commonSourceId.
     */
    private void checkfile(String path, String name) {
        // Starts the progress HUD at 0%, then hashes on a thread of its own, since hashing a large
        // video can take a while; the check request goes out from the main thread.
        showWithProgress(0);
        new Thread(() -> {
            String encmpath = MD5Util.getFileMD5(path);
            Log.i("Mo", "tv_filename.getText().toString(): " + URLEncoder.encode(name));
            Log.i("Mo", "encmpath: " + encmpath);
            // The name is URL-encoded and the size comes from FileSizeUtil.getFileOrFilesSize(path, 1)
            // cast to int. For example, "my clip.mp4" is sent and later shown as "my+clip.mp4".
            runOnUiThread(() -> EasyHttp.get("/api/common/upload/checkFile")
                    .params("busType", "doc")
                    .params("checksum", encmpath)
                    .params("fileName", URLEncoder.encode(name))
                    .params("size", "" + (int) FileSizeUtil.getFileOrFilesSize(path, 1))
                    .execute(new SimpleCallBack<CheckFileEntity>() {
                        @Override
                        public void onError(ApiException e) {
                            dismissDialog();
                            Log.i("Mo", "校验返回错误: " + e.getMessage().toString());
                            ToastMySystem.makeText(ShareCreateCouresVideoActivity.this, ShareCreateCouresVideoActivity.this, e.getMessage(), 0).show();
                        }

                        @Override
                        public void onSuccess(CheckFileEntity checkFileEntity) {
                            Log.i("Mo", "校验返回: " + checkFileEntity.getData().isFileExists());
                            // The encoded name is shown on screen and kept as mShareVideoName, so
                            // submit takes the suffix from the encoded form.
                            mShare_create_video_upload_tv.setText(URLEncoder.encode(name));
                            mShareVideoSize = "" + (int) FileSizeUtil.getFileOrFilesSize(path, 1);//云视频文件大小
                            mShareVideoName = URLEncoder.encode(name);
                            // When the server already has the file, no upload runs; its stored id
                            // is kept and the HUD is closed.
                            if (checkFileEntity.getData().isFileExists()) {
                                mShareVideoId = String.valueOf(checkFileEntity.getData().getSourceId());
                                dismissDialog();
                            } else {
                                FileHttpUtils fileHttpUtils = new FileHttpUtils();
                                // cutFileUpload returns the Disposable of the upload, and keeping it
                                // here lets finish cancel the transfer.
                                mCutFileUpload = fileHttpUtils.cutFileUpload(path);
                                fileHttpUtils.setOnUpLoadListener(new FileHttpUtils.OnUpLoadListener() {
                                    @Override
                                    public void onUpdate(int progress, int fileSize) {
                                        showWithProgress(progress);
                                        LLog.d("上传进度" + progress + " " + fileSize);
                                    }

                                    @Override
                                    public void onComplete(int commonSourceId) {
                                        dismissDialog();
                                        // The id of the uploaded file is stored only when the chunked
                                        // upload completes; submitting before that sends whatever id
                                        // was stored earlier.
                                        mShareVideoId = String.valueOf(commonSourceId);
                                    }
                                });
                            }
                        }
                    }));
        }).start();
    }


    /**
     * Shows the progress HUD and keeps it updated. The first call shows it at 0% whatever value is
     * passed; later calls set the bar and label until the bar reaches its maximum, at which point
     * the next call dismisses the HUD.
     */
    public void showWithProgress(int progress) {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        if (!mSVProgressHUD.isShowing()) {
            mSVProgressHUD.getProgressBar().setProgress(0);
            mSVProgressHUD.showWithProgress("进度 " + 0 + "%", SVProgressHUD.SVProgressHUDMaskType.Black);
        } else {
            // For example, with a maximum of 100, a call with 40 shows "进度 40%", a call with 100
            // sets the bar to full, and the call after that dismisses the HUD.
            if (mSVProgressHUD.getProgressBar().getMax() != mSVProgressHUD.getProgressBar().getProgress()) {
                mSVProgressHUD.getProgressBar().setProgress(progress);
                mSVProgressHUD.setText("进度 " + progress + "%");
            } else {
                mSVProgressHUD.dismiss();
            }
        }
    }

    /**
     * 上传课程视频/图片
     *
     * @param file 要上传的文件
     */
    private void postImageFile(File file) {
        // The same HUD is reused, so when the progress HUD is already up, the "文件上传中..." status is
        // not shown.
        showDialog("文件上传中...");
        // busType follows mSelectType: "doc" for video, "ware_image" otherwise. From
        // onActivityResult this method runs only when the selection was not a video.
        EasyHttp.post("/api/common/upload")
                .params("busType", "video".equals(mSelectType) ? "doc" : "ware_image")//视频类型为doc,图片类型为ware_image
                .params("file", file, file.getName(), null)//需要上传到服务器的数据
                .timeStamp(true)
                .execute(new ProgressDialogCallBack<UploadEntity>(null, true, false) {
                    @Override
                    public void onError(ApiException e) {
                        dismissDialog();
                        toast("上传失败");
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(UploadEntity uploadEntity) {
                        dismissDialog();
                        // A null body and isSuccess() == false both end in the same "上传失败" toast
                        // and leave the stored cover and video fields unchanged.
                        if (uploadEntity == null) {
                            toast("上传失败");
                            return;
                        }

                        if (uploadEntity.isSuccess()) {
                            ShareCreateCouresVideoActivity.this.uploadEntity = uploadEntity.getData();
                            // For an image, the cover preview is reloaded from the domain prefix
                            // plus the returned source path, and that path and id become the cover
                            // values sent by submit.
                            if ("img".equals(mSelectType)) {
                                //图片
                                GlideUtils.load(ShareCreateCouresVideoActivity.this, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")+ShareCreateCouresVideoActivity.this.uploadEntity.getSourcePath()).asBitmap().placeholder(R.drawable.ic_choosepic1).into(mShare_create_video_image);
                                mShareImgPath = ShareCreateCouresVideoActivity.this.uploadEntity.getSourcePath();//云视频封面
                                mShareImgId = String.valueOf(ShareCreateCouresVideoActivity.this.uploadEntity.getCommonSourceId());//云视频封面id
                            } else {
                                // For a non-image selection, the returned name, length and id
                                // replace the video file fields used by submit.
                                mShare_create_video_upload_tv.setText(ShareCreateCouresVideoActivity.this.uploadEntity.getSourceName());
                                mShareVideoSize = ShareCreateCouresVideoActivity.this.uploadEntity.getSourceLength();//云视频文件大小
                                mShareVideoName = ShareCreateCouresVideoActivity.this.uploadEntity.getSourceName();//云视频文件名字
                                mShareVideoId = String.valueOf(ShareCreateCouresVideoActivity.this.uploadEntity.getCommonSourceId());//文件在云端索引
                            }
                        } else {
                            toast("上传失败");
                        }
                    }
                });
    }
}
