/*
 * Drives the splash screen with Robolectric and checks which screen it starts next as the
 * "user_info" preferences change: first-run guide, then login choice, then the main sliding
 * screen. The guide's start button is also checked, both for where it leads and for stopping the
 * splash from showing the guide again.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.braneza.m_plus.TestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Idles the main looper four seconds of virtual time so any work the splash posts with a delay
     * runs, then returns the short class name of the intent it started next.
     */
    private String landing() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return TestSupport.next(splash).getComponent().getShortClassName();
    }

    @Test
    public void routesFirstRunGuideLoginAndHome() {
        assertEquals(".activity.LeadActivity", landing());
        // commit() writes synchronously, so the next splash built by landing() already reads the
        // changed flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead", false).commit();
        assertEquals(".activity.ChooseLoginActivity", landing());
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putBoolean("is_login", true).commit();
        assertEquals(".activity.SlidingActivity", landing());
    }

    @Test
    public void guideEndsInChooseLogin() {
        Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        lead.findViewById(com.braneza.m_plus.R.id.lead_start).performClick();
        assertEquals(".activity.ChooseLoginActivity", TestSupport.next(lead).getComponent().getShortClassName());
        // The first test shows a fresh splash going to LeadActivity, so landing on
        // ChooseLoginActivity here means the guide's start click cleared the first-run state.
        assertEquals(".activity.ChooseLoginActivity", landing());
    }
}
