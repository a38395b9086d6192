/*
 * Drives the recharge shop under Robolectric. Each test logs in and opens the shop, either through
 * the hub's shop tab or as UserRechargeActivity, then waits for the class rows to fill. It then
 * taps packs to open the pay dialog and checks the requests the server recorded and what
 * PayService reports. The static helpers find a cell by class row and pack index, read its bought
 * marker, open and submit dialogs and pick coupons; each of them assumes shop() has already waited
 * for the list. PayService keeps its state between calls, so unpaid() clears it after every test.
 */
package com.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.AppTestCase;
import com.app.Screens;
import com.app.home.activity.UserRechargeActivity;
import com.app.home.fragment.MainRechargeFragment;
import com.pribenex.app.BaseCore;
import com.pribenex.app.config.RouterConfig;
import com.pribenex.app.event.PayEvent;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import stubs.PayService;

/**
 * Tests run on a 360dp by 640dp screen unless they set their own qualifiers; the row and pack
 * positions used by pack() are positions among laid-out children, so they depend on this size.
 */
@Config(qualifiers = "w360dp-h640dp")
public class ShopPayTest extends AppTestCase {

    @After
    public void unpaid() {
        // Clears whatever PayService recorded (paid flag, last order, pay count), so expectations
        // such as a pay count of 0 or 1 hold for each test on its own.
        PayService.reset();
    }

    /** The shop's view in a screen (the hub or UserRechargeActivity), once its list has loaded. */
    private static View shop(Activity screen) throws InterruptedException {
        // If no MainRechargeFragment is attached, view[0] stays null and the next findViewById
        // throws NullPointerException; if several are attached, the last one found wins.
        View[] view = new View[1];
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainRechargeFragment) view[0] = fragment.getView();
        }
        RecyclerView rows = view[0].findViewById(R.id.rvRechargeContent);
        // Waits until the list has an adapter and at least one laid-out row, then idles a further
        // 100 so the nested pack lists inside each row get their turn too.
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        Screens.idle(100);
        return view[0];
    }

    private View hubShop() throws Exception {
        Activity hub = logIn();
        hub.findViewById(R.id.layout_shop).performClick();
        return shop(hub);
    }

    /** The cell of pack index in class row row. */
    private static View pack(View shop, int row, int index) {
        // getChildAt counts only laid-out children, so row and index are on-screen positions, not
        // adapter positions; a row scrolled out of view cannot be reached this way.
        RecyclerView rows = shop.findViewById(R.id.rvRechargeContent);
        return ((RecyclerView) rows.getChildAt(row).findViewById(R.id.rv_recharge_data)).getChildAt(index);
    }

    private static boolean bought(View pack) {
        // A pack reads as bought only when its tv_recharge_bg overlay is VISIBLE; both GONE and
        // INVISIBLE read as not bought.
        return pack.findViewById(R.id.tv_recharge_bg).getVisibility() == View.VISIBLE;
    }

    private static Dialog open(View pack) throws InterruptedException {
        // The pause keeps this tap from following the previous one too closely; the dialog
        // returned is whichever one ShadowDialog saw last, so a click that opens nothing returns
        // an older dialog.
        Screens.pauseBetweenTaps();
        pack.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void submit(Dialog dialog) throws InterruptedException {
        Screens.pauseBetweenTaps();
        dialog.findViewById(R.id.tv_btn_submit).performClick();
        // A submit counts as done only once the dialog hides; an order that is refused keeps the
        // dialog open and would make this wait fail, which is why the refused-order test clicks
        // the button itself.
        Screens.waitFor(() -> !dialog.isShowing());
        Screens.idle(100);
    }

    private static void chooseCoupon(Dialog dialog, int row) throws InterruptedException {
        dialog.findViewById(R.id.tv_coupon_select).performClick();
        Dialog cards = ShadowDialog.getLatestDialog();
        RecyclerView list = cards.findViewById(R.id.rv_content);
        // The coupon list is expected to hold exactly four rows, and row is a child index among
        // them; confirming returns to the pay dialog, whose coupon, discount and total fields the
        // caller then reads.
        Screens.waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(row).performClick();
        cards.findViewById(R.id.tv_btn_submit).performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void shopListsPacksByClassScrollsAndEntersTheLastRoom() throws Exception {
        View shop = hubShop();
        assertEquals(1, ((Banner) shop.findViewById(R.id.br_recharge_banner)).getRealCount());
        RecyclerView rows = shop.findViewById(R.id.rvRechargeContent);
        assertEquals("新手特惠", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_icon_name)).getText().toString());
        assertTrue(Screens.texts(pack(shop, 0, 1)).containsAll(Arrays.asList("新手超值包", "6元得700币", "￥6", "限购3次")));
        assertFalse(bought(pack(shop, 0, 1)));
        // Pack 1 of the first class is still open to buy, while pack 2 already shows the bought
        // marker from the loaded data.
        assertTrue(bought(pack(shop, 0, 2)));

        shop.findViewById(R.id.tv_more_gift).performClick();
        Screens.idle(1000);
        assertTrue(rows.computeVerticalScrollOffset() > 0);
        assertEquals("金币套餐", ((TextView) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_icon_name)).getText().toString());

        Screens.pauseBetweenTaps();
        shop.findViewById(R.id.tv_up_room).performClick();
        // Entering the room sends exactly one game/intoRoom request, and it carries groupId 301.
        Screens.waitFor(() -> server.requestCount("game/intoRoom") == 1);
        assertEquals("301", server.lastParams("game/intoRoom").get("groupId"));
    }

    @Test
    public void payDialogCountsCouponsTotalsAndPays() throws Exception {
        View shop = hubShop();
        Dialog dialog = open(pack(shop, 0, 1));
        assertEquals("新手超值包", text(dialog, R.id.tv_title));
        EditText count = dialog.findViewById(R.id.et_num_input);
        // Minus at a count of 1 stays at 1. Three adds from 1 would reach 4 but stop at the limit
        // 3 shown as 限购3次, and the total becomes 3 × ￥6 = ￥18.0.
        dialog.findViewById(R.id.tv_num_minus).performClick();
        assertEquals("1", count.getText().toString());
        for (int i = 0; i < 3; i++) dialog.findViewById(R.id.tv_num_add).performClick();
        assertEquals("3", count.getText().toString());
        assertEquals("2150", text(dialog, R.id.tv_total_coin));
        assertEquals("￥18.0", text(dialog, R.id.tv_total_money));
        // Typed counts are clamped the same way: 9 becomes the limit 3 and 0 becomes the minimum
        // 1.
        count.setText("9");
        assertEquals("3", count.getText().toString());
        count.setText("0");
        assertEquals("1", count.getText().toString());
        count.setText("3");

        // Coupon row 1 takes 10% of ￥18.0, so ￥1.8 comes off and ￥16.2 remains. Row 2 then
        // replaces it with ￥5.0 off and ￥13.0, so the two discounts never add up.
        chooseCoupon(dialog, 1);
        assertEquals("充值9折券", text(dialog, R.id.tv_coupon_select));
        assertEquals("￥1.8", text(dialog, R.id.tv_discount_amount));
        assertEquals("￥16.2", text(dialog, R.id.tv_total_money));
        chooseCoupon(dialog, 2);
        assertEquals("￥5.0", text(dialog, R.id.tv_discount_amount));
        assertEquals("￥13.0", text(dialog, R.id.tv_total_money));

        // With WeChat picked, the order carries rechargeId 102, the chosen coupon as cardId 2 and
        // num 3. PayService was not set paid, so the failure toast shows and the pack stays
        // unbought.
        dialog.findViewById(R.id.tv_pay_wx).performClick();
        submit(dialog);
        Map<String, String> order = server.lastParams("recharge/wechatPay");
        assertEquals("102", order.get("rechargeId"));
        assertEquals("2", order.get("cardId"));
        assertEquals("3", order.get("num"));
        assertTrue(PayService.getLastOrder().contains("prepayid=wx-prepay-R20240501000002"));
        assertEquals("支付失败", Screens.toast());
        assertFalse(bought(pack(shop, 0, 1)));

        // Pack 0 is submitted with no pay choice and goes through hall/recharge/pay. PayService
        // counts one payment and the pack is marked bought.
        submit(open(pack(shop, 0, 0)));
        assertEquals("101", server.lastParams("hall/recharge/pay").get("rechargeId"));
        assertEquals(1, PayService.getPayCount());
        assertTrue(bought(pack(shop, 0, 0)));
    }

    @Test
    public void gameRoomRechargeButtonOpensTheShop() throws Exception {
        // For this test the coin list comes back with a quota of 0 in place of 3.
        server.answer("hall/recharge/rechargelist/coin", MineTabTest.data("hall/recharge/rechargelist/coin")
                .replace("\"quota\": \"3\"", "\"quota\": \"0\""));
        logIn();
        // What a game room's recharge button does (the rooms are opened from the hub).
        BaseCore.startActivity(RouterConfig.RechargeActivity);
        Activity screen = Screens.next();
        assertTrue(screen instanceof UserRechargeActivity);
        View shop = shop(screen);
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("购币商城"));
        // The room-entry button is hidden when the shop runs as its own screen.
        assertEquals(View.GONE, shop.findViewById(R.id.tv_up_room).getVisibility());
        assertTrue(Screens.texts(pack(shop, 1, 1)).contains("680金币"));
        assertTrue(bought(pack(shop, 0, 2)));

        // a limited pack with a quota of 0 keeps a count of 1
        EditText count = open(pack(shop, 0, 1)).findViewById(R.id.et_num_input);
        count.setText("2");
        assertEquals("1", count.getText().toString());

        // leaving before the list has come (the stand-in answers nothing while its lock is held)
        synchronized (server) {
            // The second screen is built and destroyed while server is locked, so its list request
            // is answered only after it is gone.
            BaseCore.startActivity(RouterConfig.RechargeActivity);
            Robolectric.buildActivity(UserRechargeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                    .setup().pause().stop().destroy();
        }
        Screens.settle();
        // The two list requests are one per screen; settle() lets the late answer reach the
        // destroyed screen, and the test fails if handling it throws.
        assertEquals(2, server.requestCount("hall/recharge/rechargelist/coin"));
    }

    @Test
    public void onlyTheBillingStandInsPaidAnswerBuysAPricedPack() throws Exception {
        View shop = hubShop();
        // aliPay answers with a code 500 order error for the first submit.
        server.answer("recharge/aliPay", "{\"code\":\"500\",\"message\":\"下单失败\",\"data\":null}");
        Dialog dialog = open(pack(shop, 1, 0));
        Screens.pauseBetweenTaps();
        // The button is clicked directly rather than through submit(), because a refused order
        // leaves the dialog showing and submit() would wait for it to hide.
        dialog.findViewById(R.id.tv_btn_submit).performClick();
        Screens.waitFor(() -> "下单失败".equals(Screens.toast()));
        assertTrue(dialog.isShowing());
        assertEquals(0, PayService.getPayCount());

        // server.reset() drops the error answer set above, and setPaid(true) makes PayService
        // report a paid result, so the same dialog now submits, closes and marks the pack bought.
        server.reset();
        PayService.setPaid(true);
        submit(dialog);
        assertTrue(PayService.getLastOrder().contains("out_trade_no=R20240501000003"));
        assertEquals("201", server.lastParams("recharge/aliPay").get("rechargeId"));
        assertTrue(bought(pack(shop, 1, 0)));
    }

    @Test
    public void payingInTheRechargeScreenLeavesTheHubsShopAlone() throws Exception {
        // Exceptions thrown in subscribers now propagate into the test instead of only being
        // logged, so a failing PayEvent handler fails the test.
        EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
        View hubShop = hubShop();
        // a paid answer that no submit of this shop asked for
        Dialog unsubmitted = open(pack(hubShop, 0, 1));
        // A successful PayEvent with no submit pending must leave the open dialog and the pack as
        // they were.
        EventBus.getDefault().post(new PayEvent(0, true));
        assertTrue(unsubmitted.isShowing());
        assertFalse(bought(pack(hubShop, 0, 1)));
        unsubmitted.dismiss();
        // A real submit afterwards still fails, because PayService was never set paid.
        submit(open(pack(hubShop, 0, 1)));
        assertEquals("支付失败", Screens.toast());

        BaseCore.startActivity(RouterConfig.RechargeActivity);
        View shop = shop(Screens.next());
        // Paying in the separate recharge screen marks that screen's pack bought, while the hub
        // shop's pack stays unbought.
        submit(open(pack(shop, 0, 0)));
        assertTrue(bought(pack(shop, 0, 0)));
        assertFalse(bought(pack(hubShop, 0, 1)));
    }
}
