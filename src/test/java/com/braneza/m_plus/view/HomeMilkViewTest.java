package com.braneza.m_plus.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.activity.SlidingActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeMilkViewTest {

    @Test
    public void probe() throws Exception {
        int uid = TestSupport.signUp("13900001301", "123456");
        TestSupport.server.createOrder(uid);
        Activity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        home.findViewById(R.id.milk_layout).performClick();
        TestSupport.settle();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView list = home.findViewById(R.id.home_milk_listview);
        System.out.println("children " + list.getChildCount() + " count " + list.getCount());
        System.out.println(TestSupport.texts(home.findViewById(R.id.home_milk_layout)));
    }
}
