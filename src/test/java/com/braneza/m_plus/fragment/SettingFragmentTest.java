/*
 * Exercises the settings tab of the main sliding screen. This covers changing the scale on the
 * device-list screen, both with and without BLE support, resetting the scale, the agreement page
 * on registration, and the fixed help and about links. It also covers the update check against the
 * test server, ending in an ACTION_VIEW intent for the downloaded file. settings() signs up a
 * user, enables the shadow Bluetooth adapter, and waits for the home screen before opening the
 * tab.
 */
package com.braneza.m_plus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.BeeFramework.activity.WebViewActivity;
import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.activity.ChangeBluetoothDevice;
import com.braneza.m_plus.activity.RegisterActivity;
import com.braneza.m_plus.activity.SlidingActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private Activity settings(String phone) throws Exception {
        TestSupport.signUp(phone, "123456");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity home = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        // Six seconds of virtual time lets the home screen's startup work finish before the
        // settings tab is clicked.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        home.findViewById(R.id.setting_item).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    @Test
    public void switchesAndResetsTheScale() throws Exception {
        System.setProperty("scale.devices", "00:11:22:33:13:01,00:11:22:33:13:02");
        Activity home = settings("13900000131");
        home.findViewById(R.id.setting_change_device).performClick();
        Intent next = TestSupport.next(home);
        assertEquals(ChangeBluetoothDevice.class.getName(), next.getComponent().getClassName());
        Activity change = Robolectric.buildActivity(ChangeBluetoothDevice.class, next).setup().get();
        // Cleared so the toast read below can only come from this search.
        ShadowToast.reset();
        change.findViewById(R.id.search_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("您的设备不支持BLE", ShadowToast.getTextOfLatestToast());
        // Without the BLE feature the search button keeps its idle label.
        assertEquals("搜索设备", TestSupport.text(change, R.id.search_button));
        shadowOf(change.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        change.findViewById(R.id.search_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(TestSupport.texts(change.getWindow().getDecorView()).contains("00:11:22:33:13:02"));
        ListView list = change.findViewById(R.id.device_list);
        // The row at position 2 is the one whose choice stores the second device address, as the
        // next assertion checks.
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:11:22:33:13:02", home.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("macAddress", ""));
        home.findViewById(R.id.setting_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_dialog_submit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("重置成功!", ShadowToast.getTextOfLatestToast());
        // Cleared only on the path where every assertion passed.
        System.clearProperty("scale.devices");
    }

    @Test
    public void agreementHelpAndAboutPagesOpen() throws Exception {
        String server = TestSupport.server().url();
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.protocol).performClick();
        Activity page = Robolectric.buildActivity(WebViewActivity.class, TestSupport.next(register)).setup().get();
        // The WebView is reached by layout position, as child 1 of the first child of the content
        // frame, so a layout change there moves it.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(server + "/regrule.html", shadowOf(web).getLastLoadedUrl());
        Activity home = settings("13900000171");
        home.findViewById(R.id.setting_help).performClick();
        // Help and about pass their pages to the next screen in the "weburl" extra, with ids 2 and
        // 1.
        assertEquals("http://appadmin.example:8181/ContentManage/ContentInfo.aspx?id=2", TestSupport.next(home).getStringExtra("weburl"));
        home.findViewById(R.id.setting_about).performClick();
        assertEquals("http://appadmin.example:8181/ContentManage/ContentInfo.aspx?id=1", TestSupport.next(home).getStringExtra("weburl"));
    }

    @Test
    public void checksForUpdateAndDownloadsIt() throws Exception {
        Activity home = settings("13900000341");
        home.findViewById(R.id.setting_update).performClick();
        // The test server starts with no newer version, so the first check ends with the
        // up-to-date toast.
        TestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // After this the server reports version 1.2, which the app treats as newer, so the second
        // check opens the update dialog.
        TestSupport.server.setLatestVersion("1.2");
        home.findViewById(R.id.setting_update).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_submit).performClick();
        // A one-slot array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        TestSupport.waitFor(() -> (install[0] = TestSupport.next(home)) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install intent points at a local file holding exactly the bytes the server served.
        assertEquals("M-Plus update package", new String(Files.readAllBytes(Paths.get(install[0].getData().getPath())), "UTF-8"));
    }
}
