/*
 * Single-screen image viewer: the URL comes only from the launching intent, and onCreate reloads
 * it each time the activity is created.
 */
package com.melnolia.jsb.Util.enlarge;

import android.os.Bundle;
import android.widget.ImageView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.base.BaseEyeActivity;

/**
 * 放大看一张图片 (imageUrl), 点一下关闭
 */
public class EnlargeImageDetailActivity extends BaseEyeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarge_image);
        ImageView image = findViewById(R.id.iv_enlarge);
        // A missing extra yields null; the error drawable covers failed loads.
        GlideUtils.load(this, getIntent().getStringExtra("imageUrl")).error(R.drawable.ic_content_no_data).into(image);
        image.setOnClickListener(v -> finish());
    }
}
