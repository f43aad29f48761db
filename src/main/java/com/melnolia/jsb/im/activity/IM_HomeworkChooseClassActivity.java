/*
 * Lets the user move through a class hierarchy level by level, tick classes for a homework, and
 * then have the ticked set expanded by the server. A horizontal breadcrumb list starts with the
 * school name and gets one entry each time the user opens a class that has children. Tapping a
 * breadcrumb cuts the trail back to that entry and reloads its level. The vertical list shows the
 * current level and is reloaded from the top-level endpoint or by parent id. Two id sets track
 * ticks and unticks across every level, and each load re-ticks items whose ids are in the ticked
 * set. The commit sends both sets, stores the reply on MyApplication and returns result 999.
 */
package com.melnolia.jsb.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.ClassChooseLevelAdapter;
import com.melnolia.jsb.adapter.IM_HomeWorkChooseClassAdapter;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.ClassChooseLevelEntity;
import com.melnolia.jsb.entity.ClassListByCourseIdEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.HttpLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class IM_HomeworkChooseClassActivity extends AppCompatActivity {
    ImageView iv_back,iv_allchoose;
    LinearLayout ll_allchoose;
    RecyclerView recyc_choosefriend,recyc_range;
    /**
     * Breadcrumb trail; entry 0 is the school root, which gets a name but no class id.
     */
    List<ClassChooseLevelEntity> chooselevellist = new ArrayList<>();
    /**
     * Items of the level currently shown, replaced by every load.
     */
    List<ClassListByCourseIdEntity.DataBean> grouplist = new ArrayList<>();
    /**
     * Ids ticked on any level; survives moving between levels and must be non-empty to commit.
     */
    Set<Integer> chosenidlist = new HashSet<>();
    /**
     * Ids the user unticked by tapping; sent as unCheckedClassIdList on commit.
     */
    Set<Integer> nochosenidlist = new HashSet<>();
    ClassChooseLevelAdapter classChooseLevelAdapter;
    IM_HomeWorkChooseClassAdapter im_homeWorkChooseClassAdapter;
    TextView tv_btn_startchat;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_homeworkchooseclass);
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(IM_HomeworkChooseClassActivity.this,true);
        StatusBarUtil.setStatusBarColor(IM_HomeworkChooseClassActivity.this, Color.TRANSPARENT);
        initview();
        getClassListByCourseId();
    }

    private void initview() {
        iv_back = findViewById(R.id.iv_back);
        ll_allchoose = findViewById(R.id.ll_allchoose);
        iv_allchoose = findViewById(R.id.iv_allchoose);
        recyc_range = findViewById(R.id.recyc_range);
        recyc_choosefriend = findViewById(R.id.recyc_choosefriend);
        tv_btn_startchat = findViewById(R.id.tv_btn_startchat);
        classChooseLevelAdapter = new ClassChooseLevelAdapter(this);
        // The layout managers are fields declared further down and are assigned here.
        levellayoutmanager = new LinearLayoutManager(this);
        levellayoutmanager.setOrientation(RecyclerView.HORIZONTAL);
        recyc_range.setAdapter(classChooseLevelAdapter);
        recyc_range.setLayoutManager(levellayoutmanager);
        ClassChooseLevelEntity classChooseLevelEntity = new ClassChooseLevelEntity();
        // The root crumb uses the stored school name and falls back to a default label when none
        // is saved.
        classChooseLevelEntity.setClassName(MyApplication.getInstance().getPref().getString(AppConstant.SP_SCHOOLNAME,"学校"));
        chooselevellist.add(classChooseLevelEntity);
        classChooseLevelAdapter.setDatas(chooselevellist);


        im_homeWorkChooseClassAdapter = new IM_HomeWorkChooseClassAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyc_choosefriend.setLayoutManager(linearLayoutManager);
        recyc_choosefriend.setAdapter(im_homeWorkChooseClassAdapter);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        classChooseLevelAdapter.setOnClickListener(new ClassChooseLevelAdapter.OnClickListener() {
            @Override
            public void onitemClickListener(int position) {
                // Tapping a crumb that is not the last one cuts the trail to end at it. Example:
                // with [school, A, B], tapping position 1 gives subList(0, 2) = [school, A].
                // Tapping B, the last crumb, keeps the trail and just reloads B's children.
                if (position<classChooseLevelAdapter.getDatas().size() - 1){
                    // subList returns a view over the previous list, and later adds in
                    // onHaveChildClickListener go through this view.
                    chooselevellist = chooselevellist.subList(0,position+1);
                    classChooseLevelAdapter.setDatas(chooselevellist);
                }
                // The root has no class id, so it reloads through the top-level endpoint instead
                // of by parent id.
                if (position==0){
                    getClassListByCourseId();
                }else {
                    // Passes false, so reopening a level only shows the existing ticks and never
                    // ticks children in bulk.
                    getClassHierarchyByCourseId(false,classChooseLevelAdapter.getDatas().get(position).getClassId());
                }
            }
        });
        im_homeWorkChooseClassAdapter.setOnClickListener(new IM_HomeWorkChooseClassAdapter.OnClickListener() {
            @Override
            public void onitemClickListener(int position) {
                // Each tap flips the item's tick, redraws that row and moves its id from one set
                // to the other.
                if (im_homeWorkChooseClassAdapter.getDatas().get(position).isIschoose()){
                    im_homeWorkChooseClassAdapter.getDatas().get(position).setIschoose(false);
                    im_homeWorkChooseClassAdapter.changeonedata(position,im_homeWorkChooseClassAdapter.getDatas().get(position));
                    //若选中，点击变为不选中，删除集合中的id
                    for (Iterator<Integer> iterator = chosenidlist.iterator(); iterator.hasNext(); ) {
                        int index = iterator.next();
                        if (index==im_homeWorkChooseClassAdapter.getDatas().get(position).getClassId()) {
                            iterator.remove(); // 在遍历过程中使用迭代器的 remove 方法删除元素
                        }
                    }
                    nochosenidlist.add(im_homeWorkChooseClassAdapter.getDatas().get(position).getClassId());
                }else {
                    // Ticking does the reverse: it drops the id from the unticked set and adds it
                    // to the ticked set.
                    im_homeWorkChooseClassAdapter.getDatas().get(position).setIschoose(true);
                    im_homeWorkChooseClassAdapter.changeonedata(position,im_homeWorkChooseClassAdapter.getDatas().get(position));
                    for (Iterator<Integer> iterator = nochosenidlist.iterator(); iterator.hasNext(); ) {
                        int index = iterator.next();
                        if (index==im_homeWorkChooseClassAdapter.getDatas().get(position).getClassId()) {
                            iterator.remove(); // 在遍历过程中使用迭代器的 remove 方法删除元素
                        }
                    }
                    chosenidlist.add(im_homeWorkChooseClassAdapter.getDatas().get(position).getClassId());
                }
            }

            @Override
            public void onHaveChildClickListener(int position) {
                // Opening a class's children passes the class's own tick state. A ticked parent
                // makes every loaded child ticked and adds it to chosenidlist. The request starts
                // first, but the crumb is added at once, whether or not the request later
                // succeeds.
                getClassHierarchyByCourseId(im_homeWorkChooseClassAdapter.getDatas().get(position).isIschoose(),im_homeWorkChooseClassAdapter.getDatas().get(position).getClassId());
                ClassChooseLevelEntity classChooseLevelEntity = new ClassChooseLevelEntity();
                classChooseLevelEntity.setClassName(im_homeWorkChooseClassAdapter.getDatas().get(position).getClassName());
                classChooseLevelEntity.setClassId(im_homeWorkChooseClassAdapter.getDatas().get(position).getClassId());
                chooselevellist.add(classChooseLevelEntity);
                classChooseLevelAdapter.setDatas(chooselevellist);
            }
        });
        // The select-all row is hidden, and nothing in this class shows it again.
        ll_allchoose.setVisibility(View.GONE);
        tv_btn_startchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticks alone do not allow a commit; at least one ticked id is required.
                if (chosenidlist!=null&&chosenidlist.size()>0){
                    commit();
                }else {
                    Toast.makeText(IM_HomeworkChooseClassActivity.this,"请选择班级",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Loads the top level with no parameters and re-marks ticked items from chosenidlist.
     */
    private void getClassListByCourseId() {
        EasyHttp.get("/api/homework/getClassListByCourseId")
                .execute(new ExSimpleCallBack<ClassListByCourseIdEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }
                    @Override
                    public void onSuccess(ClassListByCourseIdEntity data) {
                        // The server list replaces grouplist and may be null, in which case it
                        // goes to the adapter unchanged.
                        grouplist = data.getData();
                        if (grouplist!=null&&grouplist.size()>0){
                            for (int i = 0; i < grouplist.size(); i++) {
                                boolean ischoose = false;
                                // Scans the whole ticked set for each item. Items not found keep
                                // whatever tick state the server data gave them, since the flag is
                                // only ever set to true here.
                                for (Integer integer : chosenidlist) {
                                    if (integer == grouplist.get(i).getClassId()) {
                                        ischoose = true;
                                    }
                                }
                                if(ischoose){
                                    grouplist.get(i).setIschoose(true);
                                }
                            }
                        }
                        im_homeWorkChooseClassAdapter.setDatas(grouplist);
                    }
                });
    }
    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager levellayoutmanager;
    /**
     * groupid is sent as superiorId, and bigchoose says whether the parent was ticked when it was
     * opened.
     */
    private void getClassHierarchyByCourseId(boolean bigchoose,int groupid) {
        EasyHttp.get("/api/homework/getClassHierarchyByCourseId")
                .params("superiorId",groupid+"")
                .execute(new ExSimpleCallBack<ClassListByCourseIdEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(ClassListByCourseIdEntity data) {
                        grouplist = data.getData();
                        if (grouplist!=null&&grouplist.size()>0){
                            // For a ticked parent, every child is ticked and its id added.
                            // Example: opening ticked class 5 with children 7 and 8 adds both 7
                            // and 8 to chosenidlist.
                            if (bigchoose){
                                for (int i = 0; i < grouplist.size(); i++) {
                                    grouplist.get(i).setIschoose(true);
                                    chosenidlist.add(grouplist.get(i).getClassId());
                                }
                            }else {
                                for (int i = 0; i < grouplist.size(); i++) {
                                    boolean ischoose = false;
                                    for (Integer integer : chosenidlist) {
                                        if (integer == grouplist.get(i).getClassId()) {
                                            ischoose = true;
                                        }
                                    }
                                    if(ischoose){
                                        grouplist.get(i).setIschoose(true);
                                    }
                                }
                            }
                        }
                        im_homeWorkChooseClassAdapter.setDatas(grouplist);
                    }
                });
    }

    private void commit() {
        // Both arrays follow HashSet iteration order, not the order of the taps.
        JSONArray array=new JSONArray();   //构造一个json数组
        for (Integer integer : chosenidlist) {
            array.put(integer.intValue()); //添加json数据

        }
        JSONArray array2=new JSONArray();   //构造一个json数组
        for (Integer integer : nochosenidlist) {
            array2.put(integer.intValue()); //添加json数据

        }
        // Sends both the ticked and the unticked ids; the reply is parsed as the same class-list
        // entity.
        EasyHttp.post("/api/homework/findCascadedClassIds")
                .json("classIdList",array)
                .json("unCheckedClassIdList",array2)
                .execute(new ExSimpleCallBack<ClassListByCourseIdEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        HttpLog.e("###############　ApiException message: " + e.getMessage());
                    }

                    @Override
                    public void onSuccess(ClassListByCourseIdEntity data) {
                        // The expanded class list is left on the application singleton, because
                        // the result intent below carries no extras.
                        MyApplication.getInstance().setLittleclassdata(data);
                        // Result code 999 is returned only after a successful reply; on error the
                        // screen stays open.
                        setResult(999,new Intent(IM_HomeworkChooseClassActivity.this,IM_HomeworkActivity.class));
                        finish();
                    }
                });
    }
}
