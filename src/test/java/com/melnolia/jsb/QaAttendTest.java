/*
 * Robolectric tests for the Q&A, attendance and daily sign-in screens of the teaching tab. They
 * check what the screens show and what they send to the QaAttendRoutes stub server. `fromHome`
 * logs in and builds each screen with the intent the main screen would use. When a screen opens
 * another for a result, the test keeps the started intent and later hands the finished screen's
 * result back through `returnResult`. The list helpers read row text from ListViews and
 * RecyclerViews, and `dayView` finds a calendar cell by its date. The sign-in test changes the
 * default time zone, and the saved zone is put back after every test.
 */
package com.melnolia.jsb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.activity.AnswerBlackActivity;
import com.melnolia.jsb.activity.AnswerListActivity;
import com.melnolia.jsb.activity.AnswerPutQuestionActivity;
import com.melnolia.jsb.activity.AnswerSearchActivity;
import com.melnolia.jsb.activity.AttendListActivity;
import com.melnolia.jsb.activity.AttendanceActivity;
import com.melnolia.jsb.activity.H5AnswerActivity;
import com.melnolia.jsb.activity.H5Attend2Activity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.SearchAttendanceActivity;
import com.melnolia.jsb.activity.SignInActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.QaAttendRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teaching tab's Q&A, attendance and daily sign-in, each opened as the tab opens it. */
public class QaAttendTest extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so this field holds the zone that was in force
     * before that test ran.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Logs in and opens the screen the teaching tab opens, with the intent it builds. */
    private <T extends Activity> T fromHome(Class<T> screen) throws Exception {
        MainActivity main = loginToMain();
        // Building the activity directly and running setup() takes it through create, start and
        // resume, without clicking through the tab's views.
        T activity = Robolectric.buildActivity(screen, new Intent(main, screen)).setup().get();
        waitForNetwork();
        return activity;
    }


    /**
     * Asserts that the finished screen has ended, then gives its result code and intent to `from`
     * as the answer to `started`. `started` must be the intent peeked before `next` handled the
     * launch.
     */
    private static void returnResult(Activity from, Intent started, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Passing a null convertView makes the adapter inflate every row afresh, so every adapter
        // item is read, including rows that are not laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    private List<String> texts(RecyclerView list, int id) throws InterruptedException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // An id of 0 means that the row view is itself the TextView to read.
            out.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return out;
    }

    private void tapRow(ListView list, int position) {
        // The row view comes straight from the adapter, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private View sheet() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be both present and showing. A stale popup from an earlier step would
        // fail here.
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void questionListOpensAQuestionToFollowUnfollowAndDelete() throws Exception {
        AnswerListActivity list = fromHome(AnswerListActivity.class);
        ListView rows = list.findViewById(R.id.lv_ccwithpage_list);
        // Rows are checked in the order the server returns them.
        assertEquals(Arrays.asList("数组越界是什么意思？", "函数的定义域怎么求？"), texts(rows, R.id.tv_answer_title));

        tapRow(rows, 1);
        // The intent is kept before `next` takes the launch, because returnResult later needs it
        // as the request being answered.
        Intent started = shadowOf(list).peekNextStartedActivity();
        H5AnswerActivity detail = next(list, H5AnswerActivity.class);
        WebView page = detail.findViewById(R.id.web_answer_detail);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/aroom/#/simplify/question/details/1?token="));

        Thread script = new Thread(detail::callAndroiOpenQuesDetailBottomDraw); // page script calls in on the bridge's thread
        script.start();
        script.join();
        idle();
        // The sheet must be attached even when the bridge method is called off the main thread.
        assertTrue(sheet().isAttachedToWindow());
        detail.callAndroiOpenQuesDetailBottomDraw(); // the page's "more" button
        clickText(sheet(), "关注");
        waitForNetwork();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Following adds the account's id to the question's collectors. Unfollowing must empty
        // that list again.
        assertEquals(Collections.singletonList(101), QaAttendRoutes.question(1).get("collectors"));
        detail.callAndroiOpenQuesDetailBottomDraw();
        clickText(sheet(), "取消关注");
        waitForNetwork();
        assertEquals(Collections.emptyList(), QaAttendRoutes.question(1).get("collectors"));

        detail.callAndroiOpenQuesDetailBottomDraw();
        clickText(sheet(), "删除");
        waitForNetwork();
        // Deleting changes the question's state on the server and sets the result that the list
        // screen reacts to by reloading.
        assertEquals(3, QaAttendRoutes.question(1).get("state"));
        assertEquals(999, shadowOf(detail).getResultCode());
        returnResult(list, started, detail);
        waitForNetwork();
        // After the result is handed back and the list reloads, only the question that was not
        // deleted remains.
        assertEquals(Collections.singletonList("数组越界是什么意思？"), texts(rows, R.id.tv_answer_title));
    }

    @Test
    public void postsAQuestionWithAPictureAndRefusesAnEmptyTitle() throws Exception {
        AnswerListActivity list = fromHome(AnswerListActivity.class);
        click(list, R.id.tv_answer_ask);
        Intent started = shadowOf(list).peekNextStartedActivity();
        AnswerPutQuestionActivity put = next(list, AnswerPutQuestionActivity.class);
        // Posting with no title must be refused with a toast before anything is sent.
        click(put, R.id.tv_answer_put);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) put.findViewById(R.id.et_answer_title)).setText("下周的实验课");
        ((EditText) put.findViewById(R.id.et_answer_content)).setText("请提前预习第三章");
        click(put, R.id.fl_img_plus);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "q.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = shadowOf(put).getNextStartedActivityForResult().intent;
        // This picker answers with EasyPhotos' list of paths in an extra, not with a data URI.
        shadowOf(put).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(EasyPhotos.RESULT_PATHS, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The picture is uploaded as soon as it is picked, before the question itself is posted.
        waitFor("picture upload", () -> server().uploads().size() == 1);
        waitForNetwork();
        click(put, R.id.tv_answer_put);
        waitForNetwork();

        Map<String, Object> q = QaAttendRoutes.question(4);
        assertEquals("下周的实验课", q.get("title"));
        // The picture is embedded in the question's HTML as an img tag that points at the upload
        // path. The detail text is passed as the failure message.
        assertTrue((String) q.get("detail"), ((String) q.get("detail")).contains("<img src=\"/upload/1."));
        assertEquals(1, q.get("commonSourceId"));
        returnResult(list, started, put);
        waitForNetwork();
        assertEquals("下周的实验课", texts((ListView) list.findViewById(R.id.lv_ccwithpage_list), R.id.tv_answer_title).get(0));
    }

    @Test
    public void muteListByClassKeepsWhoIsMuted() throws Exception {
        AnswerListActivity list = fromHome(AnswerListActivity.class);
        click(list, R.id.tv_answer_blacklist);
        AnswerBlackActivity black = next(list, AnswerBlackActivity.class);
        waitForNetwork();
        ListView students = black.findViewById(R.id.lv_ccwithpage_list);
        assertEquals(Arrays.asList("赵小雨", "钱多多", "孙悟", "小明"), texts(students, R.id.tv_black_name));

        click(black, R.id.iv_answer_black);
        RecyclerView classes = sheet().findViewById(R.id.recyc_blackname);
        // Row 3 is the fourth class option in the sheet, in the order listed in the comment.
        row(classes, 3).performClick(); // 全部, 2025届, 教师进修班, 2023级, ...
        waitForNetwork();
        assertEquals(Arrays.asList("赵小雨", "钱多多", "孙悟"), texts(students, R.id.tv_black_name));
        // Toggles the first student in the filtered class list.
        students.getAdapter().getView(0, null, students).findViewById(R.id.id_checkbox_1).performClick();

        click(black, R.id.iv_answer_black);
        // Row 0 switches back to all classes. The toggle made under the class filter must survive
        // this switch.
        row(sheet().findViewById(R.id.recyc_blackname), 0).performClick();
        waitForNetwork();
        students.getAdapter().getView(2, null, students).findViewById(R.id.id_checkbox_1).performClick(); // 孙悟, muted so far
        click(black, R.id.tv_answer_black_add);
        waitForNetwork();
        // Only one id may remain muted. That shows both the toggle under the filter and the one
        // under all classes reached the server.
        assertEquals(Collections.singletonList(201), QaAttendRoutes.mutedIds(1));
        assertTrue(black.isFinishing());
    }

    @Test
    public void attendanceByCoursewareSearchesAndOpensTheRecordWithItsDateRange() throws Exception {
        AttendanceActivity attendance = fromHome(AttendanceActivity.class);
        RecyclerView wares = attendance.findViewById(R.id.Rv_content);
        assertEquals(Arrays.asList("函数与图像", "Java 基础", "随机事件"), texts(wares, R.id.Tv_courseWareName));
        // The attendance rate is shown as a percentage with one decimal place.
        assertEquals("46.7%", ((TextView) row(wares, 1).findViewById(R.id.Tv_percent)).getText().toString());

        click(attendance, R.id.Img_search);
        Intent started = shadowOf(attendance).peekNextStartedActivity();
        SearchAttendanceActivity search = next(attendance, SearchAttendanceActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("Java");
        click(search, R.id.search_go);
        // The search screen returns its key as a result, and the courseware list is filtered by it
        // after the reload.
        returnResult(attendance, started, search);
        waitForNetwork();
        assertEquals(Collections.singletonList("Java 基础"), texts(wares, R.id.Tv_courseWareName));

        row(wares, 0).performClick();
        H5Attend2Activity record = next(attendance, H5Attend2Activity.class);
        WebView page = (WebView) ((ViewGroup) record.findViewById(R.id.myframelayout)).getChildAt(0);
        // The record page's address carries the courseware and course ids of the chosen row.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/aroom/#/simplify/attrecord?courseWareId=302&courseId=32"));
        Calendar from = Calendar.getInstance();
        // Clearing the calendar first sets the time to midnight local time. Both bounds are built
        // this way and differ only in the day, the first and the tenth.
        from.clear();
        from.set(2024, Calendar.JUNE, 1);
        Calendar to = (Calendar) from.clone();
        to.set(Calendar.DAY_OF_MONTH, 10);
        record.callAndroidDate(from.getTimeInMillis(), to.getTimeInMillis()); // the page's date button
        idle();
        View pop = sheet();
        // Dates are shown without zero padding on month or day.
        assertEquals("2024-6-1", ((TextView) pop.findViewById(R.id.tv_starttime)).getText().toString());
        assertEquals("2024-6-10", ((TextView) pop.findViewById(R.id.tv_endtime)).getText().toString());
        // The calendar opens on the current month, not on the month of the range it was given.
        String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        assertEquals(month, ((TextView) pop.findViewById(R.id.tv_bg_month)).getText().toString()); // the month the calendar opens on
        pop.findViewById(R.id.ll_endtime).performClick();
        record.callAndroidDate(from.getTimeInMillis(), to.getTimeInMillis()); // asked again on the end calendar
        idle();
        assertEquals(month, ((TextView) pop.findViewById(R.id.tv_bg_month)).getText().toString());
        pop.findViewById(R.id.ll_starttime).performClick();
        MaterialCalendarView start = pop.findViewById(R.id.start_mycalendar);
        // Moving the calendar to the range's month must update the month label as well.
        start.setCurrentDate(from); // swipes to June 2024
        idle();
        assertEquals("6", ((TextView) pop.findViewById(R.id.tv_bg_month)).getText().toString());
        TextView first = (TextView) dayView(start, CalendarDay.from(from));
        // A day inside the given range is marked with exactly one colour span.
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), ForegroundColorSpan.class).length); // highlighted
        // Moving `from` to the third makes it both the day to click and the start value expected
        // in the script call.
        from.set(Calendar.DAY_OF_MONTH, 3);
        dayView(start, CalendarDay.from(from)).performClick();
        assertEquals("2024-6-3", ((TextView) pop.findViewById(R.id.tv_starttime)).getText().toString());
        clickText(pop, "确定");
        // Confirming hands the chosen start and the unchanged end back to the page as milliseconds
        // in a JavaScript call.
        assertEquals("javascript:giveDateToJs(" + from.getTimeInMillis() + "," + to.getTimeInMillis() + ")",
                shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void coursewareListSearchesTheReturnedKey() throws Exception {
        AttendListActivity list = fromHome(AttendListActivity.class);
        ListView rows = list.findViewById(R.id.lv_ccwithpage_list);
        assertEquals(3, rows.getAdapter().getCount());
        click(list, R.id.iv_answer_search);
        Intent started = shadowOf(list).peekNextStartedActivity();
        AnswerSearchActivity search = next(list, AnswerSearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("Java");
        // Pressing the keyboard's search action, rather than a button, is what finishes the search
        // screen with its key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        returnResult(list, started, search);
        waitForNetwork();
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void attendanceByClassGoesDownTheClasses() throws Exception {
        AttendanceActivity attendance = fromHome(AttendanceActivity.class);
        // The tab is chosen by its label because no id for the tab is used here.
        clickText(attendance.findViewById(R.id.Tab_attendance), "按班级");
        waitForNetwork();
        RecyclerView classes = attendance.findViewById(R.id.Rv_signByClass);
        // Class rows are themselves TextViews, so an id of 0 is passed.
        assertEquals(Arrays.asList("2023级", "2024级"), texts(classes, 0));

        // Tapping a year replaces the list with that year's classes, and the courseware list
        // narrows to match.
        row(classes, 0).performClick();
        waitForNetwork();
        assertEquals(Arrays.asList("软件1班", "软件2班"), texts(classes, 0));
        RecyclerView wares = attendance.findViewById(R.id.recyc_classname);
        assertEquals(Arrays.asList("函数与图像", "Java 基础"), texts(wares, R.id.Tv_courseWareName));

        row(classes, 1).performClick();
        waitForNetwork();
        // The breadcrumb row shows the path from all classes down to the chosen class.
        assertEquals(Arrays.asList("全部班级", "2023级", "软件2班"),
                texts((RecyclerView) attendance.findViewById(R.id.recyc_selectclassname), R.id.tv_name));
        assertEquals(Collections.singletonList("函数与图像"), texts(wares, R.id.Tv_courseWareName));
    }

    @Test
    public void signsInTodayAndShowsTheRecordOfAChosenDay() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the school's time, as on its phones
        SignInActivity sign = fromHome(SignInActivity.class);
        RecyclerView rules = sign.findViewById(R.id.recyc_sign);
        assertEquals("全天签到", texts(rules, R.id.tv_title).get(0));
        // Today's first rule starts out waiting to be signed.
        assertEquals("待签到", texts(rules, R.id.btn_signin).get(0));

        click(sign, R.id.tv_sign_now);
        waitForNetwork();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已签到", texts(rules, R.id.btn_signin).get(0));

        // Yesterday is computed in the time zone set above, so the date matches the one the screen
        // uses.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        MaterialCalendarView calendar = sign.findViewById(R.id.mcv_sign);
        calendar.setCurrentDate(yesterday); // swipes to its month
        idle();
        // Clicking a past day loads that day's record from the server.
        dayView(calendar, CalendarDay.from(yesterday)).performClick();
        waitForNetwork();
        TextView date = sign.findViewById(R.id.tv_sign_date);
        // %tF formats the date as year-month-day with zero padding.
        assertEquals(String.format("%tF", yesterday), date.getText().toString());
        assertEquals(Arrays.asList("已签到", "未签到"), texts(rules, R.id.btn_signin));
        // The sign-now button is hidden when a past day is shown.
        assertEquals(View.GONE, sign.findViewById(R.id.tv_sign_now).getVisibility());
    }

    /** The calendar's shown cell of a day. */
    static View dayView(View view, CalendarDay day) throws Exception {
        // The day cell's class is matched by its simple name and its method is called by
        // reflection, so only visible cells are compared.
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            Method getDate = view.getClass().getMethod("getDate");
            // setAccessible lets the call succeed even when the cell's class is not public.
            getDate.setAccessible(true);
            // A cell with the right date must also be enabled. Otherwise the search goes on to
            // later cells.
            if (day.equals(getDate.invoke(view)) && view.isEnabled()) {
                return view;
            }
        }
        // Children are searched depth-first in order, and the first match is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means that no visible, enabled cell shows the day.
        return null;
    }
}
