/*
 * Lets the user type a course search term, runs it against the course list endpoint and shows the
 * matches in a two-column grid. Tapping a course opens CoursewareListActivity. The right-hand
 * button acts as both cancel and search: a text watcher relabels it as the field changes, and its
 * click handler closes the screen when the field is empty and searches otherwise. Each successful
 * request replaces the adapter's data, and a no-data image is shown or hidden depending on whether
 * the list is empty.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.KeyBoardUtils;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.SearchCourseAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.SearchCourseListEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

public class CourseSearchActivity extends BaseEyeActivity {

  ImageView ic_back;
  EditText et_search;
  TextView ic_cancel;
  RecyclerView recyc_searchresult;

  SearchCourseAdapter searchCourseAdapter;
  GridLayoutManager gridLayoutManager;

  ImageView iv_nodata;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coursesearch);
    MyApplication.getInstance().addactivity(this);
    StatusBarUtil.setImmersiveStatusBar(this,true);
    StatusBarUtil.setStatusBarColor(CourseSearchActivity.this, 0);
    initview();
  }

  private void initview() {
    ic_back = findViewById(R.id.ic_back);
    et_search = findViewById(R.id.et_search);
    ic_cancel = findViewById(R.id.ic_cancel);
    iv_nodata = findViewById(R.id.iv_nodata);
    recyc_searchresult = findViewById(R.id.recyc_searchresult);
    // Two columns, scrolling vertically.
    gridLayoutManager = new GridLayoutManager(this,2);
    gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
    searchCourseAdapter = new SearchCourseAdapter(this);
    recyc_searchresult.setAdapter(searchCourseAdapter);
    recyc_searchresult.setLayoutManager(gridLayoutManager);

    ic_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    ic_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empty text closes the screen. Otherwise the keyboard is hidden before the request is
        // sent, so it does not cover the results.
        if (et_search.getText() == null || et_search.getText().toString().equals("")){
          finish();
        }else {
          KeyBoardUtils.closeKeybord(et_search, CourseSearchActivity.this);
          getCourseSearchList();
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
        // Only relabels and recolours the button, as cancel for empty text and as search
        // otherwise. No request is sent while typing, only when the button is clicked.
        if (s.toString() == null || s.toString().equals("")){
          ic_cancel.setText("取消");
          ic_cancel.setTextColor(getResources().getColor(R.color.textColor_333));
        }else {
          ic_cancel.setText("搜索");
          ic_cancel.setTextColor(getResources().getColor(R.color.mysystem_blue));
        }
      }
    });

    searchCourseAdapter.setMyonitemclicklistener(new SearchCourseAdapter.myOnItemClickListener() {
      @Override
      public void itemClickListener(View view, int pos) {
                // Reads the tapped item from the adapter's current data, which is the list from
                // the most recent successful search, and passes its name and id on.
                startActivity(new Intent(CourseSearchActivity.this, CoursewareListActivity.class)
                        .putExtra("classname",searchCourseAdapter.getDatas().get(pos).getCourseName())
                        .putExtra("courseId",searchCourseAdapter.getDatas().get(pos).getCourseId())
                );
      }
    });
  }

  private void getCourseSearchList() {
    // condition carries the raw search text and sortType is fixed at 1. Each click sends a fresh
    // request with the current text.
    EasyHttp.get("/api/course/getCourseList")
            .params("condition",et_search.getText().toString())
        .params("sortType","1")
            .execute(new ExSimpleCallBack<SearchCourseListEntity>(CourseSearchActivity.this) {
              @Override
              public void onError(ApiException e) {
                super.onError(e);
                Log.i("DevLog", "搜索失败: "+e.getMessage());
              }

              @Override
              public void onSuccess(SearchCourseListEntity searchCourseListEntity) {
                // A null or empty list shows the no-data image. The list is still handed to the
                // adapter, so earlier results are replaced rather than left on screen.
                if (searchCourseListEntity.getData().getList() == null || searchCourseListEntity.getData().getList().size() <=0){
                  iv_nodata.setVisibility(View.VISIBLE);
                }else {
                  iv_nodata.setVisibility(View.GONE);
                }
                searchCourseAdapter.setDatas(searchCourseListEntity.getData().getList());
              }
            });
  }

  @Override
  protected void onDestroy() {
    // Unregisters the activity that onCreate added to the application's list.
    MyApplication.getInstance().closeactivity(this);
    super.onDestroy();
  }
}
