/*
 * Opens each kind of course-ware screen the course hub can launch, using stub records 301 to 305,
 * and checks what it shows and sends. The five cases are a document in a WebView with its
 * full-screen download, audio controls and collecting, video speed, orientation, praise and state
 * restore, picture-and-text content, and refusal without view rights. openCourseware logs in,
 * grants storage access, builds the intent extra from the base class's coursewareInfo and catches
 * the started screen with next. Time-dependent checks move the main looper's clock with idleFor,
 * so playback positions follow simulated time, not wall time.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.kk.taurus.playerbase.widget.SuperContainer;
import com.melnolia.jsb.activity.DocCourDialogActivity2;
import com.melnolia.jsb.activity.DocCourseActivity;
import com.melnolia.jsb.activity.H5PicAndTextCourseActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.VideoCourseActivity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.Request;
import stubserver.CourseWareRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursewareTest extends AppTestBase {

    /** Logs in, then starts the screen with the intent the course hub builds from getCourseWareInfo. */
    private <T extends Activity> T openCourseware(Class<T> screen, int courseWareId) throws Exception {
        MainActivity main = loginToMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CourseWareInfoEntity info = coursewareInfo(courseWareId);
        // The screen is started from the main activity and caught with next, as the hub would
        // start it, rather than being built directly.
        main.startActivity(new Intent(main, screen).putExtra("courseDetailEntity", info));
        T opened = next(main, screen);
        waitForNetwork();
        return opened;
    }

    private void idleFor(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String domain() {
        // The base address stored in preferences; an empty default would make the expected URLs
        // relative.
        return pref().getString(AppConstant.SP_ALLDOMAIN, "");
    }

    @Test
    public void documentPageLoadsTheDocumentAndFullScreenDownloadsIt() throws Exception {
        DocCourseActivity doc = openCourseware(DocCourseActivity.class, 301);
        assertEquals("第一章 有理数讲义", text(doc, R.id.tv_course_title));
        WebView web = doc.findViewById(R.id.web_ppt_container);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(domain() + "/views/common/creatPptBox.html", shadowOf(web).getLastLoadedUrl());
        // Fetches the same page through the app's own OkHttp client to confirm the stub serves the
        // script the WebView will call.
        try (okhttp3.Response page = EasyHttp.getOkHttpClient().newCall(
                new Request.Builder().url(domain() + "/views/common/creatPptBox.html").build()).execute()) {
            assertTrue(page.body().string().contains("function playPpt"));
        }
        // Finishing the page load is what makes the screen call the page's script with the
        // document's URL-encoded path.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:playPpt(3, '%2Fstatic%2Fcourseware%2F301.pdf')", shadowOf(web).getLastLoadedUrl());

        click(doc, R.id.iv_doc_fullscreen);
        DocCourDialogActivity2 dialog = next(doc, DocCourDialogActivity2.class);
        File file = new File(dialog.getCacheDir(), "有理数讲义.pdf");
        // The dialog downloads the document into its cache dir; the download counts as done once
        // the progress view is gone and the file exists.
        waitFor("download", () -> dialog.findViewById(R.id.cp_progress).getVisibility() == View.GONE && file.exists());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF"));
        assertEquals(dialog.mTbsReaderView, ((FrameLayout) dialog.findViewById(R.id.doc_container)).getChildAt(0));
    }

    /** "01:35" as 95. */
    private int seconds(Activity a, int id) {
        String[] t = text(a, id).split(":");
        // Minutes times sixty plus seconds, as in the example above; a text without a colon throws
        // ArrayIndexOutOfBoundsException at t[1].
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    @Test
    public void audioDownloadsPlaysPausesSeeksAndIsCollected() throws Exception {
        DocCourseActivity doc = openCourseware(DocCourseActivity.class, 302);
        File mp3 = new File(doc.getCacheDir(), "有理数口诀.mp3");
        View replay = doc.findViewById(R.id.tv_replay);
        // The audio is downloaded into the cache and played to its end, at which point the replay
        // view appears.
        waitFor("mp3 played to its end", () -> mp3.exists() && replay.isShown());
        assertEquals("00:04", text(doc, R.id.cover_player_controller_text_view_total_time));
        ImageView state = doc.findViewById(R.id.cover_player_controller_image_view_play_state);
        SeekBar seek = doc.findViewById(R.id.cover_player_controller_seek_bar);
        // Touch point at 90% of the track between the paddings: for a 200-pixel bar with 10 pixels
        // of padding each side, x = 10 + 180 × 0.9 = 172.
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * 0.9f;
        long t = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        idleFor(300);
        assertEquals("00:04", text(doc, R.id.cover_player_controller_text_view_curr_time));

        replay.performClick();
        assertFalse(replay.isShown());
        assertEquals("00:00", text(doc, R.id.cover_player_controller_text_view_curr_time)); // from the start again
        state.performClick(); // pause at once
        assertTrue(state.isSelected());
        View bar = doc.findViewById(R.id.cover_player_controller_bottom_container);
        View player = bar;
        // Climbs from the control bar to its SuperContainer, the view that takes taps on the
        // player.
        while (!(player instanceof SuperContainer)) {
            player = (View) player.getParent();
        }
        boolean shown = bar.getVisibility() == View.VISIBLE;
        // Two taps in a row must first flip the bar's visibility and then flip it back, whatever
        // it started as.
        for (boolean expected : new boolean[]{!shown, shown}) { // a tap on the player toggles the bar once
            long now = SystemClock.uptimeMillis();
            player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, player.getWidth() / 2f, 5, 0));
            player.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, player.getWidth() / 2f, 5, 0));
            idleFor(1000);
            assertEquals(expected, bar.getVisibility() == View.VISIBLE);
        }
        // Paused playback must not advance, so six seconds later the replay view is still hidden.
        idleFor(6000);
        assertFalse(replay.isShown());
        click(doc, R.id.cover_player_controller_image_view_play_state);
        assertFalse(state.isSelected());
        assertTrue(replay.isShown()); // played on to its end

        // The first tap adds user 101 as a collector and swaps in the pressed icon; the second
        // removes the user and restores the plain icon.
        click(doc, R.id.iv_course_collect);
        waitForNetwork();
        assertEquals(Arrays.asList(101), CourseWareRoutes.collectors(302));
        ImageView collect = doc.findViewById(R.id.iv_course_collect);
        assertEquals(R.drawable.ic_doc_collec_press, shadowOf(collect.getDrawable()).getCreatedFromResId());
        click(doc, R.id.iv_course_collect);
        waitForNetwork();
        assertTrue(CourseWareRoutes.collectors(302).isEmpty());
        assertEquals(R.drawable.ic_doc_collet, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoPlaysWithSpeedAndFullScreenAndIsPraised() throws Exception {
        VideoCourseActivity video = openCourseware(VideoCourseActivity.class, 303);
        assertEquals("数轴的画法", text(video, R.id.cover_player_controller_text_view_video_title));
        click(video, R.id.cover_player_controller_tv_speed);
        clickText(latestDialog(), "1.5X");
        assertEquals("1.5X", text(video, R.id.cover_player_controller_tv_speed));
        idleFor(1000);
        int before = seconds(video, R.id.cover_player_controller_text_view_curr_time);
        idleFor(4000);
        // At 1.5X, four seconds of clock play 4 × 1.5 = 6 seconds of video.
        assertEquals(before + 6, seconds(video, R.id.cover_player_controller_text_view_curr_time));

        click(video, R.id.cover_player_controller_image_view_switch_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        Configuration land = new Configuration(video.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The landscape change is delivered by hand. Back then leaves full screen and returns to
        // portrait instead of closing the screen.
        video.onConfigurationChanged(land);
        video.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());

        assertEquals("数轴的画法", text(video, R.id.tv_introduce_coursename));
        assertEquals("3", text(video, R.id.tv_introduce_praise_count));
        click(video, R.id.ll_introduce_praise);
        waitForNetwork();
        assertEquals("4", text(video, R.id.tv_introduce_praise_count));
        assertTrue(CourseWareRoutes.praisers(303).contains(101));

        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(video, saved);
        // A new screen built from the same intent and the saved bundle must show the same title.
        VideoCourseActivity restored = Robolectric.buildActivity(VideoCourseActivity.class, video.getIntent()).setup(saved).get();
        assertEquals("数轴的画法", text(restored, R.id.tv_introduce_coursename));
    }

    @Test
    public void pictureAndTextShowsItsContentAndIntro() throws Exception {
        H5PicAndTextCourseActivity page = openCourseware(H5PicAndTextCourseActivity.class, 304);
        assertEquals("生活中的负数", text(page, R.id.tv_course_title));
        WebView web = page.findViewById(R.id.web_content);
        // The rich text is loaded as data with the domain plus a slash as its base URL, so
        // relative links in it resolve against the server.
        assertEquals(domain() + "/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("温度计上零下5摄氏度"));
        assertEquals("生活中的负数", text(page, R.id.tv_introduce_coursename));
    }

    @Test
    public void withoutTheViewRightTheUserIsToldAndTheScreenCloses() throws Exception {
        DocCourseActivity doc = openCourseware(DocCourseActivity.class, 305);
        // Record 305 is one the user may not view: a message dialog shows, the document view stays
        // hidden, and confirming closes the screen.
        View dialog = latestDialog();
        assertEquals("您没有观看该课件的权限", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(View.GONE, doc.findViewById(R.id.web_ppt_container).getVisibility());
        clickText(dialog, "确定");
        assertTrue(doc.isFinishing());
    }
}
