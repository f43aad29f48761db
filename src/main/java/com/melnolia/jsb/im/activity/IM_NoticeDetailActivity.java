/*
 * Shows one notice, whose id arrives as the "noticeId" intent extra, together with its images, its
 * file attachments and, when confirmation is required, who has and has not confirmed it. onCreate
 * reads the id, builds the views (including a header inflated into the XRecyclerView) and requests
 * the notice from "/api/common/getImNotice". A successful response is stored in
 * im_noticeDetailEntity and signalled to a Handler with 0x123. The handler fills the header,
 * splits attachments into image paths for the grid adapter MyAdapter and file beans for the
 * document list, and loads the unconfirmed people into ImReadPersonListAdapter. onClick then
 * switches that adapter between the unconfirmed and confirmed lists held in the shared fields.
 */
package com.melnolia.jsb.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AppTools;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.Util.enlarge.EnlargeImageDetailActivity;
import com.melnolia.jsb.activity.FileAttachmentActivity;
import com.melnolia.jsb.customview.ScrollListView;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.customview.WrapGridView;
import com.melnolia.jsb.entity.IM_NoticeDetailEntity;
import com.melnolia.jsb.entity.NoticeFileBean;
import com.melnolia.jsb.entity.UnReadUserBean;
import com.melnolia.jsb.im.adapter.IM_NoticeDocListAdapter;
import com.melnolia.jsb.im.adapter.ImReadPersonListAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.widget.ScreenUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class IM_NoticeDetailActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Data bean of the last successful response; it is written in onSuccess and read both by the
     * handler and by the tab clicks in onClick.
     */
    IM_NoticeDetailEntity.DataBean im_noticeDetailEntity;
    //获取上一个页面传过来的数据
    int getnoticeId;
    View header;
    TextView tv_title,tv_name_time,tv_text_content;
    WrapGridView gv_notice_imgs;
    ScrollListView lv_notice_docs;
    ImageView iv_back;
    XRecyclerView xrecyc_notice;
    ImReadPersonListAdapter imReadPersonListAdapter;
    ImageView iv_nodata;
    RelativeLayout rl_nodata;
    LinearLayoutManager linearLayoutManager;
    LinearLayout ll_get;
    TextView tv_get;
    LinearLayout ll_getlisttitle;
    RelativeLayout ll_noget_title,ll_get_title;
    TextView tv_noget_title,tv_noget_line,tv_get_title,tv_get_line;
    View view_line;
    RelativeLayout all_layout;


    /**
     * Replaced by the response's confirmed-user list in the handler, so it may become null; every
     * reader checks for null.
     */
    List<UnReadUserBean> getlist = new ArrayList<>();
    List<UnReadUserBean> ungetlist = new ArrayList<>();
    /**
     * Relative image paths appended by the handler; MyAdapter reads this list directly, so it has
     * no copy of its own.
     */
    List<String> piclist = new ArrayList<>();
    /**
     * Whole attachment beans for non-image files, kept in the same order as the document list so a
     * click position indexes straight into it.
     */
    List<NoticeFileBean> filelist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN makes the window pan rather than resize when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_im_noticedetail);

        StatusBarUtil.setImmersiveStatusBar(this, false);
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#188AF3"));

        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }


        // The id must be read before getnoticedetail sends it, and initview must run before the
        // request because the handler writes into the header views it creates.
        getintentdata();

        initview();

        getnoticedetail();

    }

    private void getintentdata() {
        // A missing extra yields 0, which is then sent to the server as "0".
        getnoticeId = getIntent().getIntExtra("noticeId",0);


    }

    private void initview() {
        all_layout = (RelativeLayout) findViewById(R.id.all_layout);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        xrecyc_notice = (XRecyclerView) findViewById(R.id.xrecyc_notice);
        ll_get = (LinearLayout) findViewById(R.id.ll_get);
        tv_get = (TextView) findViewById(R.id.tv_get);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);

        // The header is inflated only once; all_layout is passed so its layout params resolve, but
        // attachToRoot is false because XRecyclerView adds the header itself, making it scroll
        // above the person list.
        if (header == null){
            header = LayoutInflater.from(this).inflate(R.layout.header_noticedetail,all_layout,false);
            tv_title = (TextView) header.findViewById(R.id.tv_title);
            tv_name_time = (TextView) header.findViewById(R.id.tv_name_time);
            tv_text_content = (TextView) header.findViewById(R.id.tv_text_content);
            gv_notice_imgs = (WrapGridView) header.findViewById(R.id.gv_notice_imgs);
            lv_notice_docs = (ScrollListView) header.findViewById(R.id.lv_notice_docs);

            ll_getlisttitle = (LinearLayout) header.findViewById(R.id.ll_getlisttitle);
            ll_noget_title = (RelativeLayout) header.findViewById(R.id.ll_noget_title);
            tv_noget_title = (TextView) header.findViewById(R.id.tv_noget_title);
            tv_noget_line = (TextView) header.findViewById(R.id.tv_noget_line);
            ll_get_title = (RelativeLayout) header.findViewById(R.id.ll_get_title);
            tv_get_title = (TextView) header.findViewById(R.id.tv_get_title);
            tv_get_line = (TextView) header.findViewById(R.id.tv_get_line);
            view_line = header.findViewById(R.id.view_line);

            xrecyc_notice.addHeaderView(header);

        }

        imReadPersonListAdapter = new ImReadPersonListAdapter(IM_NoticeDetailActivity.this);
        linearLayoutManager = new LinearLayoutManager(IM_NoticeDetailActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecyc_notice.setAdapter(imReadPersonListAdapter);
        xrecyc_notice.setLayoutManager(linearLayoutManager);
        // Both pull-to-refresh and load-more are off, because the whole confirmation list arrives
        // in the single detail response.
        xrecyc_notice.setPullRefreshEnabled(false);
        xrecyc_notice.setLoadingMoreEnabled(false);

        // The grid adapter starts with an empty piclist and is refreshed through setDatas once the
        // handler fills it.
        myAdapter = new MyAdapter(this);
        gv_notice_imgs.setAdapter(myAdapter);

        iv_back.setOnClickListener(this);
        ll_noget_title.setOnClickListener(this);
        ll_get_title.setOnClickListener(this);

        imReadPersonListAdapter.setOnClickListener(new ImReadPersonListAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {

            }

        });

    }


    private void getnoticedetail() {
        // The id is turned into a string by concatenation, so noticeId 42 is sent as
        // commonNoticeId "42".
        EasyHttp.get("/api/common/getImNotice")
                .params("commonNoticeId","" + getnoticeId)
                .execute(new SimpleCallBack<IM_NoticeDetailEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                        // On error, only a toast with the exception message is shown; the header
                        // views keep their layout defaults and the handler is never signalled.
                        ToastMySystem.makeText(IM_NoticeDetailActivity.this, IM_NoticeDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(IM_NoticeDetailEntity retdata) {
                        // The views are not touched here; the bean is stored and the handler,
                        // created with the no-argument constructor during activity construction,
                        // applies it on the main thread's looper.
                        im_noticeDetailEntity = retdata.getData();
                        handler.sendEmptyMessage(0x123);

                    }
                });



    }

    private MyAdapter myAdapter;
    public class MyAdapter extends BaseAdapter {

        private final Context context;
        private LayoutInflater layoutInflater;


        public MyAdapter(Context context){
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero images, so the grid shows nothing.
            return piclist == null ? 0 : piclist.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns null; getView indexes piclist by position instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view argument is ignored, so
            // no state carries over between positions.
            View rowView = layoutInflater.inflate(R.layout.item_zuoye_img_container, null);
            GifImageView iv_gridView_item = (GifImageView) rowView.findViewById(R.id.iv_gridView_item);
            ImageView iv_gridView_onther = (ImageView) rowView.findViewById(R.id.iv_gridView_onther);
            FrameLayout fl_gridView_onther = (FrameLayout) rowView.findViewById(R.id.fl_gridView_onther);
            //照片
            fl_gridView_onther.setVisibility(View.GONE);
            ImageView iv_submit_photo_close = (ImageView) rowView.findViewById(R.id.iv_submit_photo_close);
            iv_submit_photo_close.setVisibility(View.GONE);
            fl_gridView_onther.setVisibility(View.GONE);

            // The full URL is the SP_ALLDOMAIN preference (default empty) followed by the stored
            // relative path, e.g. prefix "P" and path "img/1.png" give "Pimg/1.png".
            GlideUtils.load(context,MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"")
                            + piclist.get(position)).dontAnimate().centerCrop().into(iv_gridView_item);



            iv_gridView_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same concatenated URL is passed to the enlarge screen, together with the
                    // screen centre as origin; a 1080x1920 screen gives locationX 540 and
                    // locationY 960.
                    Intent intent = new Intent(IM_NoticeDetailActivity.this, EnlargeImageDetailActivity.class);
                    //传递大图url
                    intent.putExtra("imageUrl", MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN,"") +
                            piclist.get(position));
                    //传递屏幕中心坐标
                    intent.putExtra("locationX", ScreenUtils.getScreenW(IM_NoticeDetailActivity.this ) / 2);
                    intent.putExtra("locationY", ScreenUtils.getScreenH(IM_NoticeDetailActivity.this) / 2);

                    IM_NoticeDetailActivity.this.startActivity(intent);
                    if (Build.VERSION.SDK_INT >= 5) {
                        // Passing 0 and 0 suppresses the default activity transition animation.
                        IM_NoticeDetailActivity.this.overridePendingTransition(0, 0);
                    }

                }
            });

            return rowView;
        }

        /**
         * Only notifies the grid, because the data already lives in the activity's piclist field.
         */
        public void setDatas(){

            notifyDataSetChanged();

        }

    }



    /**
     * 消息事件
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {


                // Sent only from onSuccess, so im_noticeDetailEntity has been set by the time this
                // runs.
                case 0x123: {
                    Log.i("dev","im_noticeDetailEntity.getTitle() " + im_noticeDetailEntity.getTitle());
                    tv_title.setText(im_noticeDetailEntity.getTitle());
                    String realname = im_noticeDetailEntity.getRealName();
                    String name_time ;
                    // The real name is preferred and the nickname is used when the real name is
                    // null or empty; for example, real name "" and nickname "Li" give "Li "
                    // followed by the formatted creation time.
                    if (realname!=null && !realname.equals("")){
                        name_time = realname + " " + DateTimeUtils.convertTimeToFormat(im_noticeDetailEntity.getGmtCreate());
                    }else {
                        name_time = im_noticeDetailEntity.getNickname() + " " + DateTimeUtils.convertTimeToFormat(im_noticeDetailEntity.getGmtCreate());
                    }
                    tv_name_time.setText(name_time);
                    tv_text_content.setText(im_noticeDetailEntity.getDetail());
                    //是否需要回执
                    if ( im_noticeDetailEntity.getIsNeedConfirm()==1 ){

                        ll_getlisttitle.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        //设置未读人数和已读人数的列表数据提交
                        getlist = im_noticeDetailEntity.getReadUser();
                        ungetlist = im_noticeDetailEntity.getUnReadUser();
                        // A null list is shown as a count of 0, so three unconfirmed users give
                        // the title "未确认(3)".
                        tv_noget_title.setText("未确认(" + (ungetlist == null ? 0 : ungetlist.size()) + ")");
                        tv_get_title.setText("已确认(" + (getlist == null ? 0 : getlist.size()) + ")");

                        // The empty placeholder follows the unconfirmed list, because that tab is
                        // the one loaded by default just below.
                        if (ungetlist!=null && ungetlist.size()>0){
                            rl_nodata.setVisibility(View.GONE);
                        }else {
                            rl_nodata.setVisibility(View.VISIBLE);
                        }

                        //列表数据提交 默认是加载未读的
                        imReadPersonListAdapter.setDatas(ungetlist);

                    }else {
                        ll_getlisttitle.setVisibility(View.GONE);
                        view_line.setVisibility(View.GONE);
                    }

                    // The split uses a case-sensitive substring test on the source name, so
                    // "a.jpg" goes to piclist while "a.JPG" or "a.pdf" goes to filelist.
                    if (im_noticeDetailEntity.getList()!=null && im_noticeDetailEntity.getList().size()>0){
                        //区分图片和文档
                        for (int i = 0; i < im_noticeDetailEntity.getList().size(); i++) {
                            if (im_noticeDetailEntity.getList().get(i).getSourceName().contains(".jpeg") || im_noticeDetailEntity.getList().get(i).getSourceName().contains(".jpg") || im_noticeDetailEntity.getList().get(i).getSourceName().contains(".png") || im_noticeDetailEntity.getList().get(i).getSourceName().contains(".gif")){
                                // For images only the source path is kept, whereas files keep the
                                // whole bean so that both name and path are available on click.
                                piclist.add(im_noticeDetailEntity.getList().get(i).getSourcePath());
                            }else {
                                filelist.add(im_noticeDetailEntity.getList().get(i));
                            }
                        }

                        //图片提交数据
                        myAdapter.setDatas();
                        // 附件
                        im_noticeDocListAdapter = new IM_NoticeDocListAdapter(IM_NoticeDetailActivity.this,filelist);
                        lv_notice_docs.setAdapter(im_noticeDocListAdapter);

                        // The click position indexes filelist, the same list handed to the
                        // document adapter, and its path and name are sent to
                        // FileAttachmentActivity in a bundle.
                        lv_notice_docs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = new Bundle();

                                String fileUrl = filelist.get(position).getSourcePath();
                                String sourceName = filelist.get(position).getSourceName();
                                bundle.putString("fileUrl", fileUrl);
                                bundle.putString("sourceName", sourceName);
                                AppTools.startForwardActivity(IM_NoticeDetailActivity.this, FileAttachmentActivity.class, bundle, false);
                            }
                        });
                    }

                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

        // The back icon and the two tab headers share this listener and are told apart by view id.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            // Highlights the unconfirmed tab, swaps the person list to ungetlist and sets the
            // placeholder image; the placeholder is only shown or hidden when the notice needs
            // confirmation.
            case R.id.ll_noget_title:
                tv_noget_title.setTextColor(getResources().getColor(R.color.mystyle_blue));
                tv_noget_line.setVisibility(View.VISIBLE);
                tv_get_title.setTextColor(getResources().getColor(R.color.textColor_333));
                tv_get_line.setVisibility(View.INVISIBLE);
                //加载未读的人员列表
                imReadPersonListAdapter.setDatas(ungetlist);
                if (im_noticeDetailEntity.getIsNeedConfirm()==1){
                    iv_nodata.setImageResource(R.drawable.ic_im_notice_haveread);

                    if ( ungetlist != null && ungetlist.size()>0){
                        rl_nodata.setVisibility(View.GONE);
                    }else {
                        rl_nodata.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // Mirror of the unconfirmed tab: highlights the confirmed tab, loads getlist and shows
            // the placeholder only when that list is null or empty.
            case R.id.ll_get_title:
                tv_noget_title.setTextColor(getResources().getColor(R.color.textColor_333));
                tv_noget_line.setVisibility(View.INVISIBLE);
                tv_get_title.setTextColor(getResources().getColor(R.color.mystyle_blue));
                tv_get_line.setVisibility(View.VISIBLE);
                imReadPersonListAdapter.setDatas(getlist);
                if (im_noticeDetailEntity.getIsNeedConfirm()==1){
                    iv_nodata.setImageResource(R.drawable.ic_im_notice_noread);
                    if (getlist!=null && getlist.size()>0){
                        rl_nodata.setVisibility(View.GONE);
                    }else {
                        rl_nodata.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

    }


    // 附件
    private IM_NoticeDocListAdapter im_noticeDocListAdapter;



}
