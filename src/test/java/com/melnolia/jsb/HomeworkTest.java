/*
 * Walks the teacher's homework and test-paper screens against the stub server behind
 * HomeworkRoutes. It covers filtering, searching, opening and deleting test papers, the paper
 * analysis pages, publishing homework to a chosen class with a picture and a file and then editing
 * it, and grading a student's work with a comment and attachments. Screens are either built
 * directly with a plain intent after login or caught with next after a tap, and pickers are
 * answered by feeding results back with receiveResult. pickPicture and pickDocument must be called
 * right after the tap that opened the picker, since they take the screen's next started-for-result
 * intent.
 */
package com.melnolia.jsb;

import android.Manifest;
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
import com.melnolia.jsb.activity.HomeWorkListActivity;
import com.melnolia.jsb.activity.HomeworkDetailActivity;
import com.melnolia.jsb.activity.ZuoyeDaiPiGaiDetailActivity;
import com.melnolia.jsb.im.activity.IM_HomeworkActivity;
import com.melnolia.jsb.im.activity.IM_HomeworkChooseClassActivity;
import com.huantansheng.easyphotos.EasyPhotos;
import com.study.fileselectlibrary.AllFileActivity;
import com.suke.widget.SwitchButton;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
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

    /** The teacher has allowed the app storage, camera and microphone. */
    @Before
    public void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Logs in, then opens the screen with the intent the teaching home tab builds. */
    private <T extends Activity> T openFromHome(Class<T> screen) throws Exception {
        loginToMain();
        // Built directly with an intent that names only the screen, so it opens with no extras.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        waitForNetwork();
        return activity;
    }

    private static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private void tapRow(Activity activity, int listId, String text) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // The first row is fetched and its result discarded before clickText searches the list by
        // text.
        row(list, 0);
        clickText(list, text);
        waitForNetwork();
    }

    @Test
    public void testPapersByClassifySearchCoverStudentsAndDelete() throws Exception {
        TestPaperActivity papers = openFromHome(TestPaperActivity.class);
        assertEquals(4, count(papers, R.id.recyc_testpaper));
        tapRow(papers, R.id.recyc_classify_one, "数学");
        // The first-level classify row narrows the four papers to two. Choosing another subject
        // and then a second-level row narrows them to one.
        assertEquals(2, count(papers, R.id.recyc_testpaper));
        tapRow(papers, R.id.recyc_classify_one, "语文");
        tapRow(papers, R.id.recyc_classify_two, "期末");
        assertEquals(1, count(papers, R.id.recyc_testpaper));

        click(papers, R.id.middletitle_search);
        TestPaperSearchActivity search = next(papers, TestPaperSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("期中");
        // Here the search runs from the ic_cancel view after the text is typed.
        click(search, R.id.ic_cancel);
        waitForNetwork();
        RecyclerView found = search.findViewById(R.id.recyc_searchresult);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).performClick();
        TestpaperCoverActivity cover = next(search, TestpaperCoverActivity.class);
        waitForNetwork();
        assertEquals("语文期中测试", ((TextView) cover.findViewById(R.id.tv_papertitle)).getText().toString());
        assertEquals("本试卷 总分 100 分，及格分 60 分", ((TextView) cover.findViewById(R.id.tv_paperscore)).getText().toString());
        assertEquals("90 分钟", ((TextView) cover.findViewById(R.id.tv_paper_answertime)).getText().toString());

        click(cover, R.id.btn_startexamines);
        TestPaperExaminesListActivity students = next(cover, TestPaperExaminesListActivity.class);
        waitForNetwork();
        TabLayout tabs = students.findViewById(R.id.mytablayout);
        assertEquals("未批阅(2)", tabs.getTabAt(0).getText().toString());
        assertEquals("已批阅(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("未提交(1)", tabs.getTabAt(2).getText().toString());
        ViewPager pager = students.findViewById(R.id.myviewpager);
        // Switches to the third tab; its page is then taken as the pager's last child view.
        pager.setCurrentItem(2);
        idle();
        waitForNetwork();
        View nocommit = pager.getChildAt(pager.getChildCount() - 1);
        row(nocommit.findViewById(R.id.recyc_students), 0);
        clickText(nocommit, "小李");

        // Deletion starts from the search result row's function icon and goes through the popup
        // and a confirm dialog. It must leave neither the search result nor the stub record.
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
        // The analysis WebView is the first child of the frame. It opens on the performance page,
        // and each tab loads its own route with the same paper id.
        WebView web = (WebView) ((FrameLayout) analysis.findViewById(R.id.Fl_web)).getChildAt(0);
        String domain = pref().getString(com.melnolia.jsb.setting.AppConstant.SP_ALLDOMAIN, "");
        assertEquals(domain + "/aroom/#/simplify/performanceAnalyse?homeworkId=1&analyse=true", shadowOf(web).getLastLoadedUrl());
        clickText(analysis.findViewById(R.id.Tab_web), "试卷分析");
        assertEquals(domain + "/aroom/#/simplify/paperAnalyse?homeworkId=1&analyse=true", shadowOf(web).getLastLoadedUrl());
        clickText(analysis.findViewById(R.id.Tab_web), "批阅分析");
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(domain + "/aroom/#/simplify/reviewAnalysis?homeworkId=1&analyse=true", url);
        // The token travels as an extra HTTP header on the load, not in the URL.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().get("token").length() > 0);
        try (Response page = EasyHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("试卷分析"));
        }
    }

    /** A small picture in the app's files, as the photo picker hands back. */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 × 48 JPEG at quality 90, written to the app's external files dir.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Answers the photo picker the screen just opened with one picture; gives its path. */
    private String pickPicture(Activity screen) throws Exception {
        // Lets the screen finish starting the picker, so the intent is there to take.
        idle();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        // nanoTime keeps the names distinct, so a second pick in the same run does not overwrite
        // the first file.
        paths.add(picture("pic" + System.nanoTime() + ".jpg"));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths));
        return paths.get(0);
    }

    /** Writes a small PDF to the device and answers the file picker the screen just opened with it. */
    private File pickDocument(Activity screen, String name) throws Exception {
        File doc = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(doc)) {
            // Only the PDF header is written; the file needs a name and some bytes to be listed
            // and uploaded.
            out.write("%PDF-1.4".getBytes());
        }
        idle();
        Intent files = shadowOf(screen).getNextStartedActivityForResult().intent;
        AllFileActivity fileList = Robolectric.buildActivity(AllFileActivity.class, files).setup().get();
        // The file list's ListView is the first child of the content view; its items are compared
        // with the name to find the position to click.
        ListView listView = (ListView) ((ViewGroup) fileList.findViewById(android.R.id.content)).getChildAt(0);
        int at = 0;
        while (!name.equals(listView.getAdapter().getItem(at))) {
            at++;
        }
        listView.performItemClick(null, at, at);
        // The file activity's own result is forwarded to the screen as if the picker had returned
        // it.
        shadowOf(screen).receiveResult(files, shadowOf(fileList).getResultCode(), shadowOf(fileList).getResultIntent());
        return doc;
    }

    @Test
    public void publishHomeworkToChosenClassesThenEditIt() throws Exception {
        loginToMain();
        // The controller is kept so the list can be paused and resumed later, which makes it load
        // again.
        ActivityController<HomeWorkListActivity> listController = Robolectric.buildActivity(HomeWorkListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class)).setup();
        HomeWorkListActivity list = listController.get();
        waitForNetwork();
        assertEquals(1, count(list, R.id.Rv_homework));
        click(list, R.id.tv_publish);
        IM_HomeworkActivity publish = next(list, IM_HomeworkActivity.class);

        click(publish, R.id.tv_launch);
        assertEquals("标题,班级,内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_title)).setText("阅读第三课");
        ((EditText) publish.findViewById(R.id.et_content)).setText("阅读第三课并写下读后感");
        click(publish, R.id.tv_launch);
        // With title and content filled but no class, the same toast comes back, so all three
        // fields are required.
        assertEquals("标题,班级,内容不能为空", ShadowToast.getTextOfLatestToast());

        click(publish, R.id.ll_classrange);
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        IM_HomeworkChooseClassActivity chooser = Robolectric.buildActivity(IM_HomeworkChooseClassActivity.class, choose).setup().get();
        waitForNetwork();
        RecyclerView classes = chooser.findViewById(R.id.recyc_choosefriend);
        // The first row's enter icon is tapped and the network awaited before its text area is
        // tapped to select it. The chooser's confirm button then returns the choice.
        row(classes, 0).findViewById(R.id.iv_enter).performClick();
        waitForNetwork();
        row(classes, 0).findViewById(R.id.ll_textlayout).performClick();
        click(chooser, R.id.tv_btn_startchat);
        waitForNetwork();
        shadowOf(publish).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("高一(1)班", ((TextView) publish.findViewById(R.id.tv_classrange)).getText().toString());

        click(publish, R.id.iv_notice_submit_img);
        pickPicture(publish);
        GridView attached = publish.findViewById(R.id.gv_notive_imgs);
        // Each attachment is uploaded as soon as it is picked; the grid grows by one per finished
        // upload.
        waitFor("picture upload", () -> attached.getAdapter().getCount() == 1);
        click(publish, R.id.iv_notice_submit_file);
        File doc = pickDocument(publish, "要求.pdf");
        waitFor("file upload", () -> attached.getAdapter().getCount() == 2);
        assertTrue(doc.exists());

        ((SwitchButton) publish.findViewById(R.id.btn_needagree)).setChecked(true);
        click(publish, R.id.ll_choosetime);
        // The time picker is confirmed with its default value, which is then read back from the
        // label to compare with what was sent.
        clickText(latestDialog(), "确定");
        String time = ((TextView) publish.findViewById(R.id.tv_classtime)).getText().toString();
        click(publish, R.id.tv_launch);
        waitForNetwork();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // Index 1 is the newly published exam; the stub held one exam before it.
        Map<String, Object> exam = HomeworkRoutes.exams().get(1);
        assertEquals("阅读第三课", exam.get("title"));
        // gmtStart is formatted back at minute precision in the default time zone and must equal
        // the label text.
        assertEquals(time, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(((Number) exam.get("gmtStart")).longValue())));
        assertEquals(1, ((List<?>) exam.get("imageList")).size());
        assertEquals(1, ((List<?>) exam.get("fileList")).size());
        assertEquals(11, ((Number) ((List<?>) exam.get("classIds")).get(0)).intValue());

        // Pausing and resuming the kept list makes it reload, now with two rows; the new homework
        // is row 1.
        listController.pause().resume();
        waitForNetwork();
        RecyclerView homework = list.findViewById(R.id.Rv_homework);
        assertEquals(2, homework.getAdapter().getItemCount());
        row(homework, 1).findViewById(R.id.Img_more).performClick();
        idle();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        IM_HomeworkActivity edit = next(list, IM_HomeworkActivity.class);
        waitForNetwork();
        EditText title = edit.findViewById(R.id.et_title);
        assertEquals("阅读第三课", title.getText().toString());
        title.setText("阅读第三课和第四课");
        click(edit, R.id.tv_launch);
        waitForNetwork();
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        exam = HomeworkRoutes.exams().get(1);
        assertEquals("阅读第三课和第四课", exam.get("title"));
        // Editing only the title keeps the one picture and one file attached earlier.
        assertEquals(1, ((List<?>) exam.get("imageList")).size());
        assertEquals(1, ((List<?>) exam.get("fileList")).size());
    }

    @Test
    public void gradeAStudentsHomeworkWithACommentAndAPicture() throws Exception {
        loginToMain();
        HomeWorkListActivity list = Robolectric.buildActivity(HomeWorkListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeWorkListActivity.class)).setup().get();
        waitForNetwork();
        row(list.findViewById(R.id.Rv_homework), 0).performClick();
        HomeworkDetailActivity detail = next(list, HomeworkDetailActivity.class);
        waitForNetwork();
        ViewPager pager = detail.findViewById(R.id.myviewpager);
        // The first pager page lists work waiting to be graded.
        View waiting = pager.getChildAt(0);
        row(waiting.findViewById(R.id.Rv_detail), 0).performClick();
        ZuoyeDaiPiGaiDetailActivity grading = next(detail, ZuoyeDaiPiGaiDetailActivity.class);
        waitForNetwork();
        assertEquals("床前明月光，疑是地上霜。", ((TextView) grading.findViewById(R.id.tv_zuoye_detail_detail)).getText().toString());
        RecyclerView docs = grading.findViewById(R.id.Rv_zuoye_docs);
        clickText(row(docs, 0), "感想.docx");

        click(grading, R.id.tv_submit_job);
        View dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("背得很好，感想再写具体些");
        clickText(dialog, "图片");
        String picture = pickPicture(grading);
        RecyclerView added = dialog.findViewById(R.id.Rv_files);
        // In the grading dialog the picture and the file go into the same list, one row each after
        // its upload.
        waitFor("picture upload", () -> added.getAdapter().getItemCount() == 1);
        clickText(dialog, "文件");
        File doc = pickDocument(grading, "批注.pdf");
        waitFor("file upload", () -> added.getAdapter().getItemCount() == 2);
        // The teacher's own picture and document stay on the device after their upload.
        assertTrue(new File(picture).exists() && doc.exists());
        clickText(dialog, "提交");
        waitForNetwork();
        assertEquals("批改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(grading.isFinishing());
        Map<String, Object> graded = HomeworkRoutes.examUser(1, 201);
        // Student 201's work in homework 1 is stored with state "3" and the comment, and only the
        // picture is counted in checkImageList.
        assertEquals("3", graded.get("state"));
        assertEquals("背得很好，感想再写具体些", graded.get("comment"));
        assertEquals(1, ((List<?>) graded.get("checkImageList")).size());

        pager.setCurrentItem(1);
        idle();
        waitForNetwork();
        // The second page's view is fetched through the fragment manager, whose second fragment is
        // the checked list.
        View checked = detail.getSupportFragmentManager().getFragments().get(1).getView();
        clickText(row(checked.findViewById(R.id.Rv_detail), 0), "赵小雨");
    }
}
