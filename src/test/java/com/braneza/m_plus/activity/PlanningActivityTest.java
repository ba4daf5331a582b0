/*
 * Checks that making a new plan from the list's reset dialog sends the chosen options to the
 * server and that the list reloads on RESULT_OK. The planning activity is built from the intent
 * the list started for a result, and the result is then handed back to the list by hand, because
 * Robolectric does not route it between separately built activities.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlanningActivityTest {

    @Test
    public void aNewPlanFromTheListReplacesTheOldOne() throws Exception {
        int uid = TestSupport.signUp("13900001104", "123456");
        // Starts from a one-week plan, so the week-two tab only appears once the new plan loads.
        TestSupport.server.plan(uid, 1, 1);
        Activity list = Robolectric.buildActivity(GymListActivity.class).setup().get();
        TestSupport.settle();
        list.findViewById(R.id.gym_list_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_planning_new).performClick();
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity planning = Robolectric.buildActivity(PlanningActivity.class, intent).setup().get();
        planning.findViewById(R.id.planning_week_two).performClick();
        planning.findViewById(R.id.planning_dumbbell_three_linear).performClick();
        planning.findViewById(R.id.planning_confirm).performClick();
        TestSupport.waitFor(planning::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(planning).getResultCode());
        // The second feed on the server must carry the target of 20 that the chosen options
        // produce.
        assertEquals(20, TestSupport.server.feeds(uid).get(1).getInt("target_cout"));
        // Hands the same request intent back with RESULT_OK, which triggers the list's reload.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        TestSupport.settle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.gym_list_week_two).getVisibility());
    }
}
