/*
 * Base for app tests under Robolectric. One backend, shared by every test class, is reset before
 * each test, and after each test a check confirms that none of its requests went out in cleartext.
 * Helpers write a logged-in courier straight into shared preferences, open activities through
 * their full lifecycle, type into and click views, cut the network, and poll the main looper until
 * asynchronous replies have been applied.
 */
package com.cynolix.ylzswl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend stand-in, which is reseeded before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so it is started once when the class loads and then shared by all subclasses and
     * tests; only reset() between tests keeps their data apart.
     */
    protected static final BackendServer backend = BackendServer.startForTests();
    protected Context ctx;

    @Before
    public void reseed() {
        backend.reset();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** No request of the test reached the backend in cleartext. */
    @After
    public void sentOverTls() {
        // Comparing against an empty list puts any cleartext requests into the failure message.
        assertEquals(Collections.emptyList(), backend.cleartext);
    }

    /** Stores the courier's login the way LoginActivity does after a successful login. */
    protected void login(String courierId) {
        // The courier must exist in the backend's data; with an unknown id c is null and the first
        // getString throws.
        JSONObject c = backend.couriers.get(courierId);
        SharedPreferencesUtil.putString(ctx, "user_id", courierId);
        SharedPreferencesUtil.putString(ctx, "user_name", c.getString("logisticRealname"));
        SharedPreferencesUtil.putString(ctx, "user_sex", c.getString("logisticSex"));
        SharedPreferencesUtil.putString(ctx, "cm_phone", c.getString("tel"));
        SharedPreferencesUtil.putString(ctx, "user_birthday", c.getString("logisticBirthday"));
        SharedPreferencesUtil.putString(ctx, "user_serviceTel", backend.serviceTel);
        SharedPreferencesUtil.putBoolean(ctx, "is_login", true);
    }

    /** Lets the main looper run until the condition holds (network replies arrive from OkHttp's threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // There is a fixed 15 s budget. The main looper is drained before each check, so callbacks
        // posted from network threads have run by the time the condition is read.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Sleeping 20 ms between polls gives the network threads time to post. An interrupt
            // fails the test rather than being swallowed.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Written as text.equals(latest), so while no toast exists yet (null) the wait simply
        // continues.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume to a visible state, so its
        // views are ready to query.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Takes the device off the network. */
    protected void offline() {
        // With a null active network, the app sees no connection.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        // Drains work that the click posted, so callers can assert on its effects right away.
        ShadowLooper.idleMainLooper();
    }
}
