/*
 * Checks how WXEntryActivity reports each sharing result. System properties such as wx.errCode or
 * qq.result set the outcome, a share button is clicked, and the latest toast and whether the
 * activity is finishing are compared as one string. A property stays set for the later calls
 * unless it is cleared, which is why wx.installed is removed after the not-installed case.
 */
package com.braneza.m_plus.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.braneza.m_plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** The toast and whether the sheet closed, after sharing with the stand-in set to the given outcome. */
    private String share(int button, String setting, String outcome) {
        System.setProperty(setting, outcome);
        // Resetting first means a share that shows no toast returns "null open" rather than text
        // left over from an earlier case.
        ShadowToast.reset();
        Activity sheet = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        sheet.findViewById(button).performClick();
        // Idling the main looper runs whatever the click posted before the toast and finishing
        // state are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast() + (sheet.isFinishing() ? " closed" : " open");
    }

    @Test
    public void tellsShareOutcomesApart() {
        assertEquals("未安装微信客户端 open", share(R.id.shareTo_weixin, "wx.installed", "false"));
        System.clearProperty("wx.installed");
        assertEquals("取消分享 closed", share(R.id.shareTo_weixin, "wx.errCode", "-2"));
        assertEquals("分享被拒绝 closed", share(R.id.shareTo_weixin, "wx.errCode", "-4"));
        assertEquals("分享返回 closed", share(R.id.shareTo_weixin, "wx.errCode", "-1"));
        assertEquals("取消分享 closed", share(R.id.shareTo_sina, "weibo.errCode", "1"));
        assertEquals("分享失败 closed", share(R.id.shareTo_sina, "weibo.errCode", "2"));
        // A weibo.errCode of 3 gives no toast and leaves the sheet open.
        assertEquals("null open", share(R.id.shareTo_sina, "weibo.errCode", "3"));
        assertEquals("取消分享 closed", share(R.id.shareTo_tencent, "qq.result", "cancel"));
        assertEquals("分享失败 closed", share(R.id.shareTo_tencent, "qq.result", "error"));
    }
}
