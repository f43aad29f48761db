/*
 * Robolectric tests drive the login screen and the screens it opens against a fake server reached
 * through server(), asserting on stored preferences, started activities, toasts, dialogs and what
 * the server recorded. Most tests start from the login activity, fill fields or click views, then
 * poll with waitFor because the network replies arrive asynchronously before the next activity is
 * started. The cases cover a one-school login storing token, domain and school name, a two-school
 * account choosing from the list or the search, a wrong password, an unticked agreement, an SMS
 * password reset, the agreement pages and the register search.
 */
package com.melnolia.jsb;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.activity.AboutActivity;
import com.melnolia.jsb.activity.ChooseSchoolActivity;
import com.melnolia.jsb.activity.H5AgreementActivity;
import com.melnolia.jsb.activity.LoginChangePasswardActivity;
import com.melnolia.jsb.activity.LoginForgetPasswordActivity;
import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.activity.RegisterSearchSchoolActivity;
import com.melnolia.jsb.activity.SearchSchoolActivity;
import com.melnolia.jsb.setting.AppConstant;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void oneSchoolAccountLogsInAndLaterRequestsCarryTheToken() throws Exception {
        loginToMain();
        // The empty default means a missing token reaches loginNameOfToken as "" and fails the
        // next assertion.
        String token = pref().getString(AppConstant.SP_TOKEN, "");
        assertEquals("teacher1", server().loginNameOfToken(token));
        // The stored domain is SERVER_HOST with the https scheme prefixed.
        assertEquals("https://" + AppConstant.SERVER_HOST, pref().getString(AppConstant.SP_ALLDOMAIN, ""));
        assertEquals("明德实验学校", pref().getString(AppConstant.SP_SCHOOLNAME, ""));

        // A one-element array lets the anonymous callback set a flag that the waitFor lambda
        // reads, since captured locals must be effectively final.
        boolean[] done = {false};
        // This request adds no header itself, so a matching token at the final assertion shows the
        // login set it up for later calls.
        EasyHttp.get("/api/jwt/getLoginUser").execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                done[0] = true;
            }

            @Override
            public void onSuccess(String s) {
                done[0] = true;
            }
        });
        waitFor("getLoginUser", () -> done[0]);
        assertEquals(token, server().lastHeaders("/api/jwt/getLoginUser").get("token"));
    }

    @Test
    public void twoSchoolAccountChoosesASchoolDirectlyOrFromTheSearch() throws Exception {
        // The third argument is the agreement tick, as the unticked-agreement test shows by
        // passing false.
        Activity login = login("teacher2", "123456", true);
        accept();
        // Peeking leaves the intent queued so next() can still read it.
        waitFor("school list", () -> shadowOf(login).peekNextStartedActivity() != null);
        ChooseSchoolActivity choose = next(login, ChooseSchoolActivity.class);
        RecyclerView list = choose.findViewById(R.id.choose_school_list);
        // teacher2 has two schools on the fake server, so login goes to the chooser instead of the
        // main screen.
        assertEquals(2, list.getAdapter().getItemCount());

        click(choose, R.id.middletitle_search);
        SearchSchoolActivity search = next(choose, SearchSchoolActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("启航");
        // The search fires on the IME search action, not on typing, so the editor action is sent
        // by hand.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView found = search.findViewById(R.id.recyc_school_list);
        // Only one school matches the term, the one whose name is checked after the main screen
        // opens.
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).findViewById(R.id.all_item).performClick();
        waitFor("main screen", () -> shadowOf(search).peekNextStartedActivity() != null);
        next(search, MainActivity.class);
        assertEquals("启航培训中心", pref().getString(AppConstant.SP_SCHOOLNAME, ""));
        assertEquals("teacher2", server().loginNameOfToken(pref().getString(AppConstant.SP_TOKEN, "")));
    }

    @Test
    public void twoSchoolAccountChoosesFromTheList() throws Exception {
        Activity login = login("teacher2", "123456", true);
        accept();
        waitFor("school list", () -> shadowOf(login).peekNextStartedActivity() != null);
        ChooseSchoolActivity choose = next(login, ChooseSchoolActivity.class);
        RecyclerView list = choose.findViewById(R.id.choose_school_list);
        // Row index 1 is the second school, whose stored schoolId is 2.
        row(list, 1).performClick();
        waitFor("main screen", () -> shadowOf(choose).peekNextStartedActivity() != null);
        MainActivity main = next(choose, MainActivity.class);
        assertEquals(2, pref().getInt(AppConstant.schoolId, 0));
        click(main, R.id.tab_mine);
        click(main, R.id.ll_about);
        // getNextStartedActivity consumes the intent that opened AboutActivity, and setup() runs
        // it through create, start and resume.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        click(about.get(), R.id.ll_customer_service);
        // The phone dialog may show after a delay, so the test waits until it is both present and
        // showing.
        waitFor("phone dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("021-66668888", ((TextView) latestDialog().findViewById(R.id.dialog_tele)).getText().toString());
        about.pause().stop().destroy(); // leaving the screen closes the dialog
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        Activity login = login("teacher1", "654321", true);
        accept();
        waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A null intent means no activity was started, so the user stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The agreement once accepted is not asked again: the corrected login goes on.
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        click(login, R.id.tv_phone_login);
        // No dialog shows on the second attempt, matching the comment above.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void untickedAgreementIsRefused() throws Exception {
        Activity login = login("teacher1", "123456", false);
        // The toast is checked at once without waitFor, so the refusal happens before any network
        // call.
        assertEquals("请先勾选并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Null headers show the school lookup endpoint was never called.
        assertNull(server().lastHeaders("/api/jwt/getUserSchoolForLogin"));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        Activity login = startApp();
        click(login, R.id.tv_forget_pw);
        LoginForgetPasswordActivity forget = next(login, LoginForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.et_register_phone)).setText("13800000001");
        click(forget, R.id.bt_et_register_validate);
        // The fake server records the code it sends, and the test reads it back as if from the
        // SMS.
        waitFor("sms code", () -> server().lastSmsCode("13800000001") != null);
        ((EditText) forget.findViewById(R.id.et_register_validate)).setText(server().lastSmsCode("13800000001"));
        click(forget, R.id.tv_phone_login);
        waitFor("reset screen", () -> shadowOf(forget).peekNextStartedActivity() != null);
        LoginChangePasswardActivity change = next(forget, LoginChangePasswardActivity.class);
        ((EditText) change.findViewById(R.id.et_register_passward)).setText("abc12345");
        ((EditText) change.findViewById(R.id.et_register_confirm_passward)).setText("abc12345");
        click(change, R.id.tv_phone_login);
        // The change screen finishing marks a successful reset.
        waitFor("password reset", change::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", server().passwordOf("teacher1"));

        // The old password must now fail, proving the server really stored the new one.
        login("teacher1", "123456", true);
        accept();
        // The text is matched because an earlier toast from the reset already exists.
        waitFor("error toast", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No accept() here, since the agreement was accepted by the previous attempt.
        Activity again = login("teacher1", "abc12345", true);
        waitFor("main screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, MainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheServersPages() throws Exception {
        Activity login = startApp();
        click(login, R.id.tv_user_agreement);
        H5AgreementActivity agreement = next(login, H5AgreementActivity.class);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.middletitle_title)).getText().toString());
        WebView web = agreement.findViewById(R.id.mywebview);
        // The page URL is BASE_URL joined with the agreement path.
        assertEquals(AppConstant.BASE_URL + AppConstant.PERSONAL_AGREEMENT, shadowOf(web).getLastLoadedUrl());

        // The click goes to the same login activity, and next() reads its newest started intent,
        // so the first agreement screen need not be closed.
        click(login, R.id.tv_privacy_policy);
        H5AgreementActivity privacy = next(login, H5AgreementActivity.class);
        assertEquals(AppConstant.BASE_URL + AppConstant.PRIVACY_POLICY,
                shadowOf((WebView) privacy.findViewById(R.id.mywebview)).getLastLoadedUrl());
    }

    @Test
    public void registerScreenListsTheSchoolsThatMatch() throws Exception {
        Activity login = startApp();
        click(login, R.id.tv_login_regist);
        RegisterSearchSchoolActivity register = next(login, RegisterSearchSchoolActivity.class);
        EditText box = register.findViewById(R.id.et_search);
        box.setText("明德");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = register.findViewById(R.id.recyc_school_list);
        // The adapter is only set once results arrive, so the test waits for it to be non-null.
        waitFor("school list", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("明德实验学校", ((TextView) row(list, 0).findViewById(R.id.tv_school)).getText().toString());
    }
}
