/*
 * Shows a paged course-ware list fetched from /api/course/listCourseWare, 20 items per page. The
 * first response, or the first after a pull-to-refresh, replaces the data. Load-more responses are
 * appended to the same list and the adapter is told to redraw. After every successful response,
 * the screen switches between the list and the no-data image depending on whether any items are
 * held. The search icon opens AnswerSearchActivity for a result under ATTEND_SEARCH_CODE; the key it
 * returns is sent as the keyword and the list is loaded again from page 1.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.AttendListAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.LoadMoreListView;
import com.melnolia.jsb.entity.AttendListEntity;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.utils.HttpLog;

public class AttendListActivity extends BaseEyeActivity implements View.OnClickListener {

    private ImageView lefttitle_back;
    private ImageView iv_answer_search;
    private LoadMoreListView lv_ccwithpage_list;
    private SpringView sv_fresh_answer_list;
    private ImageView iv_nodata;

    /**
     * Accumulated page data. Null means the next response is handled as a fresh first page;
     * otherwise its items are appended to this object's list.
     */
    private AttendListEntity.DataBean listCCWithPageEntity;
    private AttendListAdapter adapter;
    /**
     * Starts at 1. Load-more raises it before each request, and refresh sets it back to 1.
     */
    private int currentPage = 1;
    private String keyword = "";

    private static final int ATTEND_SEARCH_CODE = 387;

    public static void startToActivity(Context context) {
        Intent intent = new Intent(context, AttendListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_list);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        initView();
        // The refresh listener and the finish calls on the SpringView are only used on Lollipop
        // and later, so below that a pull does not trigger a reload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sv_fresh_answer_list.setType(SpringView.Type.FOLLOW);
            sv_fresh_answer_list.setListener(new OnFreshListener());
        }
        sv_fresh_answer_list.setHeader(new DefaultHeader(AttendListActivity.this));
        adapter = new AttendListAdapter(this);
        lv_ccwithpage_list.setAdapter(adapter);
        lv_ccwithpage_list.setOnItemClickListener(new OnItemClickListener());
        lv_ccwithpage_list.setOnLoadMoreListener(new OnLoadMoreListener());
        getListCourseWare();
    }

    private void initView() {
        lefttitle_back = (ImageView) findViewById(R.id.lefttitle_back);
        iv_answer_search = (ImageView) findViewById(R.id.iv_answer_search);
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        lv_ccwithpage_list = (LoadMoreListView) findViewById(R.id.lv_ccwithpage_list);
        sv_fresh_answer_list = (SpringView) findViewById(R.id.sv_fresh_answer_list);
        lefttitle_back.setOnClickListener(this);
        iv_answer_search.setOnClickListener(this);
    }

    private void getListCourseWare() {
        // Every filter but the searched keyword is sent blank.
        GetRequest get = (GetRequest) (EasyHttp.get("/api/course/listCourseWare")
                .params("affiliateSchoolId", "")
                .params("childClassify", "")
                .params("mainClassify", "")
                .params("classId", "")
                .params("condition", "")
                .params("keyword", keyword)
                .params("courseId", "")
                .params("gmtStartTime", "")
                .params("gmtEndTime", "")
                .params("currentPage", "" + currentPage)
                .params("pageSize", "20")
        );
        get.execute(new ExSimpleCallBack<AttendListEntity>(this) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HttpLog.e("###############　ApiException message: " + e.getMessage());
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        sv_fresh_answer_list.onFinishFreshAndLoad();
                    }
                    // A failure before any data has loaded shows the no-data image. A failure
                    // after that keeps the list already shown.
                    if (listCCWithPageEntity == null) {
                        sv_fresh_answer_list.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                    } else {
                        currentPage--;
                        lv_ccwithpage_list.setLoadCompleted();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(AttendListEntity response) {
                LLog.w("listCourseWare  response: " + response);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sv_fresh_answer_list.onFinishFreshAndLoad();
                }
                // Append branch. For example, page 1 holds 20 items, load-more sets currentPage to
                // 2, and a response with 20 more grows the list to 40. Only this branch clears the
                // list view's loading state.
                if (listCCWithPageEntity != null&&listCCWithPageEntity.getList()!=null) {
                    LLog.w("-- loadMore --");
                    if (response.getData() != null) {
                        if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                            listCCWithPageEntity.getList().addAll(response.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    try {
                        lv_ccwithpage_list.setLoadCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Replace branch, used on the first load or after a refresh has cleared the
                    // held data.
                    listCCWithPageEntity = response.getData();
                    adapter.setData(response.getData());
                }

                // Checked after every successful response: a null object, a null list or an empty
                // list all count as no data.
                if (listCCWithPageEntity == null || (listCCWithPageEntity.getList() == null ) || (listCCWithPageEntity.getList().size() == 0 )) {
                    sv_fresh_answer_list.setVisibility(View.GONE);
                    iv_nodata.setVisibility(View.VISIBLE);
                } else {
                    sv_fresh_answer_list.setVisibility(View.VISIBLE);
                    iv_nodata.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lefttitle_back:
                this.finish();
                break;
            case R.id.iv_answer_search:
                startActivityForResult(new Intent(this, AnswerSearchActivity.class), ATTEND_SEARCH_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ATTEND_SEARCH_CODE) {
            keyword = resultCode == RESULT_OK && data != null ? data.getStringExtra("search_key") : "";
            listCCWithPageEntity = null;
            currentPage = 1;
            getListCourseWare();
        }
    }

    private class OnFreshListener implements SpringView.OnFreshListener {

        @Override
        public void onRefresh() {
            // Clearing the held data sends the next response down the replace branch instead of
            // appending it.
            listCCWithPageEntity = null;
            currentPage = 1;
            getListCourseWare();
        }

        /**
         * Left empty, because paging is driven by the list view's own load-more listener.
         */
        @Override
        public void onLoadmore() {
        }
    }
    private class OnLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

        @Override
        public void onloadMore() {
            // The page is raised before the request, so the response is treated as the next page
            // and appended.
            currentPage++;
            getListCourseWare();
        }
    }
    private class OnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Tapping a row currently does nothing.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
