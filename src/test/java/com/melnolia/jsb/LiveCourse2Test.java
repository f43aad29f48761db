/*
 * Exercises the phone live-push screen. openLive logs in once, grants the six permissions the
 * screen uses, and builds the screen from the hub's intent for courseware 306 or 307. The
 * TXLivePusher is read from the screen's private field mTXLivePusher, so the assertions check the
 * pusher's URL, quality, bitrate, beauty, filter, zoom and camera rather than only the UI. The
 * main looper's idleFor advances time to drive the push timer, and pinches are sent as two-pointer
 * MotionEvents straight to onTouchEvent.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.activity.LiveCourse2Activity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.dialog.TxBeautyDialog;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveCourse2Test extends AppTestBase {
    /** Seeded phone lives: one starts in 40 minutes (before its window), one in 10 (its window is open). */
    private static final int UPCOMING = 306;
    private static final int OPEN = 307;
    /**
     * The push address for 307: RTMP on localhost port 1935, with the courseware id as the path.
     */
    private static final String PUBLISH = "rtmp://localhost:1935/live/307";

    /**
     * Replaced on every openLive; countdownThenPushToPublishAddress destroys the first screen
     * itself before opening the second.
     */
    private ActivityController<LiveCourse2Activity> controller;
    private MainActivity main;

    /** Logs in, then opens the live with the intent the course hub builds from getCourseWareInfo. */
    private LiveCourse2Activity openLive(int courseWareId) throws Exception {
        if (main == null) {
            main = loginToMain();
        }
        // The same six permissions are granted on every open, so the screen gets no refusal
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        CourseWareInfoEntity info = coursewareInfo(courseWareId);
        main.startActivity(new Intent(main, LiveCourse2Activity.class).putExtra("detaildata", info));
        controller = Robolectric.buildActivity(LiveCourse2Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs the main-looper tasks due within the given time, which is how the push timer advances.
     */
    private void idleFor(Duration duration) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(duration);
    }

    private static TXLivePusher pusher(LiveCourse2Activity live) {
        // The field is read by name at run time, so renaming mTXLivePusher in the screen breaks
        // this only when the tests run.
        return ReflectionHelpers.getField(live, "mTXLivePusher");
    }

    /** The live window opens 30 minutes before the start: 开始直播 shows; tap it. */
    private void startPush(LiveCourse2Activity live) {
        assertEquals(View.VISIBLE, live.findViewById(R.id.btn_startlive).getVisibility());
        click(live, R.id.btn_startlive);
    }

    @Test
    public void countdownThenPushToPublishAddress() throws Exception {
        LiveCourse2Activity upcoming = openLive(UPCOMING);
        TextView hint = upcoming.findViewById(R.id.tv_livehint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The actual text is passed as the failure message, so a wrong countdown shows what it
        // read.
        assertTrue(hint.getText().toString(), hint.getText().toString().startsWith("距离开课还有:"));
        assertEquals(View.GONE, upcoming.findViewById(R.id.btn_startlive).getVisibility());
        // Before the window, nothing is pushing and the start button stays gone.
        assertFalse(pusher(upcoming).isPushing());
        controller.pause().stop().destroy();

        LiveCourse2Activity live = openLive(OPEN);
        assertEquals(View.GONE, live.findViewById(R.id.tv_livehint).getVisibility());
        startPush(live);
        assertEquals(PUBLISH, pusher(live).getUrl());
        assertTrue(pusher(live).isPushing());
        assertEquals("推流成功", ShadowToast.getTextOfLatestToast());
        // 3.5 s of looper time gives "00:00:03": the timer shows whole elapsed seconds.
        idleFor(Duration.ofMillis(3500));
        assertEquals("00:00:03", ((TextView) live.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void resolutionBeautyFilterFocusAndCamera() throws Exception {
        LiveCourse2Activity live = openLive(OPEN);
        TXLivePusher pusher = pusher(live);

        click(live, R.id.ic_setting);
        clickText(latestDialog(), "1080P");
        // Choosing 1080P sets quality 7 on the pusher and 3000 as the bitrate in its config.
        assertEquals(7, pusher.getVideoQuality());
        assertEquals(3000, pusher.getConfig().getVideoBitrate());

        click(live, R.id.ic_meiyan);
        View beauty = latestDialog();
        ((SeekBar) beauty.findViewById(R.id.sb_beauty_mp)).setProgress(8);
        clickText(beauty, "自然");
        assertEquals(8, pusher.getBeauty()[1]);
        assertEquals(1, pusher.getBeauty()[0]);
        // No filter is set until one is tapped.
        assertEquals(null, pusher.getFilter());
        RecyclerView filters = beauty.findViewById(R.id.rv_beauty_filter);
        // Tapping the third filter row sets a filter and moves the check from row 0 to row 2, so
        // one filter is checked at a time.
        row(filters, 2).performClick();
        idle();
        assertNotNull(pusher.getFilter());
        assertTrue(((CheckBox) row(filters, 2).findViewById(R.id.Ck_filter)).isChecked());
        assertFalse(((CheckBox) row(filters, 0).findViewById(R.id.Ck_filter)).isChecked());

        // a pinch outward zooms in one step
        pinch(live, 500, 600);
        // The gap between the fingers grows from 500 to 600 px, one zoom step, which gives zoom 2.
        assertEquals(2, pusher.getZoom());

        boolean front = pusher.isFrontCamera();
        click(live, R.id.ic_change_camera);
        // Each tap flips the camera, so the state is compared with the value read before.
        assertEquals(!front, pusher.isFrontCamera());
    }

    /** The room is recreated (as on a process restore) with the beauty sheet open: it comes back, the sheet closed. */
    @Test
    public void roomRecreatedWithTheBeautySheetOpen() throws Exception {
        click(openLive(OPEN), R.id.ic_meiyan);
        // Recreation goes through the saved-state path with the beauty sheet open, and afterwards
        // no TxBeautyDialog fragment remains.
        controller.recreate();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof TxBeautyDialog));
    }

    private void pinch(LiveCourse2Activity live, float from, float to) {
        long now = SystemClock.uptimeMillis();
        // ACTION_POINTER_DOWN with index 1 shifted into the action marks the second finger
        // landing; the MOVE then sets the new gap.
        live.onTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        live.onTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, to));
    }

    /**
     * Both fingers sit on the line y 200, at x 100 and 100 + distance, so the gap equals distance;
     * the pointers get ids 0 and 1.
     */
    private static MotionEvent twoFingers(long time, int action, float distance) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 100;
        coords[0].y = 200;
        coords[1].x = 100 + distance;
        coords[1].y = 200;
        // The arguments after the coordinates are meta state, button state, x and y precision (1
        // each), device id, edge flags, source and flags.
        return MotionEvent.obtain(time, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void exitDialogStopsThePush() throws Exception {
        LiveCourse2Activity live = openLive(OPEN);
        startPush(live);
        TXLivePusher pusher = pusher(live);
        assertTrue(pusher.isPushing());

        click(live, R.id.ic_close);
        View exit = latestDialog();
        assertNotNull(exit.findViewById(R.id.dialog_title));
        assertEquals("确定要退出吗？", ((TextView) exit.findViewById(R.id.dialog_title)).getText().toString());
        // Confirming the exit dialog finishes the screen.
        clickText(exit, "确认");
        assertTrue(live.isFinishing());
        controller.pause().stop().destroy();
        // The push is stopped once the screen is destroyed, so the check follows the teardown.
        assertFalse(pusher.isPushing());
    }
}
