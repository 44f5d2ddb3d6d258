package com.cynolix.ylzswl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.aldenex.frame.generalutils.ApkUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.cynolix.ylzswl.activity.GuideActivity;
import com.cynolix.ylzswl.activity.LoginActivity;
import com.cynolix.ylzswl.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher goes to the guide on a fresh install, later to login or, when logged in, to the main screen. */
public class StartTest extends AppTestBase {

    private Class<?> start() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity splash = c.get();
        assertTrue(splash.isFinishing());
        Intent next = nextStarted(splash);
        Activity screen = open(classOf(next), next);
        System.out.println("start: SplashActivity -> " + screen.getLocalClassName());
        return screen.getClass();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void freshInstallShowsGuideThenLoginOrMain() {
        assertEquals(GuideActivity.class, start());
        assertEquals(ApkUtil.getVersionName(ctx), SharedPreferencesUtil.getString(ctx, "Launche_splash_flag"));
        assertEquals(LoginActivity.class, start());
        login("L1");
        assertEquals(MainActivity.class, start());
    }
}
