package com.melnolia.jsb;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolia.jsb.activity.MainActivity;
import com.melnolia.jsb.entity.CourseWareInfoEntity;
import com.melnolia.jsb.myapplication.MyApplication;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (the manifest's Application, then its launcher activity) against
 * the backend stand-in, and drives screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the in-process server stand-in uses the JDK's TLS
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void resetServer() throws Exception {
        StubServer.get().reset();
        com.wj.camera.net.ISAPI.getInstance().reset(); // the cameras, too, start as new
        // Screens of earlier tests are never destroyed: a fresh default bus keeps them from answering this test's events.
        for (Class<?> bus : new Class<?>[]{org.greenrobot.eventbus.EventBus.class, de.greenrobot.event.EventBus.class}) {
            java.lang.reflect.Field instance = bus.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Each test is a new app process, which remembers no click (the host's clock starts again for every test).
        java.lang.reflect.Field last = com.melnolia.jsb.Util.MyClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
    }

    /** Screens load as soon as they open: their replies are handled before the next test resets the server. */
    @After
    public void settleNetwork() throws InterruptedException {
        waitForNetwork();
    }

    protected StubServer server() {
        return StubServer.get();
    }

    /** The activity that the launcher intent of the manifest opens. */
    protected Activity startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startProviders(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        return open(launch);
    }

    /** Android creates the manifest's content providers when the app starts; Robolectric only on first use. */
    static void startProviders(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Opens the Course tab; gives its view once both lists have come. */
    protected View courseTab(MainActivity main) throws Exception {
        click(main, R.id.tab_course);
        waitForNetwork();
        androidx.fragment.app.Fragment tab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                tab = f;
            }
        }
        return tab.getView();
    }

    /** Opens the activity that the given one started last, and checks its class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) open(intent);
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Types the account and password, sets the agreement box (the app remembers it) and taps login. */
    protected Activity login(String account, String password, boolean agreed) throws Exception {
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        if (((CheckBox) login.findViewById(R.id.ck_login)).isChecked() != agreed) {
            click(login, R.id.ck_login);
        }
        click(login, R.id.tv_phone_login);
        return login;
    }

    /** The first login asks for the agreement; accepting it goes on with the login. */
    protected void accept() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_user_true).performClick();
        idle();
    }

    /** Logs in with the one-school account (first login, so the agreement is accepted) to the main screen. */
    protected MainActivity loginToMain() throws Exception {
        Activity login = login("teacher1", "123456", true);
        accept();
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    protected SharedPreferences pref() {
        return MyApplication.getInstance().getPref();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (a server reply has been handled). */
    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The courseware as getCourseWareInfo gives it: what the course hub hands the screens it opens. */
    protected CourseWareInfoEntity coursewareInfo(int courseWareId) throws InterruptedException {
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
        return info.get();
    }

    /** Waits until no request is under way and its reply has been handled. */
    protected void waitForNetwork() throws InterruptedException {
        waitFor("network", () -> EasyHttp.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Taps the view under {@code root} that shows exactly {@code text} (popups built in code have no ids). */
    protected void clickText(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no \"" + text + "\" on screen", found);
        found.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the dialog shown last. */
    protected View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /** The view of row {@code position} of a list, after laying it out. */
    protected View row(RecyclerView list, int position) throws InterruptedException {
        waitForNetwork();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
