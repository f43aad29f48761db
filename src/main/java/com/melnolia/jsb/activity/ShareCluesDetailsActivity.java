/*
 * Shows one clue, whose id comes from the launching intent, as a sectioned list built by a chain
 * of requests. Each resume clears the adapter and starts the chain. Customer info comes first
 * (header, contacts, photos), then labels, call-on records and the source log. Each step starts
 * the next from both its success and its error callback, so one failed section does not stop the
 * later ones, and sections always arrive in this order. Adapter callbacks open shared dialogs to
 * add or delete labels and to add, edit or delete call-on records. Each action calls the server
 * and then patches the adapter in place at a remembered index instead of reloading.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.melnolia.jsb.R;
import com.melnolia.jsb.adapter.ShareClueDetailInfoAdapter;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.callback.ExSimpleCallBack;
import com.melnolia.jsb.customview.SpacesItemDecoration;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.ActivityShareCluesDetailsBinding;
import com.melnolia.jsb.dialog.AddDetailDialog;
import com.melnolia.jsb.dialog.BaseTipDialog;
import com.melnolia.jsb.dialog.SelectClueCallOnDialog;
import com.melnolia.jsb.entity.AddClueCallOnEntity;
import com.melnolia.jsb.entity.AddClueLabelEntity;
import com.melnolia.jsb.entity.BaseEntity;
import com.melnolia.jsb.entity.ClueCallOnEntity;
import com.melnolia.jsb.entity.ClueLabelEntity;
import com.melnolia.jsb.entity.EditClueCallOnEntity;
import com.melnolia.jsb.entity.ShareClueDetailEntity;
import com.melnolia.jsb.entity.ShareClueDetailItemEntity;
import com.melnolia.jsb.entity.ShareClueDetailSourceEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;

public class ShareCluesDetailsActivity extends BaseEyeActivity implements View.OnClickListener {
    ActivityShareCluesDetailsBinding binding;
    ShareClueDetailInfoAdapter mDetailInfoAdapter;

    /**
     * Clue id from the intent; every request on this screen is keyed by it.
     */
    private String mClueId;
    /**
     * Customer info from the latest info response; it stays null until one arrives and is what the
     * edit button passes on.
     */
    private ShareClueDetailEntity.DataBean.CustInfoBean mCustInfo;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Raised each time getClueInfo starts a new chain; callbacks from an older chain are ignored.
     */
    private int mLoadGeneration;

    /**
     * Shows the HUD only if it is not already visible; the HUD is created on first use.
     */
    public void showDialog() {
        if (mSVProgressHUD == null)
            mSVProgressHUD = new SVProgressHUD(this);
        if (!mSVProgressHUD.isShowing()) {
            mSVProgressHUD.showWithStatus("加载中...");
        }
    }

    /**
     * Creates the HUD if needed so it is safe to call first, and dismisses only when visible.
     */
    public void dismissDialog() {
        if (mSVProgressHUD == null)
            mSVProgressHUD = new SVProgressHUD(this);
        if (mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }

    /**
     * Dialogs are created once and reused. mAddDetailDialog serves adding labels, adding call-ons
     * and editing call-ons, so every use resets its text length and submit listener before
     * showing.
     */
    BaseTipDialog mDelDialog;
    AddDetailDialog mAddDetailDialog;
    SelectClueCallOnDialog mCallOnDialog;

    /**
     * The "clueId" extra key must match the one read in onCreate.
     */
    public static void start(Context context, String clueId) {
        Intent intent = new Intent(context, ShareCluesDetailsActivity.class);
        intent.putExtra("clueId", clueId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_share_clues_details);
        mClueId = getIntent().getStringExtra("clueId");
        // A missing or empty id ends the screen before the views and listeners are set up.
        if (TextUtils.isEmpty(mClueId)) {
            finish();
            return;
        }
        setClickHide(true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is reloaded on every resume, so changes made on the edit screen show up when
        // the user returns.
        getClueInfo();
    }

    private void initView() {
        binding.FlEdit.setOnClickListener(this);
        binding.TvBack.setOnClickListener(this);
        mDetailInfoAdapter = new ShareClueDetailInfoAdapter(this);
        binding.RvCluesDetail.addItemDecoration(new SpacesItemDecoration(1));
        binding.RvCluesDetail.setAdapter(mDetailInfoAdapter);
        mDetailInfoAdapter.setOnItemClickListener(new ShareClueDetailInfoAdapter.OnItemClickListener() {
            @Override
            public void OnItemDel(int position, ClueLabelEntity.DataBean.ListBean label) {
                // The label id and index go into fields because the delete dialog's button is
                // wired only once and calls removeLabel with no arguments.
                mClueLabelId = String.valueOf(label.getCommonClueLabelId());
                mClueLabelIndex = position;
                if (mDelDialog == null) {
                    mDelDialog = new BaseTipDialog(ShareCluesDetailsActivity.this);
                    mDelDialog.setTip("确认删除标签?");
                    // This listener is attached only when the dialog is first built; it still
                    // works for later labels because removeLabel reads the fields set just above.
                    mDelDialog.setDone("删除", 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            removeLabel();
                        }
                    });
                }
                mDelDialog.show();
            }

            @Override
            public void OnItemCallOnEdit(int position, ClueCallOnEntity.DataBean.ListBean callOn) {
                // Remembered so removeCallOn and editClueCallOn can update the right row once the
                // server replies.
                mClueCallOnIndex = position;
                if (mCallOnDialog == null) {
                    mCallOnDialog = new SelectClueCallOnDialog(ShareCluesDetailsActivity.this);
                }
                // The listener is replaced on every tap so it captures the call-on record tapped
                // now. The dialog reports "del" or "edit"; any other key does nothing.
                mCallOnDialog.setOnSubmitClickListener(new SelectClueCallOnDialog.OnSubmitClickListener() {
                    @Override
                    public void OnClick(String key) {
                        switch (key) {
                            case "del":
                                removeCallOn(String.valueOf(callOn.getCallOnId()));
                                break;
                            case "edit":
                                if (mAddDetailDialog == null) {
                                    mAddDetailDialog = new AddDetailDialog(ShareCluesDetailsActivity.this);
                                }
                                // The edit dialog starts with the record's current text and allows
                                // up to 500 characters, the same limit used when adding.
                                mAddDetailDialog.setDetail(callOn.getDetail());
                                mAddDetailDialog.setTextLength(500);
                                mAddDetailDialog.setOnSubmitClickListener(new AddDetailDialog.OnSubmitClickListener() {
                                    @Override
                                    public void OnClick(String detail) {
                                        editClueCallOn(detail,
                                                String.valueOf(callOn.getCallOnId()));
                                    }
                                });
                                mAddDetailDialog.show();
                                break;
                        }

                    }
                });
                mCallOnDialog.show();
            }

            @Override
            public void OnItemCallOnAdd() {
                if (mAddDetailDialog == null) {
                    mAddDetailDialog = new AddDetailDialog(ShareCluesDetailsActivity.this);
                }
                // Call-on text is limited to 500 characters; the submitted text goes to
                // addClueCallOn.
                mAddDetailDialog.setTextLength(500);
                mAddDetailDialog.setOnSubmitClickListener(new AddDetailDialog.OnSubmitClickListener() {
                    @Override
                    public void OnClick(String detail) {
                        addClueCallOn(detail);
                    }
                });
                mAddDetailDialog.show();
            }

            @Override
            public void OnAddItemLabel() {
                if (mAddDetailDialog == null) {
                    mAddDetailDialog = new AddDetailDialog(ShareCluesDetailsActivity.this);
                }
                // Labels are limited to 20 characters, so this must be set each time because the
                // same dialog is also used with the 500 limit.
                mAddDetailDialog.setTextLength(20);
                mAddDetailDialog.setOnSubmitClickListener(new AddDetailDialog.OnSubmitClickListener() {
                    @Override
                    public void OnClick(String label) {
                        addClueLabel(label);
                    }
                });
                mAddDetailDialog.show();
            }
        });
    }

    /**
     * Set in OnItemDel before the delete dialog is shown; removeLabel sends the id and uses the
     * index.
     */
    private String mClueLabelId = "";
    private int mClueLabelIndex = 0;

    /**
     * Sends the stored label id and, when the request completes, removes the stored index from the
     * adapter's label section.
     */
    public void removeLabel() {
        showDialog();
        EasyHttp.get("/api/common/removeClueLabel")
                .params("commonClueLabelId", mClueLabelId)
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissDialog();
                        ToastMySystem.makeText(ShareCluesDetailsActivity.this,
                                e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        dismissDialog();
                        if (mDetailInfoAdapter != null)
                            mDetailInfoAdapter.refreshLabel(mClueLabelIndex);
                    }
                });
    }

    /**
     * Index of the call-on record last tapped; used by both delete and edit.
     */
    private int mClueCallOnIndex;

    /**
     * Deletes one call-on record by id, then lets the adapter drop the row at mClueCallOnIndex.
     */
    public void removeCallOn(String callOnId) {
        showDialog();
        EasyHttp.get("/api/common/removeClueCallOn")
                .params("callOnId", callOnId)
                .execute(new SimpleCallBack<BaseEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissDialog();
                        ToastMySystem.makeText(ShareCluesDetailsActivity.this,
                                e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        dismissDialog();
                        if (mDetailInfoAdapter != null)
                            mDetailInfoAdapter.refreshCallOn(mClueCallOnIndex);
                    }
                });
    }

    /**
     * Clearing first keeps repeated resumes from adding duplicate sections, since every later step
     * only appends.
     */
    public void getClueInfo() {
        mDetailInfoAdapter.setDatas(new ArrayList<ShareClueDetailItemEntity>());
        final int generation = ++mLoadGeneration;
        EasyHttp.get("/api/common/findClueCustInfo")
                .params("clueId", mClueId)
                .execute(new ExSimpleCallBack<ShareClueDetailEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        // On failure the chain moves on to labels, so the rest of the screen still
                        // loads without a header.
                        if (generation != mLoadGeneration) return;
                        getClueLabel();
                    }

                    @Override
                    public void onSuccess(ShareClueDetailEntity shareClueDetailEntity) {
                        if (generation != mLoadGeneration) return;
                        // Stored before the success check, so the edit button can use it even when
                        // the body reports failure.
                        if (shareClueDetailEntity.getData() != null)
                            mCustInfo = shareClueDetailEntity.getData().getCustInfo();
                        if (shareClueDetailEntity.isSuccess()) {
                            // The header is always added first. Contacts and photos are added only
                            // when their lists are non-empty: for example, 0 contacts and 3 photos
                            // gives header then photoImg.
                            mDetailInfoAdapter.addDatas(
                                    new ShareClueDetailItemEntity("header",
                                            shareClueDetailEntity.getData().getCustInfo()));
                            if (shareClueDetailEntity.getData().getCustInfo().getContactList().size() > 0) {
                                mDetailInfoAdapter.addDatas(
                                        new ShareClueDetailItemEntity("contact",
                                                shareClueDetailEntity.getData().getCustInfo().getContactList()));
                            }
                            if (shareClueDetailEntity.getData().getCustInfo().getPhotoImageList().size() > 0) {
                                mDetailInfoAdapter.addDatas(
                                        new ShareClueDetailItemEntity("photoImg",
                                                shareClueDetailEntity.getData().getCustInfo().getPhotoImageList(),
                                                ""));
                            }
                        }
                        // Runs after either branch, continuing the fixed section order.
                        getClueLabel();
                    }
                });
    }

    /**
     * Appends the label section, even when its list is empty, then hands off to the call-on step
     * on either outcome.
     */
    public void getClueLabel() {
        final int generation = mLoadGeneration;
        EasyHttp.get("/api/common/findClueLabelPageList")
                .params("clueId", mClueId)
                .execute(new ExSimpleCallBack<ClueLabelEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        if (generation != mLoadGeneration) return;
                        getClueCallOn();
                    }

                    @Override
                    public void onSuccess(ClueLabelEntity clueLabelEntity) {
                        if (generation != mLoadGeneration) return;
                        if (mDetailInfoAdapter != null)
                            mDetailInfoAdapter.addDatas(new ShareClueDetailItemEntity("clueLabel",
                                    clueLabelEntity.getData().getList(), true));
                        getClueCallOn();
                    }
                });
    }

    /**
     * Last step of the chain: it appends the source log, and an error simply leaves that section
     * out.
     */
    public void getClueSource() {
        final int generation = mLoadGeneration;
        EasyHttp.get("/api/common/findClueSourceLogPageList")
                .params("clueId", mClueId)
                .execute(new ExSimpleCallBack<ShareClueDetailSourceEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(ShareClueDetailSourceEntity shareClueDetailSourceEntity) {
                        if (generation != mLoadGeneration) return;
                        if (mDetailInfoAdapter != null)
                            mDetailInfoAdapter.addDatas(
                                    new ShareClueDetailItemEntity("source",
                                            shareClueDetailSourceEntity.getData().getList(),
                                            1L));
                    }
                });
    }

    /**
     * Appends the call-on section, then starts the source step from both success and error.
     */
    public void getClueCallOn() {
        final int generation = mLoadGeneration;
        EasyHttp.get("/api/common/findClueCallOnPageList")
                .params("clueId", mClueId)
                .execute(new ExSimpleCallBack<ClueCallOnEntity>(this) {
                    @Override
                    public void onError(ApiException e) {
                        if (generation != mLoadGeneration) return;
                        getClueSource();
                    }

                    @Override
                    public void onSuccess(ClueCallOnEntity clueCallOnEntity) {
                        if (generation != mLoadGeneration) return;
                        if (mDetailInfoAdapter != null)
                            mDetailInfoAdapter.addDatas(new ShareClueDetailItemEntity("callOn",
                                    clueCallOnEntity.getData().getList(), 1));
                        getClueSource();
                    }
                });
    }

    /**
     * Posts the clue id and label as JSON. On success it builds a label item from the id and text
     * the server returns and appends it, so the screen updates without reloading. No HUD is shown
     * for this request.
     */
    public void addClueLabel(String label) {
        EasyHttp.post("/api/common/addClueLabel")
                .json("clueId", mClueId)
                .json("label", label)
                .execute(new SimpleCallBack<AddClueLabelEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastMySystem.makeText(ShareCluesDetailsActivity.this,
                                e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(AddClueLabelEntity addClueLabelEntity) {
                        if (mDetailInfoAdapter != null)
                            mDetailInfoAdapter.addLabel(new ClueLabelEntity.DataBean.ListBean(
                                    addClueLabelEntity.getData().getCommonClueLabelId(),
                                    addClueLabelEntity.getData().getLabel()));
                    }
                });
    }

    /**
     * Posts the new record with the HUD shown. The row added to the adapter uses the server's
     * returned id, text and create and modify times, so a later edit or delete can address it.
     */
    public void addClueCallOn(String detail) {
        showDialog();
        EasyHttp.post("/api/common/addClueCallOn")
                .json("clueId", mClueId)
                .json("detail", detail)
                .execute(new SimpleCallBack<AddClueCallOnEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissDialog();
                        ToastMySystem.makeText(ShareCluesDetailsActivity.this,
                                e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(AddClueCallOnEntity addClueCallOnEntity) {
                        dismissDialog();
                        if (mDetailInfoAdapter != null)
                            mDetailInfoAdapter.addCallOn(new ClueCallOnEntity.DataBean.ListBean(
                                    addClueCallOnEntity.getData().getCallOnId(),
                                    addClueCallOnEntity.getData().getDetail(),
                                    addClueCallOnEntity.getData().getGmtCreate(),
                                    addClueCallOnEntity.getData().getGmtModified()));
                    }
                });
    }

    /**
     * Sends the record id and new text; the adapter row at mClueCallOnIndex is updated with the
     * text the server returns, not the text typed.
     */
    public void editClueCallOn(String detail, String callOnId) {
        showDialog();
        EasyHttp.post("/api/common/modifyClueCallOn")
                .json("callOnId", callOnId)
                .json("detail", detail)
                .execute(new SimpleCallBack<EditClueCallOnEntity>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissDialog();
                        ToastMySystem.makeText(ShareCluesDetailsActivity.this,
                                e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(EditClueCallOnEntity editClueCallOnEntity) {
                        dismissDialog();
                        if (mDetailInfoAdapter != null)
                            mDetailInfoAdapter.editCallOn(mClueCallOnIndex,
                                    editClueCallOnEntity.getData().getDetail());
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Fl_Edit:
                // Nothing happens until a customer-info response has set mCustInfo.
                if (mCustInfo != null)
                    ShareClueEditActivity.start(this, mCustInfo);
                break;
            case R.id.Tv_back:
                finish();
                break;
        }
    }
}
