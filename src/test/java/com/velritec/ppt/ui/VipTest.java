/*
 * Checks the VIP centre reached from the mine tab. The first test covers the plan list from the
 * server, the default and changed selection, and a purchase the pay layer reports as "unpaid". It
 * then shows VIP status once the server marks the user paid and the account is refreshed. The
 * second test builds VipCenterActivity alone, with no cached plans.
 */
package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountManager;
import app.account.PayController;
import app.core.AppConfig;
import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.VipCenterActivity;

/**
 * The mine tab's VIP centre: the server's plans (42 lifetime, 43 a year, 44 a month), a purchase
 * the pay stand-in answers unpaid (no VIP), then VIP once the server's data says so.
 */
public class VipTest extends MineTabTest {

    @Test
    public void plansThenUnpaidPurchaseThenVipFromServer() {
        openMineTab();
        assertEquals(main.getString(R.string.notVip), text(R.id.vip_info));
        main.findViewById(R.id.vip_center).performClick();
        // The plan dialog is recognised by containing sku_list.
        assertTrue(Screens.waitFor(() -> Screens.dialogWith(main, R.id.sku_list) != null, 5000));
        Dialog offer = Screens.dialogWith(main, R.id.sku_list);
        RecyclerView plans = offer.findViewById(R.id.sku_list);
        assertTrue(Screens.waitFor(() -> plans.getChildCount() == 3, 10000));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = plans.getChildAt(i);
            shown.add(Screens.text(row, R.id.sku_title) + " " + Screens.text(row, R.id.sku_price));
        }
        assertEquals(List.of("终身会员 ¥198.0", "年度会员 ¥98.0", "月度会员 ¥18.0"), shown);
        // The first plan is selected by default, and selecting another clears it.
        assertTrue(plans.getChildAt(0).isSelected());

        plans.getChildAt(2).performClick();
        assertTrue(Screens.waitFor(() -> plans.getChildAt(2).isSelected() && !plans.getChildAt(0).isSelected(), 5000));
        offer.findViewById(R.id.buy_button).performClick();
        // The purchase ends with the toast "unpaid": VIP stays off and the VIP tag stays hidden.
        assertTrue(toast("unpaid"));
        assertFalse(AccountManager.getInstance().isVip());
        assertEquals(View.GONE, main.findViewById(R.id.vip_tag).getVisibility());

        // Marks this uid paid for 365 days on the server; refreshUserInfo reloads the account,
        // after which the tag appears and the yearly label is shown.
        server.markPaid(AppConfig.getUid(), 365);
        AccountManager.getInstance().refreshUserInfo(null);
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.vip_tag).getVisibility() == View.VISIBLE, 10000));
        assertEquals("年度会员", text(R.id.vip_info));
    }

    @Test
    public void yearlyTabTappedBeforeThePlansCameShowsTheYearlyPrice() throws Exception {
        // no plan list cached by an earlier test: the screen asks the server for it; created only,
        // the screen has not handled the answer yet
        reset(PayController.class, "instance", null);
        VipCenterActivity center = Robolectric.buildActivity(VipCenterActivity.class).create().get();
        center.findViewById(R.id.yearlyTab).performClick();
        View screen = center.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> !Screens.text(screen, R.id.priceText).isEmpty(), 10000));
        // Unlike the dialog's "¥98.0", the price here is shown as the bare number "98".
        assertEquals("98", Screens.text(screen, R.id.priceText));
    }
}
