/*
 * Covers the measurement history screen: the order of records and the colour of each value,
 * turning the record wheel, the ruler dialogs for single values, and deleting a record on the
 * server and locally. The records helper signs up, stores two measurements both in the local
 * database and on the server fake, and then opens the activity. shown() turns the visible record
 * into one comparable string, and older() swipes the wheel by one record.
 */
package com.braneza.m_plus.activity;

import static com.braneza.m_plus.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.external.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HistotyDataActivityTest {

    /**
     * Set by records() so that later assertions can read this user's data from the server.
     */
    private int uid;

    private Activity records(String phone) throws Exception {
        uid = TestSupport.signUp(phone, "123456");
        for (MEASURED_DATA d : new MEASURED_DATA[] { TestSupport.measured("2026-01-01 08:00:00", 62, 80),
                TestSupport.measured("2026-01-02 08:00:00", 80, 70) }) {
            d.save();
            // Each measurement is keyed on the server by its time string, which is the key the
            // delete test checks later.
            TestSupport.server.measures(uid).put(d.time, d.toJson());
        }
        return Robolectric.buildActivity(HistotyDataActivity.class).setup().get();
    }

    /**
     * Produces "time weight/i bmi/i", where i is the index of the colour that matches in standard,
     * mild, severe order. A value whose colour matches none of them adds nothing.
     */
    private String shown(Activity records) {
        int[] colors = { R.color.home_number_standard, R.color.home_number_mild, R.color.home_number_severe };
        String out = text(records, R.id.time);
        for (int id : new int[] { R.id.weight, R.id.bmi }) {
            TextView v = records.findViewById(id);
            for (int i = 0; i < colors.length; i++) {
                out += v.getCurrentTextColor() == records.getResources().getColor(colors[i]) ? " " + v.getText() + "/" + i : "";
            }
        }
        return out;
    }

    /** Turns the wheel one record on, to the older one. */
    private static void older(Activity records) {
        View wheel = records.findViewById(R.id.health_ruler);
        // Converts 90 dp to pixels. At density 1 the drag goes from x 200 to x 110.
        float step = 90 * records.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_UP, 1 } }) {
            // All three events share one timestamp and y 10. e[1] picks the start point (0) or the
            // end point (1) of the drag.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 200 - e[1] * step, 10, 0));
        }
    }

    @Test
    public void recordsShowNewestFirstColouredAndWithRulers() throws Exception {
        Activity records = records("13900000091");
        // The newer record is shown first. The BMIs fit a 170 cm height: 80 / 1.7² ≈ 27.7 (mild)
        // and 62 / 1.7² ≈ 21.5 (standard).
        assertEquals("01-02 08:00:00 80.0kg/2 27.7/1", shown(records));
        older(records);
        assertEquals("01-01 08:00:00 62.0kg/0 21.5/0", shown(records));
        records.findViewById(R.id.bmi).performClick();
        assertEquals("BMI(21.5)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ruler_title)).getText().toString());
    }

    @Test
    public void eachRulerBandStartsWhereTheOneBeforeEnds() throws Exception {
        // Signs up through records() and then edits the stored user JSON, so that each case gets
        // its own gender and height.
        SharedPreferences prefs = records("13900000092").getSharedPreferences("user_info", Context.MODE_PRIVATE);
        JSONObject user = new JSONObject(prefs.getString("user", ""));
        for (int[] c : new int[][] { { 0, 180, R.id.mucle }, { 1, 165, R.id.mucle }, { 1, 165, R.id.body_fat } }) {
            // commit() writes synchronously, so the activity built next reads the new values. The
            // same JSONObject is reused, so each case overwrites both keys.
            prefs.edit().putString("user", user.put("gender", c[0]).put("body_height", c[1]).toString()).commit();
            Robolectric.buildActivity(HistotyDataActivity.class).setup().get().findViewById(c[2]).performClick();
            // Reads the ruler view's private band list by reflection, because it has no public
            // accessor.
            ArrayList<Object> bands = ReflectionHelpers.getField(ShadowDialog.getLatestDialog().findViewById(R.id.ruler_view), "mValues");
            for (int i = 1; i < bands.size(); i++) {
                // Neighbouring bands must meet exactly, with delta 0: the end of band i-1 must
                // equal the start of band i, leaving no gap or overlap.
                assertEquals((double) ReflectionHelpers.getField(bands.get(i - 1), "mEndValue"),
                        (double) ReflectionHelpers.getField(bands.get(i), "mStartValue"), 0);
            }
        }
    }

    @Test
    public void deleteRemovesTheRecordOnTheServerAndHere() throws Exception {
        Activity records = records("13900000101");
        // Deletes the newest record, which is the one shown first.
        records.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_dialog_submit).performClick();
        // the wheel turns before the server answers
        older(records);
        TestSupport.settle();
        // After the server answers, the remaining older record is the one on display.
        assertEquals("01-01 08:00:00 62.0kg/0 21.5/0", shown(records));
        // The server keeps only the older key, and the local table keeps a single row with that
        // time.
        assertEquals("[2026-01-01 08:00:00]", TestSupport.server.measures(uid).keySet().toString());
        List<MEASURED_DATA> rows = new Select().from(MEASURED_DATA.class).execute();
        assertEquals("1 2026-01-01 08:00:00", rows.size() + " " + rows.get(0).time);
    }
}
