/*
 * Robolectric tests that drive the Mine tab and the screens it opens the way a user would, by
 * clicking views, filling fields and answering dialogs and popups. They then check the effect in
 * the stub server's records, in the stored preferences and in the app's cache folder. Each test
 * starts from a login done by the base-class helpers. From there, `open` moves from screen to
 * screen and waits for network work, and `pickPicture` answers a picture request that a click has
 * just made. Server state, preferences and the cache directory are shared with the app under test,
 * so each check reads back what the screens wrote.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.activity.AboutActivity;
import com.melnolia.jsb.activity.ChooseSchoolActivity;
import com.melnolia.jsb.activity.FeedBackActivity;
import com.melnolia.jsb.activity.H5AgreementActivity;
import com.melnolia.jsb.activity.LoginActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.ModifyPasswordActivity;
import com.melnolia.jsb.activity.PersonalInfoActivity;
import com.melnolia.jsb.activity.SetActivity;
import com.melnolia.jsb.activity.device.DeviceManageNetActivity;
import com.melnolia.jsb.setting.AppConstant;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.wj.uikit.WJCaptureActivity;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    /** Logs in and opens the Mine tab. */
    private MainActivity mine() throws Exception {
        MainActivity main = loginToMain();
        click(main, R.id.tab_mine);
        return main;
    }

    /**
     * Clicks the view `id` on `from` and takes the screen that the click started, as returned by
     * `next` for the expected class. It then waits for network work, so that assertions see the
     * data the new screen loaded when it opened.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        click(from, id);
        T opened = next(from, screen);
        waitForNetwork();
        return opened;
    }

    /** Answers the picker that the screen opened with one picture file. */
    private void pickPicture(Activity screen) throws Exception {
        // The file is a real PNG in the cache directory, 400 by 300 and filled with blue, so that
        // the screen can decode the picture it is handed.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A click on the screen must already have started an activity for result. Without one,
        // there is no pending intent to answer here.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Returns the file's `file:` URI with RESULT_OK as the picker's data. Then idle() lets the
        // screen's result handling run before the caller continues.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void profileComesFromTheServerAndPersonalInfoChangesIt() throws Exception {
        MainActivity main = mine();
        TextView name = main.findViewById(R.id.tv_name);
        // The name comes from the server, so the test polls until the profile request has filled
        // it in.
        waitFor("profile", () -> "张明".equals(name.getText().toString()));
        PersonalInfoActivity info = open(main, R.id.rl_change_personaldata, PersonalInfoActivity.class);
        EditText nickname = info.findViewById(R.id.tv_name);
        waitFor("profile", () -> "张明".equals(nickname.getText().toString()));
        nickname.setText("明老师");
        click(info, R.id.ll_sex);
        // Gender is picked from a popup window rather than a dialog, so the option is clicked in
        // the latest popup's content view.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "女");
        ((EditText) info.findViewById(R.id.et_signature)).setText("热爱教学");
        click(info, R.id.btn_launch);
        waitFor("saved", info::isFinishing);
        Map<String, Object> user = server().user("teacher1");
        assertEquals("明老师", user.get("realName"));
        // The chosen option must reach the server as "0". String.valueOf makes the check pass
        // whether the record holds a number or a string.
        assertEquals("0", String.valueOf(user.get("sex")));
        assertEquals("热爱教学", user.get("sign"));
        // Opening the page a second time loads the profile again, so this shows that the saved
        // values come back from the server.
        EditText again = open(main, R.id.rl_change_personaldata, PersonalInfoActivity.class).findViewById(R.id.tv_name);
        assertEquals("明老师", again.getText().toString()); // the page, opened again, shows the name saved
    }

    @Test
    public void avatarIsCroppedUploadedAndSaved() throws Exception {
        // With storage permissions granted up front, the avatar click can go straight to the
        // picture picker and does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInfoActivity info = open(mine(), R.id.rl_change_personaldata, PersonalInfoActivity.class);
        click(info, R.id.ll_avatar);
        pickPicture(info);
        // After a picture is picked, the screen is expected to start the cropper for a result. The
        // test builds that cropper from the same intent and passes its result code and intent
        // back.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The cropped image is uploaded at once. The profile is only saved afterwards, with the
        // uploaded path, when the save button is pressed.
        waitFor("upload", () -> !server().uploads().isEmpty());
        waitForNetwork();
        click(info, R.id.btn_launch);
        waitFor("saved", info::isFinishing);
        String avatar = (String) server().user("teacher1").get("headPortrait");
        // The saved avatar must be exactly the source path that the upload returned, and the
        // server must hold non-empty bytes under that path.
        assertEquals(server().uploads().get(0).get("sourcePath"), avatar);
        assertTrue(server().uploaded(avatar).length > 0);
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() throws Exception {
        PersonalInfoActivity info = open(mine(), R.id.rl_change_personaldata, PersonalInfoActivity.class);
        ModifyPasswordActivity modify = open(info, R.id.ll_changepassword, ModifyPasswordActivity.class);
        ((EditText) modify.findViewById(R.id.et_register_phone)).setText("000000");
        ((EditText) modify.findViewById(R.id.et_register_passward)).setText("newpass1");
        ((EditText) modify.findViewById(R.id.et_register_confirm_passward)).setText("newpass1");
        // The first try uses a wrong old password. It must show the error toast and leave the
        // stored password unchanged.
        click(modify, R.id.tv_phone_login);
        waitFor("error", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server().passwordOf("teacher1"));

        ((EditText) modify.findViewById(R.id.et_register_phone)).setText("123456");
        click(modify, R.id.tv_phone_login);
        waitFor("password changed", modify::isFinishing);
        assertEquals("newpass1", server().passwordOf("teacher1"));
        // Logging in with the new password must reach the main screen. This proves that the change
        // took effect on the server.
        Activity again = login("teacher1", "newpass1", true);
        waitFor("main screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, MainActivity.class);
    }

    @Test
    public void eyeCareModeTakesEffectOnTheNextScreen() throws Exception {
        MainActivity main = mine();
        SetActivity set = open(main, R.id.ll_set, SetActivity.class);
        ((Switch) set.findViewById(R.id.switch_protected_eye)).setChecked(true);
        AboutActivity about = open(main, R.id.ll_about, AboutActivity.class);
        ViewGroup decor = (ViewGroup) about.getWindow().getDecorView();
        // With eye care on, the topmost child of the window's decor view is expected to be an
        // overlay with a plain colour background.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(top.getBackground() instanceof ColorDrawable);

        ((Switch) set.findViewById(R.id.switch_protected_eye)).setChecked(false);
        ViewGroup plain = (ViewGroup) open(main, R.id.ll_about, AboutActivity.class).getWindow().getDecorView();
        assertFalse(plain.getChildAt(plain.getChildCount() - 1).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // The 4096-byte file is written before login, so the cache is not empty when the Mine tab
        // shows it.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainActivity main = mine();
        click(main, R.id.ll_cache);
        clickText(latestDialog(), "确认");
        assertFalse(cached.exists());
        // After the confirm button is pressed, the file is gone and the size label reads zero
        // bytes.
        assertEquals("0B", ((TextView) main.findViewById(R.id.tv_cache)).getText().toString());
    }

    @Test
    public void logoutClearsTheStoredLoginAndReturnsToLogin() throws Exception {
        MainActivity main = mine();
        // The token is read before logout so that the server can later be asked whether it still
        // knows it.
        String token = pref().getString(AppConstant.SP_TOKEN, "");
        click(main, R.id.tv_exit_login);
        clickText(latestDialog(), "确认");
        waitFor("login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, LoginActivity.class);
        // The default "x" comes back only when a key is missing. These checks therefore require
        // each key to still be stored, with an empty value.
        assertEquals("", pref().getString(AppConstant.SP_TOKEN, "x"));
        assertEquals("", pref().getString(AppConstant.SP_ALLDOMAIN, "x"));
        assertEquals(null, server().loginNameOfToken(token));
    }

    @Test
    public void switchSchoolListsTheAccountsSchools() throws Exception {
        MainActivity main = mine();
        click(main, R.id.ll_changeschool);
        waitFor("school list", () -> shadowOf(main).peekNextStartedActivity() != null);
        ChooseSchoolActivity choose = next(main, ChooseSchoolActivity.class);
        RecyclerView list = choose.findViewById(R.id.choose_school_list);
        // The test account belongs to exactly one school, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aboutShowsTheServicePhoneAndOpensTheAgreement() throws Exception {
        AboutActivity about = open(mine(), R.id.ll_about, AboutActivity.class);
        click(about, R.id.ll_customer_service);
        // The dialog is built after the click, so the test polls until it exists and is showing
        // before reading the phone number from it.
        waitFor("phone dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("010-88886666", ((TextView) latestDialog().findViewById(R.id.dialog_tele)).getText().toString());
        open(about, R.id.ll_user_agreement, H5AgreementActivity.class);
    }

    @Test
    public void feedbackIsSentWithTypeTextContactAndPicture() throws Exception {
        FeedBackActivity feedback = open(open(mine(), R.id.ll_about, AboutActivity.class),
                R.id.ll_product_feedback, FeedBackActivity.class);
        // The feedback type is picked by clicking one row of the popup that the type label opens.
        click(feedback, R.id.tv_feedback_type);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_feedback_3).performClick();
        // Sending without any text must be refused locally with a toast, and no feedback record
        // may reach the server.
        click(feedback, R.id.tv_feedback_commit);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server().feedbacks().isEmpty());

        ((EditText) feedback.findViewById(R.id.et_feedback_detail)).setText("登录后偶尔需要重新输入密码");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000001");
        // The first picture cell asks for a picture. Tapping row 1 next depends on the grid having
        // grown a new cell after the first pick.
        row(feedback.findViewById(R.id.recyc_feedback_pic), 0).findViewById(R.id.iv_feedback_pic).performClick();
        pickPicture(feedback);
        row(feedback.findViewById(R.id.recyc_feedback_pic), 1).findViewById(R.id.iv_feedback_pic).performClick();
        pickPicture(feedback);
        click(feedback, R.id.tv_feedback_commit);
        // As on a phone, both uploads reply before the screen handles either reply (the main thread waits meanwhile).
        okhttp3.Dispatcher calls = EasyHttp.getOkHttpClient().dispatcher();
        // Waits until both uploads are either running in OkHttp's dispatcher or already recorded
        // by the server.
        waitFor("uploads sent", () -> calls.runningCallsCount() + server().uploads().size() >= 2);
        // Sleeping instead of idling keeps the main looper still. Both upload replies are
        // therefore queued before the screen handles either of them.
        while (calls.runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        waitFor("feedback saved", () -> !server().feedbacks().isEmpty());
        waitForNetwork();
        // Exactly one record must be saved, carrying both uploaded pictures, even though the
        // replies arrived together.
        assertEquals(1, server().feedbacks().size());
        Map<String, Object> saved = server().feedbacks().get(0);
        assertEquals("账号问题", saved.get("secondFeedType"));
        assertEquals("登录后偶尔需要重新输入密码", saved.get("feedDetail"));
        assertEquals("13800000001", saved.get("contactInformation"));
        assertEquals(2, ((List<?>) saved.get("commonSourceIds")).size());
    }

    @Test
    public void cameraDevicesAreListedRenamedDeletedAndAddedByQr() throws Exception {
        Activity login = login("admin1", "123456", true);
        accept();
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        click(main, R.id.tab_mine);
        // The device list screen is reached from the Mine tab of an admin account, and the stub
        // server holds two devices for it.
        DeviceManageNetActivity devices = open(main, R.id.ll_setting_device, DeviceManageNetActivity.class);
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        waitFor("device list", () -> list.getAdapter().getItemCount() == 2);

        // The row's "more" button must be shown, because it opens the menu used for renaming and
        // deleting.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.fl_device_more).getVisibility());
        row(list, 1).findViewById(R.id.fl_device_more).performClick();
        clickText(latestDialog(), "修改地点");
        View edit = latestDialog();
        // The rename dialog's text field has no id used here, so findEdit searches the dialog's
        // views for it.
        EditText field = findEdit(edit);
        field.setText("三楼教室");
        clickText(edit, "确定");
        waitFor("renamed", () -> "三楼教室".equals(server().devices(1).get(1).get("title")));

        // Row 0 is deleted twice, because the list shifts up after each deletion. Two rounds
        // remove both devices.
        for (int i = 0; i < 2; i++) {
            row(list, 0).findViewById(R.id.fl_device_more).performClick();
            clickText(latestDialog(), "删除设备");
            clickText(latestDialog(), "确定");
            waitForNetwork();
        }
        assertTrue(server().devices(1).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // With no devices left, the empty-state view must be visible.
        assertEquals(View.VISIBLE, devices.findViewById(R.id.wj_device_default).getVisibility());

        // The same serial is added twice. The first round adds the device. The second is refused
        // with the "already exists" toast, so the server still ends with one device.
        for (int i = 0; i < 2; i++) {
            click(devices, R.id.device_add);
            Intent scan = shadowOf(devices).getNextStartedActivityForResult().intent;
            assertEquals(WJCaptureActivity.class.getName(), scan.getComponent().getClassName());
            // The scan screen is built from the intent the add button started. The serial is typed
            // into its text field instead of being read from a camera.
            Activity capture = Robolectric.buildActivity(WJCaptureActivity.class, scan).setup().get();
            findEdit(capture.getWindow().getDecorView()).setText("CAM20230009");
            clickText(capture.getWindow().getDecorView(), "确定");
            waitFor("device added", capture::isFinishing);
            waitForNetwork();
        }
        assertEquals("设备已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server().devices(1).size());
        assertEquals("CAM20230009", ((TextView) row(list, 0).findViewById(R.id.tv_device_serial)).getText().toString());
        // Once a device is listed again, the empty-state view is hidden.
        assertEquals(View.GONE, devices.findViewById(R.id.wj_device_default).getVisibility());
    }

    /**
     * Depth-first search in child order that returns the first EditText at or under `view`. It
     * returns null when there is none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
