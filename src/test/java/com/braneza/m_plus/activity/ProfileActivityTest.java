/*
 * Checks the profile screen: loading the user when nothing is cached, turning a picked and cropped
 * picture into the uploaded avatar, and signing out. All three tests read the same "user_info"
 * preferences that the app writes, through the prefs field, which is bound to the test
 * application.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertArrayEquals;
import static com.braneza.m_plus.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import com.BeeFramework.Utils.TimeUtil;
import com.braneza.m_plus.MPlusAppConst;
import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Shared by all tests. It is the same file the activities write, so its contents show what the
     * app stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("user_info", Context.MODE_PRIVATE);

    @Test
    public void profileLoadsAndShowsTheUser() throws Exception {
        TestSupport.signUp("13800000014", "secret14");
        // Removes the cached user so the screen has to fetch the profile from the server.
        prefs.edit().remove("user").commit();
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestSupport.waitFor(() -> !text(profile, R.id.profile_name).isEmpty());
        // The age comes from TimeUtil on the same birthday string, so the expected text does not
        // depend on the day the test runs.
        assertEquals("13800000014 男 170cm " + TimeUtil.timeToage("1990-01-01") + "岁",
                text(profile, R.id.profile_name) + " " + text(profile, R.id.profile_gender) + " "
                        + text(profile, R.id.profile_body_height) + " " + text(profile, R.id.profile_age));
        // After loading, the fetched user must also be written back to the preferences.
        assertTrue(prefs.getString("user", "").contains("\"nickname\":\"13800000014\""));
    }

    @Test
    public void croppedPictureBecomesTheAvatar() throws Exception {
        TestSupport.signUp("13800000015", "secret15");
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.profile_head).performClick();
        profile.findViewById(R.id.profile_album).performClick();
        // Returns a gallery image URI to the picker request, which leads the profile to start the
        // crop intent.
        shadowOf(profile).receiveResult(TestSupport.next(profile), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = TestSupport.next(profile);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // The crop succeeds while no head.jpg exists yet, so the screen reports the missing
        // picture instead of uploading.
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());

        File head = new File(MPlusAppConst.FILEPATH + "img/head.jpg");
        FileOutputStream out = new FileOutputStream(head);
        // Writes a real 700×700 PNG where the cropped image is expected, so the second crop result
        // has a file to work with.
        Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> prefs.getString("user", "").contains("thumb"));
        String thumb = new JSONObject(prefs.getString("user", "")).getJSONObject("avatar").getString("thumb");
        // The thumb served at the returned URL must be byte for byte the zoom_head.jpg that sits
        // next to head.jpg, not the raw crop.
        assertArrayEquals(Files.readAllBytes(new File(head.getParent(), "zoom_head.jpg").toPath()),
                new URL(thumb).openStream().readAllBytes());
        // The new avatar must also reach the image loader's memory cache under the thumb URL.
        TestSupport.waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().toString().contains(thumb));
    }

    @Test
    public void signOutClearsTheLoginAndOpensChooseLogin() throws Exception {
        TestSupport.signUp("13800000019", "secret19");
        // The home screen is built first so the test can show that sign-out finishes it too.
        Activity sliding = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.profile_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_dialog_submit).performClick();
        TestSupport.waitFor(profile::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sliding.isFinishing());
        assertEquals(ChooseLoginActivity.class.getName(), TestSupport.next(profile).getComponent().getClassName());
        // Sign-out leaves user and sid as empty strings and uid as 0, instead of removing them:
        // missing keys would print "null" and -1.
        assertEquals("false   0", prefs.getBoolean("is_login", true) + " " + prefs.getString("user", null) + " "
                + prefs.getString("sid", null) + " " + prefs.getInt("uid", -1));
    }
}
