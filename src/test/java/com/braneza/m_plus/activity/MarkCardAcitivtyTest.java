/*
 * Checks sharing from the exercise result card and from the history chart. Each source must start
 * the share sheet with text and a rendered photo, and each of the three share targets must report
 * success, close the sheet and open a promotion page for this user and session. The two source
 * intents are gathered first and then replayed against a fresh sheet for every target.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.BeeFramework.activity.WebViewActivity;
import com.braneza.m_plus.R;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.protocol.ENUM_GYM_TYPE;
import com.braneza.m_plus.protocol.FEED;
import com.braneza.m_plus.wxapi.WXEntryActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarkCardAcitivtyTest {

    @Test
    public void sharesCardAndChartsToMomentsWeiboAndQzone() throws Exception {
        int uid = TestSupport.signUp("13800002201", "123456");
        FEED feed = new FEED();
        feed.gym_type = ENUM_GYM_TYPE.PUSHUP.value();
        feed.real_count = 30;
        // The card is given a pushup FEED with 30 reps, and the activity receives window focus
        // after setup, before share is pressed.
        Activity card = Robolectric.buildActivity(MarkCardAcitivty.class, new Intent().putExtra(MarkCardAcitivty.Feed, feed)).setup().windowFocusChanged(true).get();
        card.findViewById(R.id.share).performClick();
        Intent fromCard = TestSupport.next(card);
        assertTrue(fromCard.getStringExtra("share_content").contains("完成了30个俯卧撑"));
        // The photo path must name a file that already holds content.
        assertTrue(new File(fromCard.getStringExtra("photo_path")).length() > 0);
        Activity chart = Robolectric.buildActivity(HistotyDataActivity.class).setup().get();
        chart.findViewById(R.id.share).performClick();
        for (Intent open : new Intent[] {fromCard, TestSupport.next(chart)}) {
            for (int button : new int[] {R.id.shareTo_weixin, R.id.shareTo_sina, R.id.shareTo_tencent}) {
                // A new sheet per button, because each successful share finishes the sheet. In
                // all, two sources × three targets gives six runs.
                Activity sheet = Robolectric.buildActivity(WXEntryActivity.class, open).setup().get();
                sheet.findViewById(button).performClick();
                // Runs the work posted to the main looper, so the success toast and finish() have
                // happened before the checks.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
                assertTrue(sheet.isFinishing());
                Intent page = TestSupport.next(sheet);
                // The page address must carry this user's uid and the sid of the current session.
                assertEquals("https://www.share.example/promotion?uid=" + uid + "&sid=" + SESSION.getInstance().sid, page.getStringExtra("weburl"));
                // Only checks that the promotion page can be created from that intent.
                Robolectric.buildActivity(WebViewActivity.class, page).setup();
            }
        }
    }
}
