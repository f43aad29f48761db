/*
 * Shows a paged list of posters filtered by category tabs, and lets the user open a poster for
 * editing, delete one, or add a new one. The tabs come from a settings request. Each tab change,
 * pull-to-refresh, resume, or successful add reloads page one through getData, while load-more
 * appends the next page of 30. A new image comes back through onActivityResult from the picture
 * picker or the camera, is compressed with Luban, uploaded, and then registered as a poster using
 * the source id the upload returns. mId, mPage, mPosterId, mIndex and picname are shared across
 * these callbacks, so each must be set before the request that reads it.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.androidkun.xtablayout.XTabLayout;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.ChooseUtils;
import com.melnolia.jsb.Util.FileSizeUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.adapter.SharePosterAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.SpacesGridViewItemDecoration;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.ActivityPosterBinding;
import com.melnolia.jsb.dialog.BaseTitleTipDialog;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.FindPosterPageList;
import com.melnolia.jsb.entity.ListAllSettingEntity;
import com.melnolia.jsb.entity.PosterAddResultEntity;
import com.melnolia.jsb.entity.UploadEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowAddPosterPic;
import com.melnolia.jsb.setting.AppConstant;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PosterActivity extends BaseEyeActivity implements View.OnClickListener {
    ActivityPosterBinding binding;
    /**
     * Category id sent as posterClassifyId; 0 means the parameter is left out and the list is
     * unfiltered.
     */
    int mId = 0;
    SharePosterAdapter mPosterAdapter;
    /**
     * Stays null until getTab succeeds, and onTabSelected ignores selections while it is null.
     */
    private ListAllSettingEntity mTopAllSetting;
    /**
     * Built on the first delete and reused; its confirm button calls delPoster, which reads
     * mPosterId and mIndex at click time.
     */
    BaseTitleTipDialog mBaseDialog;
    /**
     * Poster id and adapter position of the row awaiting delete confirmation, both set in OnDel
     * before the dialog opens.
     */
    private int mPosterId = 0;
    private int mIndex=0;

    private LiveHelper liveHelper;
    private static final int REQUEST_FILE_CAMERA_CODE = 102;
    PopUpWindowAddPosterPic popUpWindowAddPosterPic;
    TextView tv_button1, tv_button2,tv_button3,tv_cancel;
    /**
     * File the system camera writes into; onActivityResult reads its path back under
     * REQUEST_FILE_CAMERA_CODE.
     */
    private File mFileFromCamera;

    public static void startToActivity(Context context) {
        context.startActivity(new Intent(context, PosterActivity.class));
    }

    private SVProgressHUD mSVProgressHUD;

    /**
     * Creates the HUD lazily and only shows it when hidden, so overlapping requests do not stack
     * spinners.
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
     * Also creates the HUD if needed, so calling it before showDialog never hits a null field.
     */
    public void dismissDialog() {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        if (mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_poster);
        // initView runs first so the adapter and tab listener exist before getTab's response adds
        // tabs.
        initView();
        getTab();
        popupinit();
    }

    private void popupinit() {
        popUpWindowAddPosterPic = new PopUpWindowAddPosterPic(this);
        tv_button1 = popUpWindowAddPosterPic.getTv_button1();
        tv_button2 = popUpWindowAddPosterPic.getTv_button2();
        tv_button3 = popUpWindowAddPosterPic.getTv_button3();
        tv_cancel = popUpWindowAddPosterPic.getTv_cancel();


        //从相册选择一张海报
        tv_button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's reply is handled in onActivityResult by the branch that tests
                // resultCode 99, which reloads page one.
                startActivityForResult(new Intent(PosterActivity.this,PosterChooseActivity.class),99);
                popUpWindowAddPosterPic.getPopupWindow().dismiss();
            }
        });
        //拍照制作海报
        tv_button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseUtils.ChooseConfigActivityopenCamera(PosterActivity.this, false, PictureMimeType.ofImage(), 1, false, true, null, 4);
                popUpWindowAddPosterPic.getPopupWindow().dismiss();
            }
        });
        //上传海报
        tv_button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开图库
                chooseImage();
                popUpWindowAddPosterPic.getPopupWindow().dismiss();
            }
        });
        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindowAddPosterPic.getPopupWindow().dismiss();
            }
        });

    }

    /**
     * Asks the server to remove mPosterId. On success, only the row at mIndex is dropped from the
     * adapter, with no reload, so the position must still match the list shown.
     */
    public void delPoster() {
        EasyHttp.get("/api/common/removePoster")
                .params("projectid", "41")
                .params("posterId", String.valueOf(mPosterId))
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastMySystem.makeText(PosterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        if (baseEntity.isSuccess()) {
                            mPosterAdapter.delItem(mIndex);
                        }
                    }
                });
    }

    private void initView() {
        liveHelper=new LiveHelper(this);
        mPosterAdapter = new SharePosterAdapter(this);
        binding.posterRv.setAdapter(mPosterAdapter);
        // Spacing and column values are passed to the decoration as given.
        binding.posterRv.addItemDecoration(new SpacesGridViewItemDecoration(20, 2));
        mPosterAdapter.setOnItemClickListener(new SharePosterAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, FindPosterPageList.DataBean.ListBean bean) {
                //海报编辑
                PosterCreateActivity.startToActivity(PosterActivity.this,bean.getSourcePath());
            }

            @Override
            public void OnDel(int position, FindPosterPageList.DataBean.ListBean bean) {
                mPosterId = bean.getPosterId();
                mIndex= position;
                // The dialog's texts and listener are set only once; later deletes just update the
                // two fields above and reshow it.
                if (mBaseDialog == null) {
                    mBaseDialog = new BaseTitleTipDialog(PosterActivity.this);
                    mBaseDialog.setCancel("取消", 0, null);
                    mBaseDialog.setTip("确认删除该海报？");
                    mBaseDialog.setTitle("提示");
                    mBaseDialog.setDone("确认", 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            delPoster();
                        }
                    });
                }
                mBaseDialog.show();
            }
        });

        binding.posterTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Ignores selections made before the settings arrive and any position past the end
                // of the settings data.
                if (mTopAllSetting == null || mTopAllSetting.getData().size() <= tab.getPosition()) {
                    return;
                }
                // Switching category restarts paging at page one, so the adapter is replaced
                // rather than appended to.
                mId = mTopAllSetting.getData().get(tab.getPosition()).getCommonHomepageInfoTypeId();
                mPage = 1;
                getData(1);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        binding.Srf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pre-increments so the request asks for the next page; if that page fails,
                // getData steps mPage back.
                getData(++mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getData(1);
            }
        });
        binding.TvBack.setOnClickListener(this);
        binding.ivAddposter.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including from the editor or the picker, refetches page
        // one.
        mPage = 1;
        getData(1);
    }

    int mPage = 1;

    /**
     * Fetches one page of 30 for the current category. Whether the refresh layout is in its footer
     * (load-more) state decides if the results are appended or replace the list.
     */
    public void getData(int currentPage) {
        showDialog();
        GetRequest getRequest = EasyHttp.get("/api/common/findPosterPageListForStu")
                .params("currentPage", String.valueOf(currentPage))
                .params("pageSize", "30")
                .params("keyword", "");

        // With mId 0 the filter parameter is omitted and the server returns every category.
        if (mId != 0) {
            getRequest.params("posterClassifyId", String.valueOf(mId));
        }
        getRequest.execute(new SimpleCallBack<FindPosterPageList>() {
            @Override
            public void onError(ApiException e) {
                dismissDialog();
                // A failed load-more rolls the page back. For example, if mPage went from 2 to 3
                // and the request failed, mPage returns to 2 and the next load-more asks for 3
                // again.
                if (binding.Srf.getState().isFooter && mPage > 1) {
                    mPage--;
                }
                // Both finish calls run in every outcome, so whichever gesture started the request
                // stops its spinner.
                binding.Srf.finishLoadMore();
                binding.Srf.finishRefresh();
                ToastMySystem.makeText(PosterActivity.this, PosterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(FindPosterPageList posterPageList) {
                dismissDialog();
                if (posterPageList.isSuccess()) {
                    // A short page, e.g. 12 of 30 items, marks the end so load-more stops being
                    // offered.
                    if (posterPageList.getData().getList().size() < 30) {
                        binding.Srf.finishLoadMoreWithNoMoreData();
                    }
                    if (binding.Srf.getState().isFooter) {
                        mPosterAdapter.addBoottomDatas(posterPageList.getData().getList());
                    } else {
                        mPosterAdapter.setDatas(posterPageList.getData().getList());
                    }
                } else if (binding.Srf.getState().isFooter && mPage > 1) {
                    mPage--;
                }
                binding.Srf.finishLoadMore();
                binding.Srf.finishRefresh();
            }
        });
    }

    /**
     * Loads the category list once, adds one tab per entry, and keeps the entity for onTabSelected
     * to map positions to category ids.
     */
    private void getTab() {
        showDialog();
        EasyHttp.get("/api/common/listAllSetting")
                .params("busType", "1")
                .params("projectid", "41")
                .execute(new SimpleCallBack<ListAllSettingEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastMySystem.makeText(PosterActivity.this, PosterActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ListAllSettingEntity allSetting) {
                        mTopAllSetting = allSetting;
                        if (mTopAllSetting.isSuccess()) {
                            for (ListAllSettingEntity.DataBean item : mTopAllSetting.getData()) {
                                binding.posterTab.addTab(binding.posterTab.newTab().setText(item.getTypeName()));
                            }
                            // The extra DataBean(0) is inserted at the front only after the tabs
                            // are built, so the data list holds one more entry than the tab strip.
                            allSetting.getData().add(0, new ListAllSettingEntity.DataBean(0));
                        }
                    }
                });
    }


    /**
     * Requests camera and storage access together; the single Boolean decides whether the camera
     * starts or a failure toast appears.
     */
    public void cameraPermissions() {
        liveHelper.rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    LLog.w("++++++++++++++++++++++++++++++++");
                    takeCameraPhoto();
                } else {
                    Toast.makeText(PosterActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Creates an empty file under AppConstant.MyPoster and asks the system camera to write its
     * picture there, using request code REQUEST_FILE_CAMERA_CODE.
     */
    public void takeCameraPhoto() {
        try {
            // 检测是否有摄像头
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                Toast.makeText(this, "设备无摄像头", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File fileDir = new File(AppConstant.MyPoster);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // System.nanoTime gives each shot its own file name, so earlier photos are not
        // overwritten.
        mFileFromCamera = new File(AppConstant.MyPoster, System.nanoTime() + ".jpg");
        try {
            // The file must exist before getImageContentUri runs, because that method returns null
            // for a missing file when no media row matches.
            mFileFromCamera.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getApplicationInfo().targetSdkVersion > 23 ? getImageContentUri(mFileFromCamera) : Uri.fromFile(mFileFromCamera));
        startActivityForResult(intent, REQUEST_FILE_CAMERA_CODE);
        // Asks the media scanner to index the file path.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mFileFromCamera)));
    }

    /**
     * 获取图片uri
     */
    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        // The cursor is closed on both branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            // For example, row id 57 gives a URI ending in /media/57 under the external images
            // base.
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private void chooseImage() {
        ChooseUtils.ChooseConfigActivityWithCamera(this, PictureMimeType.ofImage(), 1, false, true, null, 4);
    }

    /**
     * Holds the picker's last selection; only the first item is ever read.
     */
    private List<LocalMedia> mLocalMedia = new ArrayList<>();
    /**
     * Title for the next poster, taken from the picked file name or generated for camera shots,
     * and read later by postposterpic.
     */
    private String picname;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful picker result with request code 188 provides one image; its real path is
        // compressed and its file name becomes the title.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            mLocalMedia = PictureSelector.obtainMultipleResult(data);
            List<String> list = new ArrayList<>();
            Log.i("PosterLog", "mLocalMedia.get(0).getPath(): " + mLocalMedia.get(0).getRealPath());
            Log.i("PosterLog", "mLocalMedia.get(0).大小: " + mLocalMedia.get(0).getSize());
            list.add(mLocalMedia.get(0).getRealPath());
            picname = mLocalMedia.get(0).getFileName();
            compressWithLs(list);
        } else if (resultCode == 99){
            mId = 0;
            mPage = 1;
            getData(1);
        } else if (requestCode == REQUEST_FILE_CAMERA_CODE && resultCode == RESULT_OK) {
            List<String> list = new ArrayList<>();
            Log.i("PosterLog", "mFileFromCamera存在: " + mFileFromCamera.getAbsoluteFile().exists());
            Log.i("PosterLog", "mFileFromCamera路径: " + mFileFromCamera.getPath());
            list.add(mFileFromCamera.getPath());
            // Camera shots get a fresh nanoTime name as the title instead of the capture file's
            // name.
            picname = System.nanoTime() + ".jpg";
            compressWithLs(list);
        }
    }

    /**
     * Compresses the given paths into liveHelper's photo directory and uploads each file that is
     * produced; a failure only shows a toast and nothing is uploaded.
     */
    public void compressWithLs(List<String> photos) {
        Luban.with(this)
                .load(photos)
                .ignoreBy(50)
                .setTargetDir(liveHelper.getPhotoPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i("PosterLog", "---头像的路径: " + file.getAbsolutePath());
                        Log.i("PosterLog", "---大小: " + FileSizeUtil.getAutoFileOrFilesSize(file.getPath()));
                        Log.i("PosterLog", "---name: " + file.getName());
                        postImageFile(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PosterActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * Uploads the compressed image as multipart "file" with busType poster_bg_image. The returned
     * commonSourceId feeds postposterpic, so a poster is only created after the upload succeeds.
     */
    private void postImageFile(File file) {
        MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        ((PostRequest) EasyHttp.post("/api/common/upload")
                .params("busType", "poster_bg_image")
                .params("file", file, file.getName(), null)
                .timeStamp(true))
                .execute(new ProgressDialogCallBack<UploadEntity>(null, false, false) {
                    @Override
                    public void onError(ApiException e) {
                        // The base ProgressDialogCallBack handles the error; nothing else runs, so
                        // no poster record is created.
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(UploadEntity uploadEntity) {
                        postposterpic(uploadEntity.getData().getCommonSourceId());
                    }
                });
    }

    /**
     * Registers the uploaded source as a poster titled picname, then resets to the unfiltered
     * first page so the new poster appears.
     */
    private void postposterpic(int sourceId) {

        if (picname!=null ) {
            // Names longer than 20 characters are cut to their first 19. For example, a
            // 25-character name keeps characters 0 to 18, while a name of exactly 20 characters is
            // kept whole.
            if (picname.length() > 20) {
                picname = picname.substring(0, 19);
            }
        } else {
            // Used when no name was recorded, so the title is never null.
            picname = System.nanoTime() + ".jpg";
        }

        ((PostRequest) EasyHttp.post("/api/common/addPoster")
                .json("sourceId", sourceId)
                .json("title", picname)
                .timeStamp(true))
                .execute(new ProgressDialogCallBack<PosterAddResultEntity>(null, false, false) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(PosterAddResultEntity posterAddResultEntity) {
                        // Clearing mId drops the category filter, so the reload shows all posters
                        // whatever tab is selected.
                        mId = 0;
                        mPage = 1;
                        getData(1);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Tv_back:
                finish();
                break;
            case R.id.iv_addposter:
                // Anchors the add-poster popup to the window's decor view; its buttons were wired
                // in popupinit.
                popUpWindowAddPosterPic.show(getWindow().getDecorView());
                break;
        }
    }


}
