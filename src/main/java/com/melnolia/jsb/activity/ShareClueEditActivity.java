/*
 * Edits a clue's customer name, enterprise, position and contact list. The customer bean arrives
 * through start in the "custInfo" extra. onCreate fills the text fields and builds the contact
 * rows so that exactly one default mobile row exists. The type dialog appends empty rows of a
 * chosen type. save reads the rows back from the adapter, keeps the non-empty ones and posts
 * everything as JSON to modifyClueCustInfo, closing the screen only when the server reports
 * success.
 */
package com.melnolia.jsb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.melnolia.jsb.R;
import com.melnolia.jsb.adapter.ShareClueEditContentInfoAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.ActivityShareClueEditBinding;
import com.melnolia.jsb.databinding.DialogSelectAddClueInfotypeBinding;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.EditClueConnectInfoEntity;
import com.melnolia.jsb.entity.ShareClueDetailEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑线索的客户信息: 姓名、公司、职位和联系方式(第一个手机号是默认的, 不能删), 保存到 modifyClueCustInfo。
 */
public class ShareClueEditActivity extends BaseEyeActivity {
    ActivityShareClueEditBinding binding;
    ShareClueEditContentInfoAdapter mInfoAdapter;
    private ShareClueDetailEntity.DataBean.CustInfoBean mCustInfo;
    private Dialog mTypeDialog;

    /**
     * onCreate dereferences this bean straight away, so callers must pass a non-null custInfo.
     */
    public static void start(Context context, ShareClueDetailEntity.DataBean.CustInfoBean custInfo) {
        context.startActivity(new Intent(context, ShareClueEditActivity.class).putExtra("custInfo", custInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_clue_edit);
        mCustInfo = (ShareClueDetailEntity.DataBean.CustInfoBean) getIntent().getSerializableExtra("custInfo");
        binding.EtName.setText(mCustInfo.getClueName());
        binding.EtEnterprise.setText(mCustInfo.getClueEnterprise());
        binding.EtPosition.setText(mCustInfo.getCluePosition());
        // The rows built here become the adapter's data, which is also the list save reads.
        List<EditClueConnectInfoEntity> infos = new ArrayList<>();
        boolean hasDefault = false;
        if (mCustInfo.getContactList() != null) {
            for (ShareClueDetailEntity.DataBean.CustInfoBean.ContactListBean contact : mCustInfo.getContactList()) {
                // Only the first contact of type "mobile" becomes the default; hasDefault latches
                // after it. For example, contacts [phone, mobile, mobile] get default flags
                // [false, true, false].
                boolean isDefault = !hasDefault && "mobile".equals(contact.getContactType());
                hasDefault |= isDefault;
                infos.add(new EditClueConnectInfoEntity(contact.getContactType(), contact.getContactVal(), isDefault));
            }
        }
        // With no mobile contact, or a null contact list, an empty default mobile row is inserted
        // at index 0, so a default row always exists.
        if (!hasDefault) {
            infos.add(0, new EditClueConnectInfoEntity("mobile", "", true));
        }
        mInfoAdapter = new ShareClueEditContentInfoAdapter(this);
        mInfoAdapter.setDatas(infos);
        mInfoAdapter.setOnItemClickListener(new ShareClueEditContentInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EditClueConnectInfoEntity bean) {
            }

            @Override
            public void onItemRemove(int position, EditClueConnectInfoEntity bean) {
                // Removes the row from the adapter's list, so save no longer sends it.
                mInfoAdapter.delItem(position);
            }
        });
        binding.RvInfo.setAdapter(mInfoAdapter);
        binding.TvBack.setOnClickListener(v -> finish());
        binding.TvAddInfo.setOnClickListener(v -> showTypeDialog());
        binding.TvSave.setOnClickListener(v -> save());
    }

    /** 选要添加的联系方式类型 */
    private void showTypeDialog() {
        // The dialog is built once, on first use, and reused afterwards; its click handlers are
        // bound only during that first build.
        if (mTypeDialog == null) {
            mTypeDialog = new Dialog(this);
            DialogSelectAddClueInfotypeBinding typeBinding = DialogSelectAddClueInfotypeBinding.inflate(LayoutInflater.from(this));
            mTypeDialog.setContentView(typeBinding.getRoot());
            // The strings passed here become the contactType values that save sends.
            addType(typeBinding.TvMobile, "mobile");
            addType(typeBinding.TvPhone, "phone");
            addType(typeBinding.TvEmail, "email");
            addType(typeBinding.TvWx, "webchat");
            addType(typeBinding.TvAddress, "address");
            typeBinding.TvCancel.setOnClickListener(v -> mTypeDialog.dismiss());
        }
        mTypeDialog.show();
    }

    private void addType(TextView view, String type) {
        view.setOnClickListener(v -> {
            // The dialog closes first, then an empty, non-default row of the chosen type is added
            // at the end of the list.
            mTypeDialog.dismiss();
            mInfoAdapter.addLast(new EditClueConnectInfoEntity(type, "", false));
        });
    }

    private void save() {
        JSONArray contacts = new JSONArray();
        try {
            for (EditClueConnectInfoEntity info : mInfoAdapter.getDatas()) {
                // Rows with empty content are skipped, so a newly added row left unfilled, or an
                // empty default mobile row, is not sent. Values are trimmed.
                if (!TextUtils.isEmpty(info.getInfoContent())) {
                    contacts.put(new JSONObject().put("contactType", info.getInfoType()).put("contactVal", info.getInfoContent().trim()));
                }
            }
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and the screen stays open with no
            // message.
            return;
        }
        // The text fields are trimmed, and clueId comes from the bean the screen was opened with.
        EasyHttp.post("/api/common/modifyClueCustInfo")
                .json("clueId", mCustInfo.getClueId())
                .json("clueName", binding.EtName.getText().toString().trim())
                .json("clueEnterprise", binding.EtEnterprise.getText().toString().trim())
                .json("cluePosition", binding.EtPosition.getText().toString().trim())
                .json("contactList", contacts)
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        // On a transport or API error the exception message is shown and the
                        // screen stays open, so the user can try again.
                        ToastMySystem.makeText(ShareClueEditActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // A response that arrives can still report failure; then the server's
                        // message is shown and the screen stays open.
                        if (baseEntity.isSuccess()) {
                            ToastMySystem.makeText(ShareClueEditActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ToastMySystem.makeText(ShareClueEditActivity.this, baseEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
