/*
 * Signs up and opens the profile editor from the profile screen. It saves a new name through the
 * name screen and then a new gender. It checks both what the profile screen shows and the user
 * JSON stored in the user_info preferences.
 */
package com.braneza.m_plus.activity;

import static com.braneza.m_plus.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeProfileActivityTest {

    @Test
    public void nameAndGenderAreSavedAndShown() throws Exception {
        TestSupport.signUp("13800000016", "secret16");
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        Activity profile = controller.get();
        // Waits for the profile screen's requests so the user data is in place before the editor
        // opens.
        TestSupport.settle();
        profile.findViewById(R.id.profile_change_profile).performClick();
        Activity edit = Robolectric.buildActivity(ChangeProfileActivity.class, TestSupport.next(profile)).setup().get();

        edit.findViewById(R.id.change_profile_change_name).performClick();
        Intent toName = TestSupport.next(edit);
        Activity name = Robolectric.buildActivity(ChangeNameActivity.class, toName).setup().get();
        TestSupport.type(name, R.id.change_name_edit, "小明");
        name.findViewById(R.id.change_name_save).performClick();
        // Saving asks for confirmation in a dialog, and pressing the dialog's save button sends
        // the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.change_profile_dialog_save).performClick();
        TestSupport.waitFor(name::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not route results between activities, so the name screen's result is
        // handed to the editor by hand.
        shadowOf(edit).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("小明", text(edit, R.id.change_profile_name));

        edit.findViewById(R.id.change_profile_women).performClick();
        edit.findViewById(R.id.topview_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_profile_dialog_save).performClick();
        TestSupport.waitFor(edit::isFinishing);
        // Pausing and resuming the profile screen lets it pick up the saved changes, as happens
        // when the user returns to it.
        controller.pause().resume();
        TestSupport.waitFor(() -> text(profile, R.id.profile_gender).equals("女"));
        assertEquals("小明 170cm", text(profile, R.id.profile_name) + " " + text(profile, R.id.profile_body_height));
        JSONObject user = new JSONObject(RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user", ""));
        // Height 170 comes from signUp and is left alone by the edit. Gender 1 follows the women
        // choice, and the birthday comes back stored with a time of day.
        assertEquals("小明 1 1990-01-01 00:00:00", user.getString("nickname") + " " + user.getInt("gender") + " "
                + user.getString("birthday"));
    }
}
