/*
 * Drives the change-password screen through the real app and the test server. A wrong old password
 * is refused, the right one changes the password, and logging in with the new one then succeeds. A
 * second test checks the local form rules of the name and password screens.
 */
package com.braneza.m_plus.activity;

import static com.braneza.m_plus.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Fills all three fields and presses save. Every case types every field, so stale text from
     * the previous case never lingers.
     */
    private static void fill(Activity a, String old, String fresh, String confirm) {
        type(a, R.id.change_password_old, old, R.id.change_password_new, fresh, R.id.change_password_confirm, confirm);
        a.findViewById(R.id.change_password_save).performClick();
    }

    @Test
    public void oldPasswordMustMatchThenTheNewOneLogsIn() throws Exception {
        TestSupport.signUp("13800000018", "secret18");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.profile_change_password).performClick();
        // Built from the intent that the profile screen started, so it opens the way a user would
        // reach it.
        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class, TestSupport.next(profile)).setup().get();
        fill(change, "wrong18", "newpass18", "newpass18");
        // The refusal arrives asynchronously, so the test waits for the toast instead of asserting
        // right away.
        TestSupport.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(change, "secret18", "newpass18", "newpass18");
        TestSupport.waitFor(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, "13800000018", R.id.psd, "newpass18");
        login.findViewById(R.id.login).performClick();
        TestSupport.waitFor(login::isFinishing);
        // A finished login that opens SlidingActivity shows that the new password was accepted.
        assertEquals(SlidingActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
    }

    @Test
    public void formChecksOfNameAndPassword() {
        Activity name = Robolectric.buildActivity(ChangeNameActivity.class,
                new Intent().putExtra("nickname", "小明")).setup().get();
        name.findViewById(R.id.change_name_delete).performClick();
        name.findViewById(R.id.change_name_save).performClick();
        // An empty name is refused with an animation on the form and no confirm dialog.
        assertNotNull(name.findViewById(R.id.change_name_linear).getAnimation());
        assertNull(ShadowDialog.getLatestDialog());

        Activity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each case clears the check that failed before; 5 characters fail the length rule and 6
        // pass it.
        String[][] cases = { { "", "", "", "旧密码不能为空" }, { "old", "", "", "新密码不能为空" },
                { "old", "12345", "", "密码长度不小于6位" }, { "old", "123456", "", "请确认密码" },
                { "old", "123456", "1234567", "两次密码输入不一致" } };
        for (String[] c : cases) {
            fill(change, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(change.isFinishing());
    }
}
