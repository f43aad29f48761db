/*
 * Shows the detail screen for one courseware item and lets the user start, watch, share or edit
 * it. The item id comes from the launching intent, and the item is fetched from
 * /api/course/getCourseWareInfo on every resume. The response fills the title, cover, HTML
 * description, time labels and the two action buttons according to the item's type string, its
 * time window, its allowBackView value and whether the current user owns it. A title-bar menu
 * offers share and edit; sharing either opens a poster popup, whose six poster layouts are drawn
 * to bitmaps and shown in a ViewPager, or sends a text link through the system chooser. onCreate
 * must build the menu and dialog before the first fetch result arrives, because the response
 * handler toggles the edit entry and the click handlers show the dialog. The fetched entity is
 * kept in mcourseDetailEntity and passed as an extra to every screen the buttons open.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.PUtil;
import com.melnolia.jsb.Util.SimpleUtils;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.ZXingUtils;
import com.melnolia.jsb.activity.device.DeviceSelectActivity;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.RoundImageView;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.dialog.Dialog_onebutton_notitle;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.ShareCreateListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowShare;
import com.melnolia.jsb.popupwindows.PopUpWindowTopFunction;
import com.melnolia.jsb.popupwindows.PopupWindowShareList2;
import com.melnolia.jsb.setting.AppConstant;
import com.lxj.xpopup.XPopup;
import com.pixplicity.sharp.Sharp;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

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

/**
 * Lifecycle: onCreate binds views, popups, the dialog and the WebView. onResume fetches the item
 * and redraws the buttons. onPause hides any open popup. onDestroy tears down the WebView and
 * removes the activity from MyApplication's list.
 */
public class ClassDetailActivity extends BaseEyeActivity {

    TextView btn_one;
    TextView btn_two;
    ImageView image_time;
    ImageView lefttitle_back;
    TextView lefttitle_title;
    ImageView lefttitle_function;
    WebView myweb_detail;
    ImageView iv_class;
    ImageView iv_video_play;
    TextView tv_classname;
    TextView tv_classtime;
    TextView tv_classtimelength;
    /**
     * Starts as the intent extra, but every successful fetch overwrites it: false when the item's
     * owner id equals the logged-in user id, true otherwise. Click listeners read the field when
     * tapped, not when they were created, so they always see the value from the latest fetch.
     */
    boolean isassisteacher;
    /**
     * Null until the first fetch succeeds. shareContent and both menu handlers return early while
     * it is null. Each onResume fetch replaces it with a new object, and that object is what the
     * action buttons pass to the next screen.
     */
    private CourseWareInfoEntity mcourseDetailEntity;

    private TextView btn_pop_one;
    private TextView btn_pop_two;
    private TextView btn_pop_three;
    private TextView btn_cancel;
    PopUpWindowTopFunction popUpWindowTopFunction;
    PopUpWindowShare popUpWindowShare;
    private LinearLayout btn_share_wechat;
    private LinearLayout btn_share_friendcircle;
    private LinearLayout btn_share_qq;
    private LinearLayout btn_share_qqzone;
    private LinearLayout btn_share_xinlang;
    private TextView btn_share_cancel;

    private Dialog_onebutton_notitle dialog_nolive;
    private Dialog_onebutton_notitle.Builder dialog_nolivebuilder;
    private TextView dialog_nolivetitle;
    private TextView dialog_nolive_btn_one;
    /**
     * Courseware id read from the intent, or 0 when the extra is absent. It is sent as the
     * courseWareId query parameter on every fetch and forwarded to the edit screen.
     */
    int getcoursewareId;
    /**
     * Mirror of getCourseId from the latest fetch. 0 sends shareContent down the poster popup
     * path; any other value is used as cid in the text share link.
     */
    private int mCourseId = 0;
    private String mCourseWareName = "";
    /**
     * Created on the first poster share and then reused. It keeps the name, intro, cover, type and
     * id the item had at that moment, even after later fetches change them.
     */
    private PopupWindowShareList2 mPopupView;
    private LiveHelper mLiveHelper;
    /**
     * Static, so all instances of this activity share one flag; onResume only resets it to false.
     */
    public static boolean isStopFinish = false;
    private RelativeLayout mRlViewpager;
    private ViewPager mViewPager;
    private int mShareType = -1;
    ShareCreateListEntity.DataBean.ListBean.CourseWaresBean mShareBean;
    /**
     * Shows the item's HTML description. initview assigns it, initWeb configures it, and onDestroy
     * destroys it.
     */
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classdetail);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);

        // Order matters. initpop and initdialog create the objects that the fetch callback and the
        // click handlers use. initview assigns mWebView, which initWeb needs, so initWeb must come
        // last.
        getintentdata();
        initpop();
        initdialog();
        initview();
        initWeb();
    }

    /**
     * Applies the shared WebView settings and sets a cookie built from the saved token, which is
     * the empty string when none is stored. The token is read once here; a later token change is
     * not picked up until the activity is recreated.
     */
    private void initWeb() {
        GloableWebUtils.initWebViewSettings(mWebView);
        String token = MyApplication.getInstance().getPref().getString(AppConstant.SP_TOKEN, "");
        GloableWebUtils.setCookieHeader(this, token);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The custom client only logs and defers URL loading to the default, and it runs image
        // adjustment once a page finishes.
        mWebView.setWebViewClient(new SuperWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any previous setting of the static flag is dropped here on each resume.
        if (isStopFinish) {
            isStopFinish = false;
        }

        // Runs on every resume, including the first one right after onCreate. Returning from the
        // edit screen or a course screen therefore redraws everything with fresh data and a fresh
        // timestamp for the time-window checks.
        getCourseWareDetail();
    }


    /**
     * Reads the launch extras with defaults: id 0, not an assistant, shareType -1, and a null
     * shareBean when the serializable extra is missing.
     */
    private void getintentdata() {
        getcoursewareId = getIntent().getIntExtra("coursewareId", 0);
        isassisteacher = getIntent().getBooleanExtra("isassisteacher", false);
        mShareType = getIntent().getIntExtra("shareType", -1);
        mShareBean = (ShareCreateListEntity.DataBean.ListBean.CourseWaresBean) getIntent().getSerializableExtra("shareBean");
        Log.i("Tester", "isassisteacher" + isassisteacher);
    }

    /**
     * Binds the views and the two title-bar handlers. LiveHelper is created here because
     * saveImageToGallery requests permissions through its rxPermissions instance, so no save can
     * happen before this runs.
     */
    private void initview() {
        mLiveHelper = new LiveHelper(this);
        lefttitle_back = (ImageView) findViewById(R.id.lefttitle_back);
        lefttitle_title = (TextView) findViewById(R.id.lefttitle_title);
        lefttitle_function = (ImageView) findViewById(R.id.lefttitle_function);
        mWebView = (WebView) findViewById(R.id.webview);
        mRlViewpager = findViewById(R.id.rl_viewpager);
        mViewPager = findViewById(R.id.mviewPager);
        image_time = (ImageView) findViewById(R.id.image_time);
        iv_class = (ImageView) findViewById(R.id.iv_class);
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        tv_classname = (TextView) findViewById(R.id.tv_classname);
        tv_classtime = (TextView) findViewById(R.id.tv_classtime);
        tv_classtimelength = (TextView) findViewById(R.id.tv_classtimelength);
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_two = (TextView) findViewById(R.id.btn_two);

        lefttitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lefttitle_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the share/edit menu built in initpop, anchored to the window's decor view.
                popUpWindowTopFunction.PopupUpWindowTopFunction(getWindow().getDecorView());
            }
        });
    }

    /**
     * Chooses a share path from getCourseId in the fetched data. 0 opens the poster share popup
     * built from the item's fields. Any other value sends a plain-text invitation through the
     * system chooser. Before the first fetch succeeds it returns without doing anything.
     */
    public void shareContent() {
        if (mcourseDetailEntity == null || mcourseDetailEntity.getData() == null) {
            return;
        }
        CourseWareInfoEntity.DataBean bean = mcourseDetailEntity.getData();
        if (bean.getCourseId() == 0) {
            if (mPopupView == null) {
                mPopupView = new PopupWindowShareList2(this, bean.getCourseWareName(), bean.getIntroduce(), bean.getCover(), bean.getCourseWareType(), bean.getCourseWareId());
                // Only the single-argument callback does work: it receives an invite code and
                // renders the six posters with it. The two-argument variant is empty.
                mPopupView.setOnCreatePoster(new PopupWindowShareList2.onCreatePoster() {
                    @Override
                    public void onCreatePoster(String inviteCode) {
                        createPoster(inviteCode);
                    }

                    @Override
                    public void onCreatePoster(ShareCreateListEntity.DataBean.ListBean.CourseWaresBean bean, String inviteCode) {
                    }
                });
            }
            // A new XPopup builder wraps the same cached popup on every share.
            new XPopup.Builder(this)
                    .asCustom(mPopupView)
                    .show();
        } else {
            // The link is the stored domain preference, then the info page path with cid set to
            // mCourseId and uid set to the logged-in user id. For course 12 and user 34 the query
            // ends in cid=12&uid=34. An empty domain preference leaves only the path.
            String shareLink = String.format("%s/pages/info.html?cid=%d&uid=%d",
                    MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, ""),
                    mCourseId,
                    MyApplication.getInstance().getMyUserId());

            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            // The message text puts the course name from the latest fetch in book-title brackets,
            // followed by the link. The chooser lets the user pick any app that accepts
            // text/plain.
            textIntent.putExtra(Intent.EXTRA_TEXT, String.format("我邀请你一起参与课程——— 《%s》%s", mCourseWareName, shareLink));
            startActivity(Intent.createChooser(textIntent, "空中授课"));
        }
    }

    /**
     * viewList holds the page ImageViews that the pager adapter shows; viewGroups holds the poster
     * roots waiting to be drawn. Each call to createPoster replaces the entries of both with six
     * new ones.
     */
    List<ImageView> viewList = new ArrayList<>();
    List<RelativeLayout> viewGroups = new ArrayList<>();

    /**
     * Inflates the six poster layouts and fills each one through createPosterPage. After 500 ms it
     * posts message 0x1233 to mHandler, which draws the posters to bitmaps. The delay gives Glide,
     * the QR code and the SVG avatar loader time to fill the detached views; anything that arrives
     * after the snapshot is not in the bitmaps.
     */
    public void createPoster(String inviteCode) {
        viewGroups.clear();
        View viewone = getLayoutInflater().inflate(R.layout.layout_poster_one, null);
        createPosterPage(viewone, inviteCode);
        View viewtwo = getLayoutInflater().inflate(R.layout.layout_poster_two, null);
        createPosterPage(viewtwo, inviteCode);
        View viewthree = getLayoutInflater().inflate(R.layout.layout_poster_three, null);
        createPosterPage(viewthree, inviteCode);
        View viewfour = getLayoutInflater().inflate(R.layout.layout_poster_four, null);
        createPosterPage(viewfour, inviteCode);
        View viewfive = getLayoutInflater().inflate(R.layout.layout_poster_five, null);
        createPosterPage(viewfive, inviteCode);
        View viewsix = getLayoutInflater().inflate(R.layout.layout_poster_six, null);
        createPosterPage(viewsix, inviteCode);
        // The TimerTask runs on the Timer's own thread, so it only sends a message and then ends
        // the Timer. All view work
        // happens in mHandler on the main looper.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x1233);
                timer.cancel();
            }
        };
        timer.schedule(task, 500);
    }


    /**
     * Fills one inflated poster with the avatar, display name, course title, intro, cover image,
     * and an 80 dp QR code of the invite code with the launcher icon as its logo. It then records
     * the rl_poster root in viewGroups for the later snapshot. It reads AppConstant.userInfoEntity
     * and mcourseDetailEntity, so both must already be loaded.
     */
    public void createPosterPage(View view, String inviteCode) {
        String headPortrait = AppConstant.userInfoEntity.getData().getHeadPortrait();
        // Display name fallback: realName if non-empty, otherwise nickname if non-empty, otherwise
        // "". For example, realName "" and nickname "Lee" gives "Lee".
        String name = TextUtils.isEmpty(AppConstant.userInfoEntity.getData().getRealName()) ? (TextUtils.isEmpty(AppConstant.userInfoEntity.getData().getNickname()) ? "" : AppConstant.userInfoEntity.getData().getNickname()) : AppConstant.userInfoEntity.getData().getRealName();
        RelativeLayout rl_poster = view.findViewById(R.id.rl_poster);
        RoundImageView riv_myavatar = view.findViewById(R.id.riv_myavatar);
        TextView tv_myname = view.findViewById(R.id.tv_myname);
        TextView tv_title = view.findViewById(R.id.tv_title);
        ImageView tv_coursebackground = view.findViewById(R.id.tv_coursebackground);
        TextView tv_intro = view.findViewById(R.id.tv_intro);
        ImageView iv_course_qrcode = view.findViewById(R.id.iv_course_qrcode);

        // Avatar paths containing "svg" are drawn with Sharp from the SVG text instead of going
        // through Glide. The text is looked up in MyApplication's cache, keyed by the full URL,
        // and downloaded only when it is missing. The same avatar therefore downloads once and the
        // other five posters reuse the cache.
        if (headPortrait != null && !headPortrait.equals("") && headPortrait.contains("svg")) {
            if (MyApplication.getInstance().getDate(false, EasyHttp.getBaseUrl() + headPortrait) != null) {
                Sharp.loadString(((String) MyApplication.getInstance().getDate(false, EasyHttp.getBaseUrl() + headPortrait))).into(riv_myavatar);
            } else {
                getdownloadsvgstr(EasyHttp.getBaseUrl() + headPortrait, riv_myavatar);
            }
        } else {
            GlideUtils.load(this, EasyHttp.getBaseUrl() + headPortrait).dontAnimate().centerCrop().into(riv_myavatar);
        }
        tv_myname.setText(name);
        tv_title.setText(mcourseDetailEntity.getData().getCourseWareName());
        tv_intro.setText(mcourseDetailEntity.getData().getIntroduce());
        // The poster cover uses the EasyHttp base URL as its prefix, while onSuccess loads the
        // screen's cover with the SP_ALLDOMAIN preference as its prefix.
        GlideUtils.load(this, EasyHttp.getBaseUrl() + mcourseDetailEntity.getData().getCover()).dontAnimate().centerCrop().into(tv_coursebackground);
        viewGroups.add(rl_poster);
        Bitmap logoBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_icon);
        // The QR image is square: both sides are 80 dp converted to pixels, for example 240 px at
        // density 3.0.
        Bitmap bitmap = ZXingUtils.createQRImage(inviteCode, PUtil.dip2px(this, 80), PUtil.dip2px(this, 80), logoBitmap);
        iv_course_qrcode.setImageBitmap(bitmap);
    }

    /**
     * The handler is built with the looper of the thread that constructs the activity, which is
     * the main thread, so handleMessage may touch views. Only message 0x1233 is acted on.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x1233) {
                mViewPager.setAdapter(null);
                viewList.clear();
                for (RelativeLayout r : viewGroups) {
                    // Poster roots were never attached to a window, so each one is measured and
                    // laid out at a fixed 300 × 500 dp before being drawn; at density 3.0 that is
                    // 900 × 1500 px. Without this step the cached bitmap would have no size to
                    // draw into.
                    SimpleUtils.layoutView(r, PUtil.dip2px(ClassDetailActivity.this, 300), PUtil.dip2px(ClassDetailActivity.this, 500));
                    Bitmap cacheBitmapFromView = SimpleUtils.getCacheBitmapFromView(r);
                    ImageView mImageView = new ImageView(ClassDetailActivity.this);
                    mImageView.setImageBitmap(cacheBitmapFromView);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping any poster page hides the whole pager overlay; the pages
                            // stay in viewList.
                            mRlViewpager.setVisibility(View.GONE);
                        }
                    });
                    mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Long-pressing saves the bitmap this page was built from. Returning
                            // true consumes the gesture, so the tap listener does not also fire.
                            saveImageToGallery(ClassDetailActivity.this, cacheBitmapFromView);
                            return true;
                        }
                    });
                    viewList.add(mImageView);
                }
                // The 40 dp page margin separates neighbouring posters. The adapter is set only
                // after viewList is filled, so getCount sees all the pages when the pager first
                // asks.
                mViewPager.setPageMargin(PUtil.dip2px(ClassDetailActivity.this, 40));
                mViewPager.setAdapter(pagerAdapter);
                mRlViewpager.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Downloads SVG text on a new thread, stores it in MyApplication under the URL so later
     * lookups hit the cache, and renders it into the given view. Any exception is only printed,
     * and the view keeps whatever it showed before.
     */
    private void getdownloadsvgstr(String svgpath, ImageView mImageView) {
        // 开启一个新线程，在新线程里执行耗时的方法
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String svgString = getFromUrl(svgpath);
                    MyApplication.getInstance().putData(svgpath, svgString);
                    Sharp.loadString(svgString).into(mImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // 启动线程
        new Thread(runnable).start();
    }

    /**
     * Blocking GET that reads the body line by line and re-joins the lines with \n, so "a\r\nb"
     * becomes "a\nb\n". The result ends with a newline whenever the body has at least one line. It
     * throws on a malformed URL or an I/O failure, and it must be called off the main thread, as
     * getdownloadsvgstr does.
     */
    public String getFromUrl(String url) throws Exception {
        URL myFileUrl = null;
        StringBuilder svgStringFromUrl = null;
        myFileUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) myFileUrl
                .openConnection();

        BufferedReader reader = null;
        try {
            InputStream is = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            String svgString;
            svgStringFromUrl = new StringBuilder();
            while ((svgString = reader.readLine()) != null) {
                svgStringFromUrl.append(svgString).append("\n");
            }
            return svgStringFromUrl.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Pages are the ImageViews in viewList, and each view is also its own page key. That is why
     * instantiateItem returns the view and isViewFromObject compares by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed page view stays in viewList, so instantiateItem can add the same view
            // back when the user swipes to that page again.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };

    /**
     * Requests the two storage permissions through LiveHelper's RxPermissions. For a combined
     * request the consumer receives one boolean, which is true only when both permissions are
     * granted. On grant it writes a full-quality JPEG into a wxsj folder at the root of external
     * storage, then registers the file with MediaStore. A failure in either step is logged,
     * reported to the user, and ends the save.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        mLiveHelper.rxPermissions
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // 首先保存图片
                            File appDir = new File(Environment.getExternalStorageDirectory(), "wxsj");
                            if (!appDir.exists()) {
                                // mkdir creates only this one level, which is enough because its
                                // parent is the external storage root.
                                appDir.mkdir();
                            }
                            // The file name is "wxsj" followed by the current millisecond time and
                            // ".jpg". Two saves therefore get different names unless they fall in
                            // the same millisecond.
                            String fileName = "wxsj" + System.currentTimeMillis() + ".jpg";
                            File file = new File(appDir, fileName);
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                // Quality 100 is the JPEG maximum. The bitmap is the unscaled 300
                                // × 500 dp snapshot taken in mHandler.
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            } catch (Exception e) {
                                Log.e("111", e.getMessage());
                                e.printStackTrace();
                                Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String pic = file.getAbsolutePath();
                            // 其次把文件插入到系统图库
                            try {
                                // insertImage adds the picture to the system image store, using
                                // fileName as its title, so it appears in gallery apps. The file
                                // path is read from the copy written just above.
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), pic, fileName, null);
                            } catch (FileNotFoundException e) {
                                Log.e("333", e.getMessage());
                                e.printStackTrace();
                                Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastMySystem.makeText(ClassDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Builds the title-bar menu with share and edit entries and hides the third entry. It also
     * builds the share panel, which only gets a cancel handler here. This must run before the
     * first fetch returns, because onSuccess changes btn_pop_two's visibility.
     */
    private void initpop() {
        popUpWindowTopFunction = new PopUpWindowTopFunction(this, 4);

        btn_pop_one = popUpWindowTopFunction.getBtn_one();
        btn_pop_two = popUpWindowTopFunction.getBtn_two();
        btn_pop_three = popUpWindowTopFunction.getBtn_three();
        btn_cancel = popUpWindowTopFunction.getBtn_cancel();

        btn_pop_one.setText("分享");
        btn_pop_two.setText("编辑");
        btn_pop_three.setVisibility(View.GONE);

        // The menu is hidden before shareContent runs, so the share popup or chooser is not shown
        // on top of it. Taps made before the first fetch are ignored.
        btn_pop_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcourseDetailEntity == null) {
                    return;
                }
                popUpWindowTopFunction.getPopupWindow().dismiss();
                shareContent();
            }
        });

        btn_pop_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcourseDetailEntity == null) {
                    return;
                }
                // Items that belong to a course go to AddEditClassActivity with the course id,
                // this courseware id and the price. Standalone items, where courseId is 0, are
                // routed by type instead.
                if (mcourseDetailEntity.getData().getCourseId() != 0) {
                    Intent intent = new Intent(ClassDetailActivity.this, AddEditClassActivity.class);
                    intent.putExtra("courseId", mcourseDetailEntity.getData().getCourseId());
                    intent.putExtra("coursewareId", getcoursewareId);
                    intent.putExtra("price", mcourseDetailEntity.getData().getPrice());
                    startActivity(intent);
                } else {
                    // Maps the server type string to a local code that is used only to pick an
                    // editor. "1" to "4" become 0 to 3 and open the live editor; "0" and "5"
                    // become 4 and 5 and open the video editor. Any other string, such as "8" or
                    // "10", stays -1, and the tap does nothing.
                    int courseWareType = -1;
                    switch (mcourseDetailEntity.getData().getCourseWareType()) {
                        case "1":
                            courseWareType = 0;
                            break;
                        case "2":
                            // 小班直播
                            courseWareType = 1;
                            break;
                        case "3":
                            courseWareType = 2;
                            break;
                        case "4":
                            courseWareType = 3;
                            break;
                        case "0":
                            //视频课程
                            courseWareType = 4;
                            break;
                        case "5":
                            courseWareType = 5;
                            break;
                        default:
                            break;
                    }
                    if (courseWareType == 0 || courseWareType == 1 || courseWareType == 2 || courseWareType == 3) {
                        // Both editors receive the raw type string and the fetched data, not the
                        // local code computed above.
                        ShareCreateCouresLiveActivity.startToActivity(ClassDetailActivity.this, mcourseDetailEntity.getData().getCourseWareType(), mcourseDetailEntity.getData());
                    } else if (courseWareType == 4 || courseWareType == 5) {
                        ShareCreateCouresVideoActivity.startToActivity(ClassDetailActivity.this, mcourseDetailEntity.getData(), mcourseDetailEntity.getData().getCourseWareType());
                    }
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindowTopFunction.getPopupWindow().dismiss();
            }
        });


        // Share panel; only its cancel button is wired in this class, and it just hides the panel.
        popUpWindowShare = new PopUpWindowShare(this, 4);

        btn_share_wechat = popUpWindowShare.getBtn_share_wechat();
        btn_share_friendcircle = popUpWindowShare.getBtn_share_friendcircle();
        btn_share_qq = popUpWindowShare.getBtn_share_qq();
        btn_share_qqzone = popUpWindowShare.getBtn_share_qqzone();
        btn_share_xinlang = popUpWindowShare.getBtn_share_xinlang();
        btn_share_cancel = popUpWindowShare.getBtn_share_cancel();

        btn_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindowShare.getPopupWindow().dismiss();
            }
        });
    }

    /**
     * Builds the single dialog that every 30-minute gate shows. Its text says entry is allowed
     * only within 30 minutes before the start, and its one button only dismisses it.
     */
    private void initdialog() {
        dialog_nolivebuilder = new Dialog_onebutton_notitle.Builder(this);
        dialog_nolive = dialog_nolivebuilder.create();
        dialog_nolivetitle = dialog_nolivebuilder.getDialog_title();
        dialog_nolive_btn_one = dialog_nolivebuilder.getBtn_one();
        dialog_nolivetitle.setText("开课前30分钟内方可进入");
        dialog_nolive_btn_one.setText("知道了");
        dialog_nolive_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_nolive.dismiss();
            }
        });
    }

    /**
     * Fetches the item by getcoursewareId and redraws the screen from the response. The callback
     * runs on the main thread, since it sets views directly. Each branch below sets button
     * visibility, labels and listeners from scratch for its case, so a branch that skips a button
     * leaves that button as the layout or an earlier fetch left it.
     */
    private void getCourseWareDetail() {
        EasyHttp.get("/api/course/getCourseWareInfo")
                .params("courseWareId", "" + getcoursewareId)
                .execute(new ExSimpleCallBack<CourseWareInfoEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        // Beyond the base callback's handling the error is only logged, so the
                        // screen keeps its data from the previous fetch, or stays empty on the
                        // first one.
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(final CourseWareInfoEntity courseDetailEntity) {
                        Log.i("Tester", isassisteacher + "courseDetailEntity: " + courseDetailEntity.getData().getCourseWareType());
                        // The entity and its id and name mirrors are stored before any view work,
                        // so shareContent and the click handlers see this response even if a later
                        // step throws.
                        mcourseDetailEntity = courseDetailEntity;
                        mCourseId = mcourseDetailEntity.getData().getCourseId();
                        mCourseWareName = mcourseDetailEntity.getData().getCourseWareName();
                        lefttitle_title.setText(courseDetailEntity.getData().getCourseWareName());
                        tv_classname.setText(courseDetailEntity.getData().getCourseWareName());

                        // Ownership test: the item's owner id compared with the logged-in user id.
                        // A non-owner is treated as an assistant everywhere below, overriding the
                        // intent extra.
                        if (courseDetailEntity.getData().getMyUserId() == MyApplication.getInstance().getMyUserId()) {
                            isassisteacher = false;
                        } else {
                            isassisteacher = true;
                        }

                        // The cover uses the domain preference as its prefix, with the no-school
                        // drawable both while loading and on error. The application context is
                        // used so the load is not tied to this activity.
                        GlideUtils.load(MyApplication.getInstance(), MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + courseDetailEntity.getData().getCover()).dontAnimate().placeholder(R.drawable.ic_no_school).error(R.drawable.ic_no_school).into(iv_class);

                        String detail = courseDetailEntity.getData().getDetail();
                        // An empty description leaves the WebView with whatever it loaded before.
                        if (!detail.equals("")) {
                            String da = detail.replace("\\", "");
                            // Backslashes are stripped, then root-relative image sources get the
                            // domain prefixed. For example, src="/img/a.png" becomes
                            // src="<domain>/img/a.png".
                            String b2 = da.replace("src=\"/", "src=\"" + MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + "/");
                            // The base URL is null, so relative paths inside the HTML would not
                            // resolve. That is why the src values were made absolute just above.
                            mWebView.loadDataWithBaseURL(null, b2, "text/html", "UTF-8", null);
                        }

                        // Edit entry for types 0, 8 and 1 to 5. It is visible for an administrator
                        // or the owner. For any other user isassisteacher was just set to true, so
                        // the entry is hidden. For all other types it is always hidden.
                        if (mcourseDetailEntity.getData().getCourseWareType().equals("0") || mcourseDetailEntity.getData().getCourseWareType().equals("8")
                                || mcourseDetailEntity.getData().getCourseWareType().equals("1") ||
                                mcourseDetailEntity.getData().getCourseWareType().equals("2") ||
                                mcourseDetailEntity.getData().getCourseWareType().equals("3") ||
                                mcourseDetailEntity.getData().getCourseWareType().equals("4") ||
                                mcourseDetailEntity.getData().getCourseWareType().equals("5")
                        ) {
                            if (MyApplication.getInstance().isIsadministrator() || mcourseDetailEntity.getData().getMyUserId() == MyApplication.getInstance().getMyUserId()) {
                                btn_pop_two.setVisibility(View.VISIBLE);
                            } else {
                                if (isassisteacher) {
                                    btn_pop_two.setVisibility(View.GONE);
                                } else {
                                    btn_pop_two.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            btn_pop_two.setVisibility(View.GONE);
                        }
                        // All three times are captured once when the response arrives. The
                        // 30-minute gates in the listeners below compare the start time with the
                        // tap time.
                        final long startTimeStamp = courseDetailEntity.getData().getGmtCourseStartTimeStamp();
                        final long timeStamp = System.currentTimeMillis();
                        final long endTimeStamp = courseDetailEntity.getData().getGmtCourseEndTimeStamp();
                        // Video types "0" and "8": the play icon and the second button both open
                        // VideoCourseActivity with the fetched entity. Neither has a time gate.
                        if (courseDetailEntity.getData().getCourseWareType().equals("0") || courseDetailEntity.getData().getCourseWareType().equals("8")) {
                            //视频课程
                            iv_video_play.setVisibility(View.VISIBLE);
                            btn_one.setVisibility(View.GONE);
                            btn_two.setVisibility(View.VISIBLE);
                            btn_two.setText("播放");
                            btn_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ClassDetailActivity.this, VideoCourseActivity.class).putExtra("courseDetailEntity", mcourseDetailEntity);
                                    startActivity(intent);
                                }
                            });
                            iv_video_play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ClassDetailActivity.this, VideoCourseActivity.class).putExtra("courseDetailEntity", mcourseDetailEntity);
                                    startActivity(intent);
                                }
                            });
                            if (courseDetailEntity.getData().getGmtCourseStartTimeStamp() != 0) {
                                tv_classtime.setText(DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm"));
                            }
                            // The end time is appended after a tilde unless it is 0 or equals the
                            // fixed constant compared here. The result is "start～end", or just
                            // "start" when the start is set and the end is skipped.
                            if (!(courseDetailEntity.getData().getGmtCourseEndTimeStamp() == 0 || courseDetailEntity.getData().getGmtCourseEndTimeStamp() == 4697884800000l)) {
                                tv_classtime.setText(tv_classtime.getText() + "～" + DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseEndTimeStamp(), "yyyy-MM-dd HH:mm"));
                            }
                            tv_classtimelength.setText("");
                        } else if (courseDetailEntity.getData().getCourseWareType().equals("1") || courseDetailEntity.getData().getCourseWareType().equals("3") || courseDetailEntity.getData().getCourseWareType().equals("4") || courseDetailEntity.getData().getCourseWareType().equals("5")) {
                            // 1,800,000 ms is 30 minutes. With an end time E, a fetch at E plus 20
                            // minutes still takes the live branch, and a fetch at E plus 40
                            // minutes takes the replay branch.
                            if (timeStamp < endTimeStamp + 1800000) {
                                Log.i("Tester", "进入1: " + isassisteacher);
                                // An assistant gets a single "interaction" button that opens
                                // LiveCourseAssistantActivity, unless a later override below
                                // replaces it.
                                if (isassisteacher) {
                                    btn_one.setVisibility(View.VISIBLE);
                                    btn_two.setVisibility(View.GONE);
                                    btn_one.setText("互动交流");
                                    btn_one.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Gate: with a start time S, a tap time earlier than
                                            // S minus 1,800,000 ms shows the dialog. For example,
                                            // 40 minutes before the start shows the dialog, and 20
                                            // minutes before the start opens the screen.
                                            if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                                dialog_nolive.show();
                                            } else {
                                                Intent intent = new Intent(ClassDetailActivity.this, LiveCourseAssistantActivity.class);
                                                intent.putExtra("detaildata", mcourseDetailEntity);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    // Assistant with type "4" and liveType "1": btn_one switches
                                    // to the interaction screen and btn_two to
                                    // DeviceSelectActivity. The type "4" block further down hides
                                    // btn_two again for assistants, so in the end only btn_one
                                    // stays.
                                    if ("4".equals(courseDetailEntity.getData().getCourseWareType())
                                            && "1".equals(mcourseDetailEntity.getData().getLiveType())) {
                                        btn_one.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                                    dialog_nolive.show();
                                                } else {
                                                    Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                    intent.putExtra("detaildata", mcourseDetailEntity);
                                                    startActivity(intent);
                                                }
                                            }
                                        });

                                        btn_two.setVisibility(View.VISIBLE);
                                        btn_two.setText("进入直播");
                                        btn_two.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                                    dialog_nolive.show();
                                                } else {
                                                    Log.i("无极设备直播", "onSuccess: ");
                                                    Intent intent = new Intent(ClassDetailActivity.this, DeviceSelectActivity.class);
                                                    intent.putExtra("detaildata", mcourseDetailEntity);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // An owner gets both buttons: "enter live" opens
                                    // LiveCourse2Activity and "interaction" opens
                                    // LiveCourseInteractActivity, both behind the 30-minute gate.
                                    btn_one.setVisibility(View.VISIBLE);
                                    btn_two.setVisibility(View.VISIBLE);
                                    btn_one.setText("互动交流");
                                    btn_two.setText("进入直播");
                                    btn_two.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                                dialog_nolive.show();
                                            } else {
                                                startActivity(new Intent(ClassDetailActivity.this, LiveCourse2Activity.class).putExtra("detaildata", mcourseDetailEntity));
                                            }
                                        }
                                    });
                                    Log.i("Tester", "onSuccess: 进入3");
                                    btn_one.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                                dialog_nolive.show();
                                            } else {
                                                Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                intent.putExtra("detaildata", mcourseDetailEntity);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                                // Only the start time is shown for live types; the end time is
                                // never appended in this branch.
                                if (courseDetailEntity.getData().getGmtCourseStartTimeStamp() != 0) {
                                    tv_classtime.setText(DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm"));
                                }
                                // Type "5" overrides whatever was set above: the length label uses
                                // playLength instead of liveLength, and a single btn_one opens
                                // LiveCourseShamActivity with no time gate. Its label is left as
                                // set earlier in this branch.
                                if (courseDetailEntity.getData().getCourseWareType().equals("5")) {
                                    tv_classtimelength.setText("时长：" + DateTimeUtils.secToHourMinSec(courseDetailEntity.getData().getPlayLength()));
                                    btn_two.setVisibility(View.GONE);
                                    btn_one.setVisibility(View.VISIBLE);
                                    btn_one.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(ClassDetailActivity.this, LiveCourseShamActivity.class);
                                            intent.putExtra("detaildata", mcourseDetailEntity);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    tv_classtimelength.setText("时长：" + DateTimeUtils.secToHourMinSec(courseDetailEntity.getData().getLiveLength()));
                                }
                                iv_video_play.setVisibility(View.GONE);
                                // Type "1" with liveType "3" keeps one gated button and decides
                                // the target at tap time: the assistant screen for assistants, the
                                // interaction screen for the owner.
                                if (courseDetailEntity.getData().getCourseWareType().equals("1") && courseDetailEntity.getData().getLiveType().equals("3")) {
                                    btn_two.setVisibility(View.GONE);
                                    btn_one.setVisibility(View.VISIBLE);
                                    btn_one.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (isassisteacher) {
                                                if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                                    dialog_nolive.show();
                                                } else {
                                                    Intent intent = new Intent(ClassDetailActivity.this, LiveCourseAssistantActivity.class);
                                                    intent.putExtra("detaildata", mcourseDetailEntity);
                                                    startActivity(intent);
                                                }
                                            } else {
                                                if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                                    dialog_nolive.show();
                                                } else {
                                                    Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                    intent.putExtra("detaildata", mcourseDetailEntity);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                }
                                // Last override for type "4": btn_two is hidden, and shown again
                                // only for a non-assistant when liveType is "1", opening device
                                // selection behind the gate. An assistant with liveType "1" ends
                                // with btn_two hidden even though the earlier block showed it.
                                if ("4".equals(courseDetailEntity.getData().getCourseWareType())) {
                                    btn_two.setVisibility(View.GONE);
                                    if ("1".equals(mcourseDetailEntity.getData().getLiveType())) {
                                        if (!isassisteacher) {
                                            btn_two.setVisibility(View.VISIBLE);
                                            btn_two.setText("进入直播");
                                            btn_two.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                                        dialog_nolive.show();
                                                    } else {
                                                        Log.i("无极设备直播", "onSuccess: ");
                                                        Intent intent = new Intent(ClassDetailActivity.this, DeviceSelectActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                        }
                                    }

                                }
                            } else {
                                // Replay rules after the window, by the raw allowBackView string.
                                // Exactly ["",""] or "0" offers replay right away. "" shows the
                                // interaction entry. A value containing a comma is split into two
                                // parts for the time labels.
                                String allowBackTimes = courseDetailEntity.getData().getAllowBackView();
                                Log.i("Tester", "内部allowBackTimes: " + allowBackTimes);
                                Log.i("Tester", "进入2: ");
                                // This case clears both time labels, hides the clock icon, and
                                // lets the play icon and "live replay" button open the assistant
                                // or interaction screen by role, with no gate.
                                if (allowBackTimes.equals("[\"\",\"\"]") || allowBackTimes.equals("0")) {
                                    tv_classtime.setText("");
                                    tv_classtimelength.setText("");
                                    image_time.setVisibility(View.GONE);
                                    Log.i("Tester", "进入3: ");
                                    iv_video_play.setVisibility(View.VISIBLE);
                                    btn_one.setVisibility(View.GONE);
                                    btn_two.setVisibility(View.VISIBLE);
                                    btn_two.setText("直播回看");
                                    btn_two.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (isassisteacher) {
                                                Intent intent = new Intent(ClassDetailActivity.this, LiveCourseAssistantActivity.class);
                                                intent.putExtra("detaildata", mcourseDetailEntity);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                intent.putExtra("detaildata", mcourseDetailEntity);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    iv_video_play.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (isassisteacher) {
                                                Intent intent = new Intent(ClassDetailActivity.this, LiveCourseAssistantActivity.class);
                                                intent.putExtra("detaildata", mcourseDetailEntity);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                intent.putExtra("detaildata", mcourseDetailEntity);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                } else if (allowBackTimes.equals("")) {
                                    // For an empty allowBackView the start time and live length
                                    // are shown, and btn_one opens the interaction screen
                                    // directly, whatever the user's role.
                                    Log.i("Tester", "进入4: ");
                                    if (courseDetailEntity.getData().getGmtCourseStartTimeStamp() != 0) {
                                        tv_classtime.setText(DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm"));
                                    }
                                    tv_classtimelength.setText("时长：" + DateTimeUtils.secToHourMinSec(courseDetailEntity.getData().getLiveLength()));
                                    iv_video_play.setVisibility(View.GONE);
                                    btn_two.setVisibility(View.GONE);
                                    btn_one.setVisibility(View.VISIBLE);
                                    btn_one.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                            intent.putExtra("detaildata", mcourseDetailEntity);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    Log.i("Tester", "进入5: ");
                                    if (TextUtils.isEmpty(allowBackTimes)) {
                                        return;
                                    }
                                    // A value without a comma configures no button in this
                                    // callback. The split keeps empty parts, so "a," gives ["a",
                                    // ""] and ",b" gives ["", "b"].
                                    if (allowBackTimes.contains(",")) {
                                        // keep trailing empty parts so both indexes exist
                                        String[] allow = allowBackTimes.split(",", -1);
                                        Log.i("Tester", "allowBackTimes: " + allowBackTimes);
                                        if (allow.length == 0) {
                                            tv_classtime.setText("");
                                            tv_classtimelength.setText("");
                                        }
                                        // An empty second part labels the start time with the
                                        // start suffix. For "a," the label shows the start time
                                        // and the length is cleared.
                                        if (TextUtils.isEmpty(allow[1])) {
                                            if (courseDetailEntity.getData().getGmtCourseStartTimeStamp() != 0) {
                                                tv_classtime.setText(DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm") + "(开始)");
                                            }
                                            tv_classtimelength.setText("");
                                        }
                                        // An empty first part labels the end time with the end
                                        // suffix. When both parts are empty, as for ",", this runs
                                        // second and the end label wins.
                                        if (TextUtils.isEmpty(allow[0])) {
                                            if (courseDetailEntity.getData().getGmtCourseEndTimeStamp() != 0) {
                                                tv_classtime.setText(DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseEndTimeStamp(), "yyyy-MM-dd HH:mm") + "(截止)");
                                            }
                                            tv_classtimelength.setText("");
                                        }
                                        //回看
                                        btn_one.setVisibility(View.GONE);
                                        // Replay is offered through btn_two and the play icon. The
                                        // target is chosen by role at tap time, with no gate.
                                        btn_two.setVisibility(View.VISIBLE);
                                        btn_two.setText("观看回看");
                                        // Whether or not getIsTranscoding is 1, both the button
                                        // and the play icon open the assistant screen for
                                        // assistants and the interaction screen otherwise.
                                        if (courseDetailEntity.getData().getIsTranscoding() == 1) {
                                            btn_two.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (isassisteacher) {
                                                        Intent intent = new Intent(ClassDetailActivity.this, LiveCourseAssistantActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            iv_video_play.setVisibility(View.VISIBLE);
                                            iv_video_play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (isassisteacher) {
                                                        Intent intent = new Intent(ClassDetailActivity.this, LiveCourseAssistantActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                        } else {
                                            btn_two.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (isassisteacher) {
                                                        Intent intent = new Intent(ClassDetailActivity.this, LiveCourseAssistantActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                            iv_video_play.setVisibility(View.VISIBLE);
                                            iv_video_play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (isassisteacher) {
                                                        Intent intent = new Intent(ClassDetailActivity.this, LiveCourseAssistantActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(ClassDetailActivity.this, LiveCourseInteractActivity.class);
                                                        intent.putExtra("detaildata", mcourseDetailEntity);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        } else if (courseDetailEntity.getData().getCourseWareType().equals("2")) {
                            //小班课，判断有没有allowbacktimes字段
                            if (courseDetailEntity.getData().getGmtCourseStartTimeStamp() != 0) {
                                tv_classtime.setText(DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm"));
                            }
                            // Type "2" always shows the start time and live length and hides the
                            // play icon.
                            tv_classtimelength.setText("时长：" + DateTimeUtils.secToHourMinSec(courseDetailEntity.getData().getLiveLength()));
                            iv_video_play.setVisibility(View.GONE);
                            // Unlike the live types, this test uses the end time with no 30-minute
                            // grace: a fetch one millisecond after the end already counts as
                            // ended.
                            if (timeStamp > endTimeStamp) {
                                String allowBackTimes = courseDetailEntity.getData().getAllowBackView();
                                // After the end, ["",""] or "0" shows a replay button that only
                                // toasts that replay is not supported. "" shows a live button that
                                // toasts that the course has ended. A comma-separated value shows
                                // the same unsupported-replay toast button, and any other value
                                // changes no button.
                                if (!(allowBackTimes.equals("[\"\",\"\"]") || allowBackTimes.equals("0"))) {
                                    if (allowBackTimes.equals("")) {
                                        Log.i("Tester", "回看2: ");
                                        btn_one.setVisibility(View.GONE);
                                        btn_two.setVisibility(View.VISIBLE);
                                        btn_two.setText("小班直播");
                                        btn_two.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Toast.makeText(ClassDetailActivity.this, "课程已结束", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        Log.i("Tester", "回看3: ");
                                        if (TextUtils.isEmpty(allowBackTimes)) {
                                            return;
                                        }
                                        if (allowBackTimes.contains(",")) {
                                            btn_one.setVisibility(View.VISIBLE);
                                            btn_two.setVisibility(View.GONE);
                                            btn_one.setText("小班回看");
                                            btn_one.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Toast.makeText(ClassDetailActivity.this, "小班课暂不支持回看", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    Log.i("Tester", "回看1: ");
                                    btn_one.setVisibility(View.VISIBLE);
                                    btn_two.setVisibility(View.GONE);
                                    btn_one.setText("小班回看");
                                    btn_one.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(ClassDetailActivity.this, "小班课暂不支持回看", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } else {
                                // Before the end, the small-class button opens
                                // LittleTalkNewActivity behind the 30-minute gate. It passes the
                                // entity from this callback rather than the field.
                                btn_one.setVisibility(View.GONE);
                                btn_two.setVisibility(View.VISIBLE);
                                btn_two.setText("小班直播");
                                btn_two.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (System.currentTimeMillis() < startTimeStamp - 1800000) {
                                            dialog_nolive.show();
                                        } else {
                                            startActivity(new Intent(ClassDetailActivity.this, LittleTalkNewActivity.class).putExtra("detaildata", courseDetailEntity));
                                        }
                                    }
                                });
                            }
                        } else if (courseDetailEntity.getData().getCourseWareType().equals("10")) {
                            //图文
                            btn_one.setVisibility(View.GONE);
                            // Type "10" opens H5PicAndTextCourseActivity with no gate, and formats
                            // its time label the same way the video types do.
                            btn_two.setVisibility(View.VISIBLE);
                            btn_two.setText("观看图文");
                            btn_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(ClassDetailActivity.this, H5PicAndTextCourseActivity.class).putExtra("courseDetailEntity", courseDetailEntity));
                                }
                            });
                            if (courseDetailEntity.getData().getGmtCourseStartTimeStamp() != 0) {
                                tv_classtime.setText(DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm"));
                            }
                            if (!(courseDetailEntity.getData().getGmtCourseEndTimeStamp() == 0 || courseDetailEntity.getData().getGmtCourseEndTimeStamp() == 4697884800000l)) {
                                tv_classtime.setText(tv_classtime.getText() + "～" + DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseEndTimeStamp(), "yyyy-MM-dd HH:mm"));
                            }
                            tv_classtimelength.setText("");
                        } else {
                            //文档课程
                            iv_video_play.setVisibility(View.GONE);
                            // Every other type string is treated as a document and opens
                            // DocCourseActivity with no gate. Its time label is formatted like the
                            // video types' label.
                            btn_one.setVisibility(View.GONE);
                            btn_two.setVisibility(View.VISIBLE);
                            btn_two.setText("观看文档");
                            btn_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(ClassDetailActivity.this, DocCourseActivity.class).putExtra("courseDetailEntity", courseDetailEntity));
                                }
                            });
                            if (courseDetailEntity.getData().getGmtCourseStartTimeStamp() != 0) {
                                tv_classtime.setText(DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseStartTimeStamp(), "yyyy-MM-dd HH:mm"));
                            }
                            if (!(courseDetailEntity.getData().getGmtCourseEndTimeStamp() == 0 || courseDetailEntity.getData().getGmtCourseEndTimeStamp() == 4697884800000l)) {
                                tv_classtime.setText(tv_classtime.getText() + "～" + DateTimeUtils.format(courseDetailEntity.getData().getGmtCourseEndTimeStamp(), "yyyy-MM-dd HH:mm"));
                            }
                            tv_classtimelength.setText("");
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both popups are dismissed when the activity pauses, so neither is still open after
        // another screen, such as the edit screen, comes to the front.
        popUpWindowTopFunction.getPopupWindow().dismiss();
        popUpWindowShare.getPopupWindow().dismiss();
    }


    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before the cache is cleared, scripts are
        // disabled and destroy is called, so the destroyed view is no longer part of the layout.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.clearCache(true);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        // Pairs with addactivity in onCreate; it runs before the superclass teardown.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }

    /**
     * Logs every navigation and finished page, and otherwise keeps the default WebView behaviour.
     */
    private class SuperWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LLog.w("shouldOverrideUrlLoading:  " + url);
            // The default return value lets the WebView load the requested URL itself instead of
            // handing it to another app.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LLog.w("onPageFinished:  " + url);
            super.onPageFinished(view, url);
            // Image adjustment runs only after the page has finished loading, when the image
            // elements from the description HTML exist.
            GloableWebUtils.imgReset(mWebView);
        }
    }
}
