package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.ui.activity.GuidePageActivity;
import com.velritec.ppt.ui.activity.MainActivity;

import app.account.AccountManager;
import app.ui.CouponFragment;
import app.ui.ReminderFragment;
import app.ui.WelcomeFragment;

/**
 * Job 2: the guide's five pages (three welcome pages, the reminder, the coupon offer), page by page
 * to the main screen; back goes there at once. The offer shows the server's plans; paying through
 * the pay stand-in fails (unpaid), so nobody becomes VIP and the guide stays until it is closed.
 */
public class GuideTest extends ServerTest {

    private static Fragment page(GuidePageActivity guide, int position) {
        return guide.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    @Test
    public void fivePagesPageByPageThenMain() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager2 pager = guide.findViewById(R.id.view_pager);
        int[] titles = {R.string.guide_title_0, R.string.guide_title_1, R.string.guide_title_2};
        for (int i = 0; i < 4; i++) {
            final int position = i;
            assertTrue(Screens.waitFor(() -> pager.getCurrentItem() == position && page(guide, position) != null
                    && page(guide, position).getView() != null, 5000));
            if (i < 3) {
                assertTrue(page(guide, i) instanceof WelcomeFragment);
                assertEquals(guide.getString(titles[i]), Screens.text(page(guide, i).getView(), R.id.guide_title));
            } else {
                assertTrue(page(guide, i) instanceof ReminderFragment);
            }
            page(guide, i).getView().findViewById(R.id.next_button).performClick();
        }
        assertTrue(Screens.waitFor(() -> pager.getCurrentItem() == 4 && page(guide, 4) != null
                && page(guide, 4).getView() != null, 5000));
        View offer = page(guide, 4).getView();
        assertTrue(page(guide, 4) instanceof CouponFragment);

        // the server's plans 42 (lifetime), 43 (a year), 44 (a month) in the three rows; the first is
        // chosen and priced on the buy button
        assertTrue(Screens.waitFor(() -> "终身会员".equals(Screens.text(offer.findViewById(R.id.firstRow), R.id.tvTitle)), 10000));
        assertEquals("年度会员", Screens.text(offer.findViewById(R.id.secondRow), R.id.tvTitle));
        assertEquals("月度会员", Screens.text(offer.findViewById(R.id.thirdRow), R.id.tvTitle));
        assertEquals("立即购买 ¥198", Screens.text(offer, R.id.heading));
        offer.findViewById(R.id.thirdRow).performClick();
        assertEquals("立即购买 ¥18", Screens.text(offer, R.id.heading));
        assertTrue(offer.findViewById(R.id.thirdRow).isSelected());

        // pay by the first pay type: the pay stand-in answers unpaid, so no VIP and the guide stays
        offer.findViewById(R.id.text).performClick();
        assertTrue(offer.findViewById(R.id.text).isSelected());
        offer.findViewById(R.id.heading).performClick();
        assertTrue(Screens.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(AccountManager.getInstance().isVip());
        assertEquals(4, pager.getCurrentItem());
        assertTrue(shadowOf(guide).getNextStartedActivity() == null);

        // the close button shows after 2 s and goes on to the main screen
        assertTrue(Screens.waitFor(() -> offer.findViewById(R.id.detailIcon).getVisibility() == View.VISIBLE, 10000));
        offer.findViewById(R.id.detailIcon).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesToMain() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
