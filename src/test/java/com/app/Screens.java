package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.GameHallServer;

/** Drives the app as its host does: the launcher from the manifest, then each screen it starts. */
public final class Screens {
    private Screens() {
    }

    public static GameHallServer server() {
        GameHallServer server = GameHallServer.start();
        server.reset();
        return server;
    }

    /**
     * ARouter keeps the first test's application in static state; each test has a new one, which
     * the next App.onCreate hands to ARouter only when ARouter is not marked initialised.
     */
    public static void resetRouter() throws ReflectiveOperationException {
        // Each class holds its own static hasInit flag. Clearing only one would still make
        // initialisation be skipped.
        for (Class<?> type : new Class<?>[]{com.alibaba.android.arouter.launcher.ARouter.class,
                Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            java.lang.reflect.Field hasInit = type.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
    }

    /** The text of the last toast, plain or in the app's toast layout. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A custom view means the text sits in toast_message rather than in the toast's own text.
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(com.pribenex.app.R.id.toast_message)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity of the manifest's MAIN/LAUNCHER intent. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // Only the first match is used, and this throws if the manifest declares no launcher. The
        // intent is passed on, so getIntent returns MAIN.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Builds the screen the app asked for last, or null when it asked for none. */
    public static Activity next() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Each call consumes one started intent, so calling again returns another one or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return null;
        // Needs an explicit component; an intent without one makes getComponent null and this
        // throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for the given time of the app's clock. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits out RepeatClickUtil's guard, which reads the real clock, before the next tap. */
    public static void pauseBetweenTaps() throws InterruptedException {
        // This is a real sleep because moving the looper's clock does not move the clock the guard
        // reads.
        Thread.sleep(600);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 passes of 10 ms, about 5 s of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Re-checked so that a condition reached on the last pass still succeeds.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /**
     * Runs the main looper a frame at a time, for screens whose frames come only as the clock moves
     * on and whose pending layout holds the other messages back until its frame.
     */
    public static void idleFrames(long millis) {
        // 40 ms runs as 16, 16, then 8. A zero or negative value runs nothing.
        for (long step; millis > 0; millis -= step) {
            idle(step = Math.min(16, millis));
        }
    }

    /** waitFor a frame at a time (see idleFrames). */
    public static void waitForFrames(BooleanSupplier condition) throws InterruptedException {
        // 300 passes: about 3 s real time and 4.8 s of app clock.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(16);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** The text view under root that reads text, hidden or not. */
    public static View find(View root, String text) {
        // contentEquals compares the characters, so styled text matches too. The first match
        // depth-first wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until no request is in flight, then runs the answers on the main looper. */
    public static void settle() throws InterruptedException {
        quiet();
        // idle runs only messages already due and leaves the clock where it is.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request is in flight, so no answer reaches a later test. */
    public static void quiet() throws InterruptedException {
        okhttp3.Dispatcher calls = com.pribenex.app.util.okhttp.BaseOkHttpUtil.getOkHttpClient().dispatcher();
        // Stops after about 5 s even if calls remain, without failing.
        for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    /** The texts of the visible text views under root. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, unlike find.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
