/*
 * Shows a paged, searchable list of school students that can be filtered by class, then submits
 * the user ids the adapter has collected to the update-black endpoint. Start-up sends two
 * requests. The class list fills the filter popup. The blacklist response builds the list adapter,
 * and only then is the first student page requested. Every student fetch reads the shared fields
 * classid, getkeyword and currentPage. A null listCCWithPageEntity means the next response
 * replaces the list; otherwise it is appended. Search, the filter popup, pull-to-refresh and
 * load-more all work by resetting these fields and calling the same fetch.
 */
package com.melnolia.jsb.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.AnswerBlackNameScreenAdapter;
import com.melnolia.jsb.adapter.SchoolStudentListdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.LoadMoreListView;
import com.melnolia.jsb.entity.ClassListByCourseIdEntity;
import com.melnolia.jsb.entity.ListUserBlackByCommomEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowBlackName;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AnswerBlackActivity extends BaseEyeActivity implements View.OnClickListener {


    /**
     * Holds the student page data the adapter shows. Null is the signal for the next response to
     * replace the list instead of appending to it.
     */
    private SchoolStudentListEntity.DataBean listCCWithPageEntity;
    /**
     * Page number sent with each student request. Load-more increments it, and every reset sets it
     * back to 1.
     */
    private int currentPage = 1;
    private LoadMoreListView lv_ccwithpage_list;
    private SpringView sv_fresh_answer_list;
    private SchoolStudentListdapter adapter;
    private ImageView iv_blackname_search;
    private LinearLayout ll_search;
    private EditText ed_blackname;
    private TextView tv_cancle_select;
    private ImageView lefttitle_back;
    private LinearLayout ll_no_search;

    private ImageView iv_nodata;
    private RecyclerView recyc_blackname;
    AnswerBlackNameScreenAdapter answerBlackNameScreenAdapter;
    LinearLayoutManager linearLayoutManager;
    PopUpWindowBlackName popUpWindowBlackName;
    private ImageView iv_answer_black;
    private TextView tv_answer_black_add;
    private LinearLayout ll_title;
    /**
     * Entries of the class filter popup. After each successful class load, index 0 is the
     * prepended 全部 entry.
     */
    List<ClassListByCourseIdEntity.DataBean> answerBlackNameScreen = new ArrayList<>();
    /**
     * Search keyword sent with every student request; an empty string means no keyword.
     */
    private String getkeyword = "";
    /**
     * Class filter sent as text. It starts empty and is set from the id of the chosen popup entry.
     */
    private String classid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_black);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        initView();
        initpop();
        // Pull-to-refresh is wired only on API 21 and above, while the header is set on every
        // version.
        if (Build.VERSION.SDK_INT >= 21) {
            sv_fresh_answer_list.setType(SpringView.Type.FOLLOW);
            sv_fresh_answer_list.setListener(new OnFreshListener());
        }
        DefaultHeader header = new DefaultHeader(this);
        sv_fresh_answer_list.setHeader(header);

        // The blacklist request has to finish first, because its success handler creates adapter
        // and then loads the first student page. The class list request fills the popup on its
        // own.
        listUserBlackByCommon();
        getClassListByCourseId();
    }

    private void initView() {
        ll_title = findViewById(R.id.ll_title);
        ll_no_search = findViewById(R.id.ll_no_search);

        iv_blackname_search = findViewById(R.id.iv_blackname_search);
        ll_search = findViewById(R.id.ll_search);
        ed_blackname = findViewById(R.id.ed_blackname);
        tv_cancle_select = findViewById(R.id.tv_cancle_select);
        lefttitle_back = findViewById(R.id.lefttitle_back);
        iv_nodata = findViewById(R.id.iv_nodata);
        lv_ccwithpage_list = findViewById(R.id.lv_ccwithpage_list);
        sv_fresh_answer_list = findViewById(R.id.sv_fresh_answer_list);
        tv_answer_black_add = findViewById(R.id.tv_answer_black_add);
        iv_answer_black = findViewById(R.id.iv_answer_black);

        lefttitle_back.setOnClickListener(this);
        iv_blackname_search.setOnClickListener(this);
        tv_cancle_select.setOnClickListener(this);
        tv_answer_black_add.setOnClickListener(this);
        iv_answer_black.setOnClickListener(this);

        ed_blackname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action closes the keyboard, but only search or enter with non-empty
                // text starts a search.
                KeyBoardUtils.closeKeybord(ed_blackname, AnswerBlackActivity.this);
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    Log.i("Alex", "onEditorAction: 搜索1");
                    Log.i("Alex", "onEditorAction: 搜索22" + (v.getText().toString() != null));
                    if (v.getText().toString() != null && !v.getText().toString().equals("") ) {
                        getkeyword = v.getText().toString();
                        // Only the page is reset and the held list is kept, so on page 1 the
                        // response handler's keyword branch is what replaces the old rows.
                        currentPage = 1;
                        Log.i("Alex", "onEditorAction: 搜索 " + getkeyword);
                        getSchoolStudentList();
                    }
                    // Returns true to consume the search key even when the text was empty and no
                    // request was sent.
                    return true;
                }
                return false;
            }
        });
    }

    private void initpop() {
        popUpWindowBlackName = new PopUpWindowBlackName(this, 4);
        recyc_blackname = popUpWindowBlackName.getRecyc_blackname();
        linearLayoutManager = new LinearLayoutManager(this);
        // 另外我们还要给RecyclerView设置一个方向，我们通过LinearLayoutManager类的setOrientation方法来设置。
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        answerBlackNameScreenAdapter = new AnswerBlackNameScreenAdapter(this);
        recyc_blackname.setLayoutManager(linearLayoutManager);
        recyc_blackname.setAdapter(answerBlackNameScreenAdapter);
        // Picking an entry resets to page 1 with no held list, so the response replaces the rows,
        // and clears every highlight. A class id of 0 leaves every entry unhighlighted and
        // switches back to the plain icon. Any other id gets the blue icon and highlights only
        // that entry.
        answerBlackNameScreenAdapter.setMyonitemclicklistener(new AnswerBlackNameScreenAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {
                currentPage = 1;
                listCCWithPageEntity = null;
                for (int i = 0; i < answerBlackNameScreen.size(); i++) {
                    answerBlackNameScreen.get(i).setIschoose(false);
                }
                if (answerBlackNameScreen.get(position).getClassId() == 0) {
                    iv_answer_black.setImageResource(R.drawable.ic_screening);
                } else {
                    iv_answer_black.setImageResource(R.drawable.ic_screening_blue);
                    answerBlackNameScreen.get(position).setIschoose(true);
                }
                answerBlackNameScreenAdapter.setDatas(answerBlackNameScreen);

                // The id is sent as text. For example, class 7 becomes "7", and an entry with id 0
                // becomes "0".
                classid = answerBlackNameScreen.get(position).getClassId() + "";
                getSchoolStudentList();

                popUpWindowBlackName.getPopupWindow().dismiss();

            }

        });
        // Removes the dimming foreground that the filter icon's click puts on the list before
        // opening the popup.
        popUpWindowBlackName.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sv_fresh_answer_list.setForeground(null);
            }
        });
    }


    private void getSchoolStudentList() {
        // Requests one page of 20 students with usState 1 for the current class, keyword and page.
        // Platform, school and sort type are sent empty.
        EasyHttp.get("/api/user/getSchoolStudentList")
                .params("classId", classid)
                .params("currentPage", currentPage + "")
                .params("keyword", getkeyword)
                .params("platformId", "")
                .params("pageSize", "20")
                .params("schoolId", "")
                .params("sortType", "")
                .params("usState", "1")
                .execute(new ExSimpleCallBack<SchoolStudentListEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                        try{
                            // Stops the refresh animation, and shows the no-data image only when
                            // nothing is loaded yet, so a failed load-more leaves the current rows
                            // visible.
                            if (Build.VERSION.SDK_INT >= 21) {
                                sv_fresh_answer_list.onFinishFreshAndLoad();
                            }
                            if (listCCWithPageEntity == null) {
                                sv_fresh_answer_list.setVisibility(View.GONE);
                                tv_answer_black_add.setVisibility(View.GONE);
                                iv_nodata.setVisibility(View.VISIBLE);
                            } else if (currentPage > 1) {
                                currentPage--;
                                lv_ccwithpage_list.setLoadCompleted();
                            }
                        }catch (Exception e1){
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(SchoolStudentListEntity response) {
                        LLog.w("ListCCWithPage  response: " + response);
                        if (Build.VERSION.SDK_INT >= 21) {
                            sv_fresh_answer_list.onFinishFreshAndLoad();
                        }
                        if (adapter == null) {
                            return;
                        }
                        // Replaces when no list is held, which covers start-up, refresh, a filter
                        // pick and a cancelled search. Otherwise it appends: with 20 rows held,
                        // page 2 brings 20 more, giving 40. An empty page adds nothing, and the
                        // list view is told the load finished either way.
                        if (listCCWithPageEntity == null || listCCWithPageEntity.getList() == null) {
                            listCCWithPageEntity = response.getData();
                            adapter.setData(listCCWithPageEntity);
                        } else {
                            LLog.w("-- loadMore --");
                            if (response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                                listCCWithPageEntity.getList().addAll(response.getData().getList());
                                adapter.notifyDataSetChanged();
                            }
                            try {
                                lv_ccwithpage_list.setLoadCompleted();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A keyword search on page 1 reaches the append branch because it does not
                        // clear the held list, so this replaces the rows with the search result.
                        if( currentPage==1 && !getkeyword.equals("")){
                            listCCWithPageEntity = response.getData();
                            adapter.setData(listCCWithPageEntity);
                        }
                        // Shows the list and the add button only while at least one row is held;
                        // otherwise only the no-data image is shown.
                        if (listCCWithPageEntity != null && listCCWithPageEntity.getList() != null && listCCWithPageEntity.getList().size() != 0) {

                            sv_fresh_answer_list.setVisibility(View.VISIBLE);
                            tv_answer_black_add.setVisibility(View.VISIBLE);
                            iv_nodata.setVisibility(View.GONE);

                        } else {
                            sv_fresh_answer_list.setVisibility(View.GONE);
                            tv_answer_black_add.setVisibility(View.GONE);
                            iv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /*
     * 刷新 加载更多监听器
     * */
    private class OnFreshListener implements SpringView.OnFreshListener {

        @Override
        public void onRefresh() {
            // Refresh reloads from page 1 and replaces the list, keeping the current class and
            // keyword.
            listCCWithPageEntity = null;
            currentPage = 1;
            getSchoolStudentList();
        }

        /**
         * Paging is driven by the list view's OnLoadMoreListener, not by this pull gesture.
         */
        @Override
        public void onLoadmore() {

        }
    }

    /**
     * Fetches the whole blacklist in one request with pageSize 9999. currentPage is 1 at this
     * point.
     */
    private void listUserBlackByCommon() {
        EasyHttp.get("/api/common/listUserBlackByCommon")
                .params("currentPage", currentPage + "")
                .params("pageSize", "9999")
                .execute(new ExSimpleCallBack<ListUserBlackByCommomEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(ListUserBlackByCommomEntity response) {
                        LLog.w("listUserBlackByCommon  response: " + response);
                        // A new adapter is built from the blacklist response each time this
                        // succeeds. It is attached here, so the student fetch below has an adapter
                        // to fill.
                        adapter = new SchoolStudentListdapter(AnswerBlackActivity.this, response);
                        lv_ccwithpage_list.setAdapter(adapter);
                        lv_ccwithpage_list.setOnLoadMoreListener(new OnLoadMoreListener());
                        // Resets paging so the first student page replaces any rows.
                        currentPage = 1;
                        listCCWithPageEntity = null;
                        getSchoolStudentList();
                    }
                });
    }

    private class OnLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
        @Override
        public void onloadMore() {
            // The held list is not null here, so the response for this page is appended.
            currentPage++;
            getSchoolStudentList();
        }
    }

    private void getClassListByCourseId() {

        EasyHttp.get("/api/homework/getClassListByCourseId")
                .execute(new ExSimpleCallBack<ClassListByCourseIdEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(ClassListByCourseIdEntity response) {
                        LLog.w("getClassListByCourseId  response: " + response);
                        // Clears first so a repeated load does not duplicate entries. The
                        // prepended 全部 entry is created without setting a class id.
                        answerBlackNameScreen.clear();
                        ClassListByCourseIdEntity.DataBean dataBean = new ClassListByCourseIdEntity.DataBean();
                        dataBean.setClassName("全部");
                        answerBlackNameScreen.add(dataBean);
                        answerBlackNameScreen.addAll(response.getData());

                        answerBlackNameScreenAdapter.setDatas(answerBlackNameScreen);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lefttitle_back:
                finish();
                break;

            case R.id.iv_blackname_search:
                // Swaps the title row for the search bar.
                ll_no_search.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancle_select:
                // Cancelling a search clears the keyword and the held list, reloads page 1 for the
                // current class filter, and brings the title row back.
                getkeyword = "";
                currentPage = 1;
                listCCWithPageEntity = null;
                ed_blackname.setText("");
                getSchoolStudentList();
                ll_no_search.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
                break;
            case R.id.iv_answer_black:
                // Dims the list while the popup is open; the popup's dismiss listener clears it
                // again.
                sv_fresh_answer_list.setForeground(getResources().getDrawable(R.color.menu_pop_foregruond));
                popUpWindowBlackName.PopUpWindowBlackName(ll_title);
                break;
            case R.id.tv_answer_black_add:
                LLog.w("tv_answer_black_add");
                updateUserBlack();
                break;
            default:
                break;
        }
    }

    private void updateUserBlack() {
        JSONArray jsonArray;
        jsonArray = new JSONArray();
        // Sends every id in the adapter's userIds as the userIdList JSON array. If the adapter or
        // its list is missing, an empty array is sent.
        if (adapter != null && adapter.userIds != null) {
            for (int i = 0; i < adapter.userIds.size(); i++) {
                jsonArray.put(adapter.userIds.get(i));
            }
        }

        EasyHttp.put("/api/common/UpdateUserBlack")
                .json("userIdList", jsonArray)
                .execute(new ExSimpleCallBack<String>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        LLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        LLog.w("###############　onSuccess " + response);
                        // The screen closes only after a successful update. On error it stays open
                        // and only logs.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, mirroring addactivity in onCreate.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
