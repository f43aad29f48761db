/*
 * Tests the interactive live room for courseware 401 and the director camera flow for 402 against
 * the stub server. openRoom logs in, grants camera, phone-state, audio and storage permissions,
 * builds the room from the hub's intent, and waits until the server counts one teacher and the
 * member list has rows. The @After hook destroys the room unless a test already did. LiveRoutes
 * and LiveToolRoutes script the students and expose server state, ISAPI holds the cameras' RTMP
 * settings, and RtcEngine.last() gives the engine the room is using. Helpers read member names,
 * row states, chat lines and laid-out RecyclerView rows.
 */
package com.melnolia.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melnolia.jsb.activity.LiveCourseInteractActivity;
import com.melnolia.jsb.activity.LiveDialogNoticeAttachmentActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.ThH5AnswerActivity;
import com.melnolia.jsb.activity.device.DeviceSelectActivity;
import com.melnolia.jsb.activity.device.DeviceSelectNetActivity;
import com.melnolia.jsb.adapter.LiveStudioAdapter;
import com.melnolia.jsb.activity.ThH5AnswerCardActivity;
import com.melnolia.jsb.activity.ThH5AnswersheetActivity;
import com.melnolia.jsb.activity.ThH5AttachmentActivity;
import com.melnolia.jsb.activity.ThH5ExamActivity;
import com.melnolia.jsb.activity.ThH5SurveyActivity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.entity.NoticeDetailBean;
import com.melnolia.jsb.entity.TalkMsgEntity;
import com.melnolia.jsb.fragment.Live_ChatFragment;
import com.melnolia.jsb.setting.AppConstant;
import com.melnolia.jsb.websocket.TalkCourseRvAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.czt.mp3recorder.AudioRecordBean;
import com.czt.mp3recorder.MP3Recorder;
import com.wj.camera.net.ISAPI;
import com.wj.camera.response.RtmpConfig;

import io.agora.rtc.RtcEngine;
import stubserver.LiveRoutes;
import stubserver.LiveToolRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveInteractTest extends AppTestBase {
    /** Seeded interactive lives: 401 with 李雷 (2001) and 韩梅梅 (2002) in the room; 402 has the director tab. */
    private static final int LIVE = 401;

    private ActivityController<LiveCourseInteractActivity> controller;
    private MainActivity main;

    @After
    public void closeRoom() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Logs in and opens the room with the intent the course hub builds from getCourseWareInfo; waits for init. */
    private LiveCourseInteractActivity openRoom(int courseWareId) throws Exception {
        // Each openRoom logs in afresh and replaces main.
        main = loginToMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CourseWareInfoEntity info = coursewareInfo(courseWareId);
        main.startActivity(new Intent(main, LiveCourseInteractActivity.class).putExtra("detaildata", info));
        controller = Robolectric.buildActivity(LiveCourseInteractActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LiveCourseInteractActivity room = controller.get();
        // Entered once the server sees exactly one teacher and the member list has a row; the cast
        // presumes an Integer state value.
        waitFor("room init", () -> ((int) LiveRoutes.state(courseWareId).get("teachers")) == 1 && members(room).size() > 0);
        return room;
    }

    private static List<String> members(Activity room) {
        ListView list = room.findViewById(R.id.lv_talk_chats);
        List<String> names = new ArrayList<>();
        // Rows are built fresh with getView(i, null, list), so no layout is needed; without an
        // adapter the list is empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_live_user_name)).getText().toString());
        }
        return names;
    }

    private static String count(Activity room) {
        // In these tests it reads one more than the number of member rows, for example "3" with
        // two students listed.
        return ((TextView) room.findViewById(R.id.tv_live_count)).getText().toString();
    }

    @Test
    public void enterRoomShowsMembersJoiningAndLeaving() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        assertEquals(List.of("李雷", "韩梅梅"), members(room));
        assertEquals("3", count(room));

        LiveRoutes.studentJoin(LIVE, 2003);
        waitFor("王小明 joins", () -> members(room).contains("王小明"));
        assertEquals("4", count(room));

        // Leaving lowers the count again, from 4 to 3.
        LiveRoutes.studentLeave(LIVE, 2001);
        waitFor("李雷 leaves", () -> !members(room).contains("李雷"));
        assertEquals("3", count(room));
    }

    /** A chat past 50000 lines, scrolled to its end, starts over at the next message (here a voice one) and redraws. */
    @Test
    public void longChatStartsOverAtTheNextMessage() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        RecyclerView rv = room.findViewById(R.id.rv_talks);
        // One tip entity repeated 50001 times puts the list past the 50000 threshold; nCopies
        // repeats the same instance.
        TalkMsgEntity tip = new TalkMsgEntity();
        tip.setType("tip");
        tip.setContent("旧消息");
        ((TalkCourseRvAdapter) rv.getAdapter()).setDataRefresh(new ArrayList<>(java.util.Collections.nCopies(50001, tip)));
        // Scrolls to the last index, 50000, and lays that row out, so the list is at its end when
        // the next message arrives.
        rv.scrollToPosition(50000);
        listRow(rv, 50000);
        LiveRoutes.studentSay(LIVE, 2001, "audio[/v/1.amr],3"); // a student's voice message shows as a voice bubble
        // Afterwards the list holds only the new message, with the ",3" suffix gone from the shown
        // content, so the old lines were cleared rather than appended to.
        waitFor("student message", () -> chat(room).equals(List.of("李雷: audio[/v/1.amr]")));
        View row = listRow(rv, 0);
        // Row 0 is drawn as a voice bubble: the record layout shows and the text view is gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_record).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_chat_item_content).getVisibility());
    }

    /** What the chat list shows: "name: content" for messages, the text of notices. */
    private static List<String> chat(Activity room) {
        RecyclerView rv = room.findViewById(R.id.rv_talks);
        List<String> lines = new ArrayList<>();
        for (TalkMsgEntity m : ((TalkCourseRvAdapter) rv.getAdapter()).getMsgEntities()) {
            // Entries with no user, such as notices, give just their content; all others give
            // "name: content".
            lines.add(m.getUserOnline() == null ? m.getContent() : m.getUserOnline().getName() + ": " + m.getContent());
        }
        return lines;
    }

    /** Taps a member row on the users tab, then an item of the action sheet it opens. */
    private void memberAction(Activity room, String name, String item) {
        ListView list = room.findViewById(R.id.lv_talk_chats);
        // The name must be listed; its position follows the same order members() reads.
        int position = members(room).indexOf(name);
        // Fires the item listener at that position with a freshly built row; the id reuses the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
        clickText(latestDialog(), item);
    }

    @Test
    public void chatTextAndPictureReachEveryoneAndStudentsShow() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        ((EditText) room.findViewById(R.id.et_talk_msg_content)).setText("同学们好");
        click(room, R.id.tv_talk_msg_send);
        waitFor("own message", () -> chat(room).contains("张明: 同学们好"));
        // Student 2002's received frames include the line, so it went out to the other students
        // too.
        assertTrue(LiveRoutes.received(LIVE, 2002).stream().anyMatch(f -> f.contains("同学们好")));

        LiveRoutes.studentSay(LIVE, 2001, "老师好");
        waitFor("student message", () -> chat(room).contains("李雷: 老师好"));

        click(room, R.id.LL_pic);
        // The picker intent is taken before the photo is written, because receiveResult needs it
        // to match the request.
        Intent picker = shadowOf(room).getNextStartedActivity();
        File photo = new File(room.getFilesDir(), "board.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        shadowOf(room).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("keyOfEasyPhotosResultPaths", paths));
        waitFor("picture message", () -> chat(room).stream().anyMatch(l -> l.startsWith("张明: img[")));
        // Student 2001 receives a frame containing img[.
        assertTrue(LiveRoutes.received(LIVE, 2001).stream().anyMatch(f -> f.contains("img[")));
    }

    @Test
    public void studentsSearchMuteKickAndRoomSwitches() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        click(room, R.id.Img_search);
        ((EditText) latestDialog().findViewById(R.id.Et_Search)).setText("韩");
        clickText(latestDialog(), "搜索");
        // Searching "韩" leaves one matching member; closing the search restores the full list in
        // its original order.
        assertEquals(List.of("韩梅梅"), members(room));
        click(room, R.id.Img_closeSearch);
        assertEquals(List.of("李雷", "韩梅梅"), members(room));

        memberAction(room, "李雷", "禁言");
        // Row 0's state reads 禁言 once muted and is empty again after unmuting, while the server's
        // black list adds and then drops 2001.
        waitFor("black list", () -> rowState(room, 0).equals("禁言"));
        assertEquals(List.of(2001), LiveRoutes.state(LIVE).get("black"));
        assertFalse(LiveRoutes.studentSay(LIVE, 2001, "说话"));
        memberAction(room, "李雷", "取消禁言");
        waitFor("off the black list", () -> rowState(room, 0).isEmpty());
        assertEquals(List.of(), LiveRoutes.state(LIVE).get("black"));

        memberAction(room, "韩梅梅", "请出房间");
        waitFor("kicked", () -> !members(room).contains("韩梅梅"));
        // The kicked uid is kept in the server's kicked list as well as leaving the member list.
        assertEquals(List.of(2002), LiveRoutes.state(LIVE).get("kicked"));

        // The label names the current state: 允许举手 before the tap, 禁止举手 after it, with a notice
        // line added to the chat.
        assertEquals("允许举手", text(room, R.id.tv_teach_ban_raise));
        click(room, R.id.ll_teach_ban_raise);
        waitFor("raise forbidden", () -> "禁止举手".equals(text(room, R.id.tv_teach_ban_raise)));
        assertTrue(chat(room).contains("举手功能已关闭"));
        assertFalse(LiveRoutes.studentRaise(LIVE, 2001, true));
        click(room, R.id.ll_teach_gag); // the group-chat notice redraws the whole list: each notice shows once
        waitFor("group chat off", () -> chat(room).contains("管理员已关闭群聊功能"));
        // The raise notice still appears exactly once after the group-chat notice redraws the
        // list.
        assertEquals(1, java.util.Collections.frequency(chat(room), "举手功能已关闭"));
        click(room, R.id.ll_teach_private_chat);
        waitFor("private chat forbidden", () -> "禁止私聊".equals(text(room, R.id.tv_teach_private_chat)));
        click(room, R.id.ll_teach_ban_sock);
        waitFor("locked", () -> "解锁".equals(text(room, R.id.tv_teach_ban_sock)));
        assertFalse(LiveRoutes.studentJoin(LIVE, 2003));
        // All four switches reach the server: gag, friendGag and lock are true, allow_raise is
        // false; the map is compared as text, so the key order matters.
        assertEquals("{gag=true, allow_raise=false, friendGag=true, lock=true}", LiveRoutes.state(LIVE).get("flags").toString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void raisedHandCoHostsThroughTheEngineThenCloses() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        // studentRaise returns true when the server accepts the raise, and row 0's state then
        // contains 举手.
        assertTrue(LiveRoutes.studentRaise(LIVE, 2001, true));
        waitFor("raised hand", () -> rowState(room, 0).contains("举手"));

        memberAction(room, "李雷", "视频互动");
        // The co-host counter reads 连麦(n): 1 after the invite, and 0 after closing.
        waitFor("co-host", () -> text(room, R.id.tv_control_camlst).equals("连麦(1)"));
        RtcEngine engine = RtcEngine.last();
        // The engine joins channel "401" with the token "rtc-401-101" and renders 2001 remotely;
        // the server records 2001's camera flag as false, and the row shows 视频连麦.
        assertEquals("401", engine.getChannel());
        assertEquals("rtc-401-101", engine.getToken());
        assertTrue(engine.getRemoteViews().containsKey(2001));
        assertEquals("{2001=false}", LiveRoutes.state(LIVE).get("cameras").toString());
        assertEquals("视频连麦", rowState(room, 0));

        clickText(room.findViewById(R.id.video_HorizontalWebrtcContainer), "李雷");
        // The mute and close buttons are tapped after the student's tile; muting makes the
        // server's muted map read {2001=true}.
        room.findViewById(R.id.iv_voice_ban).performClick();
        waitFor("muted", () -> "{2001=true}".equals(LiveRoutes.state(LIVE).get("muted").toString()));
        room.findViewById(R.id.iv_voice_close).performClick();
        // Closing empties the server's camera map and takes the engine out of its channel.
        waitFor("closed", () -> "{}".equals(LiveRoutes.state(LIVE).get("cameras").toString()) && engine.getChannel() == null);
        assertEquals("连麦(0)", text(room, R.id.tv_control_camlst));
    }

    /**
     * Builds the row fresh, like members(); position must be within the adapter's count.
     */
    private static String rowState(Activity room, int position) {
        ListView list = room.findViewById(R.id.lv_talk_chats);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_live_user_state)).getText().toString();
    }

    /** The interact tab's tools open their pages at the addresses webchat/liveInfo gives. */
    @Test
    public void classToolsOpenTheirPages() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        // Each entry is a tab label, the page class it starts, and the path segment of its URL;
        // for example "ask" gives BASE_URL/views/live/ask.html?cwid=401.
        Object[][] tools = {{"问答", ThH5AnswerActivity.class, "ask"}, {"答题卡", ThH5AnswerCardActivity.class, "answersheet"},
                {"签到", ThH5AnswersheetActivity.class, "checkin"}, {"附件", ThH5AttachmentActivity.class, "attachment"},
                {"试卷", ThH5ExamActivity.class, "exam"}, {"问卷", ThH5SurveyActivity.class, "survey"}};
        for (Object[] tool : tools) {
            clickText(room.getWindow().getDecorView(), (String) tool[0]);
            // Waits until something has been started, then next() takes that page by its class.
            waitFor("tool page", () -> shadowOf(room).peekNextStartedActivity() != null);
            // The cast is unchecked because the class comes out of an Object array.
            @SuppressWarnings("unchecked")
            Activity page = next(room, (Class<Activity>) tool[1]);
            WebView web = page.findViewById(R.id.web_modular_webview);
            // The WebView shadow's last loaded URL is compared, with the courseware id as the cwid
            // query parameter.
            assertEquals(AppConstant.BASE_URL + "/views/live/" + tool[2] + ".html?cwid=" + LIVE, shadowOf(web).getLastLoadedUrl());
        }
    }

    /** The interact tab's in-class homework list, and live shopping: a good pushed to the room (the server keeps it). */
    @Test
    public void interactTabListsClassHomeworkAndPushesAGood() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        click(room, R.id.tv_tool_homework);
        // The homework dialog counts as ready once a ListView appears anywhere inside its decor
        // view.
        waitFor("homework list", () -> ShadowDialog.getLatestDialog() != null
                && firstOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class) != null);
        ListView homework = firstOf(latestDialog(), ListView.class);
        // Two entries: the first not yet started (开始做题), the second marked, showing 92.
        assertEquals(2, homework.getAdapter().getCount());
        View first = homework.getAdapter().getView(0, null, homework);
        assertEquals("有理数乘法课堂练习", ((TextView) first.findViewById(R.id.tv_course_item_title)).getText().toString());
        assertEquals("开始做题", ((TextView) first.findViewById(R.id.tv_exams_nums)).getText().toString());
        View marked = homework.getAdapter().getView(1, null, homework);
        assertEquals("92", ((TextView) marked.findViewById(R.id.tv_exams_count_1)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        View goods = room.findViewById(R.id.tv_tool_goods);
        // The goods button becomes visible only once live shopping is switched on.
        waitFor("live shopping on", () -> goods.getVisibility() == View.VISIBLE);
        goods.performClick();
        waitFor("goods", () -> ShadowDialog.getLatestDialog().findViewById(R.id.Rv_goods) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.Rv_goods);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView push = listRow(list, 0).findViewById(R.id.Tv_push);
        assertEquals("推送", push.getText().toString());
        push.performClick();
        // Pushing flips the label to 取消推送; afterwards the server's shop states map good 501 to 2
        // and good 502 to 1.
        waitFor("pushed", () -> "取消推送".equals(((TextView) listRow(list, 0).findViewById(R.id.Tv_push)).getText().toString()));
        assertEquals("{501=2, 502=1}", LiveToolRoutes.shopStates(LIVE).toString());
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the type,
     * or null.
     */
    private static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = firstOf(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void endingTheClassClosesTheRoomForEveryone() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        // mWorkerThread is read by reflection; once it is set, the room has its engine worker, so
        // finishing tests a real release.
        waitFor("engine", () -> ReflectionHelpers.getField(room, "mWorkerThread") != null);
        click(room, R.id.iv_finish_live);
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
        assertNull("engine released", RtcEngine.last());
        // The server marks the class over, and the last frame queued for 2002 contains classover.
        waitFor("class over", () -> (boolean) LiveRoutes.state(LIVE).get("over"));
        List<String> got = LiveRoutes.received(LIVE, 2002);
        assertTrue(got.get(got.size() - 1).contains("classover"));
    }

    /** A row of a list, laid out (the room's open socket keeps the network busy, so no network wait). */
    private static View listRow(RecyclerView list, int position) {
        // Rows outside the 1920-pixel layout have no holder, so callers scroll there first, as the
        // long-chat test does.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void directorAddsACamera() throws Exception {
        LiveCourseInteractActivity room = openRoom(402);
        RecyclerView cams = room.findViewById(R.id.live_studio_recyclerView);
        // The director tab starts with one row, the add tile, and adding a camera makes it two.
        waitFor("director tab", () -> cams.getAdapter() != null && cams.getAdapter().getItemCount() == 1);
        listRow(cams, 0).performClick();
        DeviceSelectNetActivity select = next(room, DeviceSelectNetActivity.class);
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        waitFor("devices", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        listRow(rows, 0).findViewById(R.id.selcet_iv).performClick();
        click(select, R.id.confirm_tv);
        // Both the server's camera list and the tab must reflect the choice before the test goes
        // on.
        waitFor("camera kept", () -> LiveRoutes.cameraDevices(402).size() == 1 && cams.getAdapter().getItemCount() == 2);
        // Row 0 is now the added camera, with its offline label gone.
        assertEquals(View.GONE, listRow(cams, 0).findViewById(R.id.tv_off_line).getVisibility());
    }

    /** Picks the camera of row {@code position} on the device picker that the add tile opens. */
    private void addCamera(Activity page, RecyclerView cams, int position) throws Exception {
        // The add tile is the last row, at count - 1; after the pick the server holds count
        // cameras and the tab holds one more row, for example 1 and 2 from a starting count of 1.
        int count = cams.getAdapter().getItemCount();
        listRow(cams, count - 1).performClick();
        DeviceSelectNetActivity select = next(page, DeviceSelectNetActivity.class);
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        waitFor("devices", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        listRow(rows, position).findViewById(R.id.selcet_iv).performClick();
        click(select, R.id.confirm_tv);
        waitFor("camera kept", () -> LiveRoutes.cameraDevices(402).size() == count && cams.getAdapter().getItemCount() == count + 1);
    }

    /** The director's camera page (as the course hub opens it for a camera live) keeps two cameras; the room's director tab cuts between them. */
    @Test
    public void cameraPageKeepsTwoCamerasThenTheRoomCutsBetweenThem() throws Exception {
        main = loginToMain();
        CourseWareInfoEntity info = coursewareInfo(402);
        // Built directly with the same extra the hub would pass, rather than through the hub.
        DeviceSelectActivity page = Robolectric.buildActivity(DeviceSelectActivity.class,
                new Intent(main, DeviceSelectActivity.class).putExtra("detaildata", info)).setup().get();
        RecyclerView cams = page.findViewById(R.id.recyclerView);
        waitFor("camera slots", () -> cams.getAdapter() != null && cams.getAdapter().getItemCount() == 1);
        addCamera(page, cams, 1);
        // Device row 1 is added before row 0, and the serials are read back from the server's list
        // in that order.
        addCamera(page, cams, 0);
        View camera = listRow(cams, 0);
        String first = (String) LiveRoutes.cameraDevices(402).get(0).get("deviceCode");
        String second = (String) LiveRoutes.cameraDevices(402).get(1).get("deviceCode");
        assertEquals(first, ((TextView) camera.findViewById(R.id.device_name)).getText().toString());
        // The first slot shows the first camera's serial and the 连线中 state.
        assertEquals("连线中", ((TextView) camera.findViewById(R.id.tv_online_state)).getText().toString());

        // The interaction button finishes the camera page and starts the room, which is built next
        // from the recorded intent.
        click(page, R.id.ll_interaction);
        assertTrue(page.isFinishing());
        controller = Robolectric.buildActivity(LiveCourseInteractActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        LiveCourseInteractActivity room = controller.get();
        RecyclerView studio = room.findViewById(R.id.live_studio_recyclerView);
        // Three rows: the two cameras and the add tile.
        waitFor("director tab", () -> studio.getAdapter() != null && studio.getAdapter().getItemCount() == 3);
        String[] serials = {first, second};
        for (int i = 0; i < serials.length; i++) {
            String serial = serials[i];
            listRow(studio, i).performClick();
            idle();
            click(room, R.id.tv_studio);
            // Cutting to a camera sets the label to 停止, clears its privatelyEnabled flag to
            // "false" and points it at the course's push address; after the loop the first camera
            // is back to "true".
            waitFor("cut to " + serial, () -> "停止".equals(text(room, R.id.tv_studio))
                    && "false".equals(ISAPI.getInstance().getRTMP(serial).getRTMP().getPrivatelyEnabled()));
            assertEquals("rtmp://localhost:1935/live/402", ISAPI.getInstance().getRTMP(serial).getRTMP().getURL());
        }
        assertEquals("true", ISAPI.getInstance().getRTMP(first).getRTMP().getPrivatelyEnabled());

        // Another course goes live on the first camera: the tab offers to cut in and asks before taking it over.
        RtmpConfig other = ISAPI.getInstance().getRTMP(first);
        // Writes another course's push settings into the first camera through ISAPI.
        other.getRTMP().setPrivatelyEnabled("false");
        other.getRTMP().setURL("rtmp://localhost:1935/live/306");
        ISAPI.getInstance().setRtmp(first, other);
        // Pausing and resuming makes the room read the camera state again, which is waited on
        // through the adapter's copy of the URL.
        controller.pause().resume();
        waitFor("camera state", () -> other.getRTMP().getURL().equals(
                ((LiveStudioAdapter) studio.getAdapter()).getAllData().get(0).rtmpConfig.getRTMP().getURL()));
        listRow(studio, 0).performClick();
        idle();
        // The label offers 切入, and right after the tap the camera still carries the other course's
        // URL.
        assertEquals("切入", text(room, R.id.tv_studio));
        click(room, R.id.tv_studio);
        assertEquals(other.getRTMP().getURL(), ISAPI.getInstance().getRTMP(first).getRTMP().getURL());
    }

    /** A pushed notice's picture attachment opens in the attachment dialog. */
    @Test
    public void pushedNoticeAttachmentOpens() throws Exception {
        MainActivity home = loginToMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only the fields the dialog reads are filled; a .png file name leads to the picture view
        // rather than the cannot-view note.
        NoticeDetailBean notice = new Gson().fromJson("{\"commonNoticeId\":1,\"title\":\"春游通知\",\"fileName\":\"路线.png\"}",
                NoticeDetailBean.class);
        Activity dialog = Robolectric.buildActivity(LiveDialogNoticeAttachmentActivity.class,
                new Intent(home, LiveDialogNoticeAttachmentActivity.class).putExtra("noticedetailbean", notice)).setup().get();
        idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_pictures).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_cant_look_container).getVisibility());
        click(dialog, R.id.iv_attachment_rec_back);
        assertTrue(dialog.isFinishing());
    }

    /** The room opened past the live window (a replay) with the playback window allowBackView gives. */
    private LiveCourseInteractActivity openReplay(String window) throws Exception {
        main = loginToMain();
        CourseWareInfoEntity info = coursewareInfo(LIVE);
        // Puts the end 7200 * 1000 ms, two hours, in the past, so the room opens as a replay.
        ReflectionHelpers.setField(info.getData(), "gmtCourseEndTimeStamp", System.currentTimeMillis() - 7200 * 1000);
        // allowBackView is a JSON array of start and end times, written straight into the private
        // field.
        ReflectionHelpers.setField(info.getData(), "allowBackView", window);
        controller = Robolectric.buildActivity(LiveCourseInteractActivity.class,
                new Intent(main, LiveCourseInteractActivity.class).putExtra("detaildata", info)).setup();
        // A replay is not checked against the server's teacher count; it only waits for the two
        // members.
        waitFor("room init", () -> members(controller.get()).size() == 2);
        return controller.get();
    }

    /** Past its playback window the replay shows the class over, not the recording; members still leave. */
    @Test
    public void replayPastItsWindowEndsAndMembersStillLeave() throws Exception {
        LiveCourseInteractActivity room = openReplay("[\"2020-01-01 08:00:00\",\"2020-01-02 08:00:00\"]");
        // With the window long past, the room shows the ended state instead of the recording.
        assertEquals("直播已结束", text(room, R.id.tv_course_state));
        assertEquals(View.VISIBLE, room.findViewById(R.id.fl_course_state).getVisibility());
        LiveRoutes.studentLeave(LIVE, 2001);
        waitFor("李雷 leaves", () -> members(room).equals(List.of("韩梅梅")));
    }

    /** Hold to talk, then slide up and lift, or have the hold cancelled: the recorder stops either way. */
    @Test
    public void cancelledHoldToTalkStopsTheRecorder() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        Live_ChatFragment chat = (Live_ChatFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Live_ChatFragment).findFirst().get();
        click(room, R.id.Img_voice);
        View hold = room.findViewById(R.id.btn_voice);
        // Two endings: slide up to y 300 and lift, or cancel at y 390; each starts from a hold at
        // y 400, so both moves go upward.
        for (int[] end : new int[][]{{MotionEvent.ACTION_UP, 300}, {MotionEvent.ACTION_CANCEL, 390}}) {
            // The arguments are down time, event time, action, x, y and meta state.
            hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
            idle();
            // The recorder is read through the fragment's private mRecorder once the hold has
            // started.
            MP3Recorder recorder = ((AudioRecordBean) ReflectionHelpers.getField(chat, "mRecorder")).getmRecorder();
            assertTrue(recorder.isRecording());
            hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, end[1], 0));
            hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, end[0], 100, end[1], 0));
            idle();
            assertFalse(recorder.isRecording());
        }
    }

    /** Sending is banned for 5 s; leaving the room before then does not crash the restore. */
    @Test
    public void leavingWhileSendingIsBannedDoesNotCrash() throws Exception {
        LiveCourseInteractActivity room = openRoom(LIVE);
        ((Live_ChatFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Live_ChatFragment).findFirst().get()).banSendMessage();
        controller.pause().stop().destroy();
        // Idles past the 5 s ban so its delayed restore runs after the room is destroyed; the test
        // passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    /** Back on the camera page while a shown camera streams to the course asks to stop it, then stops it. */
    @Test
    public void cameraPageBackOffersToStopAStreamingCamera() throws Exception {
        main = loginToMain();
        CourseWareInfoEntity info = coursewareInfo(402);
        Intent intent = new Intent(main, DeviceSelectActivity.class).putExtra("detaildata", info);
        DeviceSelectActivity page = Robolectric.buildActivity(DeviceSelectActivity.class, intent).setup().get();
        RecyclerView cams = page.findViewById(R.id.recyclerView);
        waitFor("camera slots", () -> cams.getAdapter() != null && cams.getAdapter().getItemCount() == 1);
        addCamera(page, cams, 0);
        String serial = (String) LiveRoutes.cameraDevices(402).get(0).get("deviceCode");
        RtmpConfig live = ISAPI.getInstance().getRTMP(serial);
        // Points the camera at this course's push address and clears its privatelyEnabled flag, so
        // a second page sees it streaming to the course.
        live.getRTMP().setURL(info.getData().getDocpub());
        live.getRTMP().setPrivatelyEnabled("false");
        ISAPI.getInstance().setRtmp(serial, live);

        // A second page built with the same intent shows the camera, plus the add tile.
        DeviceSelectActivity again = Robolectric.buildActivity(DeviceSelectActivity.class, intent).setup().get();
        RecyclerView shown = again.findViewById(R.id.recyclerView);
        waitFor("camera shown", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2);
        click(again, R.id.back_iv);
        // Either the page finishes or the stop prompt shows; the assertion that follows requires
        // the prompt.
        waitFor("answer", () -> again.isFinishing() || ShadowDialog.getLatestDialog().isShowing()
                && CourseTest.texts(latestDialog()).contains("当前有设备正在推流"));
        assertFalse(again.isFinishing());
        clickText(latestDialog(), "确定");
        waitFor("stopped", () -> again.isFinishing());
        // After 确定, the camera's flag is back to "true" and the page finishes.
        assertEquals("true", ISAPI.getInstance().getRTMP(serial).getRTMP().getPrivatelyEnabled());
    }
}
