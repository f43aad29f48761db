package com.melnolia.jsb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnolia.jsb.activity.ExaminationPaperAnalysisActivity;
import com.melnolia.jsb.activity.TestPaperActivity;
import com.melnolia.jsb.activity.TestPaperExaminesListActivity;
import com.melnolia.jsb.activity.TestPaperSearchActivity;
import com.melnolia.jsb.activity.TestpaperCoverActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.zhouyou.http.EasyHttp;

import okhttp3.Request;
import okhttp3.Response;

import java.util.Map;

import stubserver.HomeworkRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkTest extends AppTestBase {

    /** Logs in, then opens the screen with the intent the teaching home tab builds (that tab is not in the build yet). */
    private <T extends Activity> T openFromHome(Class<T> screen) throws Exception {
        loginToMain();
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        waitForNetwork();
        return activity;
    }

    private static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private void tapRow(Activity activity, int listId, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        row(list, 0);
        clickText(list, text);
        waitForNetwork();
    }

    @Test
    public void testPapersByClassifySearchCoverStudentsAndDelete() throws Exception {
        TestPaperActivity papers = openFromHome(TestPaperActivity.class);
        assertEquals(4, count(papers, R.id.recyc_testpaper));
        tapRow(papers, R.id.recyc_classify_one, "数学");
        assertEquals(2, count(papers, R.id.recyc_testpaper));
        tapRow(papers, R.id.recyc_classify_one, "语文");
        tapRow(papers, R.id.recyc_classify_two, "期末");
        assertEquals(1, count(papers, R.id.recyc_testpaper));

        click(papers, R.id.middletitle_search);
        TestPaperSearchActivity search = next(papers, TestPaperSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("期中");
        click(search, R.id.ic_cancel);
        waitForNetwork();
        RecyclerView found = search.findViewById(R.id.recyc_searchresult);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).performClick();
        TestpaperCoverActivity cover = next(search, TestpaperCoverActivity.class);
        waitForNetwork();
        assertEquals("语文期中测试", ((TextView) cover.findViewById(R.id.tv_papertitle)).getText().toString());
        assertEquals("本试卷 总分 100 分，及格分 60 分", ((TextView) cover.findViewById(R.id.tv_paperscore)).getText().toString());

        click(cover, R.id.btn_startexamines);
        TestPaperExaminesListActivity students = next(cover, TestPaperExaminesListActivity.class);
        waitForNetwork();
        TabLayout tabs = students.findViewById(R.id.mytablayout);
        assertEquals("未批阅(2)", tabs.getTabAt(0).getText().toString());
        assertEquals("已批阅(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("未提交(1)", tabs.getTabAt(2).getText().toString());
        ViewPager pager = students.findViewById(R.id.myviewpager);
        pager.setCurrentItem(2);
        idle();
        waitForNetwork();
        View nocommit = pager.getChildAt(pager.getChildCount() - 1);
        row(nocommit.findViewById(R.id.recyc_students), 0);
        clickText(nocommit, "小李");

        row(found, 0).findViewById(R.id.iv_function).performClick();
        idle();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        clickText(latestDialog(), "确认");
        waitForNetwork();
        assertEquals(0, found.getAdapter().getItemCount());
        for (Map<String, Object> paper : HomeworkRoutes.papers()) {
            assertFalse("语文期中测试".equals(paper.get("homeworkName")));
        }
    }

    @Test
    public void paperAnalysisTabsLoadTheirPages() throws Exception {
        TestPaperActivity papers = openFromHome(TestPaperActivity.class);
        RecyclerView list = papers.findViewById(R.id.recyc_testpaper);
        row(list, 0).findViewById(R.id.iv_function).performClick();
        idle();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "试卷分析");
        ExaminationPaperAnalysisActivity analysis = next(papers, ExaminationPaperAnalysisActivity.class);
        WebView web = (WebView) ((FrameLayout) analysis.findViewById(R.id.Fl_web)).getChildAt(0);
        String domain = pref().getString(com.melnolia.jsb.setting.AppConstant.SP_ALLDOMAIN, "");
        assertEquals(domain + "/aroom/#/simplify/performanceAnalyse?homeworkId=1&analyse=true", shadowOf(web).getLastLoadedUrl());
        clickText(analysis.findViewById(R.id.Tab_web), "试卷分析");
        assertEquals(domain + "/aroom/#/simplify/paperAnalyse?homeworkId=1&analyse=true", shadowOf(web).getLastLoadedUrl());
        clickText(analysis.findViewById(R.id.Tab_web), "批阅分析");
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(domain + "/aroom/#/simplify/reviewAnalysis?homeworkId=1&analyse=true", url);
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("token").length() > 0);
        try (Response page = EasyHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("试卷分析"));
        }
    }
}
