/*
 * Drives the screen that finishes creating a group chat. The user types a group name, may pick a
 * group avatar from the album after a permission prompt, and taps finish. Finish checks the name,
 * disables the button, shows a waiting dialog, compresses the avatar path with Luban and posts the
 * name to the group-creation endpoint. groupavatarpath is the shared state: onActivityResult or
 * the merged-avatar callback in showpic writes it, and finish reads it. A second path downloads
 * avatar bitmaps on worker threads, counts arrivals through the main-thread handler, and merges
 * them into one grid image once getnum reaches needavatarnum.
 */
package com.melnolia.jsb.im.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.customview.FlowLayout;
import com.melnolia.jsb.customview.GlideEngine;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.MyFemaleTextDrawableToAvatar;
import com.melnolia.jsb.customview.MyMaleTextDrawableToAvatar;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.entity.IM_FinishCreateGroupEntity;
import com.melnolia.jsb.popupwindows.PopupCameraAndAlbum;
import com.melnolia.jsb.setting.AppConstant;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.DingLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.othershe.combinebitmap.listener.OnSubItemClickListener;
import com.pixplicity.sharp.Sharp;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements View.OnClickListener so that the back button, the avatar row and the finish button
 * all go through one onClick that switches on the view id.
 */
public class IM_FinishGroupChatActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for the camera capture, and matched again in
     * onActivityResult; it must differ from the album code.
     */
    private static final int REQUEST_FILE_CAMERA_CODE = 0x66;

    /**
     * Request code handed to EasyPhotos for the album picker, so its result arrives in the album
     * branch of onActivityResult.
     */
    private static final int REQUEST_FILE_ALBUM_CODE = 0x67;

    ImageView iv_back;//返回

    RoundImageView riv_groupavatar;

    EditText et_group_name;

    RelativeLayout rl_change_groupavatar;

    TextView tv_group_member;

    FlowLayout flowlayout_groupmember;

    private LayoutInflater mInflater;

    PopupCameraAndAlbum popupCameraAndAlbum;

    TextView tv_camera, tv_album, tv_cancel;

    TextView tv_finish;//完成群聊

    /**
     * Bitmaps waiting to be merged into one group avatar. It stays null until initAvatar runs
     * after permissions are granted. Download workers append to it, and showpic clears it once the
     * merged file is saved.
     */
    List<Bitmap> avatarlist;

    /**
     * Output file given to the camera app. onActivityResult reads its path afterwards, so it must
     * be assigned before the capture intent starts.
     */
    private File mFileFromCamera;

    private LiveHelper liveHelper;

    /**
     * Path of the avatar to upload. Camera results, album results and the merged avatar all
     * overwrite it, and the last writer wins.
     */
    String groupavatarpath = "";

    String myusername;

    /**
     * Set to true once the user chooses the camera or the album. It keeps onResume from asking for
     * permissions again after returning from those screens. It also stops the merged avatar in
     * showpic from replacing a picture the user chose.
     */
    boolean iscameraandpic = false;

    /**
     * Set to true as soon as requestPermissions runs, so that only the first onResume triggers the
     * permission request.
     */
    private boolean havetogetpermission;

    private Dialog_waiting dialog_waiting;
    private Dialog_waiting.Builder dialog_waitingbuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//这是整个屏幕跟着软键盘一起移动的
        setContentView(R.layout.activity_im_finishgroupchat);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Registers this activity once in the shared list; the contains check avoids duplicates.
        // Back navigation later closes screens through that list.
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }

        // Order matters: initview creates liveHelper, which supplies rxPermissions to the
        // permission calls made from onResume and from the popup. popupinit must run before the
        // avatar row can show the popup.
        initview();

        popupinit();

        dialoginit();

    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);

        rl_change_groupavatar = (RelativeLayout) findViewById(R.id.rl_change_groupavatar);
        riv_groupavatar = (RoundImageView) findViewById(R.id.riv_groupavatar);//群头像
        et_group_name = (EditText) findViewById(R.id.et_group_name);//群名称
        tv_group_member = (TextView) findViewById(R.id.tv_group_member);
        flowlayout_groupmember = (FlowLayout) findViewById(R.id.flowlayout_groupmember);//群成员

        tv_finish = (TextView) findViewById(R.id.tv_finish);//完成群聊

        // liveHelper provides the rxPermissions instance used by all three permission methods and
        // the target directory for Luban compression.
        liveHelper = new LiveHelper(this);

        mInflater = getLayoutInflater();

        initgroupname();

        iv_back.setOnClickListener(this);

        rl_change_groupavatar.setOnClickListener(this);

        tv_finish.setOnClickListener(this);
    }

    private void dialoginit() {
        dialog_waitingbuilder = new Dialog_waiting.Builder(this);
        dialog_waiting = dialog_waitingbuilder.create();
        // Touching outside the dialog cannot dismiss it, so it stays up while the group request is
        // running.
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips the request when returning from the camera or album, and on any resume after the
        // first request.
        if (!iscameraandpic && !havetogetpermission) {
            requestPermissions();
        }
    }

    private void popupinit() {
        popupCameraAndAlbum = new PopupCameraAndAlbum(this);
        tv_camera = popupCameraAndAlbum.getTv_camera();
        tv_album = popupCameraAndAlbum.getTv_album();
        tv_cancel = popupCameraAndAlbum.getTv_cancel();
        // Hides the camera row, so only the album and cancel rows appear. Its listener is still
        // wired in case the row is shown again.
        tv_camera.setVisibility(View.GONE);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the camera screen opens, so the onResume that follows on
                // return skips the permission request.
                iscameraandpic = true;
                cameraPermissions();
                popupCameraAndAlbum.getPopupWindow().dismiss();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iscameraandpic = true;
                // The album flow needs no extra permission here, because poprequestPermissions
                // already asked for storage before showing the popup.
                requestAlbums();
                popupCameraAndAlbum.getPopupWindow().dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupCameraAndAlbum.getPopupWindow().dismiss();
            }
        });
    }

    private void initAvatar() {
        avatarlist = new ArrayList<>();
    }

    private void showpic() {
        // Removes nulls in place by stepping the index back after each removal. For [a, null,
        // null, b]: removing at 1 gives [a, null, b] and l goes back to 0; the loop then checks 1
        // again, removes the second null, and leaves [a, b].
        for (int l = 0; l < avatarlist.size(); l++) {
            if (avatarlist.get(l) == null) {
                avatarlist.remove(l);
                l--;
            }
        }
        Log.i("Dev", "我的头像列表: " + avatarlist.size());

        // Copies the list into an array of exactly the list's size for CombineBitmap.
        Bitmap[] bitmaps = avatarlist.toArray(new Bitmap[avatarlist.size()]);

        // Merges the bitmaps into a 65-wide DingLayoutManager grid with 1-pixel white gaps. The
        // placeholder drawable stands in for tiles that have no image.
        CombineBitmap.init(this)
                .setLayoutManager(new DingLayoutManager())  //传入LayoutManager
                .setSize(65)  //传入总宽度
                .setGap(1)  //传入子View间距
                .setGapColor(Color.WHITE) //传入分隔线颜色
                .setPlaceholder(R.drawable.default_portrait_icon) //传入占位图
                .setBitmaps(bitmaps)
                .setOnSubItemClickListener(new OnSubItemClickListener() {
                    @Override
                    public void onSubItemClick(int position) {
                        //点击子View回调
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onStart() {
                        //开始合成回调
                    }

                    @Override
                    public void onComplete(Bitmap bitmap) {
                        //合成完毕
                        if (!iscameraandpic) {
                            try {
                                groupavatarpath = saveFile(bitmap, System.currentTimeMillis() + ".jpeg").getAbsolutePath();
                                GlideUtils.load(IM_FinishGroupChatActivity.this, groupavatarpath)
                                        .dontAnimate()
                                        .error(R.drawable.default_portrait_icon)
                                        .into(riv_groupavatar);
                                avatarlist.clear();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }

                        }
                    }
                })
                .build();
    }

    /**
     * needavatarnum is how many downloads to wait for, and getnum is how many have arrived. The
     * handler resets both to 0 after each merge.
     */
    int needavatarnum = 0;
    int getnum = 0;

    /**
     * Downloads one image on a new thread, decodes it and appends the result to the list it is
     * given. It then posts message 0x123 so the main thread can count the arrival. A stream that
     * cannot be decoded adds null, which showpic later strips out.
     */
    public void getBitmap(String url, List<Bitmap> myavatarlist) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageUrl = null;
                try {
                    imageUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    try (InputStream is = conn.getInputStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        synchronized (myavatarlist) {
                            myavatarlist.add(bitmap);
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // The message is sent after the add, so the bitmap is already in the list
                    // whenever it is counted.
                    handler.sendEmptyMessage(0x123);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x123);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread when the activity is built, so handleMessage and the showpic call
     * it makes run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x123) {
                getnum = getnum + 1;
                Log.i("Dev", "getnum: " + getnum);
                Log.i("Dev", "needavatarnum: " + needavatarnum);
                // For example, with needavatarnum at 3 the first two messages only raise getnum.
                // The third triggers showpic and then resets both counters.
                if (getnum == needavatarnum) {
                    showpic();
                    getnum = 0;
                    needavatarnum = 0;
                }
            }
        }
    };

    /**
     * Checks that the device has a camera. If not, it shows a toast and clears iscameraandpic so
     * that later resumes behave as before the choice.
     */
    public void takeCameraPhoto() {
        try {
            PackageManager pm = getPackageManager();
            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                // 没有摄像头
                Toast.makeText(IM_FinishGroupChatActivity.this, "设备无摄像头", Toast.LENGTH_SHORT).show();
                iscameraandpic = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String savePath = AppConstant.MyIMTakephoneGroupAvatar;
        // The file name comes from System.nanoTime() so that repeated captures do not share a
        // name.
        mFileFromCamera = new File(savePath, System.nanoTime() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Apps targeting an SDK above 23 pass a MediaStore content URI from getImageContentUri,
        // while older targets pass a plain file URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                getApplicationInfo().targetSdkVersion > 23 ?
                        getImageContentUri(mFileFromCamera)
                        : Uri.fromFile(mFileFromCamera));
        startActivityForResult(intent, REQUEST_FILE_CAMERA_CODE);
    }

    public void requestAlbums() {
        // setCount(1) limits the pick to one image, so onActivityResult only reads index 0 of the
        // returned paths.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.videoulimt.android.UploadFileProvider")
                .setCount(1)//参数说明：最大可选图片数
                .setPuzzleMenu(false)
                .start(REQUEST_FILE_ALBUM_CODE);
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and builds a
     * content URI from that row's _ID. If there is no row but the file exists, it inserts a new
     * row and returns that URI; otherwise it returns null.
     */
    @SuppressLint("Range")
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Both branches show the chosen image in riv_groupavatar through Glide, falling back to the
     * default portrait on error, and record its path in groupavatarpath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String img_path = null;//图片路径
        switch (requestCode) {
            case REQUEST_FILE_CAMERA_CODE: {//拍照
                img_path = mFileFromCamera.getPath();
                Log.i("Dev", "照片: " + img_path);
                GlideUtils.load(this, mFileFromCamera.getPath())
                        .dontAnimate()
                        .error(R.drawable.default_portrait_icon)
                        .into(riv_groupavatar);
                groupavatarpath = img_path;
                break;
            }
            case REQUEST_FILE_ALBUM_CODE: {//相册
                // EasyPhotos returns the chosen paths under this extra key. The check keeps a
                // cancelled picker, which has no data, from reaching get(0).
                if (data != null && data.getStringArrayListExtra("keyOfEasyPhotosResultPaths") != null) {
                    ArrayList<String> imgs = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    GlideUtils.load(this, imgs.get(0))
                            .dontAnimate()
                            .error(R.drawable.default_portrait_icon)
                            .into(riv_groupavatar);
                    groupavatarpath = imgs.get(0);
                }
                break;
            }
        }
    }

    /**
     * Posts the group name, a groupPrivacy of 2 and a memberIds JSON array to the group-creation
     * endpoint. Both callbacks re-enable the finish button that onClick disabled.
     */
    private void creategroup(File file) {
        JSONArray jsonArray = new JSONArray();

        ((PostRequest) EasyHttp.post("/api/user/im/createGroupChat")
                .json("groupName", et_group_name.getText().toString())
                .json("groupPrivacy", 2)
                .json("memberIds", jsonArray)
        )
                .execute(new SimpleCallBack<IM_FinishCreateGroupEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.i("Dev", "创建群组: " + e.getMessage());
                        tv_finish.setEnabled(true);
                        // Hides the waiting dialog and shows the server's error message so the
                        // user can try again.
                        dialog_waiting.dismiss();
                        Toast.makeText(IM_FinishGroupChatActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(IM_FinishCreateGroupEntity imFinishCreateGroupEntity) {
                        Log.i("Dev", "创建群组: " + imFinishCreateGroupEntity.toString());
                        tv_finish.setEnabled(true);
                        // Closes the creation flow and opens the new group's chat.
                        dialog_waiting.dismiss();
                        IMCacheActivityListUtil.finishActivity();
                        startActivity(new Intent(IM_FinishGroupChatActivity.this, IM_GroupConversationActivity.class).putExtra("groupID", imFinishCreateGroupEntity.getData().getGid()));
                    }
                });

    }

    public void compressWithLs(List<String> list) {
        // Luban skips compression for files under 50 KB and writes its output into liveHelper's
        // photo directory. onSuccess fires once for each file, so the one-path list from onClick
        // results in one creategroup call.
        Luban.with(this).load(list).ignoreBy(50).setTargetDir(liveHelper.getPhotoPath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                LLog.w("---头像的路径: " + file.getAbsolutePath());
                LLog.w("---大小: " + file.length());
                LLog.w("---name: " + file.getName());
                creategroup(file);
            }

            @Override
            public void onError(Throwable e) {
                // 当压缩过程出现问题时调用
                tv_finish.setEnabled(true);
                dialog_waiting.dismiss();
            }
        }).launch();

    }

    @SuppressLint("CheckResult")
    public void requestPermissions() {
        havetogetpermission = true;
        // rxPermissions emits a single Boolean that is true only if all three permissions are
        // granted. Only then is avatarlist created.
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            initAvatar();
                        } else {
                            Toast.makeText(IM_FinishGroupChatActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void poprequestPermissions() {
        // Asks for the same three permissions, then anchors the camera/album popup to the window's
        // decor view.
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            popupCameraAndAlbum.show(getWindow().getDecorView());
                        } else {
                            Toast.makeText(IM_FinishGroupChatActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void cameraPermissions() {
        // Asks only for the camera permission, then starts the capture.
        liveHelper.rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            LLog.w("++++++++++++++++++++++++++++++++");
                            takeCameraPhoto();
                        } else {
                            Toast.makeText(IM_FinishGroupChatActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Writes the bitmap as a JPEG at quality 80. fileName is appended directly to
     * AppConstant.MyIMGroupAvatar with no separator, so that path must end with one. mkdir creates
     * only the last directory level.
     */
    public File saveFile(Bitmap bm, String fileName) throws IOException {
        String path = AppConstant.MyIMGroupAvatar;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        }
        return myCaptureFile;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                //返回
                IMCacheActivityListUtil.finishActivity();
                break;
            }
            case R.id.rl_change_groupavatar: {
                poprequestPermissions();
                break;
            }
            case R.id.tv_finish: {
                //完成新建群组
                if (et_group_name.getText() == null || et_group_name.getText().toString().equals("")) {
                    Toast.makeText(IM_FinishGroupChatActivity.this, "请填写群名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the button blocks a second submit until one of creategroup's callbacks,
                // or a failed compression, enables it again.
                tv_finish.setEnabled(false);

                List<String> list = new ArrayList<>();
                // The list holds the single avatar path that Luban will compress.
                list.add(this.groupavatarpath);
                dialog_waiting.show();
                compressWithLs(list);
                break;
            }
        }
    }

    /**
     * super is not called; IMCacheActivityListUtil decides which screens close, the same as the
     * back icon.
     */
    @Override
    public void onBackPressed() {
        IMCacheActivityListUtil.finishActivity();
    }

    private void initgroupname() {
    }

    /**
     * Fetches SVG text on a new thread through getFromUrl and lets Sharp render it into the given
     * image view. Any failure is caught and logged.
     */
    private void getdownloadsvgstr(String svgpath, RoundImageView mImageView) {
        //通过runnable创建线程
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    //通过网络获得数据
                    Sharp.loadString(getFromUrl(svgpath)).into(mImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("Dev", "我的叠加头像下载: " + e.getMessage());
                }
            }

        };
        new Thread(task).start();
    }

    /**
     * Reads the whole response line by line and appends "\n" after every line, so a body with any
     * text ends in a newline.
     */
    public String getFromUrl(String url) throws Exception {
        URL u;
        u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        InputStream i = conn.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(i));
        StringBuilder sb = new StringBuilder();
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } finally {
            in.close();
            conn.disconnect();
        }
        return sb.toString();
    }


    /**
     * Uses the last two characters of content as the avatar text; for example, "abcd" gives "cd".
     * A null value or one shorter than two characters leaves the text empty. The builder draws a
     * round drawable with a red background resource, white text, and the given font size and
     * dimensions.
     */
    public MyMaleTextDrawableToAvatar getMaleDefaultDrawable(String content, int konggefontsize, int width, int height) {
        String word = "";
        if (content != null && content.length() >= 2) {
            word = content.substring(content.length() - 2, content.length());
        }

        final MyMaleTextDrawableToAvatar textDrawable2 = MyMaleTextDrawableToAvatar.builder()
                .beginConfig()
                .fontSize(konggefontsize)
                .getbackcolor(R.color.red)
                .width(width)
                .height(height)
                .endConfig()
                .buildRound(word, R.color.white);
        return textDrawable2;
    }

    /**
     * Same rule as the male version: the last two characters of content, or empty text for a null
     * or one-character value, drawn round on a red background with white text.
     */
    public MyFemaleTextDrawableToAvatar getFemaleDefaultDrawable(String content, int konggefontsize, int width, int height) {
        String word = "";
        if (content != null && content.length() >= 2) {
            word = content.substring(content.length() - 2, content.length());
        }

        final MyFemaleTextDrawableToAvatar textDrawable2 = MyFemaleTextDrawableToAvatar.builder()
                .beginConfig()
                .fontSize(konggefontsize)
                .getbackcolor(R.color.red)
                .width(width)
                .height(height)
                .endConfig()
                .buildRound(word, R.color.white);
        return textDrawable2;
    }

    /**
     * Renders a drawable into a new bitmap of its intrinsic size. Both sizes must be positive,
     * because Bitmap.createBitmap rejects widths or heights of zero or less.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {

        int w = drawable.getIntrinsicWidth();

        int h = drawable.getIntrinsicHeight();

        // Opaque drawables use RGB_565, which has no alpha and needs half the memory. Anything
        // with transparency keeps ARGB_8888 so that its alpha survives.
        Bitmap.Config config =

                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

                        : Bitmap.Config.RGB_565;

        Bitmap bitmap = Bitmap.createBitmap(w, h, config);

        Canvas canvas = new Canvas(bitmap);

        // Setting the bounds to the full bitmap makes draw fill the whole canvas rather than keep
        // whatever bounds the drawable had before.
        drawable.setBounds(0, 0, w, h);

        drawable.draw(canvas);

        return bitmap;

    }

}
