/*
 * Exercises the guest screen with system properties that name scale devices and a reading; these
 * properties are cleared after every test.
 */
package com.braneza.m_plus.activity;

import static com.braneza.m_plus.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The guest screen with no connection held by home: it looks for the scale itself. */
@RunWith(RobolectricTestRunner.class)
public class GuestModeActivityTest {

    /** Signs a user in, sets the guest up on the visitor screen, then opens the guest screen. */
    private static ActivityController<GuestModeActivity> guest(String phone) throws Exception {
        TestSupport.signUp(phone, "123456");
        // Submits the visitor form as it is filled by default; the visitor screen itself is not
        // kept.
        Robolectric.buildActivity(VisitorActivity.class).setup().get().findViewById(R.id.visitor_submit).performClick();
        return Robolectric.buildActivity(GuestModeActivity.class).setup();
    }

    @After
    public void noScale() {
        // Cleared after each test so that a scale set up by one test cannot appear in the next.
        System.clearProperty("scale.devices");
        System.clearProperty("scale.reading");
    }

    @Test
    public void theSavedScaleFoundByTheScanWeighsTheGuest() throws Exception {
        System.setProperty("scale.devices", "00:11:22:33:12:02");
        System.setProperty("scale.reading", "70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("macAddress", "00:11:22:33:12:02").commit();
        Activity guest = guest("13900000122").get();
        // Idles twelve seconds of main-looper time so the delayed steps of the scan and reading
        // can run. The asserted 40.0% matches the fourth value of the reading.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals("40.0%", text(guest, R.id.muscle));
    }

    @Test
    public void leavingBeforeTheScanStartsLeavesTheScaleAlone() throws Exception {
        ActivityController<GuestModeActivity> guest = guest("13900000123");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        guest.pause().stop().destroy();
        // Six more seconds pass after the screen is destroyed, so anything scheduled earlier can
        // still run; the empty status text shows that none of it updated the screen.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("", text(guest.get(), R.id.status_notify));
    }
}
