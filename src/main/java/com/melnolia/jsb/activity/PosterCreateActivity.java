/*
 * Builds a poster from the chosen image and an optional QR code of a link, then saves it. onCreate
 * loads the image from the stored domain prefix followed by sourcePath. The add-link button starts
 * CreateLinkCodeActivity for a result, and onActivityResult turns the returned string into a QR
 * bitmap and reveals ImgCode. The save button renders the poster frame, with its background and
 * any visible code, into a bitmap. It writes the bitmap as a JPEG to AppConstant.MyPoster and asks
 * the media scanner to index the file.
 */
package com.melnolia.jsb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GlideUtils;
import com.melnolia.jsb.Util.LLog;
import com.melnolia.jsb.Util.ZXingUtils;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.customview.ToastMySystem;
import com.melnolia.jsb.databinding.ActivityPosterCreateBinding;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 制作海报: 选中的海报做背景, 加上一个链接的二维码(链接在 CreateLinkCodeActivity 输入, 以结果码 99 和 picurl 带回),
 * 保存成图片。
 */
public class PosterCreateActivity extends BaseEyeActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the link screen's reply.
     */
    private static final int REQUEST_LINK = 1;
    ActivityPosterCreateBinding binding;

    public static void startToActivity(Context context, String sourcePath) {
        context.startActivity(new Intent(context, PosterCreateActivity.class).putExtra("sourcePath", sourcePath));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_poster_create);
        // The URL is the domain preference joined directly to sourcePath; the error drawable shows
        // if the load fails.
        GlideUtils.load(this, MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "")
                + getIntent().getStringExtra("sourcePath")).dontAnimate().error(R.drawable.ic_no_school).into(binding.ImgPoster);
        binding.TvBack.setOnClickListener(this);
        binding.TvAddLink.setOnClickListener(this);
        binding.TvSave.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as the user backing out, leaves the code image unchanged.
        if (requestCode == REQUEST_LINK && resultCode == 99 && data != null) {
            // Encodes the returned picurl string as a 300 by 300 pixel QR bitmap.
            binding.ImgCode.setImageBitmap(ZXingUtils.createQRImage(data.getStringExtra("picurl"), 300, 300));
            binding.ImgCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.TvBack) {
            finish();
        } else if (v == binding.TvAddLink) {
            startActivityForResult(new Intent(this, CreateLinkCodeActivity.class), REQUEST_LINK);
        } else if (v == binding.TvSave) {
            savePoster();
        }
    }

    /** 把海报(背景和二维码)画成 JPEG 存到海报目录 */
    private void savePoster() {
        View poster = binding.FlPoster;
        // createBitmap throws for a width or height of 0, which a view that hasn't been laid out
        // yet reports; the max(…, 1) turns that case into a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(poster.getWidth(), 1), Math.max(poster.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Draws the frame and its children as they are now, so a still-hidden code image is left
        // out.
        poster.draw(new Canvas(bitmap));
        File dir = new File(AppConstant.MyPoster);
        // The mkdirs result isn't checked; if the directory can't be made, the FileOutputStream
        // throws and the catch below reports the failure.
        dir.mkdirs();
        // Naming the file after nanoTime keeps repeated saves from overwriting each other.
        File file = new File(dir, System.nanoTime() + ".jpg");
        // Try-with-resources closes the stream whether or not compress succeeds.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LLog.e("海报保存失败: " + e.getMessage());
            ToastMySystem.makeText(this, "海报保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a successful write, because the catch returns early; the broadcast
        // lets gallery apps see the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastMySystem.makeText(this, "海报已保存到" + file.getPath(), Toast.LENGTH_SHORT).show();
    }
}
