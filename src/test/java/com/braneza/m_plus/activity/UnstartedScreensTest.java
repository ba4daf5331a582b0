/*
 * Opens screens directly with Robolectric and checks what each does on its own. These are the
 * visitor setup form, the visitor test screen fed by the simulated scale, and the chart screen.
 * The visitor test also checks that a destroyed screen is not updated. The "scale.reading" system
 * property supplies the comma-separated reading, and GuestModel is a shared singleton, so both are
 * reset before the tests end.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.model.GuestModel;
import com.external.chart.model.ChartEntry;
import com.external.chart.model.ChartSet;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The declared screens no code starts, opened by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void visitorSetupTurnsGuestModeOn() {
        // Clicking the women option before submit is what makes the stored guest gender 1.
        Activity visitor = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        visitor.findViewById(R.id.visitor_women).performClick();
        visitor.findViewById(R.id.visitor_submit).performClick();
        assertTrue(visitor.isFinishing());
        assertTrue(GuestModel.getInstance().getGuestMode());
        assertEquals(1, GuestModel.getInstance().mGuestUser.gender);
        // GuestModel.getInstance() returns one object for the whole JVM, so guest mode is switched
        // off again to keep later tests from starting in guest mode.
        GuestModel.getInstance().setGuestMode(false);
    }

    @Test
    public void visitorTestShowsTheScaleReadingAndOnlyWhileOpen() {
        System.setProperty("scale.reading", "70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        // The controller is kept so the first screen can be driven through pause, stop and
        // destroy, and its text read afterwards.
        ActivityController<VisitorTestActivity> test = Robolectric.buildActivity(VisitorTestActivity.class).setup();
        test.get().findViewById(R.id.visitor).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(TestSupport.text(test.get(), R.id.info).contains("weight=70.0 bf=20.0"));
        test.pause().stop().destroy();
        // A different weight, 71.0, tells apart which screen took the second reading.
        System.setProperty("scale.reading", "71.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        Activity again = Robolectric.buildActivity(VisitorTestActivity.class).setup().get();
        again.findViewById(R.id.visitor).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Cleared only after the idle, because the reading is taken while the looper runs;
        // clearing it earlier would leave the second screen with no weight.
        System.clearProperty("scale.reading");
        assertTrue(TestSupport.text(again, R.id.info).contains("weight=71.0"));
        // The destroyed first screen still shows 70.0, so the reading reached only the live
        // screen.
        assertTrue(TestSupport.text(test.get(), R.id.info).contains("weight=70.0"));
    }

    /**
     * Reads the chart's private mSets list by reflection and requires exactly one set. Every value
     * must lie in [1, 9), and the labels must be the six fixed ones in order. The values come back
     * joined by spaces so two snapshots can be compared.
     */
    private static String values(View chart) {
        ArrayList<ChartSet> sets = ReflectionHelpers.getField(chart, "mSets");
        assertEquals(1, sets.size());
        String labels = "", values = "";
        for (ChartEntry e : sets.get(0).getEntries()) {
            assertTrue(e.getValue() >= 1 && e.getValue() < 9);
            labels += e.getLabel() + " ";
            values += e.getValue() + " ";
        }
        assertEquals("ANT GNU OWL APE COD YAK ", labels);
        return values;
    }

    @Test
    public void chartFillsItsSetsAndATapGivesNewData() {
        Activity chart = Robolectric.buildActivity(ChartActivity.class).setup().get();
        for (int id : new int[] {R.id.barchart, R.id.linebarchart}) {
            View view = chart.findViewById(id);
            String before = values(view);
            // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so this is
            // a lone ACTION_UP at the view's centre. The assertion then expects the chart to hold
            // different values.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            assertNotEquals(before, values(view));
        }
    }
}
