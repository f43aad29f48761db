/*
 * Shows a page of entry rows whose taps all go through one onClick switch, and each action runs
 * only when MyClickUtil.isFastClick() returns true. onAttach stores the host activity in mCtx
 * before onCreateView binds the views and builds a LiveHelper and the phone dialog. A tap then
 * does one of these: shows a placeholder toast, launches an external app with an in-app fallback,
 * opens this package's store listing, opens GaoPaiYi2Activity, or fetches a contact number over
 * EasyHttp and shows it in the prepared dialog. requestCameraStorage asks for camera permission
 * and opens ScanActivity when it is granted.
 */
package com.melnolia.jsb.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.AppTools;
import com.melnolia.jsb.Util.MyClickUtil;
import com.melnolia.jsb.activity.H5BrowserCourseActivity;
import com.melnolia.jsb.activity.ScanActivity;
import com.melnolia.jsb.activity.tool.GaoPaiYi2Activity;
import com.melnolia.jsb.customview.LiveHelper;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.dialog.Dialog_telephone;
import com.melnolia.jsb.entity.SchoolPlatformInfo;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.functions.Consumer;

public class Main_FindFragment extends Fragment  implements View.OnClickListener {

    /**
     * Host activity, set in onAttach. Click branches that use it first check it for null.
     */
    private Activity mCtx;
    LinearLayout ll_studyrank,ll_discover_record,ll_discover_broswer,ll_discover_pinglun,ll_service_tele,ll_invite;
    private LiveHelper liveHelper;
    /**
     * Static, so one value is shared by every instance of this fragment. A true value lasts only
     * until the next onResume clears it.
     */
    public static boolean isStopFinish = false;
    private Dialog_telephone dialog_telephone;
    /**
     * The builder is kept because it also holds dialog_tele, the text view that getphone fills
     * before it shows dialog_telephone.
     */
    private Dialog_telephone.Builder dialog_telephonebuilder;
    private TextView dialog_tele;
    View tv_discover_broswer;
    View gaopaiyiTv;
    View toupinTv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout is not attached here and its root layout params are not
        // resolved against container. The fragment manager attaches the returned view.
        View view=inflater.inflate(R.layout.fragment_main_find,null);
        ll_studyrank=view.findViewById(R.id.ll_studyrank);
        ll_discover_record=view.findViewById(R.id.ll_discover_record);
        ll_discover_broswer=view.findViewById(R.id.ll_discover_broswer);
        tv_discover_broswer=view.findViewById(R.id.tv_discover_broswer);
        ll_discover_pinglun=view.findViewById(R.id.ll_discover_pinglun);
        ll_service_tele=view.findViewById(R.id.ll_service_tele);
        ll_invite=view.findViewById(R.id.ll_invite);
        gaopaiyiTv=view.findViewById(R.id.gaopaiyi);
        toupinTv=view.findViewById(R.id.toupin);
        ll_studyrank.setOnClickListener(this);
        ll_discover_record.setOnClickListener(this);
        ll_discover_broswer.setOnClickListener(this);
        // The row and the text view inside it both lead to the same browser branch, so a tap on
        // either one does the same thing.
        tv_discover_broswer.setOnClickListener(this);
        ll_discover_pinglun.setOnClickListener(this);
        ll_service_tele.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        gaopaiyiTv.setOnClickListener(this);
        toupinTv.setOnClickListener(this);

        // This works only because onAttach runs before onCreateView, so mCtx is already set.
        liveHelper=new LiveHelper(mCtx);
        dialoginit();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
    }

    private void dialoginit() {
        dialog_telephonebuilder=new Dialog_telephone.Builder(getActivity());
        dialog_telephone=dialog_telephonebuilder.create();
        dialog_tele=dialog_telephonebuilder.getDialog_tele();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes a true flag once. The first resume after the flag is set resets it.
        if (isStopFinish) {
            isStopFinish = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_studyrank:
                if (MyClickUtil.isFastClick()) {
                    ToastMySystem.makeText(getActivity(),getActivity(),"敬请期待～",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_discover_broswer:
                if (MyClickUtil.isFastClick()) {
                    // If mCtx is null, the branch returns without launching anything.
                    if (mCtx==null) return;
                    try {
                        // getLaunchIntentForPackage returns null when the package has no launch
                        // intent. Any exception from this launch is caught and opens
                        // H5BrowserCourseActivity instead.
                        startActivity(java.util.Objects.requireNonNull(mCtx.getPackageManager().getLaunchIntentForPackage("cn.xx.browser")));
                    } catch (Exception ex){
                        AppTools.startForwardActivity(mCtx, H5BrowserCourseActivity.class,false);
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.ll_discover_record:
                if (MyClickUtil.isFastClick()) {
                    ToastMySystem.makeText(getActivity(),getActivity(),"敬请期待～",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_discover_broswer:
                if (MyClickUtil.isFastClick()) {
                    if (mCtx==null) return;
                    try {
                        startActivity(java.util.Objects.requireNonNull(mCtx.getPackageManager().getLaunchIntentForPackage("cn.xx.browser")));
                    } catch (Exception ex){
                        AppTools.startForwardActivity(mCtx, H5BrowserCourseActivity.class,false);
                        ex.printStackTrace();
                    }
                }
                break;
            case R.id.ll_discover_pinglun:
                if (MyClickUtil.isFastClick()) {
                    if (mCtx==null) return;
                    final Uri uri = Uri.parse("market://details?id=" + mCtx.getPackageName());
                    final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(rateAppIntent);
                    }
                    catch (ActivityNotFoundException ex) {
                        // Reached when no installed app handles the market scheme.
                        ToastMySystem.makeText(mCtx,getActivity(),"Couldn't launch the market !",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_service_tele:
                if (MyClickUtil.isFastClick()) {
                    // The dialog shows only after the network reply arrives, not when the row is
                    // tapped.
                    getphone();
                }
                break;
            case R.id.ll_invite:

                if (MyClickUtil.isFastClick()) {
                    ToastMySystem.makeText(getActivity(),getActivity(),"敬请期待～",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.gaopaiyi:
                if (MyClickUtil.isFastClick()) {
                    // Uses the two-argument overload, unlike the browser fallback, which passes
                    // false as a third argument.
                    AppTools.startForwardActivity(getActivity(), GaoPaiYi2Activity.class);
                }
                break;
            case R.id.toupin:
                if (MyClickUtil.isFastClick()) {
                    ToastMySystem.makeText(getActivity(),getActivity(),"敬请期待～",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    public void requestCameraStorage() {
        // Requests only CAMERA. The Consumer receives a single boolean for that request.
        liveHelper.rxPermissions.request(
                Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                // When granted, ScanActivity is started from the host activity. When denied, a
                // toast is shown instead.
                if (granted) {
                    Intent intent = new Intent(mCtx, ScanActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastMySystem.makeText(mCtx,getActivity(),"权限申请失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 获取联系电话并弹窗显示
     */
    private void getphone() {
        // Sends a GET with projectid "40", built as a string by concatenation. The reply is parsed
        // into SchoolPlatformInfo.
        EasyHttp.get("/api/school/getSchoolorPlatformInfoByHostName")
                .params("projectid",40+"")
                .execute(new SimpleCallBack<SchoolPlatformInfo>() {
                    @Override
                    public void onSuccess(SchoolPlatformInfo schoolPlatformInfo) {
                        // TextUtils.isEmpty is true for both null and "", so either case shows the
                        // fallback text instead of a number.
                        if (!TextUtils.isEmpty(schoolPlatformInfo.getData().getContactNumber())) {
                            dialog_tele.setText(schoolPlatformInfo.getData().getContactNumber());
                        }else {
                            dialog_tele.setText("暂未设置");
                        }
                        // The dialog shows after either branch, so a successful reply always
                        // displays it.
                        dialog_telephone.show();
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (mCtx == null) return;
                        ToastMySystem.makeText(mCtx,mCtx,"获取联系电话失败",Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
