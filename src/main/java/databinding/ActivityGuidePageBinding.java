/*
 * Inflates or wraps the activity_guide_page layout, whose root is itself the ViewPager2.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager2.widget.ViewPager2;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_guide_page layout, all non-null once bound.
 */
public final class ActivityGuidePageBinding {
  private final ViewPager2 root;

  public final ViewPager2 viewPager;

  private ActivityGuidePageBinding(ViewPager2 root, ViewPager2 viewPager) {
    this.root = root;
    this.viewPager = viewPager;
  }

  public ViewPager2 getRoot() {
    return root;
  }

  public static ActivityGuidePageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityGuidePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so that bind always gets the pager, not the parent.
    View root = inflater.inflate(R.layout.activity_guide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGuidePageBinding bind(View rootView) {
    // No lookup is needed: root and viewPager are the same object, and a root of another type
    // fails the cast.
    return new ActivityGuidePageBinding((ViewPager2) rootView, (ViewPager2) rootView);
  }
}
