/*
 * A bottom sheet that edits live-stream beauty settings and sends each change to a TXLivePusher at
 * once. The chosen style, three levels and filter live in static fields, so every new instance
 * reads the last choices in onCreateView and writes back on each change. Style and level changes
 * go through applyBeauty, which sends all four values in one call, while a filter tap sends only
 * the filter bitmap. With a null pusher the fields still change but nothing is sent.
 */
package com.melnolia.jsb.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.R;
import com.melnolia.jsb.adapter.BeautyFilterAdapter;
import com.tencent.rtmp.TXLivePusher;

import java.util.Arrays;

/**
 * 直播美颜和滤镜设置: 美颜风格, 磨皮/美白/红润等级 (0-9), 滤镜; 改动马上交给推流器
 */
public class TxBeautyDialog extends DialogFragment {
    /** 当前的选择, 关闭对话框后保留; 退出直播时由直播页面恢复初始值 */
    public static int BeautyTypeIndex = 0;
    public static int GradeMP = 5;
    public static int GradeMB = 5;
    public static int GradeHR = 5;
    public static int FilterIndex = 0;
    /** 滤镜图, 与 live_beauty_filters 一一对应; 0: 原图 (不用滤镜) */
    private static final int[] FILTERS = {0, R.drawable.filter_biaozhun, R.drawable.filter_qingxin, R.drawable.filter_langman};

    private final Activity activity;
    private final TXLivePusher pusher;

    /** 系统恢复页面时重建用: 没有页面和推流器可用, 重建后马上关闭 */
    public TxBeautyDialog() {
        this(null, null);
    }

    public TxBeautyDialog(Activity activity, TXLivePusher pusher) {
        this.activity = activity;
        this.pusher = pusher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is null only for the no-argument constructor, which is how the framework
        // rebuilds a fragment.
        if (activity == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tx_beauty, container, false);
        RadioGroup types = view.findViewById(R.id.rg_beauty_type);
        // The child at BeautyTypeIndex must exist, so the stored index has to stay below the
        // group's child count. The check happens before the listener is attached, so restoring the
        // selection sends nothing to the pusher.
        types.check(types.getChildAt(BeautyTypeIndex).getId());
        types.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The style index is the checked button's position among the group's children, so
                // the button order in the layout defines the style numbers.
                BeautyTypeIndex = group.indexOfChild(group.findViewById(checkedId));
                applyBeauty();
            }
        });
        SeekBar.OnSeekBarChangeListener grades = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar.getId() == R.id.sb_beauty_mp) {
                    GradeMP = progress;
                } else if (seekBar.getId() == R.id.sb_beauty_mb) {
                    GradeMB = progress;
                } else {
                    GradeHR = progress;
                }
                applyBeauty();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        int[] ids = {R.id.sb_beauty_mp, R.id.sb_beauty_mb, R.id.sb_beauty_hr};
        int[] values = {GradeMP, GradeMB, GradeHR};
        for (int i = 0; i < ids.length; i++) {
            SeekBar bar = view.findViewById(ids[i]);
            // Progress is set before the listener is attached, so opening the sheet does not
            // resend the stored levels.
            bar.setProgress(values[i]);
            bar.setOnSeekBarChangeListener(grades);
        }
        RecyclerView filters = view.findViewById(R.id.rv_beauty_filter);
        filters.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        BeautyFilterAdapter adapter = new BeautyFilterAdapter(activity, FilterIndex);
        adapter.setLists(Arrays.asList(getResources().getStringArray(R.array.live_beauty_filters)));
        adapter.setOnItemClickListener(new BeautyFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FilterIndex = position;
                if (pusher != null) {
                    // The position indexes FILTERS, so live_beauty_filters and FILTERS need the
                    // same length and order. Entry 0 clears the filter with null, and the others
                    // decode the drawable into a bitmap on each tap.
                    pusher.setFilter(FILTERS[position] == 0 ? null : BitmapFactory.decodeResource(getResources(), FILTERS[position]));
                }
            }
        });
        filters.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the fragment's dialog and window exist, so the bottom, full-width,
        // content-high layout set here overrides the theme's size.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void applyBeauty() {
        if (pusher != null) {
            pusher.setBeautyFilter(BeautyTypeIndex, GradeMP, GradeMB, GradeHR);
        }
    }
}
