/*
 * Checks the home screen's sliding menu. It must show the signed-up user, switch to exactly one
 * fragment per item and close after each choice, and its profile entry must start ProfileActivity.
 * Fragments are found by tag through the support fragment manager after the looper has run the
 * transaction.
 */
package com.braneza.m_plus.activity;

import static com.braneza.m_plus.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;

import com.BeeFramework.Utils.TimeUtil;
import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest {

    @Test
    public void menuShowsTheUserAndSwitchesScreens() throws Exception {
        TestSupport.signUp("13900000061", "123456");
        SlidingActivity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        home.findViewById(R.id.home_menu).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.sliding_menu).getVisibility());
        // Default profile values: 170 cm and an age computed from the fixed birthday, so the test
        // does not depend on the day it runs.
        assertEquals("13900000061 男 " + TimeUtil.timeToage("1990-01-01") + "岁 170cm", text(home, R.id.left_name) + " "
                + text(home, R.id.left_gender) + " " + text(home, R.id.left_age) + " " + text(home, R.id.left_body_height));
        // items and tags are parallel arrays: clicking items[i] must leave only the fragment
        // tagged tags[i] visible.
        int[] items = { R.id.visitor_item, R.id.data_item, R.id.setting_item, R.id.index_item };
        String[] tags = { "visitor", "history", "setting", "home" };
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            // Lets the fragment transaction commit before visibility is read.
            ShadowLooper.idleMainLooper();
            String shown = "";
            for (String tag : tags) {
                Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
                // Adds the tag of every visible fragment, so two visible at once would fail the
                // equality.
                shown += f != null && f.isVisible() ? tag : "";
            }
            assertEquals(tags[i], shown);
            assertEquals(View.GONE, home.findViewById(R.id.sliding_menu).getVisibility());
        }
        home.findViewById(R.id.left_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), TestSupport.next(home).getComponent().getClassName());
        // settle runs after all assertions, so nothing it waits for can change their outcome.
        TestSupport.settle();
    }
}
