/*
 * Search input screen that hands the trimmed text back to its caller as the "search_key" extra
 * with RESULT_OK. The keyboard search action or the cancel button both do this. If the text is
 * empty, the screen just finishes with no result set, so the caller receives RESULT_CANCELED. The
 * back image always finishes without a result.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;

public class AnswerSearchActivity extends BaseEyeActivity{

    ImageView ic_back;
    EditText et_search;
    TextView ic_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answersearch);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        initview();
    }

    private void initview() {
        ic_back = (ImageView) findViewById(R.id.ic_back);
        et_search =(EditText)findViewById(R.id.et_search);
        ic_cancel = (TextView) findViewById(R.id.ic_cancel);
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);  //ime搜索
        et_search.setInputType(InputType.TYPE_CLASS_TEXT);      //单行
        //点击返回
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerSearchActivity.this.finish();
            }
        });
        //点击取消
        ic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button behaves the same as a search: any non-empty text is still
                // returned to the caller before the screen finishes.
                String sinfothing = et_search.getText().toString().trim();
                if(!TextUtils.isEmpty(sinfothing)){
                    setResult(RESULT_OK, new Intent().putExtra("search_key", sinfothing));
                }
                AnswerSearchActivity.this.finish();
            }
        });
        //键盘搜索点击
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions usually arrive with a null event, so the null check comes before
                // reading the key code. Returning true consumes the action; other actions return
                // false and are left to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    String sinfothing = et_search.getText().toString().trim();
                    if(!TextUtils.isEmpty(sinfothing)){
                        setResult(RESULT_OK, new Intent().putExtra("search_key", sinfothing));
                    }
                    AnswerSearchActivity.this.finish();
                    return true;
                }
                return false;
            }
        });
    }
}
