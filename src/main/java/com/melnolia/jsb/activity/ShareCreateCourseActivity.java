/*
 * Shows a paged list of course wares that the signed-in teacher shares, turns any row into six
 * poster images, and lets the user save a poster to the gallery or start creating a new course.
 * The launch type picks the courseWareType filter; onResume and pull-to-refresh reload page 1, and
 * load-more appends later pages. A share click opens a popup whose callback runs createPoster.
 * createPoster fills six inflated layouts and, after 500 ms, a main-thread Handler snapshots them
 * into bitmaps for a ViewPager overlay. The add button first checks the server balance, then
 * either opens a create screen or shows a tip dialog.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.SimpleUtils;
import com.melnolia.jsb.Util.ZXingUtils;
import com.melnolia.jsb.adapter.ShareCreateCourseAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.dialog.DialogTipCreateShare;
import com.melnolia.jsb.entity.CheckBalanceHintEntity;
import com.melnolia.jsb.entity.ShareCreateListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopupWindowShareList2;
import com.melnolia.jsb.setting.AppConstant;
import com.lxj.xpopup.XPopup;
import com.pixplicity.sharp.Sharp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShareCreateCourseActivity extends BaseEyeActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private ShareCreateCourseAdapter mCourseAdapter;
    private ImageView mImgEmpty;
    private TextView mTitle;
    LiveHelper mLiveHelper;
    private SmartRefreshLayout mRefreshLayout;
    private PopupWindowShareList2 mPopupView;
    /**
     * Launch type read from the "type" extra; it picks the list filter in onCreate and the balance
     * branch in checkState.
     */
    private int mType;

    private FrameLayout mFlRealTop;
    private TextView mTvTopTip;

    /**
     * Comma-separated filter sent with every list request; set once in onCreate from mType.
     */
    String courseWareType = "";

    /**
     * Last page requested; load-more pre-increments it and a failed load-more rolls it back.
     */
    int mPage = 1;

    private RelativeLayout mRlViewpager;
    private ViewPager mViewPager;

    /**
     * Puts the title and type into the extras that onCreate reads back under the same keys.
     */
    public static void startToActivity(Context context, String title, int type) {
        Intent intent = new Intent(context, ShareCreateCourseActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_create_course);
        initView();
        bindAction();
        String title = getIntent().getStringExtra("title");
        // A missing "type" extra falls back to 5, which selects the "1,3,4,5" filter below.
        mType = getIntent().getIntExtra("type", 5);
        mTitle.setText(title);

        // Types 5, 6 and 7 get their own filters; any other value, such as 3, gets "1".
        switch (mType) {
            case 5:
                courseWareType = "1,3,4,5";
                break;
            case 6:
                courseWareType = "0";
                break;
            case 7:
                courseWareType = "2";
                break;
            default:
                courseWareType = "1";

                break;

        }
    }

    private void bindAction() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.add_iv).setOnClickListener(this);
        mTvTopTip.setOnClickListener(this);
    }

    /**
     * Fetches one page of 20 items; whether the result is appended or replaces the list depends on
     * whether the refresh layout is loading its footer.
     */
    public void getData(int pager) {
        EasyHttp.get("/api/course/getNewCourseWareList")
                .params("pageSize", "20")
                .params("currentPage", String.valueOf(pager))
                .params("courseWareType", courseWareType)
                .execute(new SimpleCallBack<ShareCreateListEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // Undoes the load-more increment so the same page is retried; for example
                        // mPage 3 fails, drops to 2, and the next load-more asks for 3 again. Page
                        // 1 and stale responses for older pages are left alone.
                        if (pager > 1 && pager == mPage) {
                            mPage--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(ShareCreateListEntity listBeanEntity) {
                        if (("200").equals(listBeanEntity.getCode()) && listBeanEntity.isSuccess()) {

                            // A short page means the server has nothing after it, so the footer
                            // stops offering more loads; with 45 items the third page returns 5
                            // and ends paging.
                            if (listBeanEntity.getData().getList().size() < 20) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }

                            // During load-more the page is appended; during a refresh or the
                            // onResume load it replaces the whole list.
                            if (mRefreshLayout.getState().isFooter) {
                                mCourseAdapter.addLists(listBeanEntity.getData().getList());
                            } else {

                                // When a refresh returns no items, the empty image is shown and
                                // the adapter is emptied.
                                if (listBeanEntity.getData().getList().size() <= 0) {
                                    mImgEmpty.setVisibility(View.VISIBLE);
                                    mCourseAdapter.setLists(listBeanEntity.getData().getList());

                                } else {
                                    mImgEmpty.setVisibility(View.GONE);

                                    mCourseAdapter.setLists(listBeanEntity.getData().getList());
                                }

                            }
                            // Both finish calls run on every path so neither the header nor the
                            // footer stays spinning.
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishRefresh();

                        } else {
                            if (pager > 1 && pager == mPage) {
                                mPage--;
                            }
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void initView() {
        mLiveHelper = new LiveHelper(this);
        mTitle = (TextView) findViewById(R.id.title);
        mRlViewpager = (RelativeLayout) findViewById(R.id.rl_viewpager);
        mViewPager = (ViewPager) findViewById(R.id.mviewPager);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        mImgEmpty = (ImageView) findViewById(R.id.Img_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mFlRealTop = findViewById(R.id.Fl_RealTop);
        mTvTopTip = findViewById(R.id.Tv_Toptip);
        mCourseAdapter = new ShareCreateCourseAdapter();
        mRecyclerView.setAdapter(mCourseAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() { //上拉或下滑
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Assumes the RecyclerView's layout manager is a LinearLayoutManager; the cast
                // throws for any other kind.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition(); //第一个可见的ItemPosition
                // Past the 31st row the top tip replaces the Fl_RealTop frame; the check runs only
                // when the scroll state changes, not on every scrolled pixel.
                if (firstItemPosition > 30) {

                    mFlRealTop.setVisibility(View.GONE);
                    mTvTopTip.setVisibility(View.VISIBLE);

                } else {
                    mFlRealTop.setVisibility(View.VISIBLE);
                    mTvTopTip.setVisibility(View.GONE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mCourseAdapter.setOnItemClickListener(new ShareCreateCourseAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean courseWaresBean, int position) {
                // Hands the detail screen the courseware id, the assistant flag, the whole bean
                // and the launch type.
                startActivity(new Intent(ShareCreateCourseActivity.this, ClassDetailActivity.class).putExtra("coursewareId", courseWaresBean.getCourseWareId()).putExtra("isassisteacher", courseWaresBean.isIsAssistantTeacher()).putExtra("shareBean", courseWaresBean).putExtra("shareType", mType));
            }

            @Override
            public void OnShareClick(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean courseWaresBean, int position) {
                // Each share click builds the popup with the bean of the row it came from.
                mPopupView = new PopupWindowShareList2(ShareCreateCourseActivity.this, courseWaresBean);

                mPopupView.setOnCreatePoster(new PopupWindowShareList2.onCreatePoster() {


                    @Override
                    public void onCreatePoster(String ShareUrl) {

                    }


                    @Override
                    public void onCreatePoster(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean shareBean, String shareUrl) {
                        createPoster(shareBean, shareUrl);
                    }
                });
                // Each share click shows a new popup instance; mPopupView then refers to the
                // latest one.
                new XPopup.Builder(ShareCreateCourseActivity.this).asCustom(mPopupView).show();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before the request so getData and its error rollback see the same
                // page number.
                getData(++mPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging so a later load-more asks for page 2.
                mPage = 1;
                getData(mPage);
            }
        });
    }

    /**
     * Snapshot ImageViews shown by pagerAdapter; rebuilt by the Handler each time posters are
     * generated.
     */
    List<ImageView> viewList = new ArrayList<>();
    /**
     * Poster root layouts collected by createPosterPage, in the order pages are inflated.
     */
    List<RelativeLayout> viewGroups = new ArrayList<>();

    public void createPoster(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean shareBean, String shareUrl) {

        // Clears the previous poster set so only the six pages built below are snapshotted.
        viewGroups.clear();
        //创建海报不同的版本

        //第一张海报
        View page1 = getLayoutInflater().inflate(R.layout.layout_poster_one, null);
        createPosterPage(shareBean, page1, shareUrl);
        View page2 = getLayoutInflater().inflate(R.layout.layout_poster_two, null);
        createPosterPage(shareBean, page2, shareUrl);

        View page3 = getLayoutInflater().inflate(R.layout.layout_poster_three, null);
        createPosterPage(shareBean, page3, shareUrl);
        View page4 = getLayoutInflater().inflate(R.layout.layout_poster_four, null);
        createPosterPage(shareBean, page4, shareUrl);
        View page5 = getLayoutInflater().inflate(R.layout.layout_poster_five, null);
        createPosterPage(shareBean, page5, shareUrl);
        View page6 = getLayoutInflater().inflate(R.layout.layout_poster_six, null);
        createPosterPage(shareBean, page6, shareUrl);
        // Image loads started in createPosterPage are asynchronous, so the snapshot waits 500 ms;
        // anything not loaded by then is missing from the bitmap.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so it only posts a message and leaves the view
                // work to the Handler; it cancels itself after this single run.
                mHandler.sendEmptyMessage(4659);
                timer.cancel();
            }
        }, 500);

    }

    /**
     * Built with the looper of the thread constructing the activity, so handleMessage runs there
     * and may touch views; it reacts only to the code the poster timer sends.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4659) {

                // Detaches the adapter before clearing viewList so the pager never reads a count
                // that no longer matches the list.
                mViewPager.setAdapter(null);
                viewList.clear();
                for (RelativeLayout layout : viewGroups) {
                    // The layouts were inflated without a parent and never attached, so they are
                    // measured and laid out by hand at 300 by 500 dp before drawing.
                    SimpleUtils.layoutView(layout, PUtil.dip2px(ShareCreateCourseActivity.this, 300), PUtil.dip2px(ShareCreateCourseActivity.this, 500));
                    // Each poster becomes one bitmap; the same bitmap is shown in the pager and
                    // saved on long press.
                    Bitmap cache = SimpleUtils.getCacheBitmapFromView(layout);
                    ImageView imageView = new ImageView(ShareCreateCourseActivity.this);
                    imageView.setImageBitmap(cache);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mRlViewpager.setVisibility(View.GONE);

                        }
                    });
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // Saves exactly the bitmap this page shows; returning true stops the
                            // long press from also counting as the tap that hides the overlay.
                            saveImageToGallery(ShareCreateCourseActivity.this, cache);

                            return true;
                        }
                    });
                    viewList.add(imageView);
                }

                // 40 dp gap between adjacent posters while swiping.
                mViewPager.setPageMargin(PUtil.dip2px(ShareCreateCourseActivity.this, 40));
                mViewPager.setAdapter(pagerAdapter);
                mRlViewpager.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Serves viewList directly: each ImageView is both the page view and its key object.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        //销毁pager中的条目
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view instance that instantiateItem added for this position.
            container.removeView(viewList.get(position));
        }

        //实例化Pager中的条目
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity check works because instantiateItem returns the view itself as the key.
            return view == object;
        }
    };

    /**
     * 填充一张海报页面（头像、名字、课程信息、二维码），并加入待生成图片的列表
     *
     * @param shareBean 课程
     * @param pageView  海报布局
     * @param shareUrl  二维码内容
     */
    public void createPosterPage(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean shareBean, View pageView, String shareUrl) {

        // Requires AppConstant.userInfoEntity and its data to be set before posters are built; a
        // null there throws here.
        String headPortrait = AppConstant.userInfoEntity.getData().getHeadPortrait();

        String teacherName = AppConstant.userInfoEntity.getData().getRealName();
        // Name falls back from real name to nickname to empty; TextUtils.isEmpty treats null and
        // "" alike.
        if (TextUtils.isEmpty(teacherName)) {
            teacherName = AppConstant.userInfoEntity.getData().getNickname();
            if (TextUtils.isEmpty(teacherName)) {
                teacherName = "";
            }
        }


        RelativeLayout relativeLayout = pageView.findViewById(R.id.rl_poster);
        RoundImageView rv_avatar = pageView.findViewById(R.id.riv_myavatar);
        TextView tv_name = pageView.findViewById(R.id.tv_myname);
        TextView tv_course_name = pageView.findViewById(R.id.tv_title);
        ImageView iv_background = pageView.findViewById(R.id.tv_coursebackground);
        TextView tv_intro = pageView.findViewById(R.id.tv_intro);
        ImageView iv_qr_code = pageView.findViewById(R.id.iv_course_qrcode);

        // An avatar path containing "svg" is rendered with Sharp from SVG text; any other path,
        // including an empty one, goes to Glide with the base URL prepended.
        if (headPortrait != null && !headPortrait.equals("") && headPortrait.contains("svg")) {
            // Looks up SVG text cached under the full URL, the same key getdownloadsvgstr stores
            // under, so each SVG is downloaded only until it is cached.
            if (MyApplication.getInstance().getDate(false, EasyHttp.getBaseUrl() + headPortrait) != null) {
                Sharp.loadString((String) MyApplication.getInstance().getDate(false, EasyHttp.getBaseUrl() + headPortrait)).into(rv_avatar);
            } else {
                getdownloadsvgstr(EasyHttp.getBaseUrl() + headPortrait, rv_avatar);
            }


        } else {
            GlideUtils.load(this, EasyHttp.getBaseUrl() + headPortrait).dontAnimate().centerCrop().into(rv_avatar);

        }
        tv_name.setText(teacherName);
        tv_course_name.setText(shareBean.getCourseWareName());
        tv_intro.setText(shareBean.getIntroduce());
        GlideUtils.load(this, EasyHttp.getBaseUrl() + shareBean.getCover()).dontAnimate().centerCrop().into(iv_background);


        // Only the rl_poster root is kept; the Handler later lays out and snapshots it.
        viewGroups.add(relativeLayout);

        // QR code of the share URL at 80 by 80 dp, built with the launcher icon bitmap passed
        // along.
        Bitmap bitmap = ZXingUtils.createQRImage(shareUrl, PUtil.dip2px(this, 80), PUtil.dip2px(this, 80), BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_icon));
        iv_qr_code.setImageBitmap(bitmap);

    }

    /**
     * Downloads SVG text on a new thread, caches it under its URL and renders it into the given
     * view; any failure is only printed.
     */
    private void getdownloadsvgstr(final String svgpath, ImageView mImageView) {
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network read, which is why it runs off the calling thread.
                    final String res = getFromUrl(svgpath);

                    MyApplication.getInstance().putData(svgpath, res);
                    Sharp.loadString(res).into(mImageView);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        new Thread(networkTask).start();
    }

    /**
     * Reads the whole response body as text; connection and read errors propagate to the caller.
     */
    public String getFromUrl(String url) throws Exception {

        URL myURL = new URL(url);
        // 获得连接
        HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
        // 通过输入流获得数据
        try (InputStream iStream = conn.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(iStream))) {
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine drops line endings, so each line gets "\n" back; the result always ends
            // with a newline when any line was read, and "\r\n" becomes "\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }

            return sb.toString();
        } finally {
            // Runs after try-with-resources has already closed the reader and stream.
            conn.disconnect();
        }
    }


    /**
     * 保存图片到相册
     *
     * @param context
     * @param bmp
     */
    public void saveImageToGallery(final Context context, final Bitmap bmp) {

        // Asks for storage read and write permissions first; the file work runs only when the
        // callback reports a grant.
        mLiveHelper.rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean o) throws Exception {
                        if (o) {
                            // Writes to a "wxsj" folder at the root of external storage; mkdir
                            // creates only that single level.
                            File appDir = new File(Environment.getExternalStorageDirectory(), "wxsj");
                            if (!appDir.exists()) {
                                appDir.mkdir();
                            }
                            // The millisecond timestamp keeps repeated saves from overwriting one
                            // another unless two fall in the same millisecond.
                            String fileName = "wxsj" + System.currentTimeMillis() + ".jpg";
                            File file = new File(appDir, fileName);
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                // Quality 100 keeps the most detail at the cost of file size.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            } catch (Exception e) {
                                Log.e("111", e.getMessage());
                                e.printStackTrace();
                                // A failed write returns before the gallery insert and before the
                                // success toast.
                                return;
                            }

                            String absolutePath = file.getAbsolutePath();
                            // 把文件插入到系统图库
                            try {
                                // Registers the written file with the system image store under the
                                // file name as title.
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), absolutePath, fileName, null);
                            } catch (FileNotFoundException e) {
                                Log.e("333", e.getMessage());
                                e.printStackTrace();
                            }
                            Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastMySystem.makeText(ShareCreateCourseActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, replacing the list shown before.
        mPage = 1;
        getData(mPage);
    }

    /**
     * Asks the server for remaining balances and, per launch type, opens the create screen or a
     * tip dialog when the balance is below its threshold.
     */
    public void checkState() {
        EasyHttp.get("/api/school/getflowBalanceHint").execute(new SimpleCallBack<CheckBalanceHintEntity>() {
            @Override
            public void onError(ApiException e) {
                ToastMySystem.makeText(ShareCreateCourseActivity.this, ShareCreateCourseActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(CheckBalanceHintEntity checkBalanceHintEntity) {
                if (!checkBalanceHintEntity.isSuccess()) {

                    ToastMySystem.makeText(ShareCreateCourseActivity.this, ShareCreateCourseActivity.this, "" + checkBalanceHintEntity.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    switch (mType) {
                        case 5:
                            // Types 5 and 6 compare their flow against 50 * 1024 = 51200; for
                            // example 40000 shows the tip dialog, 60000 opens the create screen.
                            if (checkBalanceHintEntity.getData().getLiveFlow() < 50 * 1024) {
                                new XPopup.Builder(ShareCreateCourseActivity.this).asCustom(new DialogTipCreateShare(ShareCreateCourseActivity.this, checkBalanceHintEntity, mType, checkBalanceHintEntity.getData().getLiveFlow())).show();
                            } else {
                                ShareCreateCouresLiveActivity.startToActivity(ShareCreateCourseActivity.this, "1");
                            }
                            break;
                        case 6:
                            if (checkBalanceHintEntity.getData().getCdnFlow() < 50 * 1024) {
                                new XPopup.Builder(ShareCreateCourseActivity.this).asCustom(new DialogTipCreateShare(ShareCreateCourseActivity.this, checkBalanceHintEntity, mType, checkBalanceHintEntity.getData().getCdnFlow())).show();
                            } else {
                                ShareCreateCouresVideoActivity.startToActivity(ShareCreateCourseActivity.this, "0");
                            }
                            break;
                        case 7:
                            // Type 7 compares small-class time against 60 * 200 = 12000 and opens
                            // the live create screen with "2" otherwise; any other type does
                            // nothing on success.
                            if (checkBalanceHintEntity.getData().getSmallClassTime() < (60 * 200)) {
                                new XPopup.Builder(ShareCreateCourseActivity.this).asCustom(new DialogTipCreateShare(ShareCreateCourseActivity.this, checkBalanceHintEntity, mType, checkBalanceHintEntity.getData().getSmallClassTime())).show();
                            } else {
                                ShareCreateCouresLiveActivity.startToActivity(ShareCreateCourseActivity.this, "2");
                            }
                            break;

                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches the three clickable views registered in bindAction.
        switch (v.getId()) {
            case R.id.Tv_Toptip:
                scrollTop();
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.add_iv:
                checkState();
                break;
        }
    }

    /**
     * Time of the first tap in the current double-tap window; 0 means no tap yet.
     */
    private long lasttimepoint = 0;

    // 双击（1秒内两次点击）回到顶部
    public void scrollTop() {

        // The very first tap only starts the window.
        if (lasttimepoint <= 0) {
            lasttimepoint = System.currentTimeMillis();
            return;
        }
        long nowtimepoint = System.currentTimeMillis();
        long tempgap = (nowtimepoint - lasttimepoint);
        // A second tap within 1000 ms scrolls to the top, for example 600 ms after the first. The
        // stored time is not moved here, so later taps are still measured from that first tap.
        if (tempgap <= 1000) {
            if (mRecyclerView != null) {
                if (mCourseAdapter.getItemCount() != 0) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }
        } else {
            // A tap after the window closes starts a new window; for example 1500 ms after the
            // first becomes the new start.
            lasttimepoint = nowtimepoint;
            return;
        }

    }
}
