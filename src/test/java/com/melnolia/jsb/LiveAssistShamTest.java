/*
 * Covers two teacher-side rooms against the stub server: the assistant's room for courseware 403,
 * and the pre-recorded class run as live for 404. A room is reached either from the intent the hub
 * builds or by tapping through the Course tab and the class detail screen. Every room opened goes
 * into the opened list, and the @After hook destroys each one unless a test already did. Helpers
 * read what a room shows: member names from the users ListView, chat lines from the adapter's
 * messages, and the address a playerbase SuperContainer was given. LiveRoutes drives student and
 * teacher actions and exposes server state for the assertions.
 */
package com.melnolia.jsb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.SuperContainer;
import com.melnolia.jsb.activity.ClassDetailActivity;
import com.melnolia.jsb.activity.LiveCourseAssistantActivity;
import com.melnolia.jsb.activity.LiveCourseShamActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.TalkMsgEntity;
import com.melnolia.jsb.dialog.Dialog_twobutton_notitle;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.websocket.TalkCourseRvAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.RtcEngine;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import stubserver.LiveRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The assistant's live room (403: 李华 teaches, 张明 assists) and the pre-recorded class run as live (404). */
public class LiveAssistShamTest extends AppTestBase {
    private static final int ASSIST = 403;
    private static final int SHAM = 404;

    /**
     * Kept in opening order, so opened.get(0) is the first room a test built.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Shared across open() calls, so a test logs in once even when it opens several rooms.
     */
    private MainActivity main;

    @After
    public void closeRooms() {
        for (ActivityController<? extends Activity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The user allows every permission the app asks for; only those the manifest declares can be granted. */
    private void allowPermissions() throws Exception {
        // Grants exactly the permissions the package info lists as requested; a permission missing
        // from that list stays denied, and a room asking for it would show the refusal dialog that
        // build() checks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(main.getPackageManager()
                .getPackageInfo(main.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Opens the screen that a started intent names, and checks that it stays open. */
    private <T extends Activity> T build(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the room is fully shown before any checks.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        idle();
        // A room that finishes during its own startup fails here with a clear message instead of
        // in a later lookup.
        assertFalse("the room closed on entry", controller.get().isFinishing());
        // A Dialog_twobutton_notitle that is still showing is treated as the permission-refusal
        // prompt, so none may be up.
        assertTrue("permissions refused", ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof Dialog_twobutton_notitle && d.isShowing()));
        return controller.get();
    }

    /** Opens the screen with the intent the course hub builds from getCourseWareInfo. */
    private <T extends Activity> T open(Class<T> screen, int courseWareId) throws Exception {
        // Lazy login, so that tests which already logged in reuse the same main screen.
        if (main == null) {
            main = loginToMain();
        }
        allowPermissions();
        CourseWareInfoEntity info = coursewareInfo(courseWareId);
        main.startActivity(new Intent(main, screen).putExtra("detaildata", info));
        // Robolectric does not launch the started intent, so it is taken from the shadow and the
        // room is built from it.
        return build(screen, shadowOf(main).getNextStartedActivity());
    }

    /** Taps a lesson of the Course tab's live list, then the button of its detail; opens the screen that starts. */
    private <T extends Activity> T fromCourseTab(Class<T> screen, String lesson, String button) throws Exception {
        // Every row of the live list whose text contains the lesson title is tapped; with a title
        // shared by several rows, each of them is tapped.
        RecyclerView lessons = courseTab(main).findViewById(R.id.recyc_liveteach);
        for (int i = 0; i < lessons.getAdapter().getItemCount(); i++) {
            View item = row(lessons, i);
            // Reuses the view-text helper from CourseTest to match the lesson title.
            if (CourseTest.texts(item).contains(lesson)) {
                item.findViewById(R.id.ll_item).performClick();
            }
        }
        ClassDetailActivity detail = next(main, ClassDetailActivity.class);
        // The network work is allowed to finish before the button is looked up by its text.
        waitForNetwork();
        clickText(detail.getWindow().getDecorView(), button);
        // The room is built from the intent the detail screen started, so its extras are the ones
        // that screen chose.
        return build(screen, shadowOf(detail).getNextStartedActivity());
    }

    private <T extends Activity> T openRoom(Class<T> screen, int courseWareId) throws Exception {
        return waitForRoom(open(screen, courseWareId), courseWareId);
    }

    private <T extends Activity> T waitForRoom(T room, int courseWareId) throws Exception {
        // The room counts as entered once the server sees exactly one teacher and the member list
        // has a row; the cast presumes the state value is an Integer.
        waitFor("room init", () -> ((int) LiveRoutes.state(courseWareId).get("teachers")) == 1 && members(room).size() > 0);
        return room;
    }

    private static List<String> members(Activity room) {
        ListView list = room.findViewById(R.id.lv_talk_chats);
        List<String> names = new ArrayList<>();
        // Without an adapter this gives an empty list rather than failing; each row is built fresh
        // with getView(i, null, list), so no layout pass is needed.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_live_user_name)).getText().toString());
        }
        return names;
    }

    private static List<String> chat(Activity room) {
        RecyclerView rv = room.findViewById(R.id.rv_talks);
        List<String> lines = new ArrayList<>();
        for (TalkMsgEntity m : ((TalkCourseRvAdapter) rv.getAdapter()).getMsgEntities()) {
            // Entries with no user, such as notices, show just their content; all others show
            // "name: content", for example the own name followed by ": 我是助教".
            lines.add(m.getUserOnline() == null ? m.getContent() : m.getUserOnline().getName() + ": " + m.getContent());
        }
        return lines;
    }

    /** Sends a chat line. */
    private static void say(Activity room, String text) {
        ((EditText) room.findViewById(R.id.et_talk_msg_content)).setText(text);
        room.findViewById(R.id.tv_talk_msg_send).performClick();
    }

    /** Taps a member row on the users tab, then an item of the sheet it opens. */
    private void memberAction(Activity room, String name, String item) {
        ListView list = room.findViewById(R.id.lv_talk_chats);
        // The name must be listed; its position comes from the same order members() reads.
        int position = members(room).indexOf(name);
        // Fires the list's item listener at that position with a freshly built row; the id
        // argument reuses the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        clickText(latestDialog(), item);
    }

    /** The address the player shown in a container was given, or null. */
    private static String playing(View container) {
        // Returns the address set on the player owning the receiver group, or null when the group
        // or its data source is missing.
        if (container instanceof SuperContainer) {
            SuperContainer s = (SuperContainer) container;
            return s.getReceiverGroup() == null || s.getReceiverGroup().getOwner().getDataSource() == null
                    ? null : s.getReceiverGroup().getOwner().getDataSource().getData();
        }
        // Otherwise it searches the children depth-first and returns the first address found.
        if (container instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
                String found = playing(((ViewGroup) container).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void assistantWatchesChatsMutesCoHostsThenWatchesTheReplay() throws Exception {
        main = loginToMain();
        allowPermissions();
        // Enters the way a user would, through the Course tab and the detail screen's 互动交流 button,
        // then waits for room init.
        LiveCourseAssistantActivity room = waitForRoom(fromCourseTab(LiveCourseAssistantActivity.class, "平行线的判定（助教）", "互动交流"), ASSIST);
        assertEquals(List.of("李雷", "韩梅梅"), members(room));
        // Both addresses are built from BASE_URL and the courseware id: 403 gives /live/403.m3u8
        // for the main player and /live/403_cam.m3u8 for the camera.
        assertEquals(AppConstant.BASE_URL + "/live/403.m3u8", playing(room.findViewById(R.id.videoContainer)));
        assertEquals(AppConstant.BASE_URL + "/live/403_cam.m3u8", playing(room.findViewById(R.id.cameraContainer)));

        say(room, "我是助教");
        waitFor("own message", () -> chat(room).contains("张明: 我是助教"));
        assertTrue(LiveRoutes.received(ASSIST, 2001).stream().anyMatch(f -> f.contains("我是助教")));
        click(room, R.id.LL_pic);
        File photo = new File(room.getFilesDir(), "board.jpg"); // under 50 KB: uploaded as it is
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the photo picker with the list of paths under the result key the room reads;
        // receiveResult delivers it with the picker's request code.
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", new ArrayList<>(List.of(photo.getPath()))));
        // A picture message's content starts with img[.
        waitFor("picture message", () -> chat(room).stream().anyMatch(l -> l.startsWith("张明: img[")));
        // Uploading must leave the picked file in place.
        assertTrue("the user's own photo is kept", photo.exists());

        memberAction(room, "李雷", "禁言");
        waitFor("black list", () -> List.of(2001).equals(LiveRoutes.state(ASSIST).get("black")));
        // studentSay returns false when the server refuses the line, here because 2001 is on the
        // black list.
        assertFalse(LiveRoutes.studentSay(ASSIST, 2001, "说话"));

        // the main teacher invites the assistant on camera: the engine joins the courseware's channel with the token
        waitFor("engine", () -> RtcEngine.last() != null && room.findViewById(R.id.dragview) != null);
        // Teacher uid 101 invites the assistant; the token expected next joins the channel and
        // uid, "rtc-403-101".
        LiveRoutes.teacherInvite(ASSIST, 101);
        waitFor("co-host", () -> RtcEngine.last().getChannel() != null && "403".equals(RtcEngine.last().getChannel()));
        RtcEngine engine = RtcEngine.last();
        assertEquals("rtc-403-101", engine.getToken());
        assertEquals(101, engine.getUid());
        View tile = room.findViewById(R.id.video_HorizontalWebrtcContainer);
        assertEquals("张明", ((TextView) tile.findViewById(R.id.tv_live_talk_name)).getText().toString());
        // Closing the own tile ends co-hosting: the server's camera map becomes empty and the
        // engine's channel becomes null.
        tile.findViewById(R.id.iv_voice_close).performClick();
        waitFor("co-host over", () -> "{}".equals(LiveRoutes.state(ASSIST).get("cameras").toString()) && engine.getChannel() == null);

        // The class is ended on the server first, so the later entry through the same button opens
        // the replay.
        LiveRoutes.teacherEndsClass(ASSIST);
        click(room, R.id.iv_finish_live);
        assertTrue(room.isFinishing());
        // The finished room is destroyed explicitly, so the engine release can be checked before
        // the replay opens.
        opened.get(0).pause().stop().destroy();
        assertNull("engine released", RtcEngine.last());
        LiveCourseAssistantActivity replay = fromCourseTab(LiveCourseAssistantActivity.class, "平行线的判定（助教）", "互动交流");
        // The replay address comes from the stored all-domain preference rather than BASE_URL,
        // with /replay/403.mp4, and the live frame is hidden.
        assertEquals(pref().getString(AppConstant.SP_ALLDOMAIN, "") + "/replay/403.mp4",
                playing(replay.findViewById(R.id.video_VerticalContainer)));
        assertEquals(View.GONE, replay.findViewById(R.id.fl_videoContainer).getVisibility());
    }

    /** The stream fails and the user taps retry before the automatic one: playback is set up again once. */
    @Test
    public void retryTappedAfterAPlaybackErrorIsTheOnlyRetry() throws Exception {
        LiveCourseAssistantActivity room = openRoom(LiveCourseAssistantActivity.class, ASSIST);
        SuperContainer player = (SuperContainer) ((ViewGroup) room.findViewById(R.id.videoContainer)).getChildAt(0);
        ReceiverGroup covers = player.getReceiverGroup();
        // A one-element array, so the anonymous cover can increment it; only data-source-set
        // events add to it.
        int[] sourcesSet = {0};
        // Adds an extra cover that counts how many times playback is given a source.
        covers.addReceiver("count", new BaseCover(room) {
            @Override
            public View onCreateCoverView(android.content.Context context) {
                return new View(context);
            }

            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                sourcesSet[0] += eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET ? 1 : 0;
            }
        });
        // Sends a data-source error to every cover in the group, as the player would on a failed
        // stream.
        for (BaseCover cover : covers.receivers()) {
            cover.onErrorEvent(OnErrorEventListener.ERROR_EVENT_DATA_SOURCE, new Bundle());
        }
        // The retry tap comes first; the six seconds of idling let any delayed retry fire, and the
        // count must still be one.
        player.findViewById(R.id.tv_retry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, sourcesSet[0]);
    }

    @Test
    public void preRecordedClassPlaysAsLiveWithChatModerationCoHostAndCameraPush() throws Exception {
        LiveCourseShamActivity room = openRoom(LiveCourseShamActivity.class, SHAM);
        // The pre-recorded file plays from /record/404.mp4 under the stored domain.
        assertEquals(pref().getString(AppConstant.SP_ALLDOMAIN, "") + "/record/404.mp4",
                playing(room.findViewById(R.id.video_VerticalContainer)));

        LiveRoutes.studentSay(SHAM, 2002, "老师好");
        waitFor("student message", () -> chat(room).contains("韩梅梅: 老师好"));
        say(room, "同学们好");
        waitFor("own message", () -> chat(room).contains("张明: 同学们好"));

        click(room, R.id.ll_teach_gag);
        // The label names the new state; the chat then holds the notice, and a student's line is
        // refused.
        waitFor("group chat off", () -> "禁止群聊".equals(((TextView) room.findViewById(R.id.tv_teach_gag)).getText().toString()));
        assertTrue(chat(room).contains("管理员已关闭群聊功能"));
        assertFalse(LiveRoutes.studentSay(SHAM, 2001, "说话"));
        click(room, R.id.ll_teach_ban_sock);
        // The lock shows 解锁, and the server turns away a joining student.
        waitFor("locked", () -> "解锁".equals(((TextView) room.findViewById(R.id.tv_teach_ban_sock)).getText().toString()));
        assertFalse(LiveRoutes.studentJoin(SHAM, 2003));

        // studentRaise returns true when the server accepts the raise; the member row's state
        // label then contains 举手.
        assertTrue(LiveRoutes.studentRaise(SHAM, 2002, true));
        waitFor("raised hand", () -> {
            ListView list = room.findViewById(R.id.lv_talk_chats);
            // The row is looked up by name each time the condition is checked.
            View row = list.getAdapter().getView(members(room).indexOf("韩梅梅"), null, list);
            return ((TextView) row.findViewById(R.id.tv_live_user_state)).getText().toString().contains("举手");
        });
        memberAction(room, "韩梅梅", "视频互动");
        waitFor("co-host", () -> LiveRoutes.state(SHAM).get("cameras").toString().contains("2002"));
        // The co-host engine uses the token "rtc-404-101" and the channel named after the
        // courseware.
        assertEquals("rtc-404-101", RtcEngine.last().getToken());
        assertEquals("404", RtcEngine.last().getChannel());

        click(room, R.id.tv_live_camera);
        StreamLiveCameraView camera = room.findViewById(R.id.stream_previewView);
        // The camera pushes over RTMP to localhost port 1935, at the path /live/404_cam; the
        // button then offers to close the camera.
        assertEquals("rtmp://localhost:1935/live/404_cam", camera.getStreamingUrl());
        assertEquals("关闭摄像头", ((TextView) room.findViewById(R.id.tv_live_camera)).getText().toString());
        // Destroying the room must clear the engine reference.
        opened.get(0).pause().stop().destroy();
        assertNull("engine released", RtcEngine.last());
    }
}
