/*
 * Screen that takes a link typed by the user and hands it back to the calling activity as result
 * code 99, with the text under the "picurl" extra; the back button just closes it.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.melnolia.jsb.R;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.databinding.ActivityCreateLinkCodeBinding;

    public class CreateLinkCodeActivity extends BaseEyeActivity {

       ActivityCreateLinkCodeBinding binding;
    /**
     * 打开生成链接码页
     * @param context
     *
     */
    public static void startToActivity(Context context) {
        context.startActivity(new Intent(context, CreateLinkCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding= DataBindingUtil.setContentView(this, R.layout.activity_create_link_code);
        binding.TvCreateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty field the click does nothing and the screen stays open.
                if(!TextUtils.isEmpty(binding.EtLink.getText())){
                    // The intent only carries result data back to the caller's onActivityResult;
                    // its target class is never started from here.
                    setResult(99,new  Intent(CreateLinkCodeActivity.this,PosterCreateActivity.class)
                            .putExtra("picurl",binding.EtLink.getText().toString())
                    );
                    finish();
                }
            }
        });
        binding.TvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }


}
