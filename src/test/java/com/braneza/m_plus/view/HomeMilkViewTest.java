/*
 * Drives the home screen's milk panel through Robolectric against TestSupport.server. Each test
 * signs up its own phone number, may create orders on the server, then opens SlidingActivity and
 * clicks the milk tab. Helpers read the panel back as text, count the list's order rows and
 * simulate pull gestures that refresh the list or load the next page. open() sets the shared
 * fields controller, home and list, so it must run before any helper, and close() tears down
 * whatever open() built. Orders created after open() only appear after a refresh drag.
 */
package com.braneza.m_plus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.BeeFramework.activity.WebViewActivity;
import com.braneza.m_plus.R;
import com.braneza.m_plus.SESSION;
import com.braneza.m_plus.TestSupport;
import com.braneza.m_plus.activity.ChangeAddressActivity;
import com.braneza.m_plus.activity.SelectAddressActivity;
import com.braneza.m_plus.activity.SlidingActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeMilkViewTest {

    private ActivityController<SlidingActivity> controller;
    private Activity home;
    private ListView list;

    private void open() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked straight away.
        controller = Robolectric.buildActivity(SlidingActivity.class).setup();
        home = controller.get();
        list = home.findViewById(R.id.home_milk_listview);
        // The click on the milk tab can start work, and settle lets it finish before any test
        // reads the panel.
        home.findViewById(R.id.milk_layout).performClick();
        settle();
    }

    private static void settle() throws Exception {
        TestSupport.settle();
        // After TestSupport.settle, the main looper's clock moves on a further 100 ms, so work
        // posted with a delay of up to that long also runs.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String shown() {
        // Tests compare against this text, which TestSupport.texts builds from the whole milk
        // layout. The asserts show each piece ends in a newline; for example, the empty panel
        // reads "您还没有订单\n购买补给\n".
        return TestSupport.texts(home.findViewById(R.id.home_milk_layout));
    }

    private int rows() {
        // The list carries header or footer views, so getAdapter returns a HeaderViewListAdapter.
        // Counting the wrapped adapter gives only the order rows, for example 10 after the first
        // page, without the extra views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Drags a finger on the list from one height to another: down at the top refreshes, up at the end loads more. */
    private void drag(int from, int to) throws Exception {
        // All three events share x = 100 and event times of 0, and only y differs. A drag from 10
        // to 400 moves the finger down, and a drag from 400 to 10 moves it up. settle runs after
        // ACTION_UP so the gesture's effect is finished before the caller checks it.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, to, 0));
        settle();
    }

    /** The milk level the header's wave is drawn at. */
    private float level() {
        // Reads the private float field maxPercentage of the header view by reflection. The tests
        // expect the stock over 30, for example 1 at 30 packs and 29/30 at 29.
        return ReflectionHelpers.getField(home.findViewById(R.id.home_milk_header_milk), "maxPercentage");
    }

    /** Taps the first order's button and then the given button of the dialog it opens. */
    private View tap(int button) throws Exception {
        // findViewById on the list returns the first matching view it finds, so this always acts
        // on the first order row that has been laid out.
        list.findViewById(R.id.home_milk_item_linear).performClick();
        // The dialog is taken as the latest one shown. Its decor view is returned so callers can
        // still read the dialog's text after the button click.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(button).performClick();
        settle();
        return dialog;
    }

    /**
     * Takes one order for uid from creation to receipt: it ships the order through the address
     * dialog, marks it delivered on the server, refreshes until 确认收货 shows, then confirms. open()
     * is called here after the order exists, so callers must not call it themselves.
     */
    private void finished(int uid) throws Exception {
        String sn = TestSupport.server.createOrder(uid);
        open();
        tap(R.id.confim_address_dialog_submit);
        // Delivery changes only the server, so the refresh drag is what brings the new state into
        // the list.
        TestSupport.server.deliverOrder(sn);
        drag(10, 400);
        assertTrue(shown().contains("确认收货"));
        tap(R.id.confirm_dialog_submit);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void listShowsNoneThenRefreshesAndLoadsMore() throws Exception {
        int uid = TestSupport.signUp("13900001301", "123456");
        open();
        // A new account has no orders, so the panel holds only the empty message and the buy
        // button.
        assertEquals("您还没有订单\n购买补给\n", shown());
        // Eleven orders is one more than the ten rows the refresh shows, which leaves exactly one
        // order for load more.
        for (int i = 0; i < 11; i++) {
            TestSupport.server.createOrder(uid);
        }
        drag(10, 400);
        assertEquals(10, rows());
        // Scrolling to the last item brings the footer into view, and the check below expects it
        // to end with 加载更多.
        list.setSelection(list.getCount() - 1);
        settle();
        assertTrue(shown().endsWith("30包\n现在发货\n加载更多\n"));
        // Pushing up at the end loads the eleventh order. With every order loaded, the footer ends
        // with 购买补给 instead of 加载更多.
        drag(400, 10);
        assertEquals(11, rows());
        assertTrue(shown().endsWith("购买补给\n"));
    }

    @Test
    public void footerOpensTheShop() throws Exception {
        int uid = TestSupport.signUp("13900001302", "123456");
        open();
        home.findViewById(R.id.home_milk_footer_buy).performClick();
        // The buy button must start WebViewActivity with a weburl that carries this user's uid and
        // the current session's sid.
        Intent shop = TestSupport.next(home);
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://www.milkstore.example/mobile/applogin.aspx?uid=" + uid + "&sid=" + SESSION.getInstance().sid,
                shop.getStringExtra("weburl"));
        // This only checks that the web screen can be set up with that intent. Nothing about it is
        // asserted.
        Robolectric.buildActivity(WebViewActivity.class, shop).setup();
    }

    @Test
    public void shipNowAfterChangingTheAddress() throws Exception {
        int uid = TestSupport.signUp("13900001303", "123456");
        TestSupport.server.createOrder(uid);
        open();
        // The change button leaves the dialog readable, and it still shows the account's starting
        // address, 北京市北京市东城区长安街1号.
        View dialog = tap(R.id.confim_address_dialog_change);
        assertTrue(TestSupport.texts(dialog).contains("北京市北京市东城区长安街1号"));
        Intent intent = TestSupport.next(home);
        // Robolectric records started activities but does not launch them, so each screen in this
        // flow is built by hand from the intent it was started with.
        Activity change = Robolectric.buildActivity(ChangeAddressActivity.class, intent).setup().get();
        change.findViewById(R.id.modify_address_address).performClick();
        Intent pickIntent = TestSupport.next(change);
        Activity pick = Robolectric.buildActivity(SelectAddressActivity.class, pickIntent).setup().get();
        ListView regions = pick.findViewById(R.id.address_select_list);
        // Each pass checks the page title, then picks the item at position 1 with id 1, going
        // through province, city and district in that order. The three picks give 广东省深圳市福田区.
        for (String title : new String[] { "选择省", "选择市", "选择区/县" }) {
            settle();
            assertEquals(title, TestSupport.text(pick, R.id.address_select_title));
            regions.performItemClick(null, 1, 1);
        }
        // The picker's result is handed back to the change screen by hand, as if it had returned
        // for pickIntent.
        shadowOf(change).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("广东省深圳市福田区", TestSupport.text(change, R.id.modify_address_address));
        change.findViewById(R.id.modify_address_confirm).performClick();
        settle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After a successful save, the change screen finishes itself.
        assertTrue(change.isFinishing());
        // Pausing and resuming home stands in for coming back from the change screen. The dialog
        // opened next already shows the new region with the old street.
        controller.pause().resume();
        settle();
        dialog = tap(R.id.confim_address_dialog_submit);
        assertTrue(TestSupport.texts(dialog).contains("广东省深圳市福田区长安街1号"));
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        // The shipped order now shows 发货中 where it showed 现在发货 before.
        assertTrue(shown().contains("30包\n发货中\n"));
    }

    @Test
    public void confirmReceiptFinishesTheOrder() throws Exception {
        finished(TestSupport.signUp("13900001304", "123456"));
        assertTrue(shown().endsWith("\n剩余（包）\n30\n-\n+\n购买补给\n"));
        assertEquals(1f, level(), 0);
    }

    @Test
    public void stockButtonsChangeTheStockAndTheMilkLevel() throws Exception {
        finished(TestSupport.signUp("13900001305", "123456"));
        home.findViewById(R.id.home_milk_header_reduce).performClick();
        settle();
        // Reducing the stock by one takes it from 30 to 29 and shows a congratulation toast, and
        // the milk level follows at 29/30.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("恭喜您，今天已经成功完成健身计划"));
        assertTrue(shown().contains("剩余（包）\n29\n"));
        assertEquals(29 / 30f, level(), 0);
        // Clearing toasts first lets the null check below prove that adding stock shows no toast.
        ShadowToast.reset();
        home.findViewById(R.id.home_milk_header_add).performClick();
        settle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(shown().contains("剩余（包）\n30\n"));
    }
}
