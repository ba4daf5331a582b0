/*
 * Runs the full sign-up path: choosing the profile on PersonDataActivity, registering with a
 * server-issued code, landing on the home screen and storing the new user. It also pins the values
 * saved for a user who changed nothing but gender.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import mplusserver.MPlusServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonDataActivityTest {

    @Test
    public void registersWithCodeAndOpensHome() throws Exception {
        MPlusServer server = TestSupport.server();
        Activity data = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        // Choosing women is what makes the stored gender 1 below.
        data.findViewById(R.id.change_profile_women).performClick();
        data.findViewById(R.id.next).performClick();
        Activity register = Robolectric.buildActivity(RegisterActivity.class, TestSupport.next(data)).setup().get();
        TestSupport.type(register, R.id.phone, "13900000001", R.id.psd, "secret1");
        Button getCode = register.findViewById(R.id.get_verify_code);
        getCode.performClick();
        // The button switching to its resend countdown text shows that the code request succeeded,
        // so the server fake now has a code to read.
        TestSupport.waitFor(() -> getCode.getText().toString().endsWith("秒后重新发送"));
        TestSupport.type(register, R.id.verify_code, server.verifyCode("13900000001"));
        register.findViewById(R.id.register).performClick();
        TestSupport.waitFor(register::isFinishing);
        assertEquals(".activity.SlidingActivity", TestSupport.next(register).getComponent().getShortClassName());
        // Registration must also finish the profile screen that started it, not only the register
        // screen.
        assertTrue(data.isFinishing());
        JSONObject user = new JSONObject(register.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user", ""));
        // The nickname defaults to the phone number.
        assertEquals("13900000001", user.getString("nickname"));
        assertEquals(1, user.getInt("gender"));
        // The height is the untouched default, and the birthday must be a date at midnight in
        // "yyyy-MM-dd 00:00:00" form.
        assertEquals(165, user.getInt("body_height"));
        assertTrue(user.getString("birthday").matches("\\d{4}-\\d\\d-\\d\\d 00:00:00"));
    }
}
