package com.melnolia.jsb;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.ThH5AnswerActivity;
import com.melnolia.jsb.activity.ThH5AnswerCardActivity;
import com.melnolia.jsb.activity.ThH5AnswersheetActivity;
import com.melnolia.jsb.activity.ThH5AttachmentActivity;
import com.melnolia.jsb.activity.ThH5ExamActivity;
import com.melnolia.jsb.activity.ThH5SurveyActivity;
import com.melnolia.jsb.fragment.Live_InteractFragment;
import com.melnolia.jsb.setting.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LiveInteractTest extends AppTestBase {
    private static final int LIVE = 307;

    /** The interact tab's tools open their pages at the addresses webchat/liveInfo gives. */
    @Test
    public void classToolsOpenTheirPages() throws Exception {
        MainActivity main = loginToMain();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Live_InteractFragment tab = new Live_InteractFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setCwid(LIVE);
        Object[][] tools = {{"问答", ThH5AnswerActivity.class, "ask"}, {"答题卡", ThH5AnswerCardActivity.class, "answersheet"},
                {"签到", ThH5AnswersheetActivity.class, "checkin"}, {"附件", ThH5AttachmentActivity.class, "attachment"},
                {"试卷", ThH5ExamActivity.class, "exam"}, {"问卷", ThH5SurveyActivity.class, "survey"}};
        for (Object[] tool : tools) {
            clickText(tab.getView(), (String) tool[0]);
            waitForNetwork();
            @SuppressWarnings("unchecked")
            android.app.Activity page = next(host, (Class<android.app.Activity>) tool[1]);
            WebView web = page.findViewById(R.id.web_modular_webview);
            assertEquals(AppConstant.BASE_URL + "/views/live/" + tool[2] + ".html?cwid=" + LIVE, shadowOf(web).getLastLoadedUrl());
        }
    }
}
