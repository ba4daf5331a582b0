/*
 * Checks that weighing a guest from the visitor tab opens the guest screen with computed results
 * and stores no measurement.
 */
package com.braneza.m_plus.fragment;

import static com.braneza.m_plus.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.activity.GuestModeActivity;
import com.braneza.m_plus.activity.SlidingActivity;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.external.activeandroid.query.Select;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VisitorFragmentTest {

    @Test
    public void guestIsWeighedAndNothingStored() throws Exception {
        TestSupport.signUp("13900000121", "123456");
        System.setProperty("scale.devices", "00:11:22:33:12:01");
        Activity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        home.findViewById(R.id.visitor_item).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.visitor_submit).performClick();
        // Set only after submit and before the guest screen is built, so the reading reaches the
        // guest screen and not the owner's home screen.
        System.setProperty("scale.reading", "70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        Intent next = TestSupport.next(home);
        assertEquals(GuestModeActivity.class.getName(), next.getComponent().getClassName());
        Activity guest = Robolectric.buildActivity(GuestModeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.clearProperty("scale.reading");
        // BMI 25.7 differs from the 24.2 the owner gets for the same weight in HomeFragmentTest,
        // so the guest's own profile is the one used.
        assertEquals("40.0% 1579.6 25.7", text(guest, R.id.muscle) + " " + text(guest, R.id.bmr_europe) + " " + text(guest, R.id.bmi));
        // Zero rows shows that guest readings are never written to MEASURED_DATA.
        assertEquals(0, new Select().from(MEASURED_DATA.class).execute().size());
    }
}
