/*
 * Lets the user search for people by name and lists the matches, opening a person's profile when a
 * row is tapped. A search or enter key press on the editor hides the keyboard, hands the query to
 * the adapter, shows the waiting dialog and calls getintentSearchdata. Its success callback
 * dismisses the dialog, then either fills the adapter or replaces the list with the empty-state
 * panel quoting the query. The listener uses dialog_waiting, so dialoginit must have run before
 * any search. onCreate ensures this, because editor actions only arrive after creation finishes.
 */
package com.melnolia.jsb.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.IMCacheActivityListUtil;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.dialog.Dialog_waiting;
import com.melnolia.jsb.entity.IMSearchPersonEntity;
import com.melnolia.jsb.im.adapter.IM_SearchFriendAdapter;
import com.liaoinstan.springview.widget.SpringView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class IM_AddPersonActivity extends AppCompatActivity{

    SpringView myspringview;
    RecyclerView recyc_person;
    EditText ed_blackname;
    TextView tv_cancle_select;
    LinearLayout ll_nodata;
    TextView tv_nodata_text;
    private Dialog_waiting.Builder dialog_waitingbuilder;
    private Dialog_waiting dialog_waiting;

    LinearLayoutManager friendmanager;
    IM_SearchFriendAdapter im_searchFriendAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_addperson);
        StatusBarUtil.setImmersiveStatusBar(IM_AddPersonActivity.this,true);
        StatusBarUtil.setStatusBarColor(IM_AddPersonActivity.this,0);
        // Registering only when absent keeps this instance from appearing twice in the shared
        // activity list.
        if(!IMCacheActivityListUtil.activityList.contains(this)){
            IMCacheActivityListUtil.addActivity(this);
        }
        initview();
        dialoginit();
    }

    private void initview(){
        ed_blackname = findViewById(R.id.ed_blackname);
        tv_cancle_select = findViewById(R.id.tv_cancle_select);
        myspringview = findViewById(R.id.myspringview);
        recyc_person = findViewById(R.id.recyc_person);
        ll_nodata = findViewById(R.id.ll_nodata);
        tv_nodata_text = findViewById(R.id.tv_nodata_text);

        friendmanager = new LinearLayoutManager(this);
        friendmanager.setOrientation(LinearLayoutManager.VERTICAL);
        im_searchFriendAdapter = new IM_SearchFriendAdapter(this);
        recyc_person.setAdapter(im_searchFriendAdapter);
        recyc_person.setLayoutManager(friendmanager);

        ed_blackname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only search or enter key events are consumed. A null event, or any other key,
                // returns false so the editor's default handling applies.
                if (event != null && (KeyEvent.KEYCODE_SEARCH == event.getKeyCode() || KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // A key press arrives as a down event and an up event. The down event is
                    // swallowed here and only the up event runs the search, so one press sends one
                    // request.
                    if(event.getAction() != KeyEvent.ACTION_UP){
                        return true;
                    }
                    closeKeybord(ed_blackname, IM_AddPersonActivity.this);
                    // An empty query sends nothing, but the key press is still consumed. The query
                    // is given to the adapter before the request, so it is already set when
                    // results arrive.
                    if(ed_blackname.getText() != null && ed_blackname.getText().toString().length() > 0){
                        im_searchFriendAdapter.setSearchtextstr(ed_blackname.getText().toString());
                        dialog_waiting.show();
                        getintentSearchdata(ed_blackname.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        im_searchFriendAdapter.setOnClickListener(new IM_SearchFriendAdapter.OnClickListener() {
            @Override
            public void onClickListener(int position) {
                // Only rows whose getIsImRegistered() equals 1 open the profile; any other value
                // shows a toast instead. isSameClass becomes the cansendmessage extra. UserType is
                // sent as a string by concatenation, e.g. 2 becomes "2".
                if(im_searchFriendAdapter.getDatas().get(position).getIsImRegistered() == 1){
                    boolean cansend = im_searchFriendAdapter.getDatas().get(position).isSameClass();
                    startActivity(new Intent(IM_AddPersonActivity.this,IM_PersonalDataActivity.class)
                            .putExtra("imusername",im_searchFriendAdapter.getDatas().get(position).getLoginName())
                            .putExtra("cansendmessage",cansend)
                            .putExtra("UserType",im_searchFriendAdapter.getDatas().get(position).getUserType() + ""));
                }else{
                    Toast.makeText(IM_AddPersonActivity.this,"该用户暂未激活交流功能",Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_cancle_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void dialoginit(){
        dialog_waitingbuilder = new Dialog_waiting.Builder(this);
        dialog_waiting = dialog_waitingbuilder.create();
        dialog_waiting.setCanceledOnTouchOutside(false);
    }

    /**
     * searchstr 搜索的字符
     */
    private void getintentSearchdata(String searchstr){
        // Sends a GET with the query as the userName parameter. The callback methods below update
        // the list and the empty panel from the response.
        EasyHttp.get("/api/user/im/addUser")
                .params("userName", searchstr)
                .execute(new SimpleCallBack<IMSearchPersonEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        dialog_waiting.dismiss();
                        LLog.e("###############　ApiException message: "+e.getCode());
                    }

                    @Override
                    public void onSuccess(IMSearchPersonEntity searchpersondata) {
                     dialog_waiting.dismiss();
                        // A null or empty data list counts as no match. In that case the
                        // refreshable list is hidden and the empty panel shows the query between
                        // the quotes, e.g. searching Li shows Li there.
                        if(searchpersondata.getData() !=  null && searchpersondata.getData().size() > 0){
                            im_searchFriendAdapter.setDatas(searchpersondata.getData());
                            myspringview.setVisibility(View.VISIBLE);
                            ll_nodata.setVisibility(View.GONE);
                        }else{
                            myspringview.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                            tv_nodata_text.setText("找不到关于“"+searchstr+"”的联系人");
                        }
                    }
                });
    }

    /**
     * Hides the soft keyboard for the window the given field is attached to. It is static and uses
     * only its arguments, so any caller holding a Context can use it.
     */
    public static void closeKeybord(EditText mEditText, Context mContext){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
