/*
 * Drives the chat screens through Robolectric: a private chat reached by people search, a seeded
 * group chat, and making a new group from the messages tab. Each test logs in through the base
 * class, walks screen to screen by clicking views and taking the next started activity, then
 * checks both the visible views and the state the stub server keeps in ImRoutes. Robolectric runs
 * the network work on background threads, so waitForNetwork or waitFor is called after any step
 * that talks to the server and before its result is read.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.im.activity.IM_FinishGroupChatActivity;
import com.melnolia.jsb.im.activity.IM_GroupATListActivity;
import com.melnolia.jsb.im.activity.IM_GroupATSearchListActivity;
import com.melnolia.jsb.im.activity.IM_GroupChatAddPersonActivity;
import com.melnolia.jsb.im.activity.IM_GroupChatSearchPersonActivity;
import com.melnolia.jsb.im.activity.IM_GroupConversationActivity;
import com.melnolia.jsb.im.activity.IM_GroupSettingActivity;
import com.melnolia.jsb.im.activity.IM_GroupSettingNameActivity;
import com.melnolia.jsb.im.activity.IM_GroupSettingNoticeActivity;
import com.melnolia.jsb.im.activity.IM_PersonalDataActivity;
import com.melnolia.jsb.im.activity.IM_PrivateConversationActivity;
import com.melnolia.jsb.im.activity.IM_PrivateSettingActivity;
import com.melnolia.jsb.im.activity.IM_SearchPersonActivity;
import com.melnolia.jsb.im.activity.IM_StartNoticeActivity;
import com.melnolia.jsb.im.adapter.IM_ChatFunctionAdapter;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ImRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat screens: private chat and its settings, group chat, @-list, group settings, making a group. */
public class ImChatTest extends AppTestBase {

    /**
     * Sets the text first, then sends a full Enter press, down then up, so the box's key listener
     * sees the search request with the text already in place.
     */
    private static void enter(EditText box, String text) {
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE; a missing id throws a
     * NullPointerException rather than failing an assertion.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The group chat of the seeded group; nothing in the tree lists groups, so it opens with the extra its screens pass on. */
    private IM_GroupConversationActivity groupChat() throws Exception {
        // The returned main screen is not kept; only the logged-in session matters here.
        loginToMain();
        return Robolectric.buildActivity(IM_GroupConversationActivity.class,
                new Intent().putExtra("groupID", 5001L)).setup().get();
    }

    @Test
    public void privateChatPanelsAndPinFromItsSettings() throws Exception {
        MainActivity main = loginToMain();
        click(main, R.id.tab_im);
        click(main, R.id.tv_im_friend);
        click(main, R.id.tv_im_search);
        IM_SearchPersonActivity search = next(main, IM_SearchPersonActivity.class);
        enter(search.findViewById(R.id.ed_blackname), "李");
        row(search.findViewById(R.id.recyc_schoolfriendlist), 0).findViewById(R.id.all_item).performClick();
        IM_PersonalDataActivity person = next(search, IM_PersonalDataActivity.class);
        click(person, R.id.tv_sendmessage);
        IM_PrivateConversationActivity chat = next(person, IM_PrivateConversationActivity.class);
        // Opening a chat from a profile leaves the main screen on its conversations sub-tab, which
        // this checks on the still-live main activity.
        assertTrue(main.findViewById(R.id.tv_im_info).isSelected());

        // The emoji panel and the function grid share space: opening the grid hides the emoji
        // panel, and typing text swaps the function button for the send button.
        click(chat, R.id.iv_expression);
        assertEquals(View.VISIBLE, shown(chat, R.id.ll_emoji));
        click(chat, R.id.iv_talk_msg_function);
        assertEquals(View.GONE, shown(chat, R.id.ll_emoji));
        assertEquals(View.VISIBLE, shown(chat, R.id.recyc_function));
        ((EditText) chat.findViewById(R.id.et_talk_msg_content)).setText("李老师好");
        assertEquals(View.VISIBLE, shown(chat, R.id.tv_sendmessage));
        assertEquals(View.GONE, shown(chat, R.id.iv_talk_msg_function));

        // Both permissions are granted up front so the voice button records at once instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(chat, R.id.iv_talk_msg_voice);
        View record = chat.findViewById(R.id.tv_myrecord);
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState): the press lands
        // at y=200 and the release at y=100, a 100-pixel slide upward before letting go.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
        // listFiles returns null if the folder was never made, which ends the test with an
        // exception instead of a failed count.
        File[] takes = new File(Environment.getExternalStorageDirectory(), "AudioRecord").listFiles();
        assertEquals(1, takes.length);
        assertTrue("slid up and let go: the recorder stops", takes[0].length() > 0);

        click(chat, R.id.iv_topfuntion);
        IM_PrivateSettingActivity settings = next(chat, IM_PrivateSettingActivity.class);
        // The settings screen loads its switch states first; flipping the switch before that load
        // ends could be overwritten by it.
        waitForNetwork();
        ((SwitchButton) settings.findViewById(R.id.btn_toptalk)).setChecked(true);
        waitForNetwork();
        // A pinned private chat is stored by the stub under user 101 as a prefixed id string, not
        // as a number.
        assertEquals(List.of("jsb_102"), ImRoutes.stateOf(101).get("userTop"));
    }

    @Test
    public void groupChatMentionListAndSettingsAnnouncementAndPin() throws Exception {
        IM_GroupConversationActivity chat = groupChat();
        ((EditText) chat.findViewById(R.id.et_talk_msg_content)).setText("@");
        IM_GroupATListActivity at = next(chat, IM_GroupATListActivity.class);
        click(at, R.id.iv_im_search);
        // The result is not kept; reaching the search screen is all this step checks.
        next(at, IM_GroupATSearchListActivity.class);
        // The group chat activity is still alive under the mention screens, so its views can be
        // clicked directly.
        click(chat, R.id.iv_topfuntion);
        IM_GroupSettingActivity settings = next(chat, IM_GroupSettingActivity.class);
        waitForNetwork();
        // The seeded group's announcement comes from the server, hence the wait above.
        assertEquals("本周五下午开放日，欢迎家长来校", ((TextView) settings.findViewById(R.id.tv_group_notice)).getText().toString());
        ((SwitchButton) settings.findViewById(R.id.btn_toptalk)).setChecked(true);
        waitForNetwork();
        // Pinned groups are stored as a list of numeric group ids, unlike the string ids used for
        // private chats.
        assertEquals(List.of(5001), ImRoutes.stateOf(101).get("groupTop"));

        // Nothing in the tree fills the chat's function grid; a teacher's shows 通知.
        androidx.recyclerview.widget.RecyclerView grid = chat.findViewById(R.id.recyc_function);
        ((IM_ChatFunctionAdapter) grid.getAdapter()).setDatas(new ArrayList<>(List.of("通知")));
        // List.of is immutable; the ArrayList copy is what the adapter receives. Row 0 is then the
        // only entry, the notice function.
        row(grid, 0).findViewById(R.id.all_item).performClick();
        IM_StartNoticeActivity notice = next(chat, IM_StartNoticeActivity.class);
        ((EditText) notice.findViewById(R.id.et_title)).setText("家长会");
        ((EditText) notice.findViewById(R.id.et_content)).setText("周五下午三点开家长会");
        click(notice, R.id.tv_launch);
        // The notice screen finishes itself once the server accepts the send, so isFinishing marks
        // completion.
        waitFor("notice sent to the group", notice::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeAGroupChatFromTheMessagesTab() throws Exception {
        // Camera and storage permissions are granted before the avatar picker is opened, so no
        // permission prompt interrupts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = loginToMain();
        click(main, R.id.tab_im);
        click(main, R.id.tv_im_group);
        IM_GroupChatAddPersonActivity choose = next(main, IM_GroupChatAddPersonActivity.class);
        click(choose, R.id.iv_im_search);
        IM_GroupChatSearchPersonActivity search = next(choose, IM_GroupChatSearchPersonActivity.class);
        enter(search.findViewById(R.id.ed_blackname), "李");
        waitForNetwork();
        // The start button is on the choosing screen, below the search screen that has just run
        // its query.
        click(choose, R.id.tv_btn_startchat);
        IM_FinishGroupChatActivity finish = next(choose, IM_FinishGroupChatActivity.class);
        ((EditText) finish.findViewById(R.id.et_group_name)).setText("春游小组");
        // The first attempt has a name but no avatar; the flow only continues once the finish
        // button is enabled again.
        click(finish, R.id.tv_finish);
        waitFor("finish again after no avatar", () -> finish.findViewById(R.id.tv_finish).isEnabled());
        click(finish, R.id.rl_change_groupavatar);
        // The avatar choice is a popup window rather than a dialog, so it is reached through the
        // application's latest popup.
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        // The picker is never run; its intent is taken and a result carrying one picture path is
        // fed straight back.
        Intent picker = shadowOf(finish).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture());
        shadowOf(finish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(EasyPhotos.RESULT_PATHS, paths));
        ((EditText) finish.findViewById(R.id.et_group_name)).setText("春游小组");
        click(finish, R.id.tv_finish);
        // The stub starts with the seeded group 5001, so a size of 2 means exactly one new group,
        // found at index 1.
        waitFor("group made", () -> ImRoutes.groups().size() == 2);
        Map<?, ?> made = (Map<?, ?>) ImRoutes.groups().get(1);
        assertEquals("春游小组", made.get("groupName"));
        // Only user 101 is stored as a member of the new group.
        assertEquals(List.of(101), made.get("members"));
        waitForNetwork();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && finish.isFinishing());
        // The new group gets id 5002, one past the seeded 5001; a missing extra would read as the
        // default 0 and fail.
        assertEquals(5002L, next(finish, IM_GroupConversationActivity.class).getIntent().getLongExtra("groupID", 0));
    }

    @Test
    public void editTheAnnouncementRenameAndLeaveDialog() throws Exception {
        IM_GroupConversationActivity chat = groupChat();
        click(chat, R.id.iv_topfuntion);
        IM_GroupSettingActivity settings = next(chat, IM_GroupSettingActivity.class);
        waitForNetwork();
        // The notice editor is started for a result, so the test builds it from that intent and
        // later hands its result back by hand.
        click(settings, R.id.ll_group_notice);
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        IM_GroupSettingNoticeActivity notice = Robolectric.buildActivity(IM_GroupSettingNoticeActivity.class, open).setup().get();
        EditText box = notice.findViewById(R.id.et_notice);
        assertEquals("本周五下午开放日，欢迎家长来校", box.getText().toString());
        box.setText("开放日改到下周一");
        click(notice, R.id.tv_save);
        waitFor("saved", notice::isFinishing);
        // Passing the notice screen's own result code and intent to the settings screen stands in
        // for the system's result delivery.
        shadowOf(settings).receiveResult(open, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        assertEquals("开放日改到下周一", ((TextView) settings.findViewById(R.id.tv_group_notice)).getText().toString());
        // Index 0 is the seeded group; the edited text is stored as the first entry of its
        // announcements list.
        Map<?, ?> a = (Map<?, ?>) ((List<?>) ((Map<?, ?>) ImRoutes.groups().get(0)).get("announcements")).get(0);
        assertEquals("开放日改到下周一", a.get("content"));

        click(settings, R.id.ll_change_groupname);
        Intent rename = shadowOf(settings).getNextStartedActivityForResult().intent;
        IM_GroupSettingNameActivity name = Robolectric.buildActivity(IM_GroupSettingNameActivity.class, rename).setup().get();
        ((EditText) name.findViewById(R.id.et_name)).setText("一班家长");
        click(name, R.id.tv_save);
        // Only the returned extra is checked; this step makes no server assertion.
        assertEquals("一班家长", shadowOf(name).getResultIntent().getStringExtra("GroupName"));

        click(settings, R.id.tv_gooutgroup);
        View dialog = latestDialog();
        assertEquals("退出后仅通知群主,且不会再接收此群聊消息", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // After btn_one is pressed the dialog's view is no longer shown; group membership in the
        // stub is not checked.
        dialog.findViewById(R.id.btn_one).performClick();
        assertTrue(!dialog.isShown());
    }

    /**
     * Writes a 64 by 48 solid-colour JPEG at quality 90 into the app's external files folder and
     * returns its absolute path.
     */
    private static String picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "group.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        // try-with-resources closes the stream before the path is returned, so the file is
        // complete when the picker result reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
