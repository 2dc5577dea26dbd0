package com.cy.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cy.android.util.AccountUtil;
import com.cy.android.util.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Base of the app's tests: the app under Robolectric, its host, against the server stand-in
 * started in-process and reached through the proxy setting, as the start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The host runs every test in one process: statics the app keeps for its process life
        // (the cached preferences handle, the event bus, the feed's tab state, the SDK banner)
        // start afresh for each test's app.
        SharedPreferencesUtil.pref = null;
        // EventBus.getDefault() builds a new bus on the next call, so no subscriber from a past
        // test receives events.
        setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        com.cy.android.v2.InformationFragmentV2.isSelect = true;
        InformationFragment.onTabChange = false;
        BaseFragment.advancedApi = null;
        // A new server for every test, so users, devices, calls and uploads start empty.
        server = new StubServer(0).useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // The device has free storage (the host reports none unless told).
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The host makes a new Application for every test in one process, while Glide keeps the
        // tag id MainApplication.onCreate sets once per process: forget it between tests.
        setStatic(com.bumptech.glide.request.target.ViewTarget.class, "tagId", null);
        setStatic(com.bumptech.glide.request.target.ViewTarget.class, "isTagUsedAtLeastOnce", false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        // These fields are private, so reflection must lift access before setting them.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Creates, starts and resumes the activity, as the host does for a started intent. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // A null intent becomes an explicit one for the class. setup() runs create, start and
        // resume.
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
    }

    /** The activity the app started last, brought up by the host. */
    protected Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Runs the main looper (its clock in step) while network threads answer, until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 750 rounds of 20 ms, about 15 s. The looper's clock advances while the real
        // sleep lets network threads answer.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more, so one met on the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The text of the view with that id inside the row (or screen). */
    protected static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the app's clock run for the given time, running what falls due. */
    protected void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A new account on the server stand-in, signed in on the app as its sign-in stores it. */
    protected JSONObject signIn() throws Exception {
        // The counter in the address gives each call a new email.
        JSONObject user = server.addUser("reader" + server.nextId() + "@example.com", "secret123", "读者");
        AccountUtil.updateUser(app, StubServer.publicUser(user).toString());
        return user;
    }

    /** True once the server stand-in has received a call of the API method. */
    protected boolean called(String method) {
        for (String call : server.calls) if (call.startsWith(method + " ")) return true;
        return false;
    }
}
