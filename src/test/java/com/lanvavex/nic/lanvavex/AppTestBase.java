package com.lanvavex.nic.lanvavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Endpoint;
import backend.Reply;
import backend.StubBackend;

/**
 * Runs the app's screens under Robolectric against the stand-in backend, started once in-process on
 * a free port (ApiCaller reads its base URL once) and reset to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("lanvavex.api.base", backend.baseUrl());
            System.setProperty("lanvavex.ip.echo", backend.ipEchoUrl());
        } else {
            backend.reset();
        }
    }

    /** Runs the main looper until the app's calls to the backend are answered and handled. */
    protected static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            long served = backend.requestCount();
            shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || backend.busy()
                    || backend.requestCount() != served || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (splash delays, timers), then settles. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClassName("com.lanvavex.nic.lanvavex", screen.getName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** The screen that {@code from} started last, which must be {@code next}, started as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return start(next, intent);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** No progress dialog that a screen showed is still open; the message says after what. */
    protected static void assertNoProgressDialogOpen(String message) {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(message, shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    /** Runs the steps while the stand-in answers the endpoint with the plain text, then as before. */
    protected static void answering(String endpoint, String text, Runnable steps) {
        Endpoint own = backend.add(endpoint, request -> Reply.text(text));
        try {
            steps.run();
        } finally {
            backend.add(endpoint, own);
        }
    }

    /** What the app (and the stand-in backend) print to the log while the step runs. */
    protected static String printed(Runnable step) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    /** The text of every visible TextView under the view, one per line. */
    protected static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    protected static String visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
