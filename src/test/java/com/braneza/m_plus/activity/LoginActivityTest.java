/*
 * Drives the login, forgotten-password and form-check flows of the account screens. Replies from
 * the server are asynchronous, so results are awaited through toasts or the finishing state. Each
 * follow-up screen is built from the intent the previous one started, as TestSupport.next returns
 * it.
 */
package com.braneza.m_plus.activity;

import static com.braneza.m_plus.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import mplusserver.MPlusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Types the id/text pairs, clicks the button and requires that the latest toast is exactly the
     * given text. With no pairs it clicks on the form as it is.
     */
    private static void expect(String toast, Activity activity, int button, Object... idsAndTexts) {
        type(activity, idsAndTexts);
        activity.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a fresh LoginActivity on every call, so the two attempts do not share form state.
     */
    private static Activity login(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, phone, R.id.psd, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void wrongPasswordStaysRightOneOpensHome() throws Exception {
        TestSupport.signUp("13900000002", "secret1");
        Activity login = login("13900000002", "secret2");
        // The wrong password only produces a toast. The test waits for it because the check runs
        // through the server.
        TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        Activity again = login("13900000002", "secret1");
        TestSupport.waitFor(again::isFinishing);
        // getShortClassName drops the application package, so a successful login must open
        // SlidingActivity.
        assertEquals(".activity.SlidingActivity", TestSupport.next(again).getComponent().getShortClassName());
    }

    @Test
    public void forgotPasswordSetsNewOne() throws Exception {
        MPlusServer server = TestSupport.server();
        TestSupport.signUp("13900000003", "secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.remind_psd).performClick();
        // Password recovery is a chain of screens: login, then the remind screen, then reset, each
        // built from the intent the one before it started.
        Activity remind = Robolectric.buildActivity(RemindPasswordActivity.class, TestSupport.next(login)).setup().get();
        type(remind, R.id.phone, "13900000003");
        remind.findViewById(R.id.get_verify_code).performClick();
        // The code is read back from the server fake once it exists, instead of from any message.
        TestSupport.waitFor(() -> server.verifyCode("13900000003") != null);
        type(remind, R.id.verify_code, server.verifyCode("13900000003"));
        remind.findViewById(R.id.next).performClick();
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, TestSupport.next(remind)).setup().get();
        type(reset, R.id.new_password, "newpass1", R.id.re_new_password, "newpass1");
        reset.findViewById(R.id.submmit).performClick();
        // A successful reset must finish the remind screen, not only the reset screen, before the
        // success toast is checked.
        TestSupport.waitFor(remind::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        Activity again = login("13900000003", "newpass1");
        TestSupport.waitFor(again::isFinishing);
    }

    @Test
    public void formChecks() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form is rejected first, on the missing phone number.
        expect("手机号码不能为空", login, R.id.login);
        // A seven-digit phone number fails the eleven-digit rule, even though the password is
        // valid.
        expect("请输入正确的11位手机号码", login, R.id.login, R.id.phone, "1390000", R.id.psd, "secret1");
        // A five-character password falls below the 6 to 20 length range.
        expect("请输入6-20位字母或数字~", login, R.id.login, R.id.phone, "13900000004", R.id.psd, "12345");
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        expect("请输入正确的11位手机号码", register, R.id.get_verify_code, R.id.phone, "1390000");
        // A three-digit verification code is rejected before any request is made.
        expect("请输入正确的手机验证码", register, R.id.register,
                R.id.phone, "13900000004", R.id.psd, "secret1", R.id.verify_code, "123");
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        expect("请输入6-20位字母或数字~", reset, R.id.submmit, R.id.new_password, "12345");
        // Passwords of valid length that differ produce the mismatch toast.
        expect("两次密码输入不一致", reset, R.id.submmit, R.id.new_password, "secret1", R.id.re_new_password, "secret2");
    }
}
