/*
 * Checks the app's first screen. Launching gives the login activity with its username field,
 * password field, check box and login button all visible, and the button reads 登录. Tapping login
 * with no account entered only shows a prompt toast and sends no request to the login endpoint.
 */
package com.melnolia.jsb;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnolia.jsb.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Activity login = startApp();
        assertTrue(login instanceof LoginActivity);
        for (int id : new int[]{R.id.et_username, R.id.et_password, R.id.ck_login, R.id.tv_phone_login}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_phone_login)).getText().toString());
    }

    @Test
    public void loginWithAnEmptyAccountAsksForItAndSendsNothing() throws Exception {
        Activity login = startApp();
        click(login, R.id.tv_phone_login);
        assertEquals("请输入您的账号", ShadowToast.getTextOfLatestToast());
        // A null here shows that the fake server got no request on that path, so the empty account
        // stopped the login before any network call.
        assertNull(server().lastHeaders("/api/jwt/getUserSchoolForLogin"));
    }
}
