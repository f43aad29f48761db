/*
 * Lets the user pick classes from a vertical RecyclerView list, ticking rows one by one or all at
 * once. The adapter holds one true/false flag per row. Every tap copies that list into chooselist,
 * changes it, redraws the count text, button background and select-all icon through reflashview,
 * then returns the list with setchooseDatas. Unlike the footer in the other chooser, this footer
 * only swaps the button background and never changes whether the button is enabled. The activity
 * adds itself to IMCacheActivityListUtil on creation unless it is already there.
 */
package com.melnolia.jsb.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.im.adapter.IM_ChooseClassAdapter;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class IM_LaunchMuchInfoChooseClassActivity extends AppCompatActivity {

    ImageView iv_back;
    LinearLayout ll_allchoose;//选择所有好友布局
    ImageView iv_allchoose;//选择所有好友ico
    RecyclerView recyc_choosefriend;//选择好友rec

    TextView tv_personnum;//选中人数
    TextView tv_btn_startchat;//按钮
    /**
     * Read from preferences in initview; 0 if the key is absent.
     */
    int IntentSchoolId;//用户的最新学校id

    /**
     * Per-row selection flags, overwritten from the adapter at the start of each tap handler.
     */
    List<Boolean> chooselist = new ArrayList<>();
    IM_ChooseClassAdapter im_chooseClassAdapter;
    LinearLayoutManager linearLayoutManager;

    private List<Long> launchinfoclassidlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_launchmuchinfochooseclass);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0);

        //缓存activty
        if (!IMCacheActivityListUtil.activityList.contains(this))
            IMCacheActivityListUtil.addActivity(this);//缓存到工具类里面
        // Runs after setContentView so that the findViewById calls find the inflated views.
        initview();
        getdata();
    }


    private void getdata() {


    }


    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        ll_allchoose = findViewById(R.id.ll_allchoose);
        iv_allchoose = findViewById(R.id.iv_allchoose);
        recyc_choosefriend = findViewById(R.id.recyc_choosefriend);
        tv_personnum = findViewById(R.id.tv_personnum);
        tv_btn_startchat = findViewById(R.id.tv_btn_startchat);

        IntentSchoolId = MyApplication.getInstance().getPref().getInt(AppConstant.schoolId, 0);//获取最新的学校id
        im_chooseClassAdapter = new IM_ChooseClassAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_choosefriend.setAdapter(im_chooseClassAdapter);
        recyc_choosefriend.setLayoutManager(linearLayoutManager);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        im_chooseClassAdapter.setOnClickListener(new IM_ChooseClassAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {

                // Inverts the flag at the tapped position, then redraws and returns the list. The
                // position has to be a valid index of the adapter's list or get throws.
                chooselist = im_chooseClassAdapter.getBooleanchoose();
                if (im_chooseClassAdapter.getBooleanchoose().get(position)) {
                    chooselist.set(position, false);
                } else {
                    chooselist.set(position, true);
                }
                reflashview(chooselist);
                im_chooseClassAdapter.setchooseDatas(chooselist);

            }
        });

        ll_allchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned first because allchoosen() reads this field, not an argument.
                chooselist = im_chooseClassAdapter.getBooleanchoose();
                // If every row is ticked the handler clears all flags, otherwise it sets all of
                // them. Example: [false,false] becomes [true,true], the count reads 已选择:2 and the
                // icon turns blue.
                boolean allchoosen = allchoosen();
                if (allchoosen) {
                    if (chooselist != null && chooselist.size() > 0) {
                        List<Boolean> datas = new ArrayList<>();
                        for (int i = 0; i < chooselist.size(); i++) {
                            datas.add(false);
                        }
                        chooselist = datas;
                        reflashview(chooselist);
                        im_chooseClassAdapter.setchooseDatas(chooselist);
                    }
                } else {
                    if (chooselist != null && chooselist.size() > 0) {
                        List<Boolean> datas = new ArrayList<>();
                        for (int i = 0; i < chooselist.size(); i++) {
                            datas.add(true);
                        }
                        chooselist = datas;
                        reflashview(chooselist);
                        im_chooseClassAdapter.setchooseDatas(chooselist);
                    } else {
                        // An empty or null list becomes a fresh empty list; reflashview ignores
                        // it, so the footer keeps its previous state.
                        ArrayList<Boolean> datas = new ArrayList<>();
                        chooselist = datas;
                        reflashview(chooselist);
                        im_chooseClassAdapter.setchooseDatas(chooselist);
                    }

                }
            }
        });
        tv_btn_startchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Long> selectidlist = new ArrayList<>();

            }
        });


    }


    /**
     * Counts ticked rows. One or more gives the yes background and the text 已选择:n; zero gives the
     * no background and plain 已选择. The icon turns blue only when the count equals the list size,
     * so 4 of 5 stays unticked. Null or empty input leaves every view as it is.
     */
    private void reflashview(List<Boolean> chooselist) {
        if (chooselist != null && chooselist.size() > 0) {
            int allnum = 0;
            for (int i = 0; i < chooselist.size(); i++) {
                if (chooselist.get(i)) {
                    allnum += 1;
                }
            }
            if (allnum > 0) {
                tv_btn_startchat.setBackground(getResources().getDrawable(R.drawable.bg_im_chooseperson_yes));
                tv_personnum.setText("已选择:" + allnum);
            } else {
                tv_btn_startchat.setBackground(getResources().getDrawable(R.drawable.bg_im_chooseperson_no));
                tv_personnum.setText("已选择");
            }
            if (allnum == chooselist.size()) {
                iv_allchoose.setImageResource(R.drawable.ic_im_circle_blue);
            } else {
                iv_allchoose.setImageResource(R.drawable.ic_im_circle_no);
            }
        }
    }

    /**
     * Returns true only if chooselist has entries and none is false; null or empty yields false.
     */
    private boolean allchoosen() {
        boolean allchooseyon = false;
        if (chooselist != null && chooselist.size() > 0) {
            allchooseyon = true;
            for (int i = 0; i < chooselist.size(); i++) {
                if (!chooselist.get(i)) {
                    allchooseyon = false;
                }
            }
        }
        return allchooseyon;
    }



    @Override
    protected void onDestroy() {
        List<String> strings = new ArrayList<>();

        super.onDestroy();
    }
}
