/*
 * Drives the course-ware form AddEditClassActivity end to end against the stub server. Each test
 * logs in and opens the form with the extras its openers pass. It then fills fields through the
 * same clicks, popups, dialogs and activity results a user would produce, taps publish, and reads
 * what the stub stored through CoursewarePublishRoutes. chooseType, chooseChapter and chooseTime
 * each open one picker and answer it, and launch waits out the button's repeat guard before the
 * tap. forgetLastClick resets the shared click clock around every test so one test's taps cannot
 * swallow the next test's first tap. The stub starts with one stored course ware, so a new publish
 * makes the list two long while an edit leaves it at one.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.Util.MyClickUtil;
import com.melnolia.jsb.activity.AddEditClassActivity;
import com.melnolia.jsb.activity.device.DeviceSelectNetActivity;
import com.melnolia.jsb.eventbus.CoursewareListReflashEvent;
import com.suke.widget.SwitchButton;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stubserver.CoursewarePublishRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursewarePublishTest extends AppTestBase {

    /** What a courseware list hears: the refresh events posted on the older bus. */
    public static class ListListener {
        /**
         * Filled as the bus delivers; the video test reads its size after publishing to check that
         * exactly one refresh was posted.
         */
        final List<CoursewareListReflashEvent> heard = new ArrayList<>();

        @Subscribe
        public void onEvent(CoursewareListReflashEvent e) {
            heard.add(e);
        }
    }

    /** Each test is a new app process, which remembers no click (the host's clock starts again for every test). */
    @Before
    @After
    public void forgetLastClick() throws Exception {
        // lastClickTime is static, so without this reset a value from an earlier test in the same
        // JVM would carry over. Running it @After too leaves nothing behind for test classes that
        // follow. setLong with a null target works only because the field is static.
        java.lang.reflect.Field last = MyClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }

    /** Logs in and opens the form with the intent its openers build (course list: courseId; detail: + coursewareId, price). */
    private AddEditClassActivity form(Integer coursewareId) throws Exception {
        loginToMain();
        // courseId 1 is always sent. With a coursewareId the form opens an existing record, which
        // is why waitForNetwork runs before the form is handed back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditClassActivity.class).putExtra("courseId", 1);
        if (coursewareId != null) {
            intent.putExtra("coursewareId", coursewareId).putExtra("price", "0");
        }
        AddEditClassActivity form = Robolectric.buildActivity(AddEditClassActivity.class, intent).setup().get();
        waitForNetwork();
        return form;
    }

    private View popup() {
        // Reads the most recent popup of the whole application, so it must be called straight
        // after the click that opened the popup, before anything else opens one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void chooseType(AddEditClassActivity form, String type) {
        click(form, R.id.ll_choosetype);
        clickText(popup(), type);
    }

    private void chooseChapter(AddEditClassActivity form, String chapter) {
        click(form, R.id.ll_choosechapter);
        clickText(latestDialog(), chapter);
    }

    private void chooseTime(AddEditClassActivity form, String time) {
        click(form, R.id.ll_choosetime);
        View picker = latestDialog();
        // The date picker dialog is searched for its first text field, into which the time is
        // typed as "yyyy-MM-dd HH:mm" before the confirm button is pressed.
        EditText field = findEdit(picker);
        field.setText(time);
        clickText(picker, "确定");
    }

    private static EditText findEdit(View v) {
        // Depth-first search in child order: the first EditText found wins. Null comes back when
        // the subtree holds none, and then the caller's setText throws.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The user pauses a moment (the button ignores quick repeats), then taps publish. */
    private void launch(AddEditClassActivity form) throws InterruptedException {
        // Advancing the main looper's clock by one second puts the tap outside the guard's window;
        // without it a launch soon after another click would be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(form, R.id.btn_launch);
        waitForNetwork();
    }

    private File file(String name, Bitmap picture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // With a bitmap the file holds a PNG at full quality. Without one it holds a short UTF-8
        // text body, enough for the form to read a name and suffix and for the upload to send
        // bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (picture != null) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(("video " + name).getBytes("UTF-8"));
            }
        }
        return file;
    }

    private Map<String, Object> last() {
        List<Map<String, Object>> all = CoursewarePublishRoutes.coursewares();
        // Takes the newest stored record; the list is not empty in these tests because the stub
        // begins with one.
        return all.get(all.size() - 1);
    }

    @Test
    public void videoCoursewareIsUploadedWithItsCoverAndKept() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListListener list = new ListListener();
        // Registered on the default bus and removed in finally, so a failed assertion does not
        // leave this listener subscribed for later tests.
        EventBus.getDefault().register(list);
        try {
            AddEditClassActivity form = form(null);
            ((EditText) form.findViewById(R.id.et_classname)).setText("整式加减视频");
            chooseChapter(form, "第二章 整式的加减");
            chooseType(form, "视频音频");
            click(form, R.id.ll_updatefile);
            // The file chooser is answered by feeding a result with a file Uri back to the form,
            // which then shows the file's name.
            Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("lesson.mp4", null))));
            assertEquals("lesson.mp4", text(form, R.id.tv_filename));
            click(form, R.id.ll_classendtime);
            View endPicker = latestDialog();
            findEdit(endPicker).setText("2030-06-01 09:00");
            clickText(endPicker, "确定");

            click(form, R.id.iv_classpic);
            Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
            Bitmap blue = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
            blue.eraseColor(Color.BLUE);
            shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("cover.png", blue))));
            // Picking the cover starts a crop activity. It is built from that intent, and its
            // result code and intent are handed back to the form as the crop result.
            Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
            Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
            shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            // The cover is uploaded as soon as it is cropped, before publish, which is why it sits
            // at index 0 of the uploads and the video at index 1.
            waitFor("cover upload", () -> !server().uploads().isEmpty());
            waitForNetwork();

            launch(form);
            waitFor("published", form::isFinishing);
            List<Map<String, Object>> uploads = server().uploads();
            Map<String, Object> cover = uploads.get(0);
            Map<String, Object> video = uploads.get(1);
            assertEquals("ware_image", cover.get("busType"));
            assertEquals("doc", video.get("busType"));
            Map<String, Object> w = last();
            // One starting record in the stub plus this publish gives two.
            assertEquals(2, CoursewarePublishRoutes.coursewares().size());
            assertEquals("整式加减视频", w.get("courseWareName"));
            assertEquals("0", w.get("courseWareType"));
            // Choosing the second chapter is expected to send directory id 12, where the first
            // chapter sends 11 in the other tests.
            assertEquals(12, w.get("courseDirectoryId"));
            assertEquals(video.get("commonSourceId"), w.get("commonSourceId"));
            assertEquals("lesson.mp4", w.get("fileName"));
            assertEquals("mp4", w.get("sourceSuffix"));
            assertEquals(cover.get("sourcePath"), w.get("cover"));
            // The expected timestamp is parsed with the same pattern in the JVM's default time
            // zone, so the form must convert the typed end time the same way.
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-06-01 09:00").getTime(), w.get("gmtCourseEndTimeStamp"));
            assertEquals(1, list.heard.size());
        } finally {
            EventBus.getDefault().unregister(list);
        }
    }

    @Test
    public void teachingLiveIsPublishedWithTimeLengthAssistantAndReplay() throws Exception {
        AddEditClassActivity form = form(null);
        ((EditText) form.findViewById(R.id.et_classname)).setText("有理数直播课");
        chooseChapter(form, "第一章 有理数");
        chooseType(form, "教学直播");
        click(form, R.id.ll_livetype);
        clickText(popup(), "屏幕直播");
        chooseTime(form, "2030-06-01 09:00");
        click(form, R.id.tv_classtimelength);
        clickText(latestDialog(), "90分钟");
        ((SwitchButton) form.findViewById(R.id.btn_backsee)).setChecked(true);
        // Lets main-thread work queued by the switch and the pickers run before the start-time
        // row's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_starttime).getVisibility());
        launch(form);
        waitFor("published", form::isFinishing);
        Map<String, Object> w = last();
        assertEquals("有理数直播课", w.get("courseWareName"));
        assertEquals("1", w.get("courseWareType"));
        assertEquals("1", w.get("liveType"));
        // The 90 minutes picked from the length dialog are sent in seconds: 90 × 60 = 5400.
        assertEquals(5400, w.get("liveLength"));
        assertEquals("王强", w.get("assistantTeacher"));
        assertEquals("[\"\",\"\"]", w.get("allowBackView"));
        assertEquals(11, w.get("courseDirectoryId"));
        // Reopening the saved record by its stub id checks that the length round-trips back to the
        // same label.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddEditClassActivity.class)
                .putExtra("courseId", 1).putExtra("coursewareId", (int) w.get("courseWareId")).putExtra("price", "0");
        AddEditClassActivity again = Robolectric.buildActivity(AddEditClassActivity.class, edit).setup().get();
        waitForNetwork();
        assertEquals("90分钟", text(again, R.id.tv_classtimelength));
    }

    @Test
    public void deviceLiveTakesMyCamerasAndTheServersPushAddress() throws Exception {
        AddEditClassActivity form = form(null);
        // The push address is filled from the server when the form opens, before any type is
        // chosen, and must reach the published record unchanged.
        String pushUrl = text(form, R.id.tv_pashaddress);
        assertTrue(pushUrl, pushUrl.startsWith("rtmp://"));
        ((EditText) form.findViewById(R.id.et_classname)).setText("录播室直播");
        chooseChapter(form, "第一章 有理数");
        chooseType(form, "无极直播摄像机");
        click(form, R.id.ll_devicetype_number);
        DeviceSelectNetActivity devices = next(form, DeviceSelectNetActivity.class);
        waitForNetwork();
        RecyclerView rows = devices.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Selects the second of the two listed cameras; the record must then carry one camera, the
        // one from that row.
        row(rows, 1).findViewById(R.id.selcet_iv).performClick();
        click(devices, R.id.confirm_tv);
        assertTrue(devices.isFinishing());
        assertEquals("已添加1台设备", text(form, R.id.tv_devicetype_number));
        chooseTime(form, "2030-06-02 10:00");
        launch(form);
        waitFor("published", form::isFinishing);
        Map<String, Object> w = last();
        assertEquals("4", w.get("courseWareType"));
        assertEquals("1", w.get("liveType"));
        assertEquals(pushUrl, w.get("pushUrl"));
        List<?> cameras = (List<?>) w.get("cameraDeviceList");
        assertEquals(1, cameras.size());
        assertEquals("CAM20230002", ((Map<?, ?>) cameras.get(0)).get("deviceCode"));
    }

    @Test
    public void editLoadsTheCoursewareAndKeepsTheChange() throws Exception {
        AddEditClassActivity form = form(1);
        EditText name = form.findViewById(R.id.et_classname);
        assertEquals("有理数的加法", name.getText().toString());
        assertEquals("教学直播", text(form, R.id.tv_type));
        assertEquals("40分钟", text(form, R.id.tv_classtimelength));
        // When the form opens an existing record, the publish button carries a different label.
        assertEquals("修 改", text(form, R.id.btn_launch));
        name.setText("有理数的加法(修订)");
        ((EditText) form.findViewById(R.id.et_content)).setText("同号相加, 异号相减");
        launch(form);
        waitFor("saved", form::isFinishing);
        // Saving an edit replaces the stored record instead of adding one, so the stub still holds
        // a single course ware.
        assertEquals(1, CoursewarePublishRoutes.coursewares().size());
        Map<String, Object> w = last();
        assertEquals("有理数的加法(修订)", w.get("courseWareName"));
        assertEquals("同号相加, 异号相减", w.get("introduce"));
        assertEquals("1", w.get("courseWareType"));
        assertEquals("0", w.get("liveType"));
        // The loaded 40-minute length is sent back in seconds: 40 × 60 = 2400.
        assertEquals(2400, w.get("liveLength"));
        assertEquals(11, w.get("courseDirectoryId"));
    }

    @Test
    public void missingNameTimeOrChapterIsRefused() throws Exception {
        AddEditClassActivity form = form(null);
        // Checks run in a fixed order: the title first, then the chapter once a type is chosen,
        // then the time. Each is refused with its own toast, and the next check is only reached
        // after the earlier field is filled.
        launch(form);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_classname)).setText("直播");
        chooseType(form, "教学直播");
        launch(form);
        assertEquals("请选择章节", ShadowToast.getTextOfLatestToast());
        chooseChapter(form, "第一章 有理数");
        launch(form);
        assertEquals("请输入时间", ShadowToast.getTextOfLatestToast());
        // No request reached the add endpoint, the form stays open, and the stub still holds only
        // its starting record.
        assertNull("refused before it is sent", server().lastHeaders("/api/course/addCourseWare"));
        assertFalse(form.isFinishing());
        assertEquals(1, CoursewarePublishRoutes.coursewares().size());
    }
}
