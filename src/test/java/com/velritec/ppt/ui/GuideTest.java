package com.velritec.ppt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.velritec.ppt.R;
import com.velritec.ppt.Screens;
import com.velritec.ppt.ServerTest;
import com.velritec.ppt.ui.activity.GuidePageActivity;
import com.velritec.ppt.ui.activity.MainActivity;

import fragment.GuideFinishFragment;
import fragment.GuideFragment;

/** Job 2: the guide's five pages, page by page to the main screen; back goes there at once. */
public class GuideTest extends ServerTest {

    private static Fragment page(GuidePageActivity guide, int position) {
        return guide.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    @Test
    public void fivePagesPageByPageThenMain() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        ViewPager2 pager = guide.findViewById(R.id.view_pager);
        for (int i = 0; i < 4; i++) {
            final int position = i;
            assertTrue(Screens.waitFor(() -> pager.getCurrentItem() == position && page(guide, position) != null
                    && page(guide, position).getView() != null, 5000));
            assertTrue(page(guide, i) instanceof GuideFragment);
            page(guide, i).getView().findViewById(R.id.next_button).performClick();
        }
        assertTrue(Screens.waitFor(() -> pager.getCurrentItem() == 4 && page(guide, 4) != null
                && page(guide, 4).getView() != null, 5000));
        View finish = page(guide, 4).getView();
        assertTrue(page(guide, 4) instanceof GuideFinishFragment);
        assertEquals(View.VISIBLE, finish.findViewById(R.id.open_vip).getVisibility());
        assertTrue(shadowOf(guide).getNextStartedActivity() == null);

        finish.findViewById(R.id.start_button).performClick();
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
