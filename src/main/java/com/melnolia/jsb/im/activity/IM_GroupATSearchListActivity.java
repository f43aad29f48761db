/*
 * Searches a group's members by name and reports a pick through result code 299, which the list
 * screen that started it relays onward. The query goes only to the adapter, through
 * setSearchtextstr. That happens when Enter or Search is released with non-empty text, and the
 * keyboard is hidden first. Tapping a result sets 299 and finishes, while the cancel text just
 * finishes.
 */
package com.melnolia.jsb.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.im.adapter.ImGroupATSearchAdapter;
import com.liaoinstan.springview.widget.SpringView;

public class IM_GroupATSearchListActivity extends AppCompatActivity {

    EditText ed_blackname;
    TextView tv_cancle_select;
    SpringView myspringview;
    RecyclerView recyc_person;
    LinearLayout ll_nodata;
    TextView tv_nodata_text;

    /**
     * Read from the "GroupId" extra, 0 when absent.
     */
    long getGroupId;

    ImGroupATSearchAdapter imGroupATSearchAdapter;

    LinearLayoutManager friendmanager;

    private Dialog_waiting.Builder dialog_waitingbuilder;
    private Dialog_waiting dialog_waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupatsearchlist);
        // Registered at most once in the shared activityList.
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);

        getIntentdata();
        initview();
        dialoginit();
        getgroupinfodata();
    }

    private void getIntentdata() {
        getGroupId = getIntent().getLongExtra("GroupId",0);
    }

    private void initview() {
        ed_blackname = (EditText)findViewById(R.id.ed_blackname);
        tv_cancle_select = (TextView)findViewById(R.id.tv_cancle_select);
        myspringview = (SpringView)findViewById(R.id.myspringview);
        recyc_person = (RecyclerView)findViewById(R.id.recyc_person);
        ll_nodata = (LinearLayout)findViewById(R.id.ll_nodata);
        tv_nodata_text = (TextView)findViewById(R.id.tv_nodata_text);

        friendmanager = new LinearLayoutManager(IM_GroupATSearchListActivity.this);
        friendmanager.setOrientation(OrientationHelper.VERTICAL);
        imGroupATSearchAdapter = new ImGroupATSearchAdapter(IM_GroupATSearchListActivity.this);
        recyc_person.setAdapter(imGroupATSearchAdapter);
        recyc_person.setLayoutManager(friendmanager);

        ed_blackname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this branch is taken when there is no KeyEvent or
                // when the key is neither Search nor Enter. Returning false then leaves the
                // editor's default handling in place.
                if (event == null ||
                        event.getKeyCode() != KeyEvent.KEYCODE_SEARCH &&
                                event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                } else {
                    // The down event is consumed without acting, so one press runs the search
                    // once, on key up.
                    if (event.getAction() != KeyEvent.ACTION_UP)
                        return true;

                    closeKeybord(ed_blackname, IM_GroupATSearchListActivity.this);
                    // An empty field leaves the adapter's previous search text unchanged.
                    if(ed_blackname.getText() != null && ed_blackname.getText().toString().length()>0) {
                        imGroupATSearchAdapter.setSearchtextstr(ed_blackname.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        imGroupATSearchAdapter.setOnClickListener(new ImGroupATSearchAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                // Code 299 is what IM_GroupATListActivity's onActivityResult waits for before it
                // finishes itself.
                setResult(299,new Intent(IM_GroupATSearchListActivity.this,IM_GroupATListActivity.class));
                finish();
            }
        });

        tv_cancle_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED, so the list screen that
                // opened this one stays open.
                finish();
            }
        });

    }

    private void getgroupinfodata() {

    }

    private void dialoginit() {
        // The waiting dialog is built once; setCanceledOnTouchOutside(false) keeps a tap outside
        // it from dismissing it.
        dialog_waitingbuilder = new Dialog_waiting.Builder(this);
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    /**
     * Static helper that hides the soft keyboard using the EditText's window token, so it acts on
     * the window that view is attached to.
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
