/*
 * Lists test papers filtered by two levels of categories. getClassify loads the top-level
 * categories, puts an "all" entry with id 0 first and selected, then loads the list. Choosing a
 * top category shows its children in the second strip, or hides that strip, and sets classifyId;
 * choosing a child narrows classifyId to that child. getTestpaperList fetches up to 99 papers for
 * classifyId and ignores replies for an older filter. Tapping a paper opens its cover unless it is
 * a draft; the row's function button opens a popup whose one action is paper analysis for
 * functionPaperId.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.TestPaperListAdapter;
import com.melnolia.jsb.adapter.TestpapaerClassifyOneAdapter;
import com.melnolia.jsb.adapter.TestpaperClassifyTwoAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.ClassifyDetailBean;
import com.melnolia.jsb.entity.TestPaperListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowTopFunction;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷: 一级、二级分类筛选的试卷列表; 搜索进 TestPaperSearchActivity, 点试卷进封面, 右侧功能区看试卷分析
 */
public class TestPaperActivity extends BaseEyeActivity {
    RecyclerView recyc_classify_one;
    RecyclerView recyc_classify_two;
    RecyclerView recyc_testpaper;
    ImageView iv_nodata;
    TestpapaerClassifyOneAdapter oneAdapter;
    TestpaperClassifyTwoAdapter twoAdapter;
    TestPaperListAdapter testPaperListAdapter;
    PopUpWindowTopFunction popUpWindow;
    /** 当前筛选的分类, 0 为全部 */
    int classifyId;
    /**
     * The homeworkId of the row whose function button was tapped last; the analysis button reads
     * it later.
     */
    int functionPaperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpaper);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        findViewById(R.id.lefttitle_back).setOnClickListener(v -> finish());
        findViewById(R.id.middletitle_search).setOnClickListener(v ->
                startActivity(new Intent(this, TestPaperSearchActivity.class)));
        iv_nodata = findViewById(R.id.iv_nodata);
        recyc_classify_one = findViewById(R.id.recyc_classify_one);
        recyc_classify_two = findViewById(R.id.recyc_classify_two);
        recyc_testpaper = findViewById(R.id.recyc_testpaper);
        recyc_classify_one.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyc_classify_two.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyc_testpaper.setLayoutManager(new LinearLayoutManager(this));
        oneAdapter = new TestpapaerClassifyOneAdapter(this);
        twoAdapter = new TestpaperClassifyTwoAdapter(this);
        testPaperListAdapter = new TestPaperListAdapter(this);
        recyc_classify_one.setAdapter(oneAdapter);
        recyc_classify_two.setAdapter(twoAdapter);
        recyc_testpaper.setAdapter(testPaperListAdapter);
        oneAdapter.setMyonitemclicklistener((view, pos) -> {
            ClassifyDetailBean chosen = choose(oneAdapter.getDatas(), pos);
            // Redraws the strip so the chosen flags set by choose take effect.
            oneAdapter.notifyDataSetChanged();
            // Null children count as an empty list, which hides the second strip.
            List<ClassifyDetailBean> children = chosen.getChildren() == null ? new ArrayList<>() : chosen.getChildren();
            // The same child beans are reused on each visit, so a selection left from earlier is
            // cleared before they are shown.
            for (ClassifyDetailBean child : children) {
                child.setChoosen(false);
            }
            twoAdapter.setDatas(children);
            recyc_classify_two.setVisibility(children.isEmpty() ? View.GONE : View.VISIBLE);
            // classifyId is set before the request so the reply check in getTestpaperList compares
            // against this choice.
            classifyId = chosen.getClassifyId();
            getTestpaperList();
        });
        twoAdapter.setMyonitemclicklistener((view, pos) -> {
            classifyId = choose(twoAdapter.getDatas(), pos).getClassifyId();
            twoAdapter.notifyDataSetChanged();
            getTestpaperList();
        });
        testPaperListAdapter.setMyonitemclicklistener(new TestPaperListAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View v, int position) {
                TestPaperListEntity.DataBean.ListBean bean = testPaperListAdapter.getDatas().get(position);
                // Rows with state "0" get only a toast and do not open the cover.
                if (bean.getState().equals("0")) {
                    Toast.makeText(TestPaperActivity.this, "草稿箱暂不支持预览", Toast.LENGTH_SHORT).show();
                } else {
                    // The cover receives the paper's homeworkId and its detail count as
                    // "allsubjectnum".
                    startActivity(new Intent(TestPaperActivity.this, TestpaperCoverActivity.class)
                            .putExtra("homeworkId", bean.getHomeworkId())
                            .putExtra("allsubjectnum", bean.getDetailCount()));
                }
            }

            @Override
            public void itemFunctionClickListener(View v, int position) {
                // Recorded before the popup opens, so the analysis button acts on this row.
                functionPaperId = testPaperListAdapter.getDatas().get(position).getHomeworkId();
                popUpWindow.PopupUpWindowTopFunction(getWindow().getDecorView());
            }
        });
        popUpWindow = new PopUpWindowTopFunction(this, 4);
        popUpWindow.getBtn_one().setText("试卷分析");
        // Only the first button, now labelled for analysis, and the cancel button stay visible.
        popUpWindow.getBtn_two().setVisibility(View.GONE);
        popUpWindow.getBtn_three().setVisibility(View.GONE);
        popUpWindow.getBtn_one().setOnClickListener(v -> {
            popUpWindow.getPopupWindow().dismiss();
            ExaminationPaperAnalysisActivity.start(this, functionPaperId);
        });
        popUpWindow.getBtn_cancel().setOnClickListener(v -> popUpWindow.getPopupWindow().dismiss());
        getClassify();
    }

    /**
     * Sets the chosen flag on the item at pos and clears it on every other item, then returns that
     * item; pos must be a valid index. For example, a list of 3 with pos 1 gives flags false,
     * true, false.
     */
    private static ClassifyDetailBean choose(List<ClassifyDetailBean> list, int pos) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChoosen(i == pos);
        }
        return list.get(pos);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list on every return to this screen, so changes made in screens opened from
        // here show up.
        getTestpaperList();
    }

    private void getClassify() {
        EasyHttp.get(Interface.MAIN_TEST_CLASSIFY).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                LLog.e("getHomeworkClassifyList: " + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                List<ClassifyDetailBean> list = new ArrayList<>();
                // Id 0 stands for all categories and matches classifyId's default of 0.
                ClassifyDetailBean all = new ClassifyDetailBean(0, "全部");
                all.setChoosen(true);
                list.add(all);
                // Gson reads the raw body as a JSON array of categories, which are added after the
                // "all" entry.
                list.addAll(new Gson().<List<ClassifyDetailBean>>fromJson(s, new TypeToken<List<ClassifyDetailBean>>() {
                }.getType()));
                oneAdapter.setDatas(list);
                // The "all" entry starts selected and has no children here, so the second strip
                // begins hidden.
                recyc_classify_two.setVisibility(View.GONE);
                getTestpaperList();
            }
        });
    }

    private void getTestpaperList() {
        // Captures the filter at send time. For example, tapping category 5 and then 7 drops a
        // late reply for 5, because classifyId is already 7.
        final int requestedId = classifyId;
        EasyHttp.get(Interface.MAIN_TEST_LIST)
                .params("pageNum", "1")
                .params("pageSize", "99")
                .params("classifyId", classifyId + "")
                .execute(new ExSimpleCallBack<TestPaperListEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onSuccess(TestPaperListEntity entity) {
                        if (requestedId != classifyId) {
                            return;
                        }
                        List<TestPaperListEntity.DataBean.ListBean> list = entity.getData().getList();
                        // A null or empty list shows the empty image.
                        iv_nodata.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                        testPaperListAdapter.setDatas(list);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
