/*
 * Shows a search bar and hands the entered text back to the launching screen. A submitted search
 * always finishes with RESULT_OK and a "search_key" extra, while the back action finishes without
 * calling setResult. An optional "hintText" extra replaces the bar's hint.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnolia.jsb.R;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.Search_Linear;

public class SearchAttendanceActivity extends BaseEyeActivity {

    @BindView(R.id.LL_search)
    Search_Linear mLLSearch;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_attendance);
        // Binding must follow setContentView so that LL_search already exists to be found.
        ButterKnife.bind(this);
        mLLSearch.setOnSearchListener(new Search_Linear.OnSearchListener() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void clearedit() {

            }

            @Override
            public void onSearch(String text) {
                // TextUtils.isEmpty treats null and "" alike, so the caller always receives a
                // non-null string, which is empty when nothing was typed.
                if (!TextUtils.isEmpty(text)) {
                    setResult(RESULT_OK, new Intent().putExtra("search_key", text));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("search_key", ""));
                }
                finish();
            }
        });
        String hintText = getIntent().getStringExtra("hintText");
        // With no hint supplied, the bar keeps its layout default.
        if (TextUtils.isEmpty(hintText)) {
            return;
        }
        mLLSearch.setSearchHint(hintText);
    }
}
