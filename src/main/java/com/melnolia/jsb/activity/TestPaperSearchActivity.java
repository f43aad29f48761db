/*
 * Searches homework papers by keyword and lets the user open or delete a result. A single button
 * does two jobs: while the search box is empty it closes the screen, otherwise it hides the
 * keyboard and fetches page 1, up to 99 rows, into TestPaperListAdapter. Tapping a row opens
 * TestpaperCoverActivity unless its state is "0". The row's function control stores that row's
 * homework id in deletepaperid and shows a popup, and the popup leads to a confirm dialog.
 * Confirming sends the delete request, and a successful delete reruns the same search, so
 * deletepaperid is the state that links these steps.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.TestPaperListAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.dialog.Dialog_twobutton_notitle;
import com.melnolia.jsb.entity.DeleteTestpaperEntity;
import com.melnolia.jsb.entity.TestPaperListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.popupwindows.PopUpWindowTopFunction;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.utils.HttpLog;

public class TestPaperSearchActivity extends BaseEyeActivity {
    ImageView ic_back;
    EditText et_search;
    TextView ic_cancel;
    ImageView iv_nodata;
    RecyclerView recyc_searchresult;
    TestPaperListAdapter testPaperListAdapter;
    LinearLayoutManager linearLayoutManager;

    /**
     * Written by itemFunctionClickListener and read later by deletetestpaper, so it always holds
     * the id from the last row whose function control was tapped.
     */
    int deletepaperid;

    /**
     * Built once in popupinit and shown again for every row, so it never carries a row position of
     * its own; the chosen row is known only through deletepaperid.
     */
    PopUpWindowTopFunction popUpWindowclasstype;
    private TextView btn_classtype_one;
    private TextView btn_classtype_two;
    private TextView btn_classtype_three;
    private TextView btn_classtype_cancel;

    private TextView exit_dialog_title;
    private TextView exit_btn_one;
    private TextView exit_btn_two;
    private Dialog_twobutton_notitle.Builder dialog_twobutton_notitlebuilder;
    private Dialog_twobutton_notitle dialog_twobutton_notitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpapersearch);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        // initview only installs listeners, and the popup and dialog they open are built by the
        // next two calls before any tap can happen.
        initview();
        popupinit();
        dialoginit();
    }

    private void initview() {
        ic_back = findViewById(R.id.ic_back);
        et_search = findViewById(R.id.et_search);
        ic_cancel = findViewById(R.id.ic_cancel);
        iv_nodata = findViewById(R.id.iv_nodata);
        recyc_searchresult = findViewById(R.id.recyc_searchresult);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        testPaperListAdapter = new TestPaperListAdapter(this);
        recyc_searchresult.setAdapter(testPaperListAdapter);
        recyc_searchresult.setLayoutManager(linearLayoutManager);

        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box means the button reads as cancel and closes the screen; any text
                // turns it into a search using the current text.
                if (et_search.getText() == null || et_search.getText().toString().equals("")) {
                    finish();
                } else {
                    // The keyboard is hidden before the request so the result list is not covered
                    // while it loads.
                    KeyBoardUtils.closeKeybord(et_search, TestPaperSearchActivity.this);
                    getTestpaperList();
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button's label and color in step with what the click handler does:
                // grey "取消" for empty input, blue "搜索" otherwise.
                if (s.toString() == null || s.toString().equals("")) {
                    ic_cancel.setText("取消");
                    ic_cancel.setTextColor(getResources().getColor(R.color.textColor_333));
                } else {
                    ic_cancel.setText("搜索");
                    ic_cancel.setTextColor(getResources().getColor(R.color.mysystem_blue));
                }
            }
        });

        testPaperListAdapter.setMyonitemclicklistener(new TestPaperListAdapter.myOnItemClickListener() {
            @Override
            public void itemClickListener(View view, int position) {
                // Rows whose state is "0" show a toast instead of opening a preview; every other
                // state opens the cover screen.
                if (testPaperListAdapter.getDatas().get(position).getState().equals("0")) {
                    Toast.makeText(TestPaperSearchActivity.this, "草稿箱暂不支持预览", Toast.LENGTH_SHORT).show();
                } else {
                    // detailCount is passed as "allsubjectnum", which the cover screen reads back
                    // as its question count.
                    startActivity(new Intent(TestPaperSearchActivity.this, TestpaperCoverActivity.class)
                            .putExtra("homeworkId", testPaperListAdapter.getDatas().get(position).getHomeworkId())
                            .putExtra("allsubjectnum", testPaperListAdapter.getDatas().get(position).getDetailCount()));
                }
            }

            @Override
            public void itemFunctionClickListener(View view, int position) {
                // The id is saved before the popup opens because neither the popup nor the dialog
                // receives the row position.
                deletepaperid = testPaperListAdapter.getDatas().get(position).getHomeworkId();
                popUpWindowclasstype.PopupUpWindowTopFunction(getWindow().getDecorView());
            }
        });
    }

    private void popupinit() {
        popUpWindowclasstype = new PopUpWindowTopFunction(TestPaperSearchActivity.this, 4);
        btn_classtype_one = popUpWindowclasstype.getBtn_one();
        btn_classtype_two = popUpWindowclasstype.getBtn_two();
        btn_classtype_three = popUpWindowclasstype.getBtn_three();
        btn_classtype_cancel = popUpWindowclasstype.getBtn_cancel();

        // Only the first popup button stays visible and is relabeled as delete; the other two are
        // hidden.
        btn_classtype_one.setText("删除");
        btn_classtype_two.setVisibility(View.GONE);
        btn_classtype_three.setVisibility(View.GONE);

        btn_classtype_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the confirm dialog is shown, so only one overlay
                // is on screen at a time.
                popUpWindowclasstype.getPopupWindow().dismiss();
                dialog_twobutton_notitle.show();
            }
        });

        btn_classtype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindowclasstype.getPopupWindow().dismiss();
            }
        });

    }

    private void dialoginit() {
        dialog_twobutton_notitlebuilder = new Dialog_twobutton_notitle.Builder(this);
        // The dialog is created once here and reused by every delete; show and dismiss toggle this
        // same instance.
        dialog_twobutton_notitle = dialog_twobutton_notitlebuilder.create();
        exit_dialog_title = dialog_twobutton_notitlebuilder.getDialog_title();
        exit_btn_one = dialog_twobutton_notitlebuilder.getBtn_one();
        exit_btn_two = dialog_twobutton_notitlebuilder.getBtn_two();
        exit_dialog_title.setText("确定删除吗？");
        exit_btn_one.setText("取消");
        exit_btn_two.setText("确认");
        exit_btn_two.setTextColor(getResources().getColor(R.color.redpoint));
        exit_btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_twobutton_notitle.dismiss();
            }
        });
        exit_btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs asynchronously, so the dialog closes at once without waiting for
                // the server's answer.
                deletetestpaper();
                dialog_twobutton_notitle.dismiss();
            }
        });
    }

    /**
     * Always requests page 1 with a size of 99, so a search shows at most 99 matches and has no
     * paging.
     */
    private void getTestpaperList() {
        ((GetRequest) EasyHttp.get("/api/homework/homeworkListByCondition")
                .params("pageNum", "1")
                .params("pageSize", "99")
                .params("key", et_search.getText().toString()))

                .execute(new ExSimpleCallBack<TestPaperListEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(TestPaperListEntity testPaperListEntity) {
                        // The no-data image is shown for a null response, a null list or an empty
                        // list, and hidden otherwise.
                        if (testPaperListEntity == null || testPaperListEntity.getData().getList() == null || testPaperListEntity.getData().getList().size() <= 0) {
                            iv_nodata.setVisibility(View.VISIBLE);
                        } else {
                            iv_nodata.setVisibility(View.GONE);
                        }
                        // The list is passed to the adapter in both branches, so an empty result
                        // replaces the rows of the previous search.
                        testPaperListAdapter.setDatas(testPaperListEntity == null ? null : testPaperListEntity.getData().getList());
                    }
                });
    }

    private void deletetestpaper() {
        ((GetRequest) EasyHttp.get("/api/homework/delete/" + deletepaperid)
                .params("homeworkId", deletepaperid + ""))
                .execute(new ExSimpleCallBack<DeleteTestpaperEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(DeleteTestpaperEntity deleteTestpaperEntity) {
                        // A successful delete refreshes the list by rerunning the search with
                        // whatever text is in the box at that moment.
                        if (deleteTestpaperEntity.isSuccess()) {
                            getTestpaperList();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the application-wide list before the framework teardown in
        // super.onDestroy.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
