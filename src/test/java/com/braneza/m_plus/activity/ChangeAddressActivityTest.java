/*
 * Opens the address form with an empty ADDRESS and an order number. It then submits four entries,
 * each more complete than the last, and checks that each one is stopped by the expected toast for
 * its first bad field.
 */
package com.braneza.m_plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import com.braneza.m_plus.R;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.protocol.ADDRESS;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeAddressActivityTest {

    @Test
    public void formChecksStopAtTheFirstBadField() throws Exception {
        ADDRESS address = new ADDRESS();
        address.fromJson(new JSONObject());
        Activity change = Robolectric.buildActivity(ChangeAddressActivity.class,
                new Intent().putExtra("address", address).putExtra("order_sn", "MP00000001")).setup().get();
        // Each case fixes the field that failed before. A 7-digit mobile fails and an 11-digit one
        // passes, then a 5-digit postcode is the last field to fail.
        String[][] cases = { { "", "", "", "", "收件人不能为空" }, { "张三", "1390000", "", "", "手机号码不正确" },
                { "张三", "13900001306", "", "", "详细地址不能为空" }, { "张三", "13900001306", "长安街1号", "10001", "邮政编码不正确" } };
        for (String[] c : cases) {
            TestSupport.type(change, R.id.modify_address_name, c[0], R.id.modify_address_mobile, c[1],
                    R.id.modify_address_address_street, c[2], R.id.modify_address_zipcode, c[3]);
            change.findViewById(R.id.modify_address_confirm).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // The screen is still open after all four cases, so no submission got past the checks.
        assertFalse(change.isFinishing());
    }
}
