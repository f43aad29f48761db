/*
 * Drives the teaching home tab after login through the shared base class. It finds the visible
 * Main_TeachFragment once network calls settle, then checks what the tab shows: the banner, the
 * sign-in card and its popup calendar, the screen each tile opens, and a live lesson's detail
 * page. Taps on tiles go through tap, which resets the fragment's repeat-tap guard before each
 * click.
 */
package com.melnolia.jsb;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.activity.AnswerListActivity;
import com.melnolia.jsb.activity.AttendanceActivity;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.activity.H5BrowserCourseActivity;
import com.melnolia.jsb.activity.HomeWorkListActivity;
import com.melnolia.jsb.activity.LiveLessonActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.MainCourseActivity;
import com.melnolia.jsb.activity.SignInActivity;
import com.melnolia.jsb.activity.TestPaperActivity;
import com.melnolia.jsb.activity.tool.GaoPaiYi2Activity;
import com.melnolia.jsb.fragment.Main_TeachFragment;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teaching home tab, the first one after logging in. */
public class TeachTest extends AppTestBase {
    /**
     * This is captured per test instance, and JUnit builds a new instance for each test, so it
     * holds the zone in effect before that test ran.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * It waits for pending network work first so the fragment has its data. It then picks the
     * visible Main_TeachFragment among the fragments attached to main and fails the test if none
     * is shown.
     */
    private Main_TeachFragment home(MainActivity main) throws Exception {
        waitForNetwork();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Main_TeachFragment && f.isVisible()) {
                return (Main_TeachFragment) f;
            }
        }
        throw new AssertionError("the home tab is not shown");
    }

    /** The user pauses a moment between taps (the tiles ignore quick repeats), then taps. */
    private void tap(MainActivity main, Main_TeachFragment home, int id) throws Exception {
        // Setting the private lastClickTime to 0 makes the next click look far from the previous
        // one. If that field is renamed, this throws NoSuchFieldException.
        java.lang.reflect.Field last = Main_TeachFragment.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(home, 0);
        // Advancing the main looper a second also runs any posted work that is due before the
        // click.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.getView().findViewById(id).performClick();
        // This lets the work the click starts finish before the caller looks for the started
        // activity.
        idle();
    }

    @Test
    public void homeShowsBannerSignCardTodaysLessonsAndPackagesAndSignsIn() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the school's time, as on its phones
        MainActivity main = loginToMain();
        View home = home(main).getView();
        ImageView banner = home.findViewById(R.id.banner_im);
        assertTrue(banner.getDrawable() != null);
        // The list's toString is passed as the failure message, so a failed check prints every
        // entry found.
        List<String> shown = CourseTest.texts(home);
        assertTrue(shown.toString(), shown.contains("全天签到"));
        assertTrue(shown.toString(), shown.contains("有理数的乘法（互动直播）"));
        assertTrue(shown.toString(), shown.contains("初一数学"));
        assertTrue(shown.toString(), shown.contains("签到"));
        // Tapping 签到 inside the sign card sends a request. waitForNetwork lets it finish before
        // the toast and the card's new label are read.
        clickText(home.findViewById(R.id.sing_layout), "签到");
        waitForNetwork();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        List<String> after = CourseTest.texts(home.findViewById(R.id.sing_layout));
        assertTrue(after.toString(), after.contains("已签到"));

        Calendar yesterday = Calendar.getInstance(); // signed in then too (the seeds)
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Tapping the card's title opens a popup, and the application's latest popup window holds
        // the calendar.
        home.findViewById(R.id.sing_title_layout).performClick();
        idle();
        MaterialCalendarView calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.calendar_sign);
        // Moving the calendar to yesterday first puts that day's cell on the shown page, even
        // when, as on the 1st, yesterday lies in the month before.
        calendar.setCurrentDate(yesterday);
        idle();
        QaAttendTest.dayView(calendar, CalendarDay.from(yesterday)).performClick();
        waitForNetwork();
        List<String> then = CourseTest.texts(home.findViewById(R.id.sing_layout));
        assertTrue(then.toString(), then.contains("已签到"));
        String day = ((TextView) home.findViewById(R.id.date)).getText().toString();
        // Calendar.MONTH counts from 0, hence the +1: a month index of 2 and a day of 5 give the
        // prefix 3月5日.
        assertTrue(day, day.startsWith((yesterday.get(Calendar.MONTH) + 1) + "月" + yesterday.get(Calendar.DAY_OF_MONTH) + "日"));
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        MainActivity main = loginToMain();
        Main_TeachFragment home = home(main);
        // Each row pairs a tile id with the activity its tap must start. getNextStartedActivity
        // removes the intent it returns, so each check sees only the tap just before it.
        Object[][] tiles = {
                {R.id.rl_sign, SignInActivity.class}, {R.id.rl_class, MainCourseActivity.class},
                {R.id.rl_answer, AnswerListActivity.class}, {R.id.rl_homework, TestPaperActivity.class},
                {R.id.rl_task, HomeWorkListActivity.class}, {R.id.rl_notice, AttendanceActivity.class},
                {R.id.RL_gaopaiyi, GaoPaiYi2Activity.class}, {R.id.RL_browser, H5BrowserCourseActivity.class}};
        for (Object[] tile : tiles) {
            tap(main, home, (Integer) tile[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            // A tap that starts nothing compares null with the expected name. The failure then
            // names the tile's target instead of throwing.
            assertEquals(((Class<?>) tile[1]).getName(), started == null ? null : started.getComponent().getClassName());
        }
        // These three tiles all open LiveLessonActivity. They differ only in the title it shows
        // after loading, which is checked in order against titles.
        int[] calendars = {R.id.RL_liveLesson, R.id.RL_xiaoban, R.id.RL_ondemand};
        String[] titles = {"直播课表", "小班课表", "点播课表"};
        for (int i = 0; i < calendars.length; i++) {
            tap(main, home, calendars[i]);
            LiveLessonActivity calendar = next(main, LiveLessonActivity.class);
            waitForNetwork();
            assertEquals(titles[i], ((TextView) calendar.findViewById(R.id.Tv_title)).getText().toString());
        }
    }

    @Test
    public void aLiveLessonOfTodayOpensItsDetail() throws Exception {
        MainActivity main = loginToMain();
        View home = home(main).getView();
        RecyclerView lessons = home.findViewById(R.id.recyc_liveteach);
        // The loop keeps the last row whose texts include the lesson. If no row matches, lesson
        // stays null and the click below fails the test with a NullPointerException.
        View lesson = null;
        for (int i = 0; i < lessons.getAdapter().getItemCount(); i++) {
            View item = row(lessons, i);
            if (CourseTest.texts(item).contains("有理数的减法（直播）")) {
                lesson = item;
            }
        }
        lesson.findViewById(R.id.ll_item).performClick();
        ClassDetailActivity detail = next(main, ClassDetailActivity.class);
        waitForNetwork();
        assertEquals("有理数的减法（直播）", ((TextView) detail.findViewById(R.id.tv_classname)).getText().toString());
        assertEquals("进入直播", ((TextView) detail.findViewById(R.id.btn_two)).getText().toString());
    }
}
