/*
 * Drives the small-class room through Robolectric against a stub server. Each test logs in, opens
 * courseware 405 with the extra the detail screen would pass, and waits until the RTC engine joins
 * the channel named after that id. The helpers read back what a user sees: the laid-out rows of a
 * RecyclerView and the names on the stage container, so assertions compare plain strings.
 * LiveRoutes scripts students joining, leaving and chatting on the server side. The controller
 * field is shared with the @After hook, which tears down any room a test left open.
 */
package com.melnolia.jsb;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.activity.LittleTalkNewActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.RtcEngine;
import stubserver.LiveRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LittleTalkTest extends AppTestBase {
    /** Seeded small class (type 2): 李雷 (2001) and 韩梅梅 (2002) in the room, 韩梅梅 on the stage. */
    private static final int SMALL = 405;

    /**
     * Set by openRoom and read by closeRoom; it stays null when a test fails before the room
     * opens, and the null check in closeRoom covers that case.
     */
    private ActivityController<LittleTalkNewActivity> controller;

    @After
    public void closeRoom() {
        // A test may already have destroyed the room itself, as enterShowsStudentsAndStage does to
        // check the engine release, so isDestroyed keeps the teardown from running twice.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Logs in and opens the small class with the intent ClassDetailActivity builds; waits for the teacher's channel. */
    private LittleTalkNewActivity openRoom() throws Exception {
        MainActivity main = loginToMain();
        CourseWareInfoEntity info = coursewareInfo(SMALL);
        // Checks the seed before entering: the room under test expects type "2", so a changed seed
        // fails here rather than deep inside the room.
        assertEquals("2", info.getData().getCourseWareType());
        main.startActivity(new Intent(main, LittleTalkNewActivity.class).putExtra("detaildata", info));
        // Robolectric does not launch started activities, so the intent recorded by the shadow is
        // taken and the room is built from it; setup() moves it to resumed.
        controller = Robolectric.buildActivity(LittleTalkNewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The channel name is the courseware id as text, so the latest engine must be in "405"
        // before the room counts as entered.
        waitFor("in the channel", () -> RtcEngine.last() != null && ("" + SMALL).equals(RtcEngine.last().getChannel()));
        return controller.get();
    }

    /** The rows of a list as the user reads them: the texts of each row, joined by a space. */
    private static List<String> rows(RecyclerView list) {
        // View holders exist only after a layout pass, so the list is measured and laid out at a
        // fixed 1080x1920 first; rows outside that height get no holder, which keeps these lists
        // short.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // texts() leaves a trailing space after every TextView, so a name view and a 台上 badge
            // give "name 台上 " and trim drops the last space.
            rows.add(texts(list.findViewHolderForAdapterPosition(i).itemView).trim());
        }
        return rows;
    }

    /**
     * Depth-first walk: a TextView yields its text plus a space, a ViewGroup yields its children's
     * texts in order, and any other view yields an empty string; visibility is not checked, so
     * hidden labels count too.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder b = new StringBuilder();
        // The instanceof test sits in the loop condition, so a plain View leaves the loop at once
        // with an empty builder.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /** The names on the stage, in order. */
    private static List<String> stage(LittleTalkNewActivity room) {
        // Each child of the container is one stage seat, and its name is read by id, so every
        // child must hold a tv_stage_name.
        ViewGroup flow = room.findViewById(R.id.ll_talk_video_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            names.add(((TextView) flow.getChildAt(i).findViewById(R.id.tv_stage_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void enterShowsStudentsAndStage() throws Exception {
        LittleTalkNewActivity room = openRoom();
        assertEquals("有理数的加法（小班课）", ((TextView) room.findViewById(R.id.lefttitle_title)).getText().toString());
        // Selects the students tab by its label before the list is read.
        clickText(room.findViewById(R.id.Tab_little), "学生");
        RecyclerView students = room.findViewById(R.id.Rv_littleStudent);
        assertEquals(View.VISIBLE, students.getVisibility());
        // The row of the student on stage gets the 台上 label after the name, joined by rows().
        assertEquals(List.of("李雷", "韩梅梅 台上"), rows(students));
        assertEquals(List.of("韩梅梅"), stage(room));
        // Student 2002 is on stage from the seed, so the engine holds a remote view for that uid
        // and the render frame has exactly one child.
        assertTrue(RtcEngine.last().getRemoteViews().containsKey(2002));
        assertEquals(1, ((ViewGroup) room.findViewById(R.id.fl_remote_video_render)).getChildCount());
        assertEquals(View.GONE, room.findViewById(R.id.fl_no_camera).getVisibility());

        // Server events arrive asynchronously, hence waitFor rather than direct assertions.
        LiveRoutes.studentJoin(SMALL, 2003);
        waitFor("王小明 joins", () -> rows(students).contains("王小明"));
        LiveRoutes.studentLeave(SMALL, 2002);
        // The student who left was the one on stage, so the stage empties too, as checked next.
        waitFor("韩梅梅 leaves", () -> rows(students).equals(List.of("李雷", "王小明")));
        assertEquals(List.of(), stage(room));
        // Destroying here rather than in @After lets the test check that the engine reference is
        // cleared once the room is gone.
        controller.pause().stop().destroy();
        assertNull("engine released", RtcEngine.last());
    }

    @Test
    public void chatInTheDialogShowsAStudentsMessage() throws Exception {
        LittleTalkNewActivity room = openRoom();
        click(room, R.id.Img_chat);
        View dialog = latestDialog();
        EditText input = dialog.findViewById(R.id.Et_content);
        input.setText("同学们好");
        // Sending goes through the editor's send action rather than a button, and the input is
        // expected to be empty afterwards.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        RecyclerView chat = dialog.findViewById(R.id.Rv_littleChat);
        waitFor("own message", () -> rows(chat).contains("张明 同学们好"));
        assertEquals("", input.getText().toString());
        // Delivery is checked on the server side: a frame queued for student 2002 contains the
        // text.
        assertTrue(LiveRoutes.received(SMALL, 2002).stream().anyMatch(f -> f.contains("同学们好")));

        LiveRoutes.studentSay(SMALL, 2001, "老师好");
        waitFor("student message", () -> rows(chat).contains("李雷 老师好"));
        // The dialog's chat and the room's own chat list show the same rows in the same order.
        assertEquals(rows(chat), rows(room.findViewById(R.id.Rv_littleChat)));
    }

    @Test
    public void inviteAStudentOnStageAndTakeThemOff() throws Exception {
        LittleTalkNewActivity room = openRoom();
        click(room, R.id.Img_chat);
        View dialog = latestDialog();
        clickText(dialog.findViewById(R.id.Tab_little), "学生");
        RecyclerView students = dialog.findViewById(R.id.Rv_littleStudent);
        // Called only for its layout pass, so that row 0 has a view holder to click.
        rows(students);
        students.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The confirmation names the student being invited.
        assertEquals("邀请李雷上台？", ((TextView) latestDialog().findViewById(R.id.tv_invite_stage_content)).getText().toString());
        clickText(latestDialog(), "上台");
        waitFor("on the stage", () -> stage(room).equals(List.of("韩梅梅", "李雷")));
        // The server maps each staged uid to a camera flag; the map is compared as text, so the
        // earlier staged uid must come first.
        assertEquals("{2002=false, 2001=false}", LiveRoutes.state(SMALL).get("cameras").toString());
        assertTrue(RtcEngine.last().getRemoteViews().containsKey(2001));
        assertEquals(List.of("李雷 台上", "韩梅梅 台上"), rows(students));

        ViewGroup flow = room.findViewById(R.id.ll_talk_video_container);
        // The second seat belongs to the newly invited student, and tapping it opens the enlarged
        // view labelled with that name.
        flow.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.Fl_Large).getVisibility());
        assertEquals("李雷", ((TextView) room.findViewById(R.id.tv_live_talk_name)).getText().toString());
        // Stepping down removes the student from the stage, hides the enlarged view, drops the uid
        // from the server's camera map and removes the row's 台上 label.
        click(room, R.id.icon_stepDown);
        waitFor("off the stage", () -> stage(room).equals(List.of("韩梅梅")));
        assertEquals(View.GONE, room.findViewById(R.id.Fl_Large).getVisibility());
        assertEquals("{2002=false}", LiveRoutes.state(SMALL).get("cameras").toString());
        assertEquals(List.of("李雷", "韩梅梅 台上"), rows(students));
    }

    @Test
    public void chooseAPenAndAColour() throws Exception {
        LittleTalkNewActivity room = openRoom();
        ImageView pen = room.findViewById(R.id.lefttitle_function);
        click(room, R.id.lefttitle_function);
        clickText(latestDialog(), "画笔");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((SeekBar) popup.getContentView().findViewById(R.id.seekbar)).setProgress(20);
        popup.getContentView().findViewById(R.id.Rb_pen_5).performClick();
        // Picking a colour button closes the popup.
        assertFalse(popup.isShowing());
        // The toolbar pen icon is tinted with the chosen colour through an SRC_ATOP filter;
        // PorterDuffColorFilter equality compares both the colour and the mode.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#7ED320"), PorterDuff.Mode.SRC_ATOP), pen.getColorFilter());

        click(room, R.id.lefttitle_function);
        clickText(latestDialog(), "荧光笔");
        PopupWindow colour = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(20, ((SeekBar) colour.getContentView().findViewById(R.id.seekbar)).getProgress());
        colour.getContentView().findViewById(R.id.Rb_colorpen_3).performClick();
        // The highlighter's colour string has eight hex digits, so it carries an alpha byte,
        // unlike the pen's six.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#70FBE812"), PorterDuff.Mode.SRC_ATOP), pen.getColorFilter());
    }
}
