/*
 * Checks that the gym detail screen for today's feed shows both the planned targets and the
 * recorded results, and that its challenge button starts the same exercise again. The first
 * planned feed is given fixed real values before the activity is built from TestSupport.today(),
 * so the screen already sees them during setup.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.protocol.FEED;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GymDetailActivityTest {

    @Test
    public void detailShowsTargetsAndResultsAndChallengesAgain() throws Exception {
        int uid = TestSupport.signUp("13900001105", "123456");
        // Only the first feed of a one-week plan is changed, and the activity opens on today's
        // entry.
        TestSupport.server.plan(uid, 1, 1).get(0).put("is_finished", 1).put("real_distance", 1.2)
                .put("real_duration", 600).put("real_cal", 78).put("real_fat", 10).put("real_speed", "7.20");
        Activity detail = Robolectric.buildActivity(GymDetailActivity.class, TestSupport.today()).setup().get();
        // The whole expected block must appear as one string, in this order. The 600 seconds of
        // real_duration show as 10:00, and 1.2 km over those ten minutes agrees with the 7.20 km/h
        // speed.
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains(
                "跑步\n1.5km\n目标\n98cal\n目标消耗\n13g\n目标燃脂\n未完成目标\n1.2\nkm\n78cal\n消耗\n7.20km/h\n速度\n10:00\n时长\n10g"));
        detail.findViewById(R.id.topview_chanllage).performClick();
        Intent again = TestSupport.next(detail);
        assertEquals(RunningActivity.class.getName(), again.getComponent().getClassName());
        // Passes only if the relaunch carries the same feed the server lists first, compared by
        // id.
        assertEquals(TestSupport.server.feeds(uid).get(0).getInt("id"), ((FEED) again.getSerializableExtra("feed")).id);
    }
}
