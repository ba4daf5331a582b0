package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.model.GuestModel;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The declared screens no code starts, opened by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void visitorSetupTurnsGuestModeOn() {
        Activity visitor = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        visitor.findViewById(R.id.visitor_women).performClick();
        visitor.findViewById(R.id.visitor_submit).performClick();
        assertTrue(visitor.isFinishing());
        assertTrue(GuestModel.getInstance().getGuestMode());
        assertEquals(1, GuestModel.getInstance().mGuestUser.gender);
        GuestModel.getInstance().setGuestMode(false);
    }

    @Test
    public void visitorTestShowsTheScaleReading() {
        System.setProperty("scale.reading", "70.0,20.0,55.0,40.0,4.5,1600,15.0,5,28");
        Activity test = Robolectric.buildActivity(VisitorTestActivity.class).setup().get();
        test.findViewById(R.id.visitor).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        System.clearProperty("scale.reading");
        assertTrue(TestSupport.text(test, R.id.info).contains("weight=70.0 bf=20.0"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartDrawsItsBars() {
        Activity chart = Robolectric.buildActivity(ChartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View bars = chart.findViewById(R.id.barchart);
        Bitmap bitmap = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        bars.draw(new Canvas(bitmap));
        int red = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                red += bitmap.getPixel(x, y) == Color.parseColor("#f36c60") ? 1 : 0;
            }
        }
        assertTrue(red > 100);
    }
}
