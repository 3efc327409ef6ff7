package com.ixsalia.cc_drawproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalia.cc_drawproject.common.utils.PasswordEncoder;
import com.ixsalia.cc_drawproject.common.utils.PreferenceHelper;
import com.ixsalia.cc_drawproject.stub.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: starts the backend stand-in for each test, points the app's server
 * setting at it, and offers the steps a test takes through the screens.
 */
public abstract class TestSupport {
    protected BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new BackendStandIn("stubs/server/backend-data.json");
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), server.start(0), "server");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The activity that activity started last, checked to be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A private field's value, read as the screen holds it. */
    public static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs the main looper until cond holds; Volley answers arrive there. */
    public static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("condition not met in 10 s");
            Thread.sleep(10);
        }
    }

    /** Lets the main looper run its posted work and frames, so lists lay out their rows. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Presses a button of the latest dialog and lets its click run. */
    public static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of this type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Gives Volley time to answer a request that should change nothing, then idles. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Posts a form to the stand-in as the app does and returns the answer. */
    public static String post(String path, String form) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpURLConnection conn = (HttpURLConnection) new URL(PreferenceHelper.getString(app, "server") + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Registers the phone at the stand-in and keeps its login as LoginPresenter does; its password is "pw". */
    public void logIn(String phone) throws Exception {
        post("/getcode", "key=" + phone);
        String login = post("/regist", "account=" + phone + "&code=" + server.codeSentTo(phone) + "&password=" + PasswordEncoder.encode("pw".getBytes()));
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.putString(app, login, "login_cached");
        PreferenceHelper.setLoginState(app, true);
    }
}
