/*
 * Tests the SDK's recharge screens against SdkServer on loopback. Before each test, signIn signs
 * "buyer" in and waits until the game reports the SDK login. Each test then starts a recharge,
 * either through Aoshi.purchase with a "#"-separated note or through PayManager.recharge directly,
 * goes through the pay-type list with pick, and checks the recharge screen, its dialogs and
 * toasts, and the fields left in PayManager. close turns paid orders off again, because SdkServer
 * keeps that flag in a static field that outlives the test, and then destroys the game.
 */
package com.braveren.android.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selravia.aoshiSGTW.Aoshi;
import com.selravia.aoshiSGTW.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private Device device;
    /**
     * Read and written directly: tests check the note fields it parsed and set appKey on it before
     * a purchase.
     */
    private final PayManager manager = PayManager.getInstance();

    @Before
    public void signIn() throws Exception {
        device = new Device();
        Aoshi.initSDK();
        Aoshi.showLogin();
        SignInTest.signIn(device, "buyer", "secret");
        device.waitFor(() -> device.game.get().isSdkLogin());
    }

    @After
    public void close() {
        SdkServer.setOrdersPaid(false);
        device.game.pause().stop().destroy();
    }

    /** Picks the pay type's row in the list that a recharge opens, and answers the recharge screen. */
    private RechargeActivity pick(int payType) {
        // The row index is the pay type, so pick(4) leaves payType 4 on the recharge screen it
        // hands back.
        device.waitFor(() -> device.front() instanceof RechargeSelectActivity);
        select("sq_recharge_select_type_content_layout", payType);
        device.waitFor(() -> device.front() instanceof RechargeActivity);
        return (RechargeActivity) device.front();
    }

    private void select(String list, int row) {
        ((AdapterView<?>) device.find(list)).performItemClick(null, row, row);
        device.settle();
    }

    private AlertDialog pay(String amount) {
        ((TextView) device.find("sq_recharge_alipay_custom_et")).setText(amount);
        device.find("sq_recharge_comfirm_btn").performClick();
        // The latest dialog is either the order's confirmation or a refusal message, depending on
        // the amount.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void unpaidOrderShowsTheServersMessage() {
        Aoshi.purchase("1001#s3#gold60#East#Hero");
        pick(0);
        AlertDialog confirm = pay("20");
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("充值金额：20.0元, 请确认您的支付宝余额"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With SdkServer's orders unpaid, the order request is refused and its message comes back
        // as a toast.
        assertTrue(device.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("East", manager.serverName);
        assertEquals("Hero", manager.role);
        // Of a five-field note the last two are server and role, and the first three are joined
        // again with '#' as extra.
        assertEquals("1001#s3#gold60", manager.extra);
    }

    @Test
    public void noteWithoutFiveFieldsLeavesEveryFieldEmpty() {
        Aoshi.purchase("1001#East#Hero");
        pick(0);
        assertEquals("", manager.serverName);
        // A note of three fields is not taken apart: every field stays empty, so extra is three
        // empty fields joined, "##".
        assertEquals("##", manager.extra);
    }

    @Test
    public void paidOrderClosesTheScreenAndReturnsToTheGame() {
        // Set before the order so SdkServer answers it paid; close resets it.
        SdkServer.setOrdersPaid(true);
        Aoshi.purchase("1001#s3#gold60#East#Hero");
        RechargeActivity screen = pick(4);
        assertEquals(4, screen.payType);
        AlertDialog confirm = pay("50");
        assertEquals("充值金额:50.0元", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A paid order tells the game that the SDK's screens were left and finishes the recharge
        // screen.
        assertTrue(device.waitFor(() -> ShadowLog.getLogsForTag("game").stream().anyMatch(item -> item.msg.equals("leaveComplatformUI"))));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void presetRowIsHighlightedUntilAnAmountIsTyped() {
        Aoshi.purchase("1001#s3#gold60#East#Hero");
        RechargeActivity screen = pick(2);
        // The coin name and ratio arrive from SdkServer later, and the tip needs them before a
        // preset is picked.
        device.waitFor(() -> screen.coinName != null);
        select("sq_recharge_grid_seletor_gv", 3);
        AdapterView<?> grid = (AdapterView<?>) device.find("sq_recharge_grid_seletor_gv");
        assertEquals(Color.WHITE, ((TextView) grid.getChildAt(3)).getCurrentTextColor());
        assertEquals(100f, screen.amount, 0);
        // Preset row 3 is 100 yuan; at SdkServer's ratio of 10 the tip reads 1000.
        assertEquals("可获得1000元宝", screen.amountTip.getText().toString());
        screen.amountInput.setText("12.345");
        // A third decimal is cut back to two, and a typed amount replaces the preset and clears
        // the selection; the highlight turns black again only after settle.
        assertEquals("12.34", screen.amountInput.getText().toString());
        assertEquals(12.34f, screen.amount, 0);
        assertEquals(-1, screen.selectedPosition);
        device.settle();
        assertEquals(Color.BLACK, ((TextView) grid.getChildAt(3)).getCurrentTextColor());
        screen.amountInput.setText(".5");
        // ".5" is not taken as an amount, so the last valid one, 12.34, stays.
        assertEquals(12.34f, screen.amount, 0);
    }

    @Test
    public void amountUnderTheMinimumIsRefusedAndCleared() {
        Aoshi.purchase("1001#s3#gold60#East#Hero");
        RechargeActivity screen = pick(2);
        AlertDialog message = pay("9.99");
        // 10 is the least amount; a lower one is refused and both the input and its tip are
        // cleared.
        assertEquals("单次充值最低10元起，请重新输入金额", shadowOf(message).getMessage().toString());
        assertEquals("", screen.amountInput.getText().toString());
        assertEquals("", screen.amountTip.getText().toString());
    }

    @Test
    public void cardTypesHaveCardFieldsAndHelp() {
        Aoshi.purchase("1001#s3#gold60#East#Hero");
        pick(5);
        assertEquals(View.VISIBLE, device.find("sq_recharge_card_show_inculde").getVisibility());
        device.find("sq_recharge_card_explian_ibtn").performClick();
        assertEquals("联通卡充值说明", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void unknownAppKeyLeavesTheCoinUnknownAndIsLogged() {
        // Set before the purchase so the coin request names a key SdkServer refuses with "未知的应用";
        // the screen logs that message and coinName stays null.
        manager.appKey = "unknown_app";
        Aoshi.purchase("1001#s3#gold60#East#Hero");
        pick(0);
        assertEquals(View.GONE, device.find("sq_recharge_card_show_inculde").getVisibility());
        assertTrue(device.waitFor(() -> ShadowLog.getLogsForTag("RechargeActivity").stream().anyMatch(item -> item.msg.equals("未知的应用"))));
        assertNull(((RechargeActivity) device.front()).coinName);
    }

    @Test
    public void quotaScreenShowsTheFixedAmountAndItsHelp() {
        // Calls PayManager directly with a fixed amount of 30, which row 6 shows on the quota
        // screen; its tip of 300 is 30 times the ratio of 10.
        manager.recharge(device.game.get(), "East", "Hero", "bill", "", 30, null);
        RechargeActivity screen = pick(6);
        assertTrue(screen instanceof RechargeByQuotaActivity);
        assertEquals("充值金额：30.0元", ((TextView) device.find("sq_recharge_quota_tips")).getText().toString());
        assertTrue(device.waitFor(() -> "可获得300元宝".equals(screen.amountTip.getText().toString())));
        device.find("sq_recharge_card_explian_ibtn").performClick();
        assertEquals("盛大卡充值说明", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
