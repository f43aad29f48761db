/*
 * Lets the user pick one poster background image from a paged two-column grid and turn it into a
 * new poster on the server. The grid is filled from one of two endpoints chosen by choosetype, 20
 * items per page: pull-down refresh reloads page 1 and pull-up appends the next page. mcurrentPage
 * and choosetype are shared by both loaders, the refresh listener and the tab clicks. Tapping an
 * item records its file id, bus type and name. The ensure button then chains two POSTs, useSource
 * and then addPoster with the id that useSource returns, and on success closes with result code
 * 99.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.PosterChooseAdapter;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.entity.PosterAddResultEntity;
import com.melnolia.jsb.entity.PosterIdEntity;
import com.melnolia.jsb.entity.PosterPicListEntity;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.util.ArrayList;

/**
 * Serves as the single click listener for the back icon, both source tabs and the ensure button,
 * and onClick dispatches on the view id.
 */
public class PosterChooseActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView Tv_back;
    /**
     * Page of the latest request, starting at 1. Refresh and tab switches reset it to 1, load-more
     * adds 1, and a failed load-more takes it back.
     */
    private int mcurrentPage = 1;
    SpringView myspringview;
    RecyclerView recyc_posterpic;
    PosterChooseAdapter posterChooseAdapter;
    /**
     * Value 1 loads from getFileByType and 2 from getPicDesignList. Refresh, load-more and the
     * stale-response checks in both loaders all read it.
     */
    private int choosetype = 1;//选择的是本地还是网络。1:网络。2：本地
    /**
     * Selection fields are written by the item click listener and read by the two POST calls. A
     * tab switch does not clear them.
     */
    private int getfileId;
    private String getfromType;
    private String postername;
    ImageView iv_nodata;
    TextView tv_networkpic;
    TextView tv_localpic;
    TextView tv_ensure;
    /**
     * Stays false until an item is tapped in the current tab, and decides whether a tap must first
     * clear other marks. Each tab switch resets it and disables the ensure button.
     */
    private boolean havechoose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posterchoose);
        StatusBarUtil.setImmersiveStatusBar(PosterChooseActivity.this, true);
        StatusBarUtil.setStatusBarColor(PosterChooseActivity.this, 0);

        initview();

        getnetworkinfo();//默认拿上传图片信息
    }

    private void initview() {
        Tv_back = (ImageView) findViewById(R.id.Tv_back);
        tv_networkpic = (TextView) findViewById(R.id.tv_networkpic);
        tv_localpic = (TextView) findViewById(R.id.tv_localpic);
        myspringview = (SpringView) findViewById(R.id.myspringview);
        recyc_posterpic = (RecyclerView) findViewById(R.id.recyc_posterpic);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        tv_ensure = (TextView) findViewById(R.id.tv_ensure);

        Tv_back.setOnClickListener(this);
        tv_networkpic.setOnClickListener(this);
        tv_localpic.setOnClickListener(this);
        tv_ensure.setOnClickListener(this);

        posterChooseAdapter = new PosterChooseAdapter(PosterChooseActivity.this);
        recyc_posterpic.setAdapter(posterChooseAdapter);
        recyc_posterpic.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        myspringview.setHeader(new DefaultHeader(PosterChooseActivity.this));
        myspringview.setFooter(new DefaultFooter(PosterChooseActivity.this));
        myspringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 of whichever source is active, and the loader's page-1
                // branch then replaces the whole list.
                mcurrentPage = 1;
                if (choosetype == 1) {
                    getnetworkinfo();
                } else {
                    getlocalinfo();
                }
            }

            @Override
            public void onLoadmore() {
                // Load-more raises the page before the request is sent. If the request fails, the
                // loader's onError rolls it back, so a failed page 3 leaves mcurrentPage at 2.
                mcurrentPage = mcurrentPage + 1;
                if (choosetype == 1) {
                    getnetworkinfo();
                } else {
                    getlocalinfo();
                }
            }
        });

        posterChooseAdapter.setMyonitemclicklistener(new PosterChooseAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {

                // On the first tap only this item is marked and only its row is redrawn, since no
                // other item can be marked yet. The tap also enables the ensure button.
                if (!havechoose) {
                    getfileId = posterChooseAdapter.getDatas().get(position).getFileId();
                    getfromType = posterChooseAdapter.getDatas().get(position).getBusType();
                    postername = posterChooseAdapter.getDatas().get(position).getFileName();
                    posterChooseAdapter.getDatas().get(position).setChoosepic(true);
                    posterChooseAdapter.notifyItemChanged(position);
                    havechoose = true;
                    tv_ensure.setEnabled(true);
                    tv_ensure.setBackground(PosterChooseActivity.this.getResources().getDrawable(R.drawable.bg_posterpic_ensure));
                } else {
                    // Later taps clear every mark and then mark the tapped item, so at most one
                    // item shows as chosen. The whole list is redrawn because any row may have
                    // lost its mark.
                    for (int i = 0; i < posterChooseAdapter.getDatas().size(); i++) {
                        posterChooseAdapter.getDatas().get(i).setChoosepic(false);
                    }
                    posterChooseAdapter.getDatas().get(position).setChoosepic(true);
                    getfileId = posterChooseAdapter.getDatas().get(position).getFileId();
                    getfromType = posterChooseAdapter.getDatas().get(position).getBusType();
                    postername = posterChooseAdapter.getDatas().get(position).getFileName();
                    posterChooseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Requests one page of 20 available image files from getFileByType for the current
     * mcurrentPage.
     */
    private void getnetworkinfo() {
        // Page and type are captured at send time so the callbacks can tell whether a newer
        // refresh, load-more or tab switch has superseded this request.
        final int page = mcurrentPage;
        final int type = choosetype;
        ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) EasyHttp.get("/api/common/index/getFileByType").params("currentPage", "" + mcurrentPage)).params("pageSize", "20")).params("fileType", "image")).params("showAvailable", "true"))
                .execute(new SimpleCallBack<PosterPicListEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        myspringview.onFinishFreshAndLoad();
                        // Only a load-more that is still the latest request is rolled back. A
                        // failed page 1 needs no rollback, and a superseded request must not undo
                        // a newer page change.
                        if (page > 1 && page == mcurrentPage && type == choosetype) {
                            mcurrentPage = page - 1;
                        }
                        ToastMySystem.makeText(PosterChooseActivity.this, PosterChooseActivity.this, e.getMessage(), 0).show();
                    }

                    @Override
                    public void onSuccess(PosterPicListEntity posterPicListEntity) {
                        // The refresh animation is stopped before the stale check, so it ends even
                        // when the result is dropped.
                        myspringview.onFinishFreshAndLoad();
                        // Results for a page or source that is no longer current are dropped. For
                        // example, a page 2 reply arriving after a refresh has set mcurrentPage
                        // back to 1 is ignored.
                        if (page != mcurrentPage || type != choosetype) {
                            return;
                        }
                        // Page 1 replaces the adapter data. An empty or null first page empties it
                        // and shows the no-data image.
                        if (mcurrentPage == 1) {
                            if (posterPicListEntity.getData() != null && posterPicListEntity.getData().getList() != null && posterPicListEntity.getData().getList().size() > 0) {
                                posterChooseAdapter.setDatas(posterPicListEntity.getData().getList());
                                iv_nodata.setVisibility(View.GONE);
                            } else {
                                posterChooseAdapter.setDatas(new ArrayList<>());
                                iv_nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Later pages are appended. An empty page adds nothing and is not
                            // treated as an error.
                            iv_nodata.setVisibility(View.GONE);
                            if (posterPicListEntity.getData() != null && posterPicListEntity.getData().getList() != null && posterPicListEntity.getData().getList().size() > 0) {
                                posterChooseAdapter.addDatas(posterPicListEntity.getData().getList());
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same paging, rollback and stale checks as getnetworkinfo, but calls
     * getPicDesignList with sizeType 6 and no availability filter.
     */
    private void getlocalinfo() {
        final int page = mcurrentPage;
        final int type = choosetype;
        ((GetRequest) ((GetRequest) ((GetRequest) EasyHttp.get("/api/common/getPicDesignList").params("currentPage", "" + mcurrentPage)).params("pageSize", "20")).params("sizeType", "6"))
                .execute(new SimpleCallBack<PosterPicListEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        myspringview.onFinishFreshAndLoad();
                        if (page > 1 && page == mcurrentPage && type == choosetype) {
                            mcurrentPage = page - 1;
                        }
                        ToastMySystem.makeText(PosterChooseActivity.this, PosterChooseActivity.this, e.getMessage(), 0).show();
                    }

                    @Override
                    public void onSuccess(PosterPicListEntity posterPicListEntity) {
                        myspringview.onFinishFreshAndLoad();
                        if (page != mcurrentPage || type != choosetype) {
                            return;
                        }
                        // Page 1 replaces the list. When the page is empty or missing, the list is
                        // emptied and the no-data image is shown.
                        if (mcurrentPage == 1) {
                            if (posterPicListEntity.getData() != null && posterPicListEntity.getData().getList() != null && posterPicListEntity.getData().getList().size() > 0) {
                                posterChooseAdapter.setDatas(posterPicListEntity.getData().getList());
                                iv_nodata.setVisibility(View.GONE);
                            } else {
                                posterChooseAdapter.setDatas(new ArrayList<>());
                                iv_nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-empty later page is appended, and the no-data image is hidden
                            // even when nothing is added.
                            iv_nodata.setVisibility(View.GONE);
                            if (posterPicListEntity.getData() != null && posterPicListEntity.getData().getList() != null && posterPicListEntity.getData().getList().size() > 0) {
                                posterChooseAdapter.addDatas(posterPicListEntity.getData().getList());
                            }
                        }
                    }
                });
    }

    //发海报给服务器处理
    private void postposterpicid() {
        ((PostRequest) ((PostRequest) ((PostRequest) EasyHttp.post("/api/common/cloud/useSource").json("busType", "poster_bg_image")
                .json("fileId", getfileId)).json("fromType", getfromType)).timeStamp(true))
                .execute(new ProgressDialogCallBack<PosterIdEntity>(null, false, false) {
                    // Falls back to the callback's default error handling. In that case addPoster
                    // is never sent and the activity stays open.
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    // Only a successful useSource call starts addPoster, which reads the returned
                    // file id from this response.
                    @Override
                    public void onSuccess(PosterIdEntity posterBaseEntity) {
                        postposterpic(posterBaseEntity);
                    }
                });
    }

    /**
     * Creates the poster from the file id returned by useSource, using the chosen file name as its
     * title.
     */
    private void postposterpic(PosterIdEntity entity) {
        if (postername != null && !postername.equals("")) {
            // A name longer than 20 characters keeps only its first 19, so a 25-character name
            // becomes 19 characters. A name of 20 or fewer characters passes unchanged.
            if (postername.length() > 20) {
                postername = postername.substring(0, 19);
            }
        } else {
            // A null or empty name is replaced by a fixed default title.
            postername = "未命名";
        }
        ((PostRequest) ((PostRequest) EasyHttp.post("/api/common/addPoster").json("sourceId", entity.getData().getFileId()))
                .json("title", postername).timeStamp(true))
                .execute(new ProgressDialogCallBack<PosterAddResultEntity>(null, false, false) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(PosterAddResultEntity posterAddResultEntity) {
                        // Returns result code 99 to the launching activity and then closes. On
                        // error the screen stays open.
                        setResult(99, new Intent(PosterChooseActivity.this, PosterActivity.class));
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Tv_back:
                finish();
                break;
            case R.id.tv_networkpic:
                tv_networkpic.setTextColor(PosterChooseActivity.this.getResources().getColor(R.color.mystyle_blue));
                tv_localpic.setTextColor(PosterChooseActivity.this.getResources().getColor(R.color.textColor333));
                // Switching tabs restarts paging at page 1 of the other source. The stale check in
                // the loaders drops any reply still pending from the old tab.
                mcurrentPage = 1;
                choosetype = 1;
                getnetworkinfo();
                // The new list has no chosen item yet, so the ensure button stays disabled until a
                // tap.
                havechoose = false;
                tv_ensure.setEnabled(false);
                tv_ensure.setBackground(PosterChooseActivity.this.getResources().getDrawable(R.drawable.bg_posterpic_false));
                break;
            case R.id.tv_localpic:
                tv_networkpic.setTextColor(PosterChooseActivity.this.getResources().getColor(R.color.textColor333));
                tv_localpic.setTextColor(PosterChooseActivity.this.getResources().getColor(R.color.mystyle_blue));
                mcurrentPage = 1;
                choosetype = 2;
                getlocalinfo();
                havechoose = false;
                tv_ensure.setEnabled(false);
                tv_ensure.setBackground(PosterChooseActivity.this.getResources().getDrawable(R.drawable.bg_posterpic_false));
                break;
            // This button is enabled only after a tap, so getfileId and getfromType hold a chosen
            // item when the request chain starts.
            case R.id.tv_ensure:
                postposterpicid();
                break;
        }
    }
}
