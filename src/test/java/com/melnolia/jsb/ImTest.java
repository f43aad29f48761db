/*
 * Tests for the messages tab: friend requests and the badge that counts them, people search and
 * sending a request, the group-send history, other schools' messages and a notice with attachments
 * and readers. Each test logs in through the base class, moves between screens by clicking and
 * taking the next started activity, and waits for background network work before reading views.
 * Server-side results are checked through the state ImRoutes keeps for user 101.
 */
package com.melnolia.jsb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.activity.ChooseSchoolActivity;
import com.melnolia.jsb.activity.FileAttachmentActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.im.activity.IM_FriendAddListActivity;
import com.melnolia.jsb.im.activity.IM_FriendVerifyActivity;
import com.melnolia.jsb.im.activity.IM_LaunchMuchInfoActivity;
import com.melnolia.jsb.im.activity.IM_LaunchMuchInfoListActivity;
import com.melnolia.jsb.im.activity.IM_MyOtherSchoolActivity;
import com.melnolia.jsb.im.activity.IM_MyOtherSchoolMessageActivity;
import com.melnolia.jsb.im.activity.IM_NoticeDetailActivity;
import com.melnolia.jsb.im.activity.IM_PersonalDataActivity;
import com.melnolia.jsb.im.activity.IM_SearchPersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.ImRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: contacts, friend requests, people search, group sends, other schools, notices. */
public class ImTest extends AppTestBase {

    /**
     * Text is set before the Enter press so the search listener reads the new query; the key goes
     * down then up as a real press does.
     */
    private static void enter(EditText box, String text) {
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Reads a view as a TextView; a view of another type throws ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptingAFriendRequestMakesAFriend() throws Exception {
        MainActivity main = loginToMain();
        // The badge shows only once the request count arrives from the server, hence the wait.
        waitFor("request badge", () -> main.findViewById(R.id.tv_im_num).getVisibility() == View.VISIBLE);
        // One pending request is seeded, so the badge reads 1.
        assertEquals("1", text(main, R.id.tv_im_num));
        click(main, R.id.tab_im);
        click(main, R.id.tv_im_friend);
        click(main, R.id.ll_addfriend);
        IM_FriendAddListActivity requests = next(main, IM_FriendAddListActivity.class);
        View request = row(requests.findViewById(R.id.recyc_friendaddlist), 0);
        assertEquals("张老师好，我是赵小雨", ((TextView) request.findViewById(R.id.tv_role)).getText().toString());
        request.findViewById(R.id.tv_add).performClick();
        waitForNetwork();
        // Row 0 is looked up again after the network call because the list may have rebound its
        // views.
        assertEquals("已添加", ((TextView) row(requests.findViewById(R.id.recyc_friendaddlist), 0).findViewById(R.id.tv_add)).getText().toString());
        // Accepting adds the requester, user 201, to user 101's friend list in the stub.
        assertTrue(((List<?>) ImRoutes.stateOf(101).get("friends")).contains(201));
        waitFor("badge cleared", () -> main.findViewById(R.id.tv_im_num).getVisibility() == View.GONE);
    }

    @Test
    public void findAPersonAndSendAFriendRequest() throws Exception {
        MainActivity main = loginToMain();
        click(main, R.id.tab_im);
        click(main, R.id.tv_im_search);
        IM_SearchPersonActivity search = next(main, IM_SearchPersonActivity.class);
        EditText box = search.findViewById(R.id.ed_blackname);
        // An empty query is sent first; the empty-result panel must stay hidden for it.
        enter(box, "");
        waitForNetwork();
        assertEquals(View.GONE, search.findViewById(R.id.ll_nodata).getVisibility());
        enter(box, "李");
        waitForNetwork();
        RecyclerView found = search.findViewById(R.id.recyc_schoolfriendlist);
        // The query matches exactly one person.
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).findViewById(R.id.all_item).performClick();
        // The profile is built from the started intent by hand so the test keeps its controller
        // and can destroy it at the end.
        ActivityController<IM_PersonalDataActivity> profile = Robolectric.buildActivity(IM_PersonalDataActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        IM_PersonalDataActivity data = profile.get();
        // Taken right after setup, the latest dialog is the profile's waiting dialog.
        android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        click(data, R.id.tv_addfriend);
        IM_FriendVerifyActivity verify = next(data, IM_FriendVerifyActivity.class);
        ((EditText) verify.findViewById(R.id.et_sendmessage)).setText("我是张明");
        click(verify, R.id.tv_send);
        waitFor("sent", verify::isFinishing);
        assertEquals("好友申请发送成功", ShadowToast.getTextOfLatestToast());
        Map<?, ?> sent = (Map<?, ?>) ((List<?>) ImRoutes.stateOf(101).get("sentRequests")).get(0);
        // The request goes to user 102, the person found by the search.
        assertEquals(102, sent.get("toUserId"));
        assertEquals("我是张明", sent.get("reason"));
        // Destroying the controller runs the profile's teardown, after which its dialog must be
        // gone.
        profile.destroy();
        assertTrue("the profile takes its waiting dialog down when it closes", !waiting.isShowing());
    }

    @Test
    public void groupSendHistoryFromTheConversationList() throws Exception {
        MainActivity main = loginToMain();
        click(main, R.id.tab_im);
        waitForNetwork();
        assertEquals("明天上午九点开家长会", text(main, R.id.tv_launchinfo_content));
        ((View) main.findViewById(R.id.rl_launchinfo_item).getParent()).performClick();
        IM_LaunchMuchInfoListActivity history = next(main, IM_LaunchMuchInfoListActivity.class);
        waitForNetwork();
        View sent = row(history.findViewById(R.id.recyc_launchmuchinfolist), 0);
        assertEquals("明天上午九点开家长会", ((TextView) sent.findViewById(R.id.tv_content_text)).getText().toString());
        sent.findViewById(R.id.tv_onemore).performClick();
        // The repeat-send screen opens with the one class of the history entry.
        assertEquals("你将发送消息给1个班级：", text(next(history, IM_LaunchMuchInfoActivity.class), R.id.tv_title));
    }

    @Test
    public void otherSchoolsAndTheirMessages() throws Exception {
        // teacher2 belongs to more than one school, so login leads to a school chooser before the
        // main screen.
        Activity login = login("teacher2", "123456", true);
        accept();
        // peek leaves the started intent in place so next can still take it.
        waitFor("school list", () -> shadowOf(login).peekNextStartedActivity() != null);
        ChooseSchoolActivity choose = next(login, ChooseSchoolActivity.class);
        row(choose.findViewById(R.id.choose_school_list), 0).performClick();
        waitFor("main screen", () -> shadowOf(choose).peekNextStartedActivity() != null);
        MainActivity main = next(choose, MainActivity.class);
        click(main, R.id.tab_im);
        ((View) main.findViewById(R.id.rl_otherschool_item).getParent()).performClick();
        IM_MyOtherSchoolActivity schools = next(main, IM_MyOtherSchoolActivity.class);
        waitForNetwork();
        View other = row(schools.findViewById(R.id.recyc_school), 0);
        assertEquals("启航培训中心", ((TextView) other.findViewById(R.id.tv_schoolname)).getText().toString());
        other.findViewById(R.id.all_item).performClick();
        IM_MyOtherSchoolMessageActivity messages = next(schools, IM_MyOtherSchoolMessageActivity.class);
        assertEquals("启航培训中心", text(messages, R.id.tv_title));
    }

    @Test
    public void noticeDetailWithAttachmentsAndReaders() throws Exception {
        loginToMain();
        // noticeId is put as an int extra.
        IM_NoticeDetailActivity notice = Robolectric.buildActivity(IM_NoticeDetailActivity.class,
                new android.content.Intent().putExtra("noticeId", 1)).setup().get();
        waitForNetwork();
        assertEquals("春游通知", text(notice, R.id.tv_title));
        android.widget.ListView docs = notice.findViewById(R.id.lv_notice_docs);
        assertEquals(1, docs.getAdapter().getCount());
        RecyclerView readers = notice.findViewById(R.id.xrecyc_notice);
        assertEquals("王强", ((TextView) row(readers, 1).findViewById(R.id.tv_realname)).getText().toString());
        // Clicking the title switches the readers list to the confirmed readers, one of them, so
        // row 1 then shows a different name.
        click(notice, R.id.ll_get_title);
        assertEquals("已确认(1)", text(notice, R.id.tv_get_title));
        assertEquals("赵小雨", ((TextView) row(readers, 1).findViewById(R.id.tv_realname)).getText().toString());
        // No app on the device can view the attachment: tapping it tells so instead of crashing.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        // performItemClick needs a view, so one is made from the adapter for position 0.
        docs.performItemClick(docs.getAdapter().getView(0, null, docs), 0, 0);
        FileAttachmentActivity file = next(notice, FileAttachmentActivity.class);
        ((android.view.ViewGroup) file.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("没有可以打开此附件的应用", ShadowToast.getTextOfLatestToast());
    }
}
