/*
 * End-to-end course tests: each logs in with the shared teacher account, opens screens the way a
 * user would, and checks what reaches the screen, which activity each tap starts, and what the
 * server routes recorded. Helpers lay views out at 1080 by 1920 before reading them, since list
 * rows are only created by layout, and then find rows by their visible text. The courseware list
 * is an ExpandableListView, so taps go through performItemClick with a flat position. Screens are
 * reached by reading the intent the previous screen started and opening it through the base class.
 */
package com.melnolia.jsb;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.melnolia.jsb.activity.AddEditClassActivity;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.activity.CourseSearchActivity;
import com.melnolia.jsb.activity.CoursewareListActivity;
import com.melnolia.jsb.activity.DocCourseActivity;
import com.melnolia.jsb.activity.H5PicAndTextCourseActivity;
import com.melnolia.jsb.activity.LittleTalkNewActivity;
import com.melnolia.jsb.activity.LiveCourse2Activity;
import com.melnolia.jsb.activity.LiveCourseInteractActivity;
import com.melnolia.jsb.activity.LiveCourseShamActivity;
import com.melnolia.jsb.activity.LiveLessonActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.MainCourseActivity;
import com.melnolia.jsb.activity.VideoCourseActivity;
import com.melnolia.jsb.activity.device.DeviceSelectActivity;
import com.melnolia.jsb.wxapi.WXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;

import stubserver.CourseRoutes;
import stubserver.CoursewarePublishRoutes;
import stubserver.ShareCourseRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseTest extends AppTestBase {

    /** The texts a view shows, after laying it out on a phone-sized screen. */
    static List<String> texts(View root) {
        // Measuring and laying out first makes lists create their child rows; without it a list
        // would have no children to collect.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> all = new ArrayList<>();
        collect(root, all);
        return all;
    }

    private static void collect(View v, List<String> all) {
        // A hidden view's subtree is left out, so the result matches what a user can see.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents are collected,
        // and empty strings are kept.
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), all);
            }
        }
    }

    /** The child row of the expanded chapter list that shows name. */
    private View child(CoursewareListActivity list, String name) {
        ExpandableListView chapters = list.findViewById(R.id.Ex_listView);
        // Called only for its layout side effect, so the children exist before the loop below.
        texts(chapters);
        // Only rows currently attached are searched; a row lying below the 1920 pixel height is
        // not found.
        for (int i = 0; i < chapters.getChildCount(); i++) {
            View row = chapters.getChildAt(i);
            // Group rows have no tv_child_title, so findViewById gives null and they are skipped.
            TextView title = row.findViewById(R.id.tv_child_title);
            if (title != null && name.equals(title.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no courseware " + name + " in " + texts(chapters));
    }

    /** Taps the child row of the expanded chapter list that shows name. */
    private void tapCourseware(CoursewareListActivity list, String name) {
        ExpandableListView chapters = list.findViewById(R.id.Ex_listView);
        View row = child(list, name);
        // getPositionForView gives the flat position across groups and children, which is what
        // performItemClick and getItemIdAtPosition take.
        int flat = chapters.getPositionForView(row);
        chapters.performItemClick(row, flat, chapters.getItemIdAtPosition(flat));
        idle();
    }


    /** Opens a course of the "数学" package from the Course tab. */
    private CoursewareListActivity course(MainActivity main, View tab, String name) throws Exception {
        // Only the first package row's nested course list is searched.
        RecyclerView packages = tab.findViewById(R.id.list_classbackage);
        RecyclerView courses = row(packages, 0).findViewById(R.id.recyc_course);
        // Each index goes through row, which waits for the network, lays the list out and fails if
        // that row has no view holder.
        for (int i = 0; i < courses.getAdapter().getItemCount(); i++) {
            View item = row(courses, i);
            if (texts(item).contains(name)) {
                item.findViewById(R.id.ll_item).performClick();
                // The course tab is a fragment, whose starts go through its host activity, so the
                // intent is read from main.
                CoursewareListActivity list = next(main, CoursewareListActivity.class);
                // The opened list then loads its chapters, so the helper waits before handing it
                // back.
                waitForNetwork();
                return list;
            }
        }
        throw new AssertionError("no course " + name);
    }

    /** Taps a chapter's title, which opens (or closes) it. */
    private void tapChapter(CoursewareListActivity list, String chapter) {
        ExpandableListView chapters = list.findViewById(R.id.Ex_listView);
        texts(chapters);
        for (int i = 0; i < chapters.getChildCount(); i++) {
            View row = chapters.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_group_title);
            if (title != null && chapter.equals(title.getText().toString())) {
                // getChildAt counts attached rows only, so adding the first visible position turns
                // i into the flat adapter position; with flat row 3 at the top, child 2 is flat
                // position 5.
                int flat = chapters.getFirstVisiblePosition() + i;
                chapters.performItemClick(row, flat, chapters.getItemIdAtPosition(flat));
                idle();
                return;
            }
        }
        throw new AssertionError("no chapter " + chapter);
    }

    /** Opens a courseware's detail from the list and taps its button; gives the screen class it started. */
    private String enter(CoursewareListActivity list, String courseware, String button) throws Exception {
        tapCourseware(list, courseware);
        // Each call opens a new detail screen from the list, so the list is the activity whose
        // starts are read.
        ClassDetailActivity detail = next(list, ClassDetailActivity.class);
        waitForNetwork();
        assertEquals(courseware, ((TextView) detail.findViewById(R.id.tv_classname)).getText().toString());
        clickText(detail.getWindow().getDecorView(), button);
        // getNextStartedActivity removes the intent it returns, so each call sees only its own
        // start; null means the button started nothing.
        Intent started = shadowOf(detail).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void coursewareDetailEntersTheScreenOfItsType() throws Exception {
        MainActivity main = loginToMain();
        View tab = courseTab(main);
        CoursewareListActivity list = course(main, tab, "初一数学");
        // Each call names a courseware, the label of its detail button and the screen class that
        // tap must start.
        assertEquals(DocCourseActivity.class.getName(), enter(list, "第一章 有理数讲义", "观看文档"));
        assertEquals(VideoCourseActivity.class.getName(), enter(list, "数轴的画法", "播放"));
        assertEquals(H5PicAndTextCourseActivity.class.getName(), enter(list, "生活中的负数", "观看图文"));
        // Opens the second chapter so its live rows are attached before child looks them up.
        tapChapter(list, "第二章 有理数直播课");
        List<String> live = texts(child(list, "有理数的乘法（互动直播）")); // began five minutes ago
        // The time text and the live label must both sit on the same row.
        assertTrue(live.toString(), live.contains("00:45:00") && live.contains("正在直播"));
        assertEquals(LiveCourse2Activity.class.getName(), enter(list, "有理数的减法（直播）", "进入直播"));
        // This live course starts nothing from its button; the dialog checked next carries the 30
        // minute entry rule.
        assertEquals(null, enter(list, "有理数的加法（直播）", "进入直播"));
        assertTrue(texts(latestDialog()).contains("开课前30分钟内方可进入"));
        assertEquals(LiveCourseInteractActivity.class.getName(), enter(list, "有理数的乘法（互动直播）", "互动交流"));
        // The directed live opens device selection rather than a live screen.
        assertEquals(DeviceSelectActivity.class.getName(), enter(list, "有理数的除法（导播直播）", "进入直播"));
        assertEquals(LiveCourseShamActivity.class.getName(), enter(list, "有理数的乘方（伪直播）", "互动交流"));
        assertEquals(LittleTalkNewActivity.class.getName(), enter(list, "有理数小班答疑", "小班直播"));
    }

    /** The popup window shown last (the title bar's menu, the form's choices). */
    private View popup() {
        // Robolectric records the latest PopupWindow on the application shadow, so menus built in
        // code are reachable without ids.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Depth-first search that returns the first EditText under v, or null when there is none; the
     * time picker's input field is reached this way.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The user pauses a moment (the button ignores quick repeats), then taps publish and the form closes. */
    private void launch(AddEditClassActivity form) throws InterruptedException {
        // Moving the main looper clock on by one second gets past the button's quick-repeat guard
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(form, R.id.btn_launch);
        waitForNetwork();
        // The form finishing is the sign that the publish reply has been handled.
        waitFor("published", form::isFinishing);
    }

    @Test
    public void publishFromTheCoursewareListReloadsItAndEditFromTheDetail() throws Exception {
        MainActivity main = loginToMain();
        CoursewareListActivity list = course(main, courseTab(main), "七年级数学");
        // The title bar's function button opens a popup menu whose 发布课件 entry starts the form.
        click(list, R.id.lefttitle_function);
        clickText(popup(), "发布课件");
        AddEditClassActivity form = next(list, AddEditClassActivity.class);
        waitForNetwork();
        ((EditText) form.findViewById(R.id.et_classname)).setText("有理数复习直播");
        // Chapter comes from a dialog list, type and live kind from popups, the start time from a
        // text field in the picker dialog, and the length from another dialog list.
        click(form, R.id.ll_choosechapter);
        clickText(latestDialog(), "第一章 有理数");
        click(form, R.id.ll_choosetype);
        clickText(popup(), "教学直播");
        click(form, R.id.ll_livetype);
        clickText(popup(), "屏幕直播");
        click(form, R.id.ll_choosetime);
        View picker = latestDialog();
        edit(picker).setText("2030-06-01 09:00");
        clickText(picker, "确定");
        click(form, R.id.tv_classtimelength);
        clickText(latestDialog(), "90分钟");
        launch(form);
        // Publishing makes the list load again, which is a further request, so the network is
        // waited on once more.
        waitForNetwork();
        assertTrue(texts(list.getWindow().getDecorView()).contains("有理数复习直播"));

        tapCourseware(list, "有理数复习直播");
        ClassDetailActivity detail = next(list, ClassDetailActivity.class);
        waitForNetwork();
        click(detail, R.id.lefttitle_function);
        clickText(popup(), "编辑");
        // Editing opens the same form class, filled in from the courseware, as the name check
        // below shows.
        AddEditClassActivity edit = next(detail, AddEditClassActivity.class);
        waitForNetwork();
        EditText name = edit.findViewById(R.id.et_classname);
        assertEquals("有理数复习直播", name.getText().toString());
        name.setText("有理数复习直播（第二次）");
        launch(edit);
        // The route's record must end with the renamed courseware and still hold exactly two
        // entries, so the edit changed the published courseware instead of appending a third.
        List<Map<String, Object>> all = CoursewarePublishRoutes.coursewares();
        assertEquals("有理数复习直播（第二次）", all.get(all.size() - 1).get("courseWareName"));
        assertEquals(2, all.size());
    }

    @Test
    public void myLessonsAndTheThreeLessonCalendars() throws Exception {
        loginToMain();
        // MainCourseActivity is built directly from an explicit intent; the main screen from the
        // login is not used.
        MainCourseActivity mine = Robolectric.buildActivity(MainCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCourseActivity.class)).setup().get();
        waitForNetwork();
        List<String> today = texts(mine.getWindow().getDecorView());
        assertTrue(today.toString(), today.contains("有理数的乘法（互动直播）"));
        assertFalse(today.toString(), today.contains("有理数的加法"));
        assertTrue(today.toString(), today.contains("初一数学"));

        // Each row gives the type code passed to LiveLessonActivity.start, the title its calendar
        // must show and one lesson expected in it; code 2, for example, must show 小班课表 and
        // 有理数小班答疑.
        String[][] kinds = {{"1", "直播课表", "有理数的减法（直播）"}, {"2", "小班课表", "有理数小班答疑"}, {"0", "点播课表", "有理数复习（点播）"}};
        for (String[] kind : kinds) {
            LiveLessonActivity.start(mine, kind[0]);
            LiveLessonActivity calendar = next(mine, LiveLessonActivity.class);
            waitForNetwork();
            List<String> shown = texts(calendar.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains(kind[1]));
            assertTrue(shown.toString(), shown.contains(kind[2]));
            // The month label is formatted from the host's current date, so each calendar must
            // open on the current month.
            assertTrue(shown.toString(), shown.contains(new java.text.SimpleDateFormat("M月").format(new java.util.Date())));
        }
        LiveLessonActivity.start(mine, "2");
        LiveLessonActivity calendar = next(mine, LiveLessonActivity.class);
        waitForNetwork();
        // Row 0 of the outer list holds a nested month list, and its first cell is the lesson
        // tapped next.
        RecyclerView month = row(calendar.findViewById(R.id.Rv_lesson), 0).findViewById(R.id.Rv_calendarLesson);
        row(month, 0).performClick();
        idle();
        Intent detail = shadowOf(calendar).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getIntExtra gives 0 when the extra is missing, so 405 shows the calendar passed the
        // tapped lesson's id.
        assertEquals(405, detail.getIntExtra("coursewareId", 0));
    }

    @Test
    public void shareAQuickLiveToWeChatMomentsWorkChatOrByLink() throws Exception {
        MainActivity main = loginToMain();
        // a quick live made from the Share tab earlier
        boolean[] made = {false};
        // The quick live is created through the API directly, starting one hour (3600000 ms) from
        // now in yyyy-MM-dd HH:mm form.
        EasyHttp.post("/api/course/addNewCourseWare").json("courseWareName", "周末答疑快速直播").json("courseWareType", "1")
                .json("liveType", "1").json("liveLength", "3600").json("introduce", "周末线上答疑").json("allowBackView", "").json("cover", "/static/courseware/301.png")
                .json("gmtCourseStart", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + 3600000))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        made[0] = true;
                    }
                });
        waitFor("quick live", () -> made[0]);
        List<Object> wechat = new ArrayList<>();
        // A dynamic proxy replaces WXAPI.api: sendReq records its request and reports success, any
        // other method returns false if it returns boolean and null otherwise.
        WXAPI.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        wechat.add(args[0]);
                        return true;
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        View tab = courseTab(main);
        RecyclerView lessons = tab.findViewById(R.id.recyc_liveteach);
        // Every row is scanned and each one showing the quick live's name is tapped.
        for (int i = 0; i < lessons.getAdapter().getItemCount(); i++) {
            View item = row(lessons, i);
            if (texts(item).contains("周末答疑快速直播")) {
                item.findViewById(R.id.ll_item).performClick();
            }
        }
        ClassDetailActivity detail = next(main, ClassDetailActivity.class);
        waitForNetwork();
        String[] ways = {"微信好友", "朋友圈", "钉钉", "复制链接"};
        for (int i = 0; i < ways.length; i++) {
            click(detail, R.id.lefttitle_function);
            clickText(popup(), "分享");
            clickText(latestDialog(), ways[i]);
            // WeChat requests expected after each choice: friend 1, moments 2, then still 2 for
            // work chat and link, since only the first two choices go to WeChat.
            int toWeChat = Math.min(i + 1, 2);
            waitFor("WeChat", () -> wechat.size() == toWeChat);
            // Each share also sends a request that the routes log, checked at the end, so every
            // round waits for it before the next.
            waitForNetwork();
        }
        // Copy link leaves the link on the clipboard; it is the URL the other three shares are
        // compared with.
        String link = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        JsonArray quick = ShareCourseRoutes.coursewares();
        // The id of the last quick live the share route lists, which is the one made at the start
        // of this test.
        int id = quick.get(quick.size() - 1).getAsJsonObject().get("courseWareId").getAsInt();
        assertTrue(link, link.endsWith("/views/wap/livecourse_wap.html?cwid=" + id + "&courseId=0"));
        SendMessageToWX.Req friend = (SendMessageToWX.Req) wechat.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals(link, ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        assertEquals("周末答疑快速直播", friend.message.title);
        assertTrue(friend.message.thumbData.length > 0); // its cover, loaded from the server
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) wechat.get(1)).scene);
        // The last request in DDShareApiFactory.sent is taken as the work chat share.
        SendMessageToDD.Req work = (SendMessageToDD.Req) DDShareApiFactory.sent.get(DDShareApiFactory.sent.size() - 1);
        assertEquals(link, ((DDWebpageMessage) work.mMediaMessage.mMediaObject).mUrl);
        List<String> actions = new ArrayList<>();
        for (Map<String, Object> log : CourseRoutes.shareLogs()) {
            assertEquals(link, log.get("url"));
            assertEquals("周末答疑快速直播", log.get("title"));
            assertEquals("" + id, log.get("busId"));
            actions.add((String) log.get("action"));
        }
        // Log actions follow the share order: friend 3, moments 4, work chat 5, link 1.
        assertEquals(List.of("3", "4", "5", "1"), actions);
    }

    @Test
    public void courseTabListsMyLessonsAndPackagesSearchesAndOpensACoursesChapters() throws Exception {
        MainActivity main = loginToMain();
        View tab = courseTab(main);
        RecyclerView lessons = tab.findViewById(R.id.recyc_liveteach);
        List<String> first = texts(row(lessons, 0));
        assertTrue(first.toString(), first.contains("有理数的乘方（伪直播）"));
        // The first row is the pseudo live checked above, and the tab must list exactly ten
        // lessons.
        assertEquals(10, lessons.getAdapter().getItemCount());
        List<String> packages = texts(tab.findViewById(R.id.list_classbackage));
        assertTrue(packages.toString(), packages.contains("数学"));
        assertTrue(packages.toString(), packages.contains("初一数学"));
        assertTrue(packages.toString(), packages.contains("七年级数学"));

        tab.findViewById(R.id.middletitle_search).performClick();
        CourseSearchActivity search = next(main, CourseSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("语文");
        // Once text is typed the cancel control reads 搜索, and tapping it runs the search.
        assertEquals("搜索", ((TextView) search.findViewById(R.id.ic_cancel)).getText().toString());
        click(search, R.id.ic_cancel);
        waitForNetwork();
        RecyclerView found = search.findViewById(R.id.recyc_searchresult);
        // Exactly one course must match 语文.
        assertEquals(1, found.getAdapter().getItemCount());
        View course = row(found, 0);
        assertTrue(texts(course).contains("初一语文"));
        course.findViewById(R.id.ll_item).performClick();
        CoursewareListActivity list = next(search, CoursewareListActivity.class);
        waitForNetwork();
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("初一语文"));
        assertTrue(shown.toString(), shown.contains("第一单元 古诗"));
        assertTrue(shown.toString(), shown.contains("古诗两首（班内资料）"));
        tapCourseware(list, "古诗两首（班内资料）");
        // Only the start of the detail screen is checked here, not its contents.
        next(list, ClassDetailActivity.class);
    }
}
