/*
 * Inflates or wraps the activity_main layout and looks up its four menu buttons by ID, failing
 * with the resource name of the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_main layout, all non-null once bound.
 */
public final class ActivityMainBinding {
  private final LinearLayout root;

  public final TextView btnMenuHome;

  public final TextView btnMenuFile;

  public final TextView btnMenuMould;

  public final TextView btnMenuSetting;

  private ActivityMainBinding(LinearLayout root, TextView btnMenuHome, TextView btnMenuFile, TextView btnMenuMould, TextView btnMenuSetting) {
    this.root = root;
    this.btnMenuHome = btnMenuHome;
    this.btnMenuFile = btnMenuFile;
    this.btnMenuMould = btnMenuMould;
    this.btnMenuSetting = btnMenuSetting;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added by hand, so the result is bound to this layout's root in
    // both cases.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // The buttons are looked up home, file, mould, setting; a missing one breaks out past the
    // return to the throw.
    missingId: {
      id = R.id.btn_menu_home;
      // The TextView casts hold only while each of these IDs names a TextView.
      TextView btnMenuHome = (TextView) rootView.findViewById(id);
      if (btnMenuHome == null) {
        break missingId;
      }

      id = R.id.btn_menu_file;
      TextView btnMenuFile = (TextView) rootView.findViewById(id);
      if (btnMenuFile == null) {
        break missingId;
      }

      id = R.id.btn_menu_mould;
      TextView btnMenuMould = (TextView) rootView.findViewById(id);
      if (btnMenuMould == null) {
        break missingId;
      }

      id = R.id.btn_menu_setting;
      TextView btnMenuSetting = (TextView) rootView.findViewById(id);
      if (btnMenuSetting == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, btnMenuHome, btnMenuFile, btnMenuMould, btnMenuSetting);
    }
    // If btn_menu_file were absent, id would hold R.id.btn_menu_file here and the message would
    // name it; later buttons go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
