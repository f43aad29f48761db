/*
 * Settings screen with three parts: the app cache size and a clear-cache confirmation, an
 * eye-protection switch saved to preferences, and a device-management row that is hidden. onCreate
 * registers the screen with MyApplication and onDestroy unregisters it. initview must run before
 * dialoginit and setEye, because those use the views it looks up. The clear button in the dialog
 * clears the cache and then reads the size again to update the label.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.DataCleanManagerUtil;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.activity.device.DeviceManageNetActivity;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.dialog.Dialog_twobutton_notitle;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

/**
 * 类名称：SetActivity
 * 类描述：   设置
 */
public class SetActivity extends BaseEyeActivity implements View.OnClickListener {
    ImageView lefttitle_back, lefttitle_function;
    TextView lefttitle_title, tv_cache;

    LinearLayout ll_cache;
    private LinearLayout mLl_device_manage;
    Switch switch_protected_eye;

    /**
     * Builder that owns the confirmation dialog's views. dialoginit takes the title and the two
     * buttons from it after calling create.
     */
    private Dialog_twobutton_notitle.Builder Dialog_twobutton_notitlebuilder;
    /**
     * The field shares its type's name. Inside this class the plain identifier refers to this
     * dialog instance.
     */
    private Dialog_twobutton_notitle Dialog_twobutton_notitle;
    private TextView btn_one, btn_two;
    private TextView dialog_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        initview();
        dialoginit();
        setEye();
    }

    private void initview() {
        lefttitle_back = (ImageView) findViewById(R.id.lefttitle_back);
        lefttitle_title = (TextView) findViewById(R.id.lefttitle_title);
        lefttitle_function = (ImageView) findViewById(R.id.lefttitle_function);
        ll_cache = (LinearLayout) findViewById(R.id.ll_cache);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        mLl_device_manage = (LinearLayout) findViewById(R.id.ll_device_manage);
        switch_protected_eye = (Switch) findViewById(R.id.switch_protected_eye);

        lefttitle_back.setOnClickListener(this);
        ll_cache.setOnClickListener(this);
        mLl_device_manage.setOnClickListener(this);
        lefttitle_title.setText("设置");
        lefttitle_function.setVisibility(View.GONE);
        try {
            // Computing the cache size can throw a checked exception, so a failure leaves the
            // label's layout text in place and the screen keeps working.
            tv_cache.setText(DataCleanManagerUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("SetActivity", "initview: " + MyApplication.getInstance().isIsadministrator());
        // The row is hidden on every launch, whatever the administrator flag logged above says.
        mLl_device_manage.setVisibility(View.GONE);
    }

    private void dialoginit() {
        Dialog_twobutton_notitlebuilder = new Dialog_twobutton_notitle.Builder(this);
        Dialog_twobutton_notitle = Dialog_twobutton_notitlebuilder.create();
        dialog_title = Dialog_twobutton_notitlebuilder.getDialog_title();
        btn_one = Dialog_twobutton_notitlebuilder.getBtn_one();
        btn_two = Dialog_twobutton_notitlebuilder.getBtn_two();
        // Labels are set after create, on the views the builder returned, so they appear in the
        // dialog that was just built.
        dialog_title.setText("确定要清除缓存?");
        btn_one.setText("取消");
        btn_two.setText("确认");
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_twobutton_notitle.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache is cleared first and then measured again, so the label shows the size
                // left afterwards.
                DataCleanManagerUtil.clearAllCache(SetActivity.this);
                try {
                    tv_cache.setText(DataCleanManagerUtil.getTotalCacheSize(SetActivity.this));
                    // dismiss is inside the try, so if measuring throws, the dialog stays open.
                    Dialog_twobutton_notitle.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setEye() {
        String target = MyApplication.getInstance().getPref().getString(AppConstant.UESR_SET_EYE, "");
        // The preference holds "1" when the switch is on and an empty string when it is off. Any
        // other stored value shows as off.
        if (!TextUtils.isEmpty(target) && target.equals("1")) {
            // The checked state is set before the listener is attached, so restoring it neither
            // writes the preference again nor calls openEye or closeEye.
            switch_protected_eye.setChecked(true);
        } else {
            switch_protected_eye.setChecked(false);
        }
        switch_protected_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The choice is committed before the filter is applied, so it is already saved
                    // when openEye runs.
                    MyApplication.getInstance().getEditor().putString(AppConstant.UESR_SET_EYE, "1").commit();
                    openEye();
                } else {
                    MyApplication.getInstance().getEditor().putString(AppConstant.UESR_SET_EYE, "").commit();
                    closeEye();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lefttitle_back) {
            finish();
        } else if (id == R.id.ll_cache) {
            // Shows the dialog built once in dialoginit; the same instance is reused on every tap.
            Dialog_twobutton_notitle.show();
        } else if (id == R.id.ll_device_manage) {
            startActivity(new Intent(this, DeviceManageNetActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from MyApplication before the base class tears down, matching the
        // addactivity call in onCreate.
        MyApplication.getInstance().closeactivity(this);
        super.onDestroy();
    }
}
