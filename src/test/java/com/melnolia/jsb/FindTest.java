/*
 * Checks entries of the Discover tab: the visualizer screen showing a push address from the
 * server, the scan entry that leads on to the barcode capture screen, the browser entry and the
 * service phone dialog. Taps on the tab's own entries go through tap, which spaces them out in
 * simulated time.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.os.SystemClock;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.melnolia.jsb.activity.H5BrowserCourseActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.ScanActivity;
import com.melnolia.jsb.activity.tool.GaoPaiYi2Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab, which the main screen opens on. */
public class FindTest extends AppTestBase {

    /**
     * Static, so it outlives each test, just as the looper clock the guard reads does.
     */
    private static long lastTap;

    /** The tab ignores a tap within half a second of the last one, whose time stays from earlier tests. */
    private void tap(MainActivity main, int id) {
        // Moves the target at least one second past both now and the previous tap. For lastTap
        // 9000 and now 2000 it becomes 10000 and the looper idles 8000 ms; for lastTap 0 and now
        // 5000 it becomes 6000 and idles 1000 ms.
        lastTap = Math.max(lastTap, SystemClock.elapsedRealtime()) + 1000;
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(lastTap - SystemClock.elapsedRealtime()));
        click(main, id);
    }

    @Test
    public void visualizerShowsThePushAddressFromTheServer() throws Exception {
        MainActivity main = loginToMain();
        click(main, R.id.tab_find);
        tap(main, R.id.gaopaiyi);
        GaoPaiYi2Activity visualizer = next(main, GaoPaiYi2Activity.class);
        TextView url = visualizer.findViewById(R.id.tv_push_url);
        waitFor("push address", () -> url.getText().length() > 0);
        assertTrue(url.getText().toString().startsWith("rtmp://"));
    }

    @Test
    public void scanBrowserAndPhoneEntries() throws Exception {
        MainActivity main = loginToMain();
        click(main, R.id.tab_find);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main, R.id.main_scan);
        next(main, ScanActivity.class);
        // After next took the ScanActivity start, the following start recorded on main is the
        // capture screen.
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tap(main, R.id.ll_discover_broswer);
        next(main, H5BrowserCourseActivity.class);

        tap(main, R.id.ll_service_tele);
        waitFor("phone dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("010-88886666", ((TextView) latestDialog().findViewById(R.id.dialog_tele)).getText().toString());
    }
}
