// Stand-in for the file picker library's browser: lists the files of the app's external files
// folder; a tap returns that file as result code 200 with a "file" list of FileItem.
package com.study.fileselectlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllFileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> files = new ArrayList<>();
        File[] listed = getExternalFilesDir(null).listFiles();
        if (listed != null) {
            for (File f : listed) {
                if (f.isFile()) files.add(f);
            }
        }
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<FileItem> picked = new ArrayList<>();
            picked.add(new FileItem(files.get(position).getAbsolutePath()));
            setResult(200, new Intent().putParcelableArrayListExtra("file", picked));
            finish();
        });
        setContentView(list);
    }
}
