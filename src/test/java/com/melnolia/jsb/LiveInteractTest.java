package com.melnolia.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnolia.jsb.activity.LiveCourseInteractActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.ThH5AnswerActivity;
import com.melnolia.jsb.activity.ThH5AnswerCardActivity;
import com.melnolia.jsb.activity.ThH5AnswersheetActivity;
import com.melnolia.jsb.activity.ThH5AttachmentActivity;
import com.melnolia.jsb.activity.ThH5ExamActivity;
import com.melnolia.jsb.activity.ThH5SurveyActivity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.LiveRoutes;

import static org.junit.Assert.assertEquals;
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
        main = loginToMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AtomicReference<CourseWareInfoEntity> info = new AtomicReference<>();
        EasyHttp.get("/api/course/getCourseWareInfo").params("courseWareId", "" + courseWareId)
                .execute(new SimpleCallBack<CourseWareInfoEntity>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(CourseWareInfoEntity entity) {
                        info.set(entity);
                    }
                });
        waitFor("courseware info", () -> info.get() != null);
        main.startActivity(new Intent(main, LiveCourseInteractActivity.class).putExtra("detaildata", info.get()));
        controller = Robolectric.buildActivity(LiveCourseInteractActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LiveCourseInteractActivity room = controller.get();
        waitFor("room init", () -> ((int) LiveRoutes.state(courseWareId).get("teachers")) == 1 && members(room).size() > 0);
        return room;
    }

    private static List<String> members(Activity room) {
        ListView list = room.findViewById(R.id.lv_talk_chats);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_live_user_name)).getText().toString());
        }
        return names;
    }

    private static String count(Activity room) {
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

        LiveRoutes.studentLeave(LIVE, 2001);
        waitFor("李雷 leaves", () -> !members(room).contains("李雷"));
        assertEquals("3", count(room));
    }
}
