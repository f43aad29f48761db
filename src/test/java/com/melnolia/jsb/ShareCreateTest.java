/*
 * Drives the live, cloud meeting, cloud video and courseware create-and-edit screens end to end
 * under Robolectric, then checks both what the screens show and the courseware records held by
 * ShareCourseRoutes. Each test starts with main(), which logs in and grants storage permissions.
 * It then opens a create screen with a type code, fills the form through type, pickTime and
 * pickVideo, and calls submit, which waits until the screen finishes. The saved record is read
 * back with stored(). Edit flows reopen the same screen with info(id), so the form is filled from
 * getCourseWareInfo's data, and then check that the resubmitted record kept its fields.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.ShareCreateCouresLiveActivity;
import com.melnolia.jsb.activity.ShareCreateCouresVideoActivity;
import com.melnolia.jsb.dialog.DialogTipCreateShare;
import com.melnolia.jsb.entity.CheckBalanceHintEntity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.suke.widget.SwitchButton;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.wj.uikit.WJDeviceSelectActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ShareCourseRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareCreateTest extends AppTestBase {
    /**
     * Assigned by main(); every test calls main() first (often as the argument of
     * startToActivity), and later steps start edit screens from this same instance.
     */
    private MainActivity main;

    /**
     * Grants both storage permissions on the application after login, so the cover, video and
     * poster steps that read files from the cache directory find them already granted.
     */
    private MainActivity main() throws Exception {
        main = loginToMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return main;
    }

    /** What ClassDetailActivity hands the edit screens: getCourseWareInfo's data. */
    private CourseWareInfoEntity.DataBean info(int courseWareId) throws Exception {
        return coursewareInfo(courseWareId).getData();
    }

    /** The index-th courseware made here (the seed's come first, with ids below the first new one). */
    private JsonObject stored(int index) {
        // Index order is the iteration order of ShareCourseRoutes.coursewares() after made()
        // filters it, so index 1 is the second record created in the running test.
        return made().get(index);
    }

    /**
     * Keeps only entries whose courseWareId is 9001 or more. For example, ids 8101 and 9001 give a
     * one-element list holding 9001. The list is empty when nothing was created, which the
     * validation test relies on to prove that no request saved a record.
     */
    private java.util.List<JsonObject> made() {
        java.util.List<JsonObject> made = new java.util.ArrayList<>();
        ShareCourseRoutes.coursewares().forEach(e -> {
            if (e.getAsJsonObject().get("courseWareId").getAsInt() >= 9001) {
                made.add(e.getAsJsonObject());
            }
        });
        return made;
    }

    /**
     * Casts to TextView, so it also reads EditText fields; an id that names a non-TextView view
     * throws ClassCastException.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events, so any listeners on the field see a single
     * change.
     */
    private void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The time picker: types the time and confirms. */
    private void pickTime(Activity a, int row, String time) {
        // Opens the row's picker, fills the first EditText found depth-first in the newest dialog,
        // and confirms with the 确定 button; the dialog must contain an EditText, or find returns
        // null and setText throws.
        click(a, row);
        View dialog = latestDialog();
        EditText field = find(dialog, EditText.class);
        field.setText(time);
        clickText(dialog, "确定");
    }

    /**
     * Depth-first, pre-order search that checks the root itself first and returns the first
     * instance of cls, or null. The loop tests for ViewGroup on every pass, so a leaf view skips
     * it.
     */
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns only once the activity is finishing, which is how these screens end after a
     * successful save. A screen refused by validation stays open, so tests that expect refusal
     * call click instead.
     */
    private void submit(Activity a, int id) throws Exception {
        click(a, id);
        waitFor("saved", a::isFinishing);
    }

    /**
     * A quick live (type "1") with a cropped cover and one camera device is created, then reopened
     * for editing. There its push address is shown and copied, and a rename keeps the device list.
     */
    @Test
    public void quickLiveWithCameraIsCreatedEditedAndItsPushAddressCopied() throws Exception {
        ShareCreateCouresLiveActivity.startToActivity(main(), "1");
        ShareCreateCouresLiveActivity live = next(main, ShareCreateCouresLiveActivity.class);
        assertEquals("创建直播", text(live, R.id.Tv_title));
        click(live, R.id.share_create_live_img);
        // The cover is written after the image tap but before the picker intent is read;
        // Robolectric keeps the started-for-result intent until it is fetched, so the order does
        // not matter.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the picker with the file URI makes the screen start a crop request, which is
        // fetched next.
        Intent picker = shadowOf(live).getNextStartedActivityForResult().intent;
        shadowOf(live).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(live).getNextStartedActivityForResult().intent;
        // The cropper is run through setup() with the crop intent so it yields its own result code
        // and intent, and these are handed back to the live screen as if the cropper had returned.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(live).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // A non-empty upload list shows that the cropped cover was sent; waitForNetwork then lets
        // the response settle before the form is filled.
        waitFor("cover upload", () -> !server().uploads().isEmpty());
        waitForNetwork();

        type(live, R.id.share_create_live_name, "期中复习直播");
        pickTime(live, R.id.share_create_live_start_time, "2030-05-01 09:30");
        click(live, R.id.share_create_live_end_time);
        // Lengths are stored in seconds: 45 minutes × 60 = 2700, checked below.
        clickText(latestDialog(), "45分钟");
        ((SwitchButton) live.findViewById(R.id.share_create_live_lock_back_switch)).setChecked(true);
        click(live, R.id.fl_live_type);
        // Picking this live type makes the add-device row visible, which the next assertion checks
        // before the row is tapped.
        clickText(latestDialog(), "无极摄像机");
        assertEquals(View.VISIBLE, live.findViewById(R.id.fl_add_device).getVisibility());
        click(live, R.id.fl_add_device);
        WJDeviceSelectActivity devices = next(live, WJDeviceSelectActivity.class);
        View root = devices.findViewById(android.R.id.content);
        // Types the device code into the first EditText on the selector screen, adds it, then
        // confirms, which returns one device to the live form.
        find(root, EditText.class).setText("D0001");
        clickText(root, "添加");
        clickText(root, "确定");
        assertEquals("已添加1台设备", text(live, R.id.tv_add_device));
        submit(live, R.id.share_create_live_submit);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        JsonObject cw = stored(0);
        assertEquals("期中复习直播", cw.get("courseWareName").getAsString());
        // The record's type is "4" although the screen was started with "1", and the edit below
        // reopens it with "4".
        assertEquals("4", cw.get("courseWareType").getAsString());
        assertEquals(2700, cw.get("liveLength").getAsInt());
        assertEquals("D0001", cw.getAsJsonArray("cameraDevice").get(0).getAsJsonObject().get("deviceCode").getAsString());
        // The stored cover must equal the sourcePath the server recorded for the first upload.
        assertEquals(server().uploads().get(0).get("sourcePath"), cw.get("cover").getAsString());
        // The replay switch was turned on, so allowBackView must hold some non-empty value.
        assertTrue(!cw.get("allowBackView").getAsString().isEmpty());

        int id = cw.get("courseWareId").getAsInt();
        ShareCreateCouresLiveActivity.startToActivity(main, "4", info(id));
        ShareCreateCouresLiveActivity edit = next(main, ShareCreateCouresLiveActivity.class);
        waitForNetwork();
        assertEquals("期中复习直播", text(edit, R.id.share_create_live_name));
        assertEquals("45分钟", text(edit, R.id.share_create_live_end_time_tv));
        assertEquals("已添加1台设备", text(edit, R.id.tv_add_device));
        String push = text(edit, R.id.tv_pashaddress);
        // The push address shown on the edit screen must match the pushUrl field of the stored
        // record.
        assertEquals(cw.get("pushUrl").getAsString(), push);
        click(edit, R.id.tv_copy);
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(push, cm.getPrimaryClip().getItemAt(0).getText().toString());
        type(edit, R.id.share_create_live_name, "期中复习直播（改）");
        submit(edit, R.id.share_create_live_submit);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // stored(0) is read again after the edit because the earlier JsonObject is not reread.
        assertEquals("期中复习直播（改）", stored(0).get("courseWareName").getAsString());
        assertEquals("D0001", stored(0).getAsJsonArray("cameraDevice").get(0).getAsJsonObject().get("deviceCode").getAsString());
    }

    @Test
    public void cloudMeetingIsCreated() throws Exception {
        ShareCreateCouresLiveActivity.startToActivity(main(), "2");
        ShareCreateCouresLiveActivity meeting = next(main, ShareCreateCouresLiveActivity.class);
        assertEquals("云会议", text(meeting, R.id.Tv_title));
        type(meeting, R.id.share_create_live_name, "教研组周会");
        pickTime(meeting, R.id.share_create_live_start_time, "2030-05-02 14:00");
        click(meeting, R.id.share_create_live_end_time);
        clickText(latestDialog(), "3小时");
        submit(meeting, R.id.share_create_live_submit);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject cw = stored(0);
        assertEquals("教研组周会", cw.get("courseWareName").getAsString());
        assertEquals("2", cw.get("courseWareType").getAsString());
        assertEquals("1", cw.get("liveType").getAsString());
        assertEquals(10800, cw.get("liveLength").getAsInt());
    }

    @Test
    public void meetingOf150MinutesKeepsItsLengthWhenEdited() throws Exception {
        ShareCreateCouresLiveActivity.startToActivity(main(), "2");
        ShareCreateCouresLiveActivity meeting = next(main, ShareCreateCouresLiveActivity.class);
        type(meeting, R.id.share_create_live_name, "家长会");
        pickTime(meeting, R.id.share_create_live_start_time, "2030-05-03 14:00");
        click(meeting, R.id.share_create_live_end_time);
        clickText(latestDialog(), "150分钟");
        submit(meeting, R.id.share_create_live_submit);
        ShareCreateCouresLiveActivity.startToActivity(main, "2", info(stored(0).get("courseWareId").getAsInt()));
        ShareCreateCouresLiveActivity edit = next(main, ShareCreateCouresLiveActivity.class);
        waitForNetwork();
        assertEquals("150分钟", text(edit, R.id.share_create_live_end_time_tv));
        submit(edit, R.id.share_create_live_submit);
        assertEquals(9000, stored(0).get("liveLength").getAsInt());
    }

    @Test
    public void cloudVideoIsUploadedCreatedAndRenamed() throws Exception {
        ShareCreateCouresVideoActivity.startToActivity(main(), "0");
        ShareCreateCouresVideoActivity video = next(main, ShareCreateCouresVideoActivity.class);
        assertEquals("云视频", text(video, R.id.Tv_title));
        type(video, R.id.share_create_video_name, "函数图像微课");
        pickTime(video, R.id.share_create_video_start_time, "2030-06-01 08:00");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp4");
        // A 64 KiB file of zero bytes is enough for the upload; only its .mp4 name is checked
        // afterwards, as the shown label and the stored suffix.
        Files.write(file.toPath(), new byte[64 * 1024]);
        pickVideo(video, file);
        waitFor("video upload", () -> !server().uploads().isEmpty());
        waitForNetwork();
        assertEquals("lesson.mp4", text(video, R.id.share_create_video_upload_tv));
        submit(video, R.id.share_create_video_submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject cw = stored(0);
        assertEquals("0", cw.get("courseWareType").getAsString());
        // The upload record's value is turned into a string with toString() so it can be compared
        // with the stored string.
        assertEquals(server().uploads().get(0).get("commonSourceId").toString(), cw.get("commonSourceId").getAsString());
        assertEquals("mp4", cw.get("sourceSuffix").getAsString());

        // The video screen takes the info before the type code, the reverse of the live screen's
        // argument order.
        ShareCreateCouresVideoActivity.startToActivity(main, info(cw.get("courseWareId").getAsInt()), "0");
        ShareCreateCouresVideoActivity edit = next(main, ShareCreateCouresVideoActivity.class);
        waitForNetwork();
        assertEquals("编辑云视频", text(edit, R.id.Tv_title));
        assertEquals("2030-06-01 08:00", text(edit, R.id.share_create_video_start_tv));
        assertEquals("lesson.mp4", text(edit, R.id.share_create_video_upload_tv));
        type(edit, R.id.share_create_video_name, "一次函数图像");
        submit(edit, R.id.share_create_video_submit);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("一次函数图像", stored(0).get("courseWareName").getAsString());
        // Renaming must not change the stored source id.
        assertEquals(cw.get("commonSourceId"), stored(0).get("commonSourceId"));

        // The same video again: the server already has it, so its id is sent without an upload.
        ShareCreateCouresVideoActivity.startToActivity(main, "0");
        ShareCreateCouresVideoActivity again = next(main, ShareCreateCouresVideoActivity.class);
        type(again, R.id.share_create_video_name, "函数图像微课（复用）");
        pickTime(again, R.id.share_create_video_start_time, "2030-06-02 08:00");
        pickVideo(again, file);
        // Waits on the label rather than on the upload list, because no new upload is expected for
        // a file the server already knows.
        waitFor("video checked", () -> text(again, R.id.share_create_video_upload_tv).equals("lesson.mp4"));
        submit(again, R.id.share_create_video_submit);
        // The second record created in this test must point at the first one's source.
        assertEquals(cw.get("commonSourceId"), stored(1).get("commonSourceId"));
    }

    /**
     * Unlike the cover, the video goes straight back from the picker with RESULT_OK and the file
     * URI, with no crop step.
     */
    private void pickVideo(Activity a, File file) {
        click(a, R.id.share_create_video_upload);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void coursewareKeepsItsReplaySwitchThroughCreateAndEdit() throws Exception {
        ShareCreateCouresVideoActivity.startToActivity(main(), "5");
        ShareCreateCouresVideoActivity ware = next(main, ShareCreateCouresVideoActivity.class);
        type(ware, R.id.share_create_video_name, "一次函数课件");
        pickTime(ware, R.id.share_create_video_start_class_time, "2030-06-03 08:00");
        ((SwitchButton) ware.findViewById(R.id.share_create_live_lock_back_switch)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the switch's animation ends
        submit(ware, R.id.share_create_video_submit);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"\",\"\"]", stored(0).get("allowBackView").getAsString());

        ShareCreateCouresVideoActivity.startToActivity(main, info(stored(0).get("courseWareId").getAsInt()), "5");
        ShareCreateCouresVideoActivity edit = next(main, ShareCreateCouresVideoActivity.class);
        waitForNetwork();
        assertTrue(((SwitchButton) edit.findViewById(R.id.share_create_live_lock_back_switch)).isChecked());
        submit(edit, R.id.share_create_video_submit);
        assertEquals("[\"\",\"\"]", stored(0).get("allowBackView").getAsString());
    }

    @Test
    public void missingNameOrTimeIsRefusedAndLowBalanceWarns() throws Exception {
        ShareCreateCouresLiveActivity.startToActivity(main(), "1");
        ShareCreateCouresLiveActivity live = next(main, ShareCreateCouresLiveActivity.class);
        click(live, R.id.share_create_live_submit);
        assertEquals("直播名称不能为空", ShadowToast.getTextOfLatestToast());
        type(live, R.id.share_create_live_name, "没有时间的直播");
        click(live, R.id.share_create_live_submit);
        assertEquals("请选择直播时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, made().size());

        // As the course list checks the balance before opening the create screen (school 1 has 30 GB live traffic).
        AtomicReference<CheckBalanceHintEntity> hint = new AtomicReference<>();
        // onError is left empty, so a failed request leaves hint null and the waitFor below never
        // sees its condition met.
        EasyHttp.get("/api/school/getflowBalanceHint").execute(new SimpleCallBack<CheckBalanceHintEntity>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(CheckBalanceHintEntity entity) {
                hint.set(entity);
            }
        });
        waitFor("balance", () -> hint.get() != null);
        // 50 * 1024 = 51200 is the bound compared with liveFlow, matching the 50GB wording of the
        // dialog text checked below.
        assertTrue(hint.get().getData().getLiveFlow() < 50 * 1024);
        new XPopup.Builder(main).asCustom(new DialogTipCreateShare(main, hint.get(), 5, hint.get().getData().getLiveFlow())).show();
        idle();
        View dialog = latestDialog();
        assertEquals("余额不足提醒", ((TextView) dialog.findViewById(R.id.Tv_title)).getText().toString());
        assertEquals("您的直播流量不足50GB，请及时充值以免影响使用", ((TextView) dialog.findViewById(R.id.Tv_tip)).getText().toString());
        // Dismissing the dialog with 我知道了 must start the live create screen from the main screen.
        clickText(dialog, "我知道了");
        assertEquals("创建直播", text(next(main, ShareCreateCouresLiveActivity.class), R.id.Tv_title));
    }
}
