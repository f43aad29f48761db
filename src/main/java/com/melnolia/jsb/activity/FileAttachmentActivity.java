/*
 * Shows the attachment name from the "sourceName" extra as a padded text view. On tap it asks the
 * system to view the file at the stored site domain followed by the "fileUrl" extra.
 */
package com.melnolia.jsb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

/**
 * 附件: 显示文件名, 点一下交给系统打开 fileUrl
 */
public class FileAttachmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileUrl = getIntent().getStringExtra("fileUrl");
        TextView name = new TextView(this);
        name.setPadding(48, 48, 48, 48);
        name.setText(getIntent().getStringExtra("sourceName"));
        setContentView(name);
        name.setOnClickListener(v -> {
            try {
                // The domain is read at tap time and fileUrl is appended to it unchanged, so
                // fileUrl has to be a path relative to that domain.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "") + fileUrl)));
            } catch (android.content.ActivityNotFoundException e) {
                // Shown when no installed app handles ACTION_VIEW for that address.
                Toast.makeText(this, "没有可以打开此附件的应用", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
