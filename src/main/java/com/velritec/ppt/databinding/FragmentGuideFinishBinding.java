package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_guide_finish layout, all non-null once bound.
 */
public final class FragmentGuideFinishBinding {
  private final LinearLayout root;

  public final TextView skipButton;

  public final TextView vipTitle;

  public final TextView vipState;

  public final TextView openVip;

  public final TextView startButton;

  private FragmentGuideFinishBinding(LinearLayout root, TextView skipButton, TextView vipTitle, TextView vipState, TextView openVip, TextView startButton) {
    this.root = root;
    this.skipButton = skipButton;
    this.vipTitle = vipTitle;
    this.vipState = vipState;
    this.openVip = openVip;
    this.startButton = startButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentGuideFinishBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentGuideFinishBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guide_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGuideFinishBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.skip_button;
      TextView skipButton = (TextView) rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.vip_title;
      TextView vipTitle = (TextView) rootView.findViewById(id);
      if (vipTitle == null) {
        break missingId;
      }

      id = R.id.vip_state;
      TextView vipState = (TextView) rootView.findViewById(id);
      if (vipState == null) {
        break missingId;
      }

      id = R.id.open_vip;
      TextView openVip = (TextView) rootView.findViewById(id);
      if (openVip == null) {
        break missingId;
      }

      id = R.id.start_button;
      TextView startButton = (TextView) rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      return new FragmentGuideFinishBinding((LinearLayout) rootView, skipButton, vipTitle, vipState, openVip, startButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
