/*
 * Checks the pushup screen: each tap on the touch target adds one rep, and stopping through the
 * confirm dialog posts the result and stores the feed locally.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.protocol.FEED;
import com.external.activeandroid.query.Select;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushupActivityTest {

    @Test
    public void tapsAreCountedAndPostedAtTheEnd() throws Exception {
        int uid = TestSupport.signUp("13900001107", "123456");
        // Makes today's feed a gym type 3 exercise with a target of 3, so the two taps below leave
        // the target unmet.
        TestSupport.server.plan(uid, 1, 1).get(0).put("gym_type", 3).put("target_cout", 3);
        Activity push = Robolectric.buildActivity(PushupActivity.class, TestSupport.today()).setup().get();
        push.findViewById(R.id.tounch).performClick();
        push.findViewById(R.id.tounch).performClick();
        assertEquals("2", TestSupport.text(push, R.id.current_count));
        push.findViewById(R.id.stop).performClick();
        // The stop button opens a dialog, and its own stop button confirms the end.
        ShadowDialog.getLatestDialog().findViewById(R.id.stop).performClick();
        TestSupport.waitFor(push::isFinishing);
        JSONObject done = TestSupport.server.feeds(uid).get(0);
        // The server must show 2 reps, 12 cal, 2 g of fat and the finished flag set.
        assertEquals("2 12 2 1", done.get("real_count") + " " + done.get("real_cal") + " " + done.get("real_fat") + " " + done.get("is_finished"));
        // executeSingle returns one row. It must be the saved feed with the same 2 reps.
        FEED saved = new Select().from(FEED.class).executeSingle();
        assertEquals(2, saved.real_count);
    }
}
