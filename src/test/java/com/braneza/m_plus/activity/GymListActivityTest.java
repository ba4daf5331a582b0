/*
 * Checks how the plan list groups feeds into weeks, shows overall progress and marks single days,
 * and what it shows when no day of the plan falls on today. Each test signs up, shapes the plan
 * the server will return, builds GymListActivity and then settles the loading work before
 * asserting.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GymListActivityTest {

    @Test
    public void listShowsThePlanByWeekWithItsProgress() throws Exception {
        int uid = TestSupport.signUp("13900001103", "123456");
        // A two-week plan in which only the first day is marked finished.
        TestSupport.server.plan(uid, 2, 1).get(0).put("real_distance", 1.5).put("is_finished", 1);
        Activity list = Robolectric.buildActivity(GymListActivity.class).setup().get();
        TestSupport.settle();
        // If two weeks hold fourteen days, one finished day gives 1/14 ≈ 7.1%, and the screen
        // shows 7%.
        assertEquals("7%", TestSupport.text(list, R.id.progress));
        assertEquals(View.VISIBLE, list.findViewById(R.id.gym_list_week_two).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.gym_list_week_three).getVisibility());
        GridView grid = list.findViewById(R.id.gym_list_gridview);
        // Cell 0 of the first week ends with the today label, the activity and its distance, and
        // the finished label.
        assertTrue(TestSupport.texts(grid.getAdapter().getView(0, null, grid)).endsWith("今天\n跑步1.5km\n已完成\n"));
        list.findViewById(R.id.gym_list_week_two).performClick();
        View day8 = grid.getAdapter().getView(0, null, grid);
        // After switching to week two, the third text line of its first cell names the exercise
        // with its count.
        assertEquals("仰卧起坐25个", TestSupport.texts(day8).split("\n")[2]);
        // The item view of that week-two cell must be disabled.
        assertFalse(day8.findViewById(R.id.gym_item_view).isEnabled());
    }

    @Test
    public void aPlanWithNoDayTodayShowsItsFirstWeek() throws Exception {
        int uid = TestSupport.signUp("13900001104", "123456");
        for (JSONObject feed : TestSupport.server.plan(uid, 1, 1)) {
            // Moves every day into one fixed past week so that none is today. id % 7 + 1 gives a
            // single digit from 1 to 7 after the "0" prefix: id 9 gives 9 % 7 + 1 = 3, so the day
            // becomes 03.
            feed.put("start_at", "2020-01-0" + (feed.getInt("id") % 7 + 1) + " 00:00:00");
        }
        Activity list = Robolectric.buildActivity(GymListActivity.class).setup().get();
        TestSupport.settle();
        // With no day today, the grid still holds exactly the seven days of the first week.
        assertEquals(7, ((GridView) list.findViewById(R.id.gym_list_gridview)).getAdapter().getCount());
    }
}
