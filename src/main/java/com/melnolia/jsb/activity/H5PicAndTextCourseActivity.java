/*
 * Shows a courseware item passed as the "courseDetailEntity" extra: its name as the title, its
 * detail HTML in a WebView, and an introduction fragment below. The fragment receives the
 * courseware through a lifecycle callback once its view exists, not through arguments.
 */
package com.melnolia.jsb.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melnolia.jsb.R;
import com.melnolia.jsb.Util.GloableWebUtils;
import com.melnolia.jsb.base.BaseEyeActivity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.fragment.VpIntroduceFragment;
import com.melnolia.jsb.myapplication.MyApplication;
import com.melnolia.jsb.setting.AppConstant;

/**
 * 图文课件: 标题、图文内容 (课件的 detail, 图片地址相对学校域名), 下面是简介 (点赞、收藏)
 */
public class H5PicAndTextCourseActivity extends BaseEyeActivity {
    private final VpIntroduceFragment introduceFragment = new VpIntroduceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pic_text_course);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        final CourseWareInfoEntity entity = (CourseWareInfoEntity) getIntent().getSerializableExtra("courseDetailEntity");
        // Without the extra only the back button works; title, content and fragment are left
        // empty.
        if (entity == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_course_title)).setText(entity.getData().getCourseWareName());
        WebView web = findViewById(R.id.web_content);
        GloableWebUtils.initWebViewSettings(web);
        String domain = MyApplication.getInstance().getPref().getString(AppConstant.SP_ALLDOMAIN, "");
        // Using the stored domain plus "/" as the base URL lets relative image and link paths in
        // the HTML resolve against the site.
        web.loadDataWithBaseURL(domain + "/", entity.getData().getDetail(), "text/html", "UTF-8", null);
        // Registered before the fragment is added, so the callback is in place when its view is
        // created; false limits it to this manager's own fragments, not nested ones.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle b) {
                if (f instanceof VpIntroduceFragment) {
                    ((VpIntroduceFragment) f).getWaresByCourseId(entity);
                }
            }
        }, false);
        // After recreation the manager restores the earlier fragment, so a new one is added only
        // when the container is empty; the restored fragment still gets the entity through the
        // callback.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_introduce) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_introduce, introduceFragment).commit();
        }
    }
}
