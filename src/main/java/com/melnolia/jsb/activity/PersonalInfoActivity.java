/*
 * Shows the signed-in user's profile and saves edits to it. On create it fetches the profile and
 * fills the name, account, avatar, sex and signature views. Tapping the avatar asks for storage
 * permission, then goes through the Matisse picker, a 5:3 crop, Luban compression and an upload,
 * and the upload's returned path replaces myavatar. The sex popup sets mysex to "1" or "0". The
 * save button sends myavatar, mysex, the name text and the signature in one PUT, so a save made
 * before an upload finishes sends the avatar path held at that moment.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.GlideImageEngine;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.UploadEntity;
import com.melnolia.jsb.entity.UserInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowTopFunction;
import com.melnolia.jsb.setting.AppConstant;
import com.pixplicity.sharp.Sharp;
import com.shehuan.niv.NiceImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Every registered view and row calls back into the single onClick switch, which branches on the
 * view id; the popup buttons instead have their own anonymous listeners.
 */
public class PersonalInfoActivity extends BaseEyeActivity implements View.OnClickListener {

    ImageView lefttitle_back;
    TextView lefttitle_title;
    ImageView lefttitle_function;
    LinearLayout ll_avatar;
    NiceImageView riv_avatar;
    TextView tv_name;
    TextView tv_account;
    LinearLayout ll_sex;
    TextView tv_sex;
    LinearLayout ll_changepassword;
    EditText et_signature;
    TextView btn_launch;
    private RxPermissions rxPermissions;
    private File photo_file;
    /**
     * Holds the most recent compressed avatar file; it is assigned after that file's upload has
     * already been started.
     */
    private File compressFile;
    /**
     * Server-relative avatar path. It starts as the profile's value, is replaced by each
     * successful upload's source path, and is sent as headPortrait on save.
     */
    private String myavatar;
    /**
     * "1" means 男 and "0" means 女. It is sent as sex on save and starts as whatever value the
     * server returned.
     */
    private String mysex;
    /**
     * Rebuilt on every crop so that it holds exactly one path, the cropped file.
     */
    private ArrayList<String> listExtra = new ArrayList<>();
    /**
     * Matched in onActivityResult to tell the picker's result apart from the crop result, so it
     * must differ from CropImage's request code.
     */
    public static final int REQUEST_CODE_CHOOSE = 20;
    /**
     * Keeps the data of the last successful upload.
     */
    private UploadEntity.DataBean uploadEntity = null;
    PopUpWindowTopFunction popUpWindowclasstype;
    private TextView btn_classtype_one, btn_classtype_two, btn_classtype_three, btn_classtype_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the profile request is sent, because setUserInfo writes into them
        // when the response arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        // Registers this activity with MyApplication; onDestroy removes it again with
        // closeactivity.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);
        initview();
        initpop();
        getUserInfo();
    }

    private void initview() {
        lefttitle_back = (ImageView) findViewById(R.id.lefttitle_back);
        lefttitle_title = (TextView) findViewById(R.id.lefttitle_title);
        lefttitle_function = (ImageView) findViewById(R.id.lefttitle_function);
        ll_avatar = (LinearLayout) findViewById(R.id.ll_avatar);
        riv_avatar = (NiceImageView) findViewById(R.id.riv_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_account = (TextView) findViewById(R.id.tv_account);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        ll_changepassword = (LinearLayout) findViewById(R.id.ll_changepassword);
        et_signature = (EditText) findViewById(R.id.et_signature);
        btn_launch = (TextView) findViewById(R.id.btn_launch);

        lefttitle_back.setOnClickListener(this);
        ll_avatar.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_changepassword.setOnClickListener(this);
        btn_launch.setOnClickListener(this);

        lefttitle_title.setText("个人信息");
        lefttitle_function.setVisibility(View.GONE);
        // Created once here and reused by every avatar tap in onClick.
        rxPermissions = new RxPermissions(this);
    }

    /**
     * 初始化选择框
     */
    private void initpop() {
        // The popup provides three option buttons plus cancel; hiding the third leaves exactly two
        // sex choices.
        popUpWindowclasstype = new PopUpWindowTopFunction(this, 4);
        btn_classtype_one = popUpWindowclasstype.getBtn_one();//男
        btn_classtype_two = popUpWindowclasstype.getBtn_two();//女
        btn_classtype_three = popUpWindowclasstype.getBtn_three();
        btn_classtype_cancel = popUpWindowclasstype.getBtn_cancel();
        btn_classtype_one.setText("男");
        btn_classtype_two.setText("女");
        btn_classtype_three.setVisibility(View.GONE);

        btn_classtype_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("男");
                // Sets only local state; nothing reaches the server until the save button is
                // pressed.
                mysex = "1";
                popUpWindowclasstype.getPopupWindow().dismiss();
            }
        });
        btn_classtype_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
                mysex = "0";
                popUpWindowclasstype.getPopupWindow().dismiss();
            }
        });

        btn_classtype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindowclasstype.getPopupWindow().dismiss();
            }
        });
    }

    /**
     * Loads the profile with a GET. On success setUserInfo fills the form, and on failure the
     * superclass callback handles the error before the message is logged.
     */
    private void getUserInfo() {
        EasyHttp.get("/api/user/getUserInfo")
                .execute(new ExSimpleCallBack<UserInfoEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoEntity userInfoEntity) {
                        LLog.d(new Gson().toJson(userInfoEntity));
                        setUserInfo(userInfoEntity);
                    }
                });
    }

    /**
     * The signature is wrapped in a JSON object and sent as a string under "detail". For example,
     * "hi" becomes {"sign":"hi"}. The other fields are read from current state at call time, and a
     * successful save shows a toast and closes the screen.
     */
    private void putUserSignature(String detail) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sign", detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EasyHttp.put("/api/user/setUserInfo")
                .json("detail", jsonObject.toString())
                .json("headPortrait", myavatar)
                .json("sex", mysex)
                .json("realName", tv_name.getText().toString())
                .params("projectid", "38")
                .execute(new ExSimpleCallBack<String>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String data) {
                        ToastMySystem.makeText(PersonalInfoActivity.this, PersonalInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        PersonalInfoActivity.this.finish();
                    }
                });
    }

    /**
     * Fills the form from the profile. The avatar path is relative, so it is prefixed with the
     * domain stored in preferences, or with nothing if none is stored.
     */
    private void setUserInfo(UserInfoEntity userInfoEntity) {
        tv_name.setText(userInfoEntity.getData().getRealName());
        tv_account.setText(userInfoEntity.getData().getLoginName());
        String avatar_str = userInfoEntity.getData().getHeadPortrait();
        // Any path that is null, empty or does not contain "svg" is loaded as a bitmap through
        // Glide with full disk caching; only SVG paths take the branch below.
        if (avatar_str == null || avatar_str.equals("") || !avatar_str.contains("svg")) {
            GlideUtils.load(PersonalInfoActivity.this, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar_str).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(riv_avatar);
        } else {
            // svg 头像：优先使用缓存的字符串，否则下载
            if ((String) MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar_str) != null) {
                Sharp.loadString((String) MyApplication.getDate(false, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar_str)).into(riv_avatar);
            } else {
                getdownloadsvgstr(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + avatar_str, riv_avatar);
            }
        }
        myavatar = userInfoEntity.getData().getHeadPortrait();
        mysex = userInfoEntity.getData().getSex();
        // Only "1" shows 男 and every other value shows 女, while mysex keeps the raw value so an
        // unchanged sex is sent back exactly as received.
        tv_sex.setText(userInfoEntity.getData().getSex().equals("1") ? "男" : "女");
        et_signature.setText(userInfoEntity.getData().getUserDetail().getSign());
    }

    /**
     * Opens the picker for a single image, with originals allowed up to size 10; the chosen URI
     * comes back in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void chooseAlbums() {
        Matisse.from(PersonalInfoActivity.this)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(1) // 图片选择的最多数量
                .originalEnable(true)
                .maxOriginalSize(10)
                .imageEngine(new GlideImageEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Starts a 5:3 crop with rotation and flipping disabled; the result returns under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void beginCrop(Uri source) {
        photo_file = new File(getCacheDir(), "persion_photo" + System.currentTimeMillis());
        CropImage.activity(source)
                .setAspectRatio(5, 3)
                .setAllowCounterRotation(false)
                .setAllowRotation(false)
                .setAllowFlipping(false)
                .setBorderCornerLength(0)
                .start(this);

    }

    /**
     * 裁剪完成执行
     */
    private void handleCropResult(Uri source) {
        // A null URI is ignored. Otherwise the URI's path is treated as a local file path and
        // passed to compression as a one-item list.
        if (source != null) {
            try {
                File file = new File(source.getPath());
                listExtra = new ArrayList<>();
                listExtra.add(file.getAbsolutePath());
                compressWithLs(listExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * luban 影像管理
     */
    private void compressWithLs(final List<String> photos) {
        // Files under 50 KB are passed through uncompressed, and output goes to the folder from
        // getPath.
        Luban.with(this)
                .load(photos)
                .ignoreBy(50)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final File file) {
                        // Compression reports on a worker thread, so showResult, which updates the
                        // ImageView, is posted to the UI thread.
                        runOnUiThread(new Runnable() {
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
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ToastMySystem.makeText(PersonalInfoActivity.this, PersonalInfoActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).launch();
    }

    /**
     * Builds a fixed folder under external storage and tries to create it. The path is returned
     * whether the folder was just created or already existed, since the mkdirs result is not acted
     * on.
     */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/Ulimt/photo/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    /**
     * Shows the local compressed file at once, before the upload finishes, then starts the upload.
     */
    private void showResult(List<String> photos, File file) {
        GlideUtils.load(PersonalInfoActivity.this, file.getAbsolutePath()).placeholder(R.drawable.ic_content_no_data).dontAnimate().into(riv_avatar);
        postImageFile(file);
        compressFile = file;
    }

    /**
     * Sends the file as a multipart upload with a timestamp. On success myavatar becomes the
     * returned source path, which the next save sends as headPortrait.
     */
    private void postImageFile(File file) {
        String sid = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        EasyHttp.post("/api/common/upload").params("busType", "ware_image")
                .params("file", file, file.getName(), null).timeStamp(true).execute(new ProgressDialogCallBack<UploadEntity>(null, false, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(UploadEntity result) {
                uploadEntity = result.getData();
                myavatar = result.getData().getSourcePath();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The avatar is handled in two stages: the picker's result starts the crop, and the crop's
        // result starts compression and upload.
        super.onActivityResult(requestCode, resultCode, data);//这一步处理照片回来后的数据
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> imageUris = Matisse.obtainResult(data);
            // With maxSelectable(1), the first URI is the only one.
            Uri resultUri = imageUris.get(0);
            beginCrop(resultUri);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before resultCode is checked, so it is fetched for the
            // success branch and the error branch alike.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                handleCropResult(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lefttitle_back:
                finish();
                break;

            case R.id.btn_launch:
                putUserSignature(et_signature.getText().toString());
                break;

            case R.id.ll_avatar:

                // Both storage permissions are requested on every tap, and the picker opens only
                // when the emitted value is true, which RxPermissions gives only if all requested
                // permissions are granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    chooseAlbums();
                                } else {
                                    ToastMySystem.makeText(PersonalInfoActivity.this, PersonalInfoActivity.this, "权限申请失败", 0).show();
                                }
                            }
                        });

                break;
            case R.id.ll_sex:
                // Shows the sex popup anchored on the window's decor view; its buttons were wired
                // in initpop.
                popUpWindowclasstype.PopupUpWindowTopFunction(PersonalInfoActivity.this.getWindow().getDecorView());
                break;
            case R.id.ll_changepassword:
                // Password changes go to a separate screen, and this screen stays on the stack
                // underneath.
                startActivity(new Intent(PersonalInfoActivity.this, ModifyPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 启动线程，利用get请求获取svg网络字符串
     *
     * @param svgpath
     * @param mImageView
     */
    private void getdownloadsvgstr(final String svgpath, final NiceImageView mImageView) {
        // Downloads the SVG text on a new thread, because getFromUrl blocks on the network. The
        // text is stored under svgpath, the same full-URL key that setUserInfo checks, and then
        // rendered into the given view.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    final String responseData = getFromUrl(svgpath);
                    //把字符串通过put缓存住
                    MyApplication.getInstance();
                    MyApplication.putData(svgpath, responseData);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Sharp.loadString(responseData).into(mImageView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Network or parse failures are only printed, so the avatar stays blank and
                    // nothing is cached, which means the next visit tries the download again.
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * get获取svg网络字符串
     *
     * @param urlpath
     * @return
     * @throws Exception
     */
    public String getFromUrl(String urlpath) throws Exception {
        // Reads the whole response body line by line and appends a newline after each line, so a
        // body "a\nb" returns "a\nb\n". Connection or read failures are thrown to the caller.
        URL url = new URL(urlpath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            InputStream is = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                    response.append("\n");
                }
                return response.toString();
            } finally {
                br.close();
            }
        } finally {
            connection.disconnect();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters from MyApplication before the superclass teardown, mirroring the addactivity
        // call in onCreate.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }

}
