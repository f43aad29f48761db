/*
 * Lets the user type a school name and, when the keyboard's search action fires, looks up matching
 * schools on the server and shows them in a vertical list. An empty-state image appears when
 * nothing matches. onCreate binds the views and listeners. searchSchool sends the trimmed text as
 * a GET parameter and, on success, swaps in a new adapter built from the response. The screen
 * registers with the application through addactivity when created and calls closeactivity when
 * destroyed.
 */
package com.melnolia.jsb.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.adapter.RegisterSearchSchoolAdapter;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.entity.ListSchoolAllBySearchEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.Interface;
import com.zhouyou.http.EasyHttp;

/**
 * 注册: 按名称搜索网校
 */
public class RegisterSearchSchoolActivity extends AppCompatActivity {
    ImageView ic_back, iv_nodata;
    EditText et_search;
    TextView ic_cancel;
    RecyclerView recyc_school_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchschool);
        // Paired with closeactivity in onDestroy, so the two calls must be kept or removed
        // together.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        ic_back = findViewById(R.id.ic_back);
        iv_nodata = findViewById(R.id.iv_nodata);
        et_search = findViewById(R.id.et_search);
        ic_cancel = findViewById(R.id.ic_cancel);
        recyc_school_list = findViewById(R.id.recyc_school_list);
        // A RecyclerView with no layout manager lays out no rows, so this must be set before
        // results arrive.
        recyc_school_list.setLayoutManager(new LinearLayoutManager(this));
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text; the list and empty image keep the last results until the
                // next search.
                et_search.setText("");
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query and is consumed with true; other
                // actions return false and keep their default handling. Input " abc " is sent as
                // "abc", and an empty field still sends a request with an empty schoolName.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSchool(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    private void searchSchool(String name) {
        EasyHttp.get(Interface.REGISTER_SEARCHSCHOOL)
                .params("schoolName", name)
                .execute(new ExSimpleCallBack<ListSchoolAllBySearchEntity>(this) {
                    @Override
                    public void onSuccess(ListSchoolAllBySearchEntity entity) {
                        // A new adapter is built for each response, so earlier results are
                        // replaced rather than appended to.
                        RegisterSearchSchoolAdapter adapter = new RegisterSearchSchoolAdapter(RegisterSearchSchoolActivity.this, entity);
                        recyc_school_list.setAdapter(adapter);
                        // The empty image shows when the new adapter reports 0 items and is hidden
                        // otherwise.
                        iv_nodata.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
