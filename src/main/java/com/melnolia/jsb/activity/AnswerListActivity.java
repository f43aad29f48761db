/*
 * Loads questions page by page from /api/common/listCCWithPage, 20 at a time, into one list held
 * in listCCWithPageEntity and drawn by an inner BaseAdapter. Pull-to-refresh, a search result, a
 * closed detail page and a posted question all go through reload, which resets the page and clears
 * the list so the next reply replaces it; the list view's load-more appends instead. Child screens
 * are started for a result and told apart by request code.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DateTimeUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.LoadMoreListView;
import com.melnolia.jsb.entity.ListCCWithPageEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;

/**
 * 问答: 老师的问题列表 (分页, 可搜索), 点一行打开问题详情; 入口: 提问、禁言名单
 */
public class AnswerListActivity extends BaseEyeActivity implements View.OnClickListener {
    /**
     * Request codes telling search, detail and ask results apart in onActivityResult.
     */
    private static final int ANSWER_SEARCH_CODE = 386;
    private static final int ANSWER_DETAIL_CODE = 389;
    private static final int ANSWER_PUT_CODE = 390;

    private LoadMoreListView lv_ccwithpage_list;
    private SpringView sv_fresh_answer_list;
    private ImageView iv_nodata;
    private TextView lefttitle_title;
    private final AnswerAdapter adapter = new AnswerAdapter();
    /** 已加载的问题; 为 null 时下一次回复替换列表, 否则追加 */
    private ListCCWithPageEntity.DataBean listCCWithPageEntity;
    /**
     * Page to request next; raised before a load-more request and lowered again if it fails.
     */
    private int currentPage = 1;
    /**
     * Empty means no filter; set from the search screen's result.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_list);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        iv_nodata = findViewById(R.id.iv_nodata);
        lv_ccwithpage_list = findViewById(R.id.lv_ccwithpage_list);
        sv_fresh_answer_list = findViewById(R.id.sv_fresh_answer_list);
        findViewById(R.id.lefttitle_back).setOnClickListener(this);
        findViewById(R.id.iv_answer_search).setOnClickListener(this);
        findViewById(R.id.tv_answer_ask).setOnClickListener(this);
        findViewById(R.id.tv_answer_blacklist).setOnClickListener(this);
        // FOLLOW type with a default header gives pull-to-refresh, whose refresh goes to reload.
        sv_fresh_answer_list.setType(SpringView.Type.FOLLOW);
        sv_fresh_answer_list.setHeader(new DefaultHeader(this));
        sv_fresh_answer_list.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            // Paging is driven by the list view's own load-more, not by the spring view's footer.
            @Override
            public void onLoadmore() {
            }
        });
        lv_ccwithpage_list.setAdapter(adapter);
        lv_ccwithpage_list.setOnLoadMoreListener(() -> {
            currentPage++;
            getListCCWithPage();
        });
        lv_ccwithpage_list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes the same list the adapter draws, so rows and beans line up.
            ListCCWithPageEntity.DataBean.ListBean bean = listCCWithPageEntity.getList().get(position);
            Intent intent = new Intent(this, H5AnswerActivity.class)
                    .putExtra("commonCommentId", bean.getCommonCommentId())
                    .putExtra("booleancare", bean.getIsCollection() == 1)
                    .putExtra("courseWareName", bean.getTitle())
                    .putExtra("entertype", 1);
            // Started for a result so that returning from the detail always reloads the list.
            startActivityForResult(intent, ANSWER_DETAIL_CODE);
        });
        getListCCWithPage();
    }

    private void reload() {
        listCCWithPageEntity = null;
        currentPage = 1;
        getListCCWithPage();
    }

    private void getListCCWithPage() {
        EasyHttp.get("/api/common/listCCWithPage")
                .params("keyword", keyword)
                .params("currentPage", currentPage + "")
                .params("pageSize", "20")
                .execute(new ExSimpleCallBack<ListCCWithPageEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Rolling back lets the next load-more ask for the same page again; page 1
                        // never drops to 0.
                        if (currentPage > 1) currentPage--;
                        // Both indicators are closed because either a pull or a load-more may have
                        // started this request.
                        sv_fresh_answer_list.onFinishFreshAndLoad();
                        lv_ccwithpage_list.setLoadCompleted();
                    }

                    @Override
                    public void onSuccess(ListCCWithPageEntity response) {
                        LLog.w("listCCWithPage  response: " + response);
                        sv_fresh_answer_list.onFinishFreshAndLoad();
                        lv_ccwithpage_list.setLoadCompleted();
                        // Replace when nothing is loaded or the held list is null, so a reply with
                        // null data then leaves the list empty. Otherwise append the new page,
                        // skipping a reply without a list.
                        if (listCCWithPageEntity == null || listCCWithPageEntity.getList() == null) {
                            listCCWithPageEntity = response.getData();
                        } else if (response.getData() != null && response.getData().getList() != null) {
                            listCCWithPageEntity.getList().addAll(response.getData().getList());
                        }
                        adapter.notifyDataSetChanged();
                        // Empty swaps the whole refresh view for the no-data image, so
                        // pull-to-refresh is hidden too.
                        boolean empty = adapter.getCount() == 0;
                        sv_fresh_answer_list.setVisibility(empty ? View.GONE : View.VISIBLE);
                        iv_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lefttitle_back) {
            finish();
        } else if (id == R.id.iv_answer_search) {
            startActivityForResult(new Intent(this, AnswerSearchActivity.class), ANSWER_SEARCH_CODE);
        } else if (id == R.id.tv_answer_ask) {
            startActivityForResult(new Intent(this, AnswerPutQuestionActivity.class), ANSWER_PUT_CODE);
        } else if (id == R.id.tv_answer_blacklist) {
            // The blacklist screen is started without a result, so returning from it does not
            // reload.
            startActivity(new Intent(this, AnswerBlackActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ANSWER_SEARCH_CODE) {
            // 搜索页返回关键字; 没有关键字时回到全部问题
            keyword = resultCode == RESULT_OK && data != null ? data.getStringExtra("search_key") : "";
            lefttitle_title.setText(keyword.isEmpty() ? "问答" : "搜索: " + keyword);
            reload();
        } else if (requestCode == ANSWER_DETAIL_CODE) {
            // 999: 问题已删除; 其他返回也重新加载, 关注状态可能已改变
            reload();
        } else if (requestCode == ANSWER_PUT_CODE && resultCode == RESULT_OK) {
            // Only a question actually posted (RESULT_OK) triggers a reload.
            reload();
        }
    }

    private class AnswerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // 0 while nothing is loaded or the list is null, which also drives the empty check.
            return listCCWithPageEntity != null && listCCWithPageEntity.getList() != null ? listCCWithPageEntity.getList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listCCWithPageEntity.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; every field is set again on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(AnswerListActivity.this).inflate(R.layout.item_answer_list, parent, false);
            }
            ListCCWithPageEntity.DataBean.ListBean bean = listCCWithPageEntity.getList().get(position);
            ((TextView) convertView.findViewById(R.id.tv_answer_title)).setText(bean.getTitle());
            // Author alone when there is no courseware name, else "A · B" for author A and
            // courseware B.
            String from = bean.getCourseWareName() == null ? bean.getRealName() : bean.getRealName() + " · " + bean.getCourseWareName();
            ((TextView) convertView.findViewById(R.id.tv_answer_info)).setText(from + " · " + DateTimeUtils.convertTimeToFormat(bean.getGmtCreate() / 1000));
            ((TextView) convertView.findViewById(R.id.tv_answer_num)).setText(bean.getAnswerNum() + "个回答");
            // The follow mark shows only when isCollection is exactly 1.
            convertView.findViewById(R.id.tv_answer_care).setVisibility(bean.getIsCollection() == 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
