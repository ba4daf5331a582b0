/*
 * Starts the local test server and launches SplashActivity. It idles the main looper for four
 * seconds so the splash screen's delayed work runs. It then builds whichever activity the splash
 * started, from that intent, and prints the screen's name and its visible texts.
 */
package com.braneza.m_plus;

import android.app.Activity;
import android.content.Intent;

import com.braneza.m_plus.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** README's start: runs the launcher with the backend from stubs/server and prints where it lands. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Null when the splash started nothing within those four seconds; the next line then fails
        // with a NullPointerException.
        Intent next = TestSupport.next(splash);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity landed = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Screen: " + screen.getSimpleName());
        System.out.print(TestSupport.texts(landed.getWindow().getDecorView()));
    }
}
