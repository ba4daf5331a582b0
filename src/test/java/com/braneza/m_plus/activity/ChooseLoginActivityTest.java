/*
 * Checks that the choose screen's two buttons start LoginActivity and PersonDataActivity, and that
 * the screen finishes when a Message is posted on the default EventBus.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.external.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseLoginActivityTest {

    @Test
    public void opensLoginOrRegisterAndClosesOnMessage0() {
        Activity choose = Robolectric.buildActivity(ChooseLoginActivity.class).setup().get();
        choose.findViewById(R.id.choose_login).performClick();
        assertEquals(".activity.LoginActivity", TestSupport.next(choose).getComponent().getShortClassName());
        choose.findViewById(R.id.choose_register).performClick();
        assertEquals(".activity.PersonDataActivity", TestSupport.next(choose).getComponent().getShortClassName());
        // A new Message has what 0. The assertion right after the post runs without any looper
        // idling, so the screen handles the post synchronously.
        EventBus.getDefault().post(new Message());
        assertTrue(choose.isFinishing());
    }
}
