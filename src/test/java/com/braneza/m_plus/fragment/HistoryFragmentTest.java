/*
 * Checks the history charts on the main sliding screen. Three local records are saved, two today
 * and one a year ago. The test then steps through week, month and year views and back one year
 * with the left arrow. Each chart's entries are read from its private mSets field and compared
 * with a string built by only(), so every slot but one must be zero.
 */
package com.braneza.m_plus.fragment;

import static com.braneza.m_plus.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.activity.SlidingActivity;
import com.external.chart.model.ChartEntry;
import com.external.chart.model.ChartSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Truncates each entry of the first set to int, so 85.0 becomes "85 ".
     */
    private static String values(Activity home, int chart) {
        ArrayList<ChartSet> sets = ReflectionHelpers.getField(home.findViewById(chart), "mSets");
        String out = "";
        for (ChartEntry e : sets.get(0).getEntries()) {
            out += (int) e.getValue() + " ";
        }
        return out;
    }

    /**
     * Builds the expected chart string; for example, only(3, 1, 85) gives "0 85 0 ".
     */
    private static String only(int count, int index, int value) {
        String out = "";
        for (int i = 0; i < count; i++) {
            out += (i == index ? value : 0) + " ";
        }
        return out;
    }

    private static void click(Activity home, int id) {
        home.findViewById(id).performClick();
        // One second of virtual time lets the click's posted work finish before the chart is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void chartsAverageEachPeriodAndTheArrowsStepIt() throws Exception {
        TestSupport.signUp("13900000111", "123456");
        Calendar now = Calendar.getInstance(), lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // measured(time, a, b) takes the weight and then the exponent, as HomeFragmentTest shows.
        // Today's two records average (80 + 90) / 2 = 85 for the exponent and (70 + 72) / 2 = 71
        // for the weight.
        TestSupport.measured(day.format(now.getTime()) + " 08:00:00", 70, 80).save();
        TestSupport.measured(day.format(now.getTime()) + " 09:00:00", 72, 90).save();
        TestSupport.measured(day.format(lastYear.getTime()) + " 08:00:00", 80, 60).save();
        Activity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        click(home, R.id.data_item);
        // DAY_OF_WEEK runs from Sunday = 1, so the slot is 0 on Sunday and 6 on Saturday.
        String week = only(7, now.get(Calendar.DAY_OF_WEEK) - 1, 85);
        assertEquals(week + "|" + week, values(home, R.id.barchart) + "|" + values(home, R.id.linebarchart));
        ((ViewGroup) home.findViewById(R.id.category_list)).getChildAt(1).performClick();
        assertEquals(only(7, now.get(Calendar.DAY_OF_WEEK) - 1, 71), values(home, R.id.barchart));
        click(home, R.id.show_month);
        // The week count must start on Monday before WEEK_OF_MONTH is read, or thisWeek could land
        // one slot off from the chart's.
        now.setFirstDayOfWeek(Calendar.MONDAY);
        int thisWeek = now.get(Calendar.WEEK_OF_MONTH) - 1;
        // Moving to day 1 keeps the month, so getActualMaximum still gives this month's number of
        // weeks, and MONTH on the year check stays the current month.
        now.set(Calendar.DATE, 1);
        assertEquals(only(now.getActualMaximum(Calendar.WEEK_OF_MONTH), thisWeek, 71), values(home, R.id.barchart));
        click(home, R.id.show_year);
        assertEquals(only(12, now.get(Calendar.MONTH), 71), values(home, R.id.barchart));
        click(home, R.id.left_arrow);
        // The left arrow moves to last year, whose only record, weight 80, lies in the same month
        // slot.
        assertEquals(only(12, now.get(Calendar.MONTH), 80), values(home, R.id.barchart));
        assertEquals("" + lastYear.get(Calendar.YEAR), text(home, R.id.time_title));
        TestSupport.settle();
    }
}
