/*
 * Shows the cover of one homework paper: its name, total and pass score, time limit, question
 * count and open period, loaded from the server by id. The id and question count come from the
 * launching intent, where TestPaperSearchActivity passes the row's detailCount as allsubjectnum.
 * The name arrives only with the server reply and is kept so that the start button can forward
 * both id and name to TestPaperExaminesListActivity.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.TestpaperInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.utils.HttpLog;

import java.text.SimpleDateFormat;

public class TestpaperCoverActivity extends BaseEyeActivity {
    ImageView lefttitle_back;
    TextView tv_papertitle;
    TextView tv_paperscore;
    TextView tv_papertime_number;
    TextView tv_paper_opentime;
    TextView tv_paper_answertime;
    TextView btn_startexamines;

    /**
     * Both values default to 0 when the intent lacks them; allsubjectnum is displayed as given and
     * never fetched from the server.
     */
    int homeworkId;
    int allsubjectnum;

    /**
     * Null until getpaperinfo succeeds, so pressing the start button before then forwards a null
     * name.
     */
    String homeworkname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testpapercover);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        getintentdata();
        initview();
        getpaperinfo();
    }

    private void getintentdata() {
        homeworkId = getIntent().getIntExtra("homeworkId", 0);
        allsubjectnum = getIntent().getIntExtra("allsubjectnum", 0);
    }

    private void initview() {
        lefttitle_back = findViewById(R.id.lefttitle_back);
        tv_papertitle = findViewById(R.id.tv_papertitle);
        tv_paperscore = findViewById(R.id.tv_paperscore);
        tv_papertime_number = findViewById(R.id.tv_papertime_number);
        tv_paper_opentime = findViewById(R.id.tv_paper_opentime);
        tv_paper_answertime = findViewById(R.id.tv_paper_answertime);
        btn_startexamines = findViewById(R.id.btn_startexamines);

        lefttitle_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Forwards the two extras that TestPaperExaminesListActivity reads in its getintentdata,
        // under the same keys.
        btn_startexamines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestpaperCoverActivity.this, TestPaperExaminesListActivity.class)
                        .putExtra("homeworkId", homeworkId)
                        .putExtra("homeworkname", homeworkname));
            }
        });
    }

    private void getpaperinfo() {
        ((GetRequest) EasyHttp.get("/api/homework/queryById")
                .params("homeworkId", homeworkId + ""))
                .execute(new ExSimpleCallBack<TestpaperInfoEntity>(TestpaperCoverActivity.this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(TestpaperInfoEntity testpaperInfoEntity) {
                        // The name is saved in a field as well as displayed, because the start
                        // button's listener reads it later.
                        homeworkname = testpaperInfoEntity.getData().getHomeworkName();
                        tv_papertitle.setText(testpaperInfoEntity.getData().getHomeworkName());
                        // The (int) casts drop any fraction, so a total of 89.5 would display as
                        // 89.
                        tv_paperscore.setText("本试卷 总分 " + (int) (testpaperInfoEntity.getData().getScore()) + " 分，及格分 " + (int) testpaperInfoEntity.getData().getPassScore() + " 分");
                        // The question count shown here is the one passed in the intent, not a
                        // value from this response.
                        tv_papertime_number.setText("时间：" + testpaperInfoEntity.getData().getAnswerLimitTime() + " 分钟    共：" + allsubjectnum + " 题");
                        // The pattern gives minute precision with a 24-hour clock, for example
                        // "yyyy-MM-dd HH:mm" shows 14:05 rather than 2:05 PM.
                        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        tv_paper_opentime.setText(dateFormat.format(testpaperInfoEntity.getData().getGmtOpen())+" —— "+dateFormat.format(testpaperInfoEntity.getData().getGmtClose()));
                        tv_paper_answertime.setText(testpaperInfoEntity.getData().getAnswerLimitTime() + " 分钟");
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Unregisters this screen from the application-wide list before the framework teardown in
        // super.onDestroy.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }

}
