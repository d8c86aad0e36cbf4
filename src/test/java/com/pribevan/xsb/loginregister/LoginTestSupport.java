package com.pribevan.xsb.loginregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.xsb.loginregister.utils.AgreementDialogHelper;
import com.pribevan.xsb.loginregister.utils.LoginManager;
import com.pribevan.xsb.loginregister.utils.RateLimiter;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Session;
import com.selrovel.passport.PassportServer;
import com.selrovel.passport.ZbConfig;
import com.selrovel.passport.ZbPassport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the login tests: the backend on MockWebServer (127.0.0.1), a fresh in-memory
 * sign-in service, an anonymous session, and the agreement already accepted.
 */
public abstract class LoginTestSupport {
    protected MockWebServer server;
    protected XSBCoreApplication app;
    /**
     * Every controller a test builds is kept here, so teardown can destroy its activity.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpLogin() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the OS choose a free port; the base URL is read back from the server below.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        app = (XSBCoreApplication) RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the app's push client id is bound before this server is set
        app.setBaseUrl(server.url("/").toString());
        // Tests start logged out, with an anonymous session and no account.
        Session session = new Session();
        session.id = "anonymous-session";
        session.anonymous = true;
        app.setSessionId(session);
        app.setAccount(null);
        // The sign-in service's state is cleared before init, so accounts, codes and captcha types
        // from an earlier test are gone.
        PassportServer.reset();
        ZbPassport.init(app, new ZbConfig.Builder());
        // The agreement counts as accepted. AgreementTest sets it back to true in its own @Before,
        // which JUnit runs after this one.
        SPUtil.get().put(AgreementDialogHelper.KEY_SHOW_AGREEMENT, false);
        // The screens' statics outlive an application; each test starts from none registered.
        setField(LoginManager.getInstance(), "registered", false);
        setField(LoginManager.getInstance(), "currentAction", null);
        setField(LoginManager.getInstance(), "callback", null);
        ((LruCache<?, ?>) getStatic(RateLimiter.class, "cache")).evictAll();
    }

    @After
    public void tearDownLogin() throws Exception {
        for (ActivityController<?> controller : controllers) {
            // Activities a test already destroyed are skipped. The others are taken through pause,
            // stop and destroy in that order.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        server.shutdown();
    }

    protected <T extends Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        // setup runs create, start and resume. idle then runs work they posted, such as dialogs.
        controller.setup();
        idle();
        return controller.get();
    }

    protected <T extends Activity> ActivityController<T> controllerOf(Class<T> type, Intent intent) {
        ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller;
    }

    /** The next activity any screen started (and forgets it), or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for a screen to start an activity and returns its intent. */
    protected Intent waitForStarted() throws Exception {
        // The intent has to be kept from inside the condition, because nextStarted consumes it and
        // a second call would not return it.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (network answers come from other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 300 rounds of 20 ms sleep, about 6 s plus idle time, and then
        // fails the test.
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The login screen as the mine tab's login opens it (through the login path). */
    protected ActivityController<com.pribevan.xsb.loginregister.activity.LoginMainActivity> openLogin() {
        // A bare activity opens the login path with request code 1001, the way a caller expecting
        // a result would.
        Activity caller = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.pribevan.mvp.utils.JumpUtils.activityJump(caller, R.string.loginregister_login_path, 1001);
        Intent toBridge = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The jump to the bridge is dropped, so the next started intent is the bridge's start of
        // LoginMainActivity.
        shadowOf(app).clearNextStartedActivities();
        controllerOf(com.pribevan.xsb.loginregister.activity.BridgeActivity.class, toBridge).setup();
        ActivityController<com.pribevan.xsb.loginregister.activity.LoginMainActivity> controller =
                controllerOf(com.pribevan.xsb.loginregister.activity.LoginMainActivity.class, nextStarted());
        start(controller);
        return controller;
    }

    /** Starts the screen an intent names. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startFor(Intent intent) throws Exception {
        // The screen class comes from the intent's component. The cast is unchecked, so a wrong T
        // only fails at the caller's assignment.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return start(controllerOf(type, intent));
    }

    /** A tap on a dialog's view, a while after the last tap. */
    protected static void click(android.app.Dialog dialog, int id) {
        // Moving the clock 600 ms, past RateLimiter's 500 ms window, keeps this tap from being
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static android.app.Dialog lastDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    protected static String lastToast() {
        // This returns null when no toast has been shown since the last reset.
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        // Toasts use a custom view, and the text is read from its rtv_showText.
        return ((TextView) view.findViewById(com.pribevan.view.R.id.rtv_showText)).getText().toString();
    }

    /** A tap, a while after the last one (RateLimiter drops taps within 500 ms of the last). */
    protected static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void enqueueJson(String data) {
        // The data is wrapped in the backend's envelope with code 0, which the screens treat as
        // success.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":0,\"message\":\"ok\",\"data\":" + data + "}"));
    }

    /** The backend's answer to a login: the account with this id and phone and a logged-in session. */
    protected void enqueueLogin(String id, String phone) {
        // For example, id "7" and phone "13800000001" give nick "用户7" and session "session-7",
        // which is not anonymous.
        enqueueJson("{\"account\":{\"id\":\"" + id + "\",\"nick_name\":\"用户" + id + "\",\"phone_number\":\"" + phone
                + "\"},\"session\":{\"id\":\"session-" + id + "\",\"account_id\":\"" + id + "\",\"anonymous\":false},"
                + "\"download_link\":\"http://127.0.0.1/app\"}");
    }

    static void setField(Object target, String name, Object value) throws Exception {
        // Only the runtime class's own declared fields are found, not inherited ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the field is static.
        return field.get(null);
    }
}
