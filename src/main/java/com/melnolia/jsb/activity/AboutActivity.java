/*
 * Shows an About screen with a back button and four rows: the user agreement, the privacy
 * agreement, the feedback screen and a customer-service phone dialog. Both agreements open the
 * same page, told apart by a type extra. The phone dialog is built once when the views are set up
 * and then reused. Each tap on the service row fetches the contact number again, writes it into
 * the dialog and shows it. Tapping the number asks for the call permission and, if it is granted,
 * starts a call. The activity registers with the application in onCreate and unregisters in
 * onDestroy.
 */
package com.melnolia.jsb.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.StatusBarUtil;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.dialog.Dialog_telephone;
import com.melnolia.jsb.entity.SchoolPlatformInfo;
import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.functions.Consumer;

public class AboutActivity extends BaseEyeActivity implements View.OnClickListener {


    ImageView lefttitle_back;
    TextView lefttitle_title;
    ImageView lefttitle_function;
    LinearLayout ll_user_agreement;
    LinearLayout ll_privacy_agreement;
    LinearLayout ll_product_feedback;
    LinearLayout ll_customer_service;


    private Dialog_telephone dialog_telephone;
    private Dialog_telephone.Builder dialog_telephonebuilder;
    private TextView dialog_tele;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Paired with closeactivity in onDestroy.
        MyApplication.getInstance().addactivity(this);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        initview();
    }

    private void initview() {
        lefttitle_back = findViewById(R.id.lefttitle_back);
        lefttitle_title = findViewById(R.id.lefttitle_title);
        lefttitle_function = findViewById(R.id.lefttitle_function);
        ll_user_agreement = findViewById(R.id.ll_user_agreement);
        ll_privacy_agreement = findViewById(R.id.ll_privacy_agreement);
        ll_product_feedback = findViewById(R.id.ll_product_feedback);
        ll_customer_service = findViewById(R.id.ll_customer_service);
        lefttitle_back.setOnClickListener(this);
        ll_user_agreement.setOnClickListener(this);
        ll_privacy_agreement.setOnClickListener(this);
        ll_product_feedback.setOnClickListener(this);
        ll_customer_service.setOnClickListener(this);
        lefttitle_title.setText("关于");
        // The header's right-hand action icon is not used on this screen.
        lefttitle_function.setVisibility(View.GONE);
        // Must run before any tap on the service row, because getphone writes into dialog_tele and
        // shows dialog_telephone, which are both set here.
        dialoginit();



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lefttitle_back:
                finish();
                break;
            case R.id.ll_user_agreement:
                // The type extra picks the document: 1 for the user agreement here, 2 for the
                // privacy agreement below.
                startActivity(new Intent(this,H5AgreementActivity.class).putExtra("type",1));
                break;
            case R.id.ll_privacy_agreement:
                startActivity(new Intent(this,H5AgreementActivity.class).putExtra("type",2));
                break;
            case R.id.ll_product_feedback:
                startActivity(new Intent(this,FeedBackActivity.class));
                break;
            case R.id.ll_customer_service:
                getphone();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, mirroring addactivity in onCreate.
        MyApplication.getInstance().closeactivity(this);
        dialog_telephone.dismiss();
        super.onDestroy();
    }


    /**
     * Creates the dialog only once; dialog_tele is the builder's number view, which getphone later
     * fills and makes clickable.
     */
    private void dialoginit(){
        dialog_telephonebuilder = new Dialog_telephone.Builder(this);
        dialog_telephone = dialog_telephonebuilder.create();
        dialog_tele = dialog_telephonebuilder.getDialog_tele();
    }

    private void getphone(){
        // Fetches the school or platform info again on each tap and sends projectid as the fixed
        // value 40. On error only the code is logged, and no dialog appears.
        EasyHttp.get("/api/school/getSchoolorPlatformInfoByHostName")
                .params("projectid","40")
                .execute(new SimpleCallBack<SchoolPlatformInfo>() {
                    @Override
                    public void onError(ApiException e) {
                        LLog.e("###############　ApiException message: " + e.getCode());
                    }
                    @Override
                    public void onSuccess(SchoolPlatformInfo response) {
                        LLog.w("getSchoolorPlatformInfoByHostName:  " + response);
                        if (isFinishing()) {
                            return;
                        }
                        // An empty contact number shows the not-set text instead, and the dialog
                        // still opens, with no click handler added by this call.
                        if (!TextUtils.isEmpty(response.getData().getContactNumber())) {
                            dialog_tele.setText(response.getData().getContactNumber());
                            // The shown text keeps the label, and only the dialled number is
                            // cleaned: it is trimmed and then 电话： is removed. For example, "
                            // 电话：12345" becomes "12345". If nothing is left, the method returns
                            // before show, so the dialog does not open.
                            String number = response.getData().getContactNumber().trim().replace("电话：","");
                            if(TextUtils.isEmpty(number)){
                                return;
                            }

                            // Each successful fetch sets a new listener that captures the number
                            // from that response.
                            dialog_tele.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LiveHelper liveHelper = new LiveHelper(AboutActivity.this);
                                    // The call starts only when CALL_PHONE is granted, and a
                                    // denial does nothing. ACTION_CALL places the call directly
                                    // instead of opening the dialer.
                                    liveHelper.rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) throws Exception {
                                            if (granted) {
                                                LLog.w("++++++++++++++++++++++++++++++++");
                                                Intent intent = new Intent(Intent.ACTION_CALL);
                                                Uri data = Uri.parse("tel:" + number);
                                                intent.setData(data);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            });

                        } else {
                            dialog_tele.setText("暂未设置");
                        }
                        dialog_telephone.show();
                    }
        });
    }



}
