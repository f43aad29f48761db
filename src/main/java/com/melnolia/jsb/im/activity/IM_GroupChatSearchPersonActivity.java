/*
 * Searches for people by name. Releasing Enter or Search with non-empty text hands the text to the
 * adapter through setSearchtextstr and shows the waiting dialog. It then sends a GET to
 * /api/user/im/searchSameClassUser with a userName parameter, and both callbacks dismiss the
 * dialog. During view setup the screen chooses between getgroupinfo and getfriendlist by whether
 * the GroupId extra is positive. Cancel finishes the screen without setting a result.
 */
package com.melnolia.jsb.im.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.entity.IMSearchPersonEntity;
import com.melnolia.jsb.im.adapter.IM_ChoosePersonAdapter;
import com.liaoinstan.springview.widget.SpringView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class IM_GroupChatSearchPersonActivity extends AppCompatActivity {

    EditText ed_blackname;
    TextView tv_cancle_select;
    SpringView myspringview;
    RecyclerView recyc_person;
    LinearLayout ll_nodata;
    TextView tv_nodata_text;

    /**
     * 0 when the "GroupId" extra is absent, as it is when IM_GroupChatAddPersonActivity opens this
     * screen.
     */
    long getgroupId;

    IM_ChoosePersonAdapter im_choosePersonAdapter;
    List<Boolean> friendchooselist = new ArrayList<>();
    LinearLayoutManager friendmanager;

    private Dialog_waiting.Builder dialog_waitingbuilder;
    private Dialog_waiting dialog_waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_groupchatsearchperson);
        // Registered at most once in the shared activityList.
        if (!IMCacheActivityListUtil.activityList.contains(this)) {
            IMCacheActivityListUtil.addActivity(this);
        }
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);

        getintentdata();
        // initview runs before dialoginit, and initview calls getgroupinfo or getfriendlist, so
        // dialog_waiting is still null during those calls. The key listener only fires after
        // onCreate returns, when the dialog exists.
        initview();
        dialoginit();

    }

    private void getintentdata() {
        getgroupId = getIntent().getLongExtra("GroupId",0);
    }

    private void initview() {
        ed_blackname = (EditText)findViewById(R.id.ed_blackname);
        tv_cancle_select = (TextView)findViewById(R.id.tv_cancle_select);
        myspringview = (SpringView)findViewById(R.id.myspringview);
        recyc_person = (RecyclerView)findViewById(R.id.recyc_person);
        ll_nodata = (LinearLayout)findViewById(R.id.ll_nodata);
        tv_nodata_text = (TextView)findViewById(R.id.tv_nodata_text);

        friendmanager = new LinearLayoutManager(IM_GroupChatSearchPersonActivity.this);
        friendmanager.setOrientation(OrientationHelper.VERTICAL);
        im_choosePersonAdapter = new IM_ChoosePersonAdapter(IM_GroupChatSearchPersonActivity.this);
        recyc_person.setAdapter(im_choosePersonAdapter);
        recyc_person.setLayoutManager(friendmanager);
        ed_blackname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, a null event or a key other than Search and
                // Enter falls through to return false and to the default editor handling.
                if (event == null ||
                event.getKeyCode() != KeyEvent.KEYCODE_SEARCH &&
                event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                } else {
                    // Key down is consumed without acting, so each press starts at most one
                    // request, on key up.
                    if (event.getAction() != KeyEvent.ACTION_UP)
                        return true;

                    closeKeybord(ed_blackname,IM_GroupChatSearchPersonActivity.this);
                    // Empty text sends no request and shows no dialog.
                    if(ed_blackname.getText() != null && ed_blackname.getText().toString().length()>0) {
                        im_choosePersonAdapter.setSearchtextstr(ed_blackname.getText().toString());
                        // Shown before the request starts; onError and onSuccess below each
                        // dismiss it.
                        dialog_waiting.show();
                        getintentSearchdata(ed_blackname.getText().toString());
                    }

                    return true;
                }
                return false;
            }
        });

        im_choosePersonAdapter.setOnClickListener(new IM_ChoosePersonAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
            }
        });

        tv_cancle_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only a positive id takes the group branch; 0 or a negative id falls to getfriendlist.
        if(getgroupId > 0) {
            getgroupinfo();
        } else {
            getfriendlist();
        }

    }

    private void dialoginit() {
        dialog_waitingbuilder = new Dialog_waiting.Builder(this);
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    private void getintentSearchdata(String searchname) {
        // The query text is sent as the userName query parameter of a GET on this relative path.
        EasyHttp.get("/api/user/im/searchSameClassUser")
                .params("userName",searchname)
                .execute(new SimpleCallBack<IMSearchPersonEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        dialog_waiting.dismiss();
                        // Only the error code is logged; the user sees the error message as a toast.
                        LLog.e("###############\u3000ApiException message: " + e.getCode());
                        Toast.makeText(IM_GroupChatSearchPersonActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(IMSearchPersonEntity response) {
                        dialog_waiting.dismiss();
                    }
                });

    }

    private void getfriendlist() {

    }

    private void getgroupinfo() {

    }

    /**
     * Hides the soft keyboard using the EditText's window token, the same way as the group search
     * screen's helper.
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

}
