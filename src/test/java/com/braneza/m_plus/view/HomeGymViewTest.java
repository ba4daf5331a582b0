/*
 * Checks the gym card on the main sliding screen as data and screens change. The card moves from
 * no measurement to no plan, to a created plan, to a finished plan read from the server. A
 * finished push-up session opens the mark card once, and that card writes its screenshot file.
 * home() builds a fresh home screen, opens the gym tab and calls settle, so each call re-reads the
 * current state.
 */
package com.braneza.m_plus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braneza.m_plus.MPlusAppConst;
import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.activity.GymDetailActivity;
import com.braneza.m_plus.activity.MarkCardAcitivty;
import com.braneza.m_plus.activity.PlanningActivity;
import com.braneza.m_plus.activity.PushupActivity;
import com.braneza.m_plus.activity.RunningActivity;
import com.braneza.m_plus.activity.SlidingActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeGymViewTest {

    private Activity home() throws Exception {
        Activity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        home.findViewById(R.id.gym_layout).performClick();
        TestSupport.settle();
        return home;
    }

    private boolean shown(Activity home, int id) {
        // Compares with VISIBLE, so a view that is INVISIBLE or GONE both count as not shown.
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void cardFollowsTodaysExercise() throws Exception {
        int uid = TestSupport.signUp("13900001101", "123456");
        System.setProperty("scale.devices", "00:11:22:33:11:01");
        System.setProperty("scale.reading", "70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        Activity home = home();
        // The scale reading has not arrived yet, so the no-measure card shows first.
        assertTrue(shown(home, R.id.home_no_mearsure));
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // Cleared once the reading is in, so the refresh below finds no further device.
        System.clearProperty("scale.devices");
        home.findViewById(R.id.gym_layout).performClick();
        TestSupport.settle();
        assertTrue(shown(home, R.id.home_no_plan));
        home.findViewById(R.id.no_plan_create).performClick();
        Intent planning = TestSupport.next(home);
        assertEquals(PlanningActivity.class.getName(), planning.getComponent().getClassName());
        Robolectric.buildActivity(PlanningActivity.class, planning).setup().get().findViewById(R.id.planning_confirm).performClick();
        TestSupport.waitFor(() -> shown(home, R.id.home_gym_plan_layout));
        String card = TestSupport.texts(home.findViewById(R.id.home_gym_plan_layout));
        // The created plan's card lists run, 1.5 km, 98 cal and 13 g, each on its own line.
        assertTrue(card, card.contains("跑步\n1.5\nkm\n98cal\n消耗\n13g"));
        home.findViewById(R.id.start).performClick();
        assertEquals(RunningActivity.class.getName(), TestSupport.next(home).getComponent().getClassName());
        // Marks the first server feed finished at 1.6 km and 104 cal, so the next home screen
        // shows the score card with the real distance.
        TestSupport.server.feeds(uid).get(0).put("is_finished", 1).put("real_distance", 1.6).put("real_cal", 104);
        Activity again = home();
        assertTrue(TestSupport.texts(again.findViewById(R.id.home_gym_score_layout)).contains("恭喜！您已经完成目标\n1.6\nkm"));
        again.findViewById(R.id.detail).performClick();
        assertEquals(GymDetailActivity.class.getName(), TestSupport.next(again).getComponent().getClassName());
    }

    @Test
    public void aFinishedExerciseOpensTheResultCardAndItsShot() throws Exception {
        int uid = TestSupport.signUp("13900001109", "123456");
        // A local measurement keeps the card away from the no-measure state.
        TestSupport.measured("2026-01-02 08:00:00", 70, 80).save();
        // The plan's first entry becomes type 3 with a target of 3, so Start opens the push-up
        // screen.
        TestSupport.server.plan(uid, 1, 1).get(0).put("gym_type", 3).put("target_cout", 3);
        ActivityController<SlidingActivity> signedOut = Robolectric.buildActivity(SlidingActivity.class).setup();
        TestSupport.settle();
        signedOut.pause().stop().destroy();
        Activity home = home();
        home.findViewById(R.id.start).performClick();
        Activity push = Robolectric.buildActivity(PushupActivity.class, TestSupport.next(home)).setup().get();
        for (int i = 0; i < 3; i++) {
            // Three taps reach the target of 3.
            push.findViewById(R.id.tounch).performClick();
        }
        push.findViewById(R.id.stop).performClick();
        TestSupport.waitFor(() -> shown(home, R.id.home_gym_score_layout));
        Intent card = TestSupport.next(home);
        assertEquals(MarkCardAcitivty.class.getName(), card.getComponent().getClassName());
        // The mark card is started once; the next intent is a different one.
        assertFalse(String.valueOf(TestSupport.next(home)).contains("MarkCard"));
        // Window focus is delivered before the check; the test expects the card's screenshot file
        // to exist after that.
        Activity mark = Robolectric.buildActivity(MarkCardAcitivty.class, card).setup().windowFocusChanged(true).get();
        assertTrue(TestSupport.texts(mark.getWindow().getDecorView()).contains("恭喜！您已经完成目标\n3\n个\n18cal"));
        // The card wrote a non-empty shot.png under MPlusAppConst.FILEPATH.
        assertTrue(new File(MPlusAppConst.FILEPATH + "img/shot.png").length() > 0);
    }
}
