/*
 * Shared harness for the Robolectric tests. Before each test it points G's URLs at one ApiStub
 * server kept for the whole run. After each test it waits until no app thread or image-loading
 * thread is busy, so late answers cannot land in the next test. Screens open through setup();
 * helpers then type, click and idle the main looper, and startNext turns the intent a screen
 * started into the next live screen. Time passes through waitUntil, which alternates looper time
 * with real sleeps because the app's requests run on real threads.
 */
package com.calrerex.taranomzekr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in once, points the app at it, and drives screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so it is created once and reused by later tests. State set on it is not reset
     * between tests unless a test does so, as MainTest does with latestVersion.
     */
    static ApiStub stub;
    /**
     * The network info that is active before a test goes offline, kept so that setOnline(true) can
     * put it back.
     */
    static NetworkInfo network;

    @Before
    public void pointAtStub() throws Exception {
        if (stub == null) stub = new ApiStub(new File("stubs"), 0);
        // Reset before every test, because some tests replace G.baseUrl with an unreachable one.
        G.baseUrl = stub.baseUrl() + "api/";
        G.largeImageUrl = G.baseUrl + "images/posts/400/";
        G.smallImageUrl = G.baseUrl + "images/posts/128/";
        G.uploadsUrl = stub.baseUrl() + "portal/uploads/";
        network = connectivity().getActiveNetworkInfo();
    }

    /** Lets the app's worker threads and image loads finish, so that none answers into the next test. */
    @After
    public void letWorkersFinish() throws InterruptedException {
        // A background looper counts as settled when it is idle or its thread has ended. The main
        // looper is skipped in this check and idled afterwards.
        waitUntil(() -> !workersRunning()
                && ShadowLooper.getAllLoopers().stream().allMatch(AppTestBase::idleInBackground));
        idle();
    }

    static boolean workersRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(AppTestBase::busy);
    }

    /** Runs the app's code or fetches an image, on a thread other than the test's. */
    static boolean busy(Thread thread) {
        // A thread counts as busy while any frame on its stack is in the app's package or in
        // BitmapHunter. The calling thread is excluded because the test classes share the app's
        // package.
        return thread != Thread.currentThread() && Arrays.stream(thread.getStackTrace()).anyMatch(frame ->
                frame.getClassName().startsWith("com.calrerex.taranomzekr.") || frame.getClassName().endsWith(".BitmapHunter"));
    }

    static boolean idleInBackground(Looper looper) {
        return looper == Looper.getMainLooper() || !looper.getThread().isAlive() || shadowOf(looper).isIdle();
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static void setOnline(boolean online) {
        // Offline means having no active network info at all.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, postCreate, resume and visible, so its
        // views exist and its listeners are set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the activity to start another screen, and opens that one as the system would. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> startNext(Activity from) throws Exception {
        // Peeks first, because getNextStartedActivity removes the intent from the queue.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, so the result is whatever screen the app
        // asked for, and callers cast it.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    static Activity openNext(Activity from) throws Exception {
        return startNext(from).get();
    }

    static String nextScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Consumes the next started intent and returns its class name without the package. It
        // returns null when nothing was started, which lets tests assert that no screen opened.
        return intent == null ? null : intent.getComponent().getClassName().replace("com.calrerex.taranomzekr.", "");
    }

    static void click(Activity activity, int id) {
        // performClick returns false when no click listener is set, so the assertion also checks
        // that something is wired. Idling then runs whatever the click posted.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    static void type(Activity activity, int id, String text) {
        // Gives the field the activity's current focus, as a tap would, before its text changes.
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen's list (its RecyclerView, R.id.rv). */
    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv);
    }

    /** Waits until the screen's list holds at least count items and has laid out its first row. */
    static RecyclerView waitForRows(Activity activity, int count) throws InterruptedException {
        RecyclerView rv = list(activity);
        // An item count alone is not enough: the first row must also be laid out before its view
        // holder can be read.
        waitUntil(() -> rv.getAdapter().getItemCount() >= count && rv.findViewHolderForAdapterPosition(0) != null);
        return rv;
    }

    /** Opens a sound's details screen and waits until it shows the sound. */
    static ActivityDetailsSounds details(int id, int packId) throws Exception {
        Intent intent = new Intent(G.appContext, ActivityDetailsSounds.class).putExtra("ID", id).putExtra("PACK_ID", packId);
        ActivityDetailsSounds details = open(ActivityDetailsSounds.class, intent);
        // The title becomes non-empty only after the details request has answered.
        waitUntil(() -> text(details, R.id.title_details).length() > 0);
        return details;
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the app's worker threads to end, and runs nothing that they posted to the main thread. */
    static void waitForWorkers() throws InterruptedException {
        // Gives up silently after about 10 s (500 × 20 ms). Unlike waitUntil, it never idles the
        // main looper, so rows the workers post stay queued and a test can still see the list as
        // it was before them.
        for (int i = 0; i < 500 && workersRunning(); i++) Thread.sleep(20);
    }

    /** A base URL on 127.0.0.1 whose port nothing listens on, as a server that cannot be reached. */
    static String unreachableUrl() throws IOException {
        // The socket only reserves a free port to learn its number, and it is closed on return,
        // leaving that port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

    /** Lets time pass, worker threads answer and the main looper run what they post, until done. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round gives 20 ms of looper time, checks the condition, then sleeps 20 ms of real
        // time. After 500 rounds, about 10 s of wall time, it fails with "timed out".
        for (int i = 0; i < 500; i++) {
            idleFor(20);
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static String toast() {
        // Null when no toast has been shown since the last reset. Otherwise it is the text of the
        // latest toast's view, cast to TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(toast()));
    }

    static void signedIn(String mobile, String name) {
        // Writes the three preference keys that refreshBaseViews and the account tests read.
        G.preferences.edit().putBoolean("isLogin", true).putString("mobile", mobile).putString("name", name).commit();
    }
}
