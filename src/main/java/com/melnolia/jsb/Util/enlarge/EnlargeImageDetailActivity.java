package com.melnolia.jsb.Util.enlarge;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.Util.GlideUtils;

/**
 * 看大图: imageUrl 的图片铺满屏幕, 点一下关掉
 */
public class EnlargeImageDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setTag(getIntent().getStringExtra("imageUrl"));
        setContentView(image);
        GlideUtils.load(this, getIntent().getStringExtra("imageUrl")).into(image);
        image.setOnClickListener(v -> finish());
    }
}
