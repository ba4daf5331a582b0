/*
 * Runs the main sliding screen against a simulated scale. The "scale.devices" and "scale.reading"
 * system properties list the devices found and the reading returned. The tests check that a
 * weighing is stored, uploaded and shown, that a bad body fat value is refused, and that a large
 * weight change asks before saving. They also check that a destroyed screen ignores the scale,
 * that the scale is reached again when the screen is reopened, and that newer server records are
 * synced without duplicates.
 */
package com.braneza.m_plus.fragment;

import static com.braneza.m_plus.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.activity.SlidingActivity;
import com.braneza.m_plus.protocol.MEASURED_DATA;
import com.external.activeandroid.query.Select;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Eight seconds of virtual time is enough here for discovery, connection and the reading to
     * reach the screen.
     */
    private Activity weigh(String reading) {
        System.setProperty("scale.devices", "00:11:22:33:07:01");
        System.setProperty("scale.reading", reading);
        Activity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        return home;
    }

    private int rows() {
        // Counts every stored MEASURED_DATA row, so each test relies on starting with an empty
        // table.
        return new Select().from(MEASURED_DATA.class).execute().size();
    }

    @After
    public void noScale() {
        System.clearProperty("scale.devices");
        System.clearProperty("scale.reading");
    }

    @Test
    public void weighingIsSavedUploadedAndShown() throws Exception {
        int uid = TestSupport.signUp("13900000071", "123456");
        Activity home = weigh("70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        TestSupport.waitFor(() -> "上传数据成功".equals(ShadowToast.getTextOfLatestToast()));
        MEASURED_DATA d = new Select().from(MEASURED_DATA.class).executeSingle();
        // The reading fields map in order to weight, body_fat, water_content, muscle_rate,
        // bone_rate, BMR_ASIA, subcutaneous_fat, internal_fat and body_age. BMI, mplus_exponent
        // and BMR_EUROPE are derived. BMR_EUROPE 1579.6 is the same value HealthManagerTest gets
        // from getBmrEurope(20, 70).
        assertEquals("{\"muscle_rate\":40,\"subcutaneous_fat\":15,\"weight\":70,\"body_fat\":20,\"bone_rate\":4.5,"
                + "\"water_content\":55,\"mplus_exponent\":86,\"BMR_EUROPE\":1579.6,\"BMR_ASIA\":1600,\"time\":\"" + d.time
                + "\",\"BMI\":24.2,\"body_age\":28,\"internal_fat\":5}", d.toJson().toString());
        // The server's copy, keyed by the record's time, must be the same JSON as the local row.
        assertEquals(d.toJson().toString(), TestSupport.server.measures(uid).get(d.time).toString());
        assertEquals("86", text(home, R.id.mplus_exponent));
        assertTrue(TestSupport.texts(home.getWindow().getDecorView()).contains("70.0kg"));
    }

    @Test
    public void aScaleFoundAfterLeavingHomeIsLeftAlone() throws Exception {
        TestSupport.signUp("13900000073", "123456");
        ActivityController<SlidingActivity> home = Robolectric.buildActivity(SlidingActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        home.pause().stop().destroy();
        // The first screen was destroyed before any scale was listed. A single row means only the
        // live second screen saved the reading.
        weigh("70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        assertEquals(1, rows());
    }

    @Test
    public void homeOpenedAgainAfterAConnectionConnectsAgain() throws Exception {
        TestSupport.signUp("13900000074", "123456");
        System.setProperty("scale.devices", "00:11:22:33:07:02");
        ActivityController<SlidingActivity> first = Robolectric.buildActivity(SlidingActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        first.pause().stop().destroy();
        // With no device listed for the second screen, a saved row can only come from reaching the
        // device found in the first session.
        System.clearProperty("scale.devices");
        System.setProperty("scale.reading", "70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        Robolectric.buildActivity(SlidingActivity.class).setup();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(1, rows());
    }

    @Test
    public void badBodyFatIsRefusedAndABigWeightChangeAsksFirst() throws Exception {
        TestSupport.signUp("13900000072", "123456");
        // A body fat of 0.05 is refused with the error toast, and nothing is stored.
        weigh("70.0,0.05,55.0,40.0,4.5,1600,15.0,5,28");
        assertEquals("数据异常，请参照说明书使用。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows());
        weigh("70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        // 72 kg against the saved 70 kg opens the confirm dialog; cancel leaves the row count at
        // 1.
        weigh("72.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(1, rows());
        // After a cancel the last saved weight is still 70, so the same reading asks again, and
        // save stores the second row.
        weigh("72.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        TestSupport.waitFor(() -> "上传数据成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows());
    }

    @Test
    public void homeSyncsTheNewerRecordsFromTheServerAndShowsThem() throws Exception {
        int uid = TestSupport.signUp("13900000081", "123456");
        Map<String, JSONObject> server = TestSupport.server.measures(uid);
        // Three server records with different times; the newest carries weight 71 and exponent 82.
        for (MEASURED_DATA d : new MEASURED_DATA[] { TestSupport.measured("2026-01-01 08:00:00", 69, 79),
                TestSupport.measured("2026-01-02 08:00:00", 70, 80), TestSupport.measured("2026-01-03 08:00:00", 71, 82) }) {
            server.put(d.time, d.toJson());
        }
        Activity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        TestSupport.waitFor(() -> "82".equals(text(home, R.id.mplus_exponent)));
        assertTrue(TestSupport.texts(home.getWindow().getDecorView()).contains("71.0kg"));
        // Opening the screen a second time must not fetch the same records again. The table ends
        // with exactly three rows, running in id order from the oldest time to the newest.
        Robolectric.buildActivity(SlidingActivity.class).setup();
        TestSupport.settle();
        List<MEASURED_DATA> rows = new Select().from(MEASURED_DATA.class).orderBy("id").execute();
        assertEquals("2026-01-01 08:00:00 2026-01-03 08:00:00", rows.get(0).time + " " + rows.get(rows.size() - 1).time);
        assertEquals(3, rows.size());
    }
}
