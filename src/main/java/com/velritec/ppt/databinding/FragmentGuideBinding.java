package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_guide layout, all non-null once bound.
 */
public final class FragmentGuideBinding {
  private final LinearLayout root;

  public final View guideImage;

  public final TextView guideTitle;

  public final TextView guideText;

  public final TextView nextButton;

  private FragmentGuideBinding(LinearLayout root, View guideImage, TextView guideTitle, TextView guideText, TextView nextButton) {
    this.root = root;
    this.guideImage = guideImage;
    this.guideTitle = guideTitle;
    this.guideText = guideText;
    this.nextButton = nextButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGuideBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.guide_image;
      View guideImage = rootView.findViewById(id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_title;
      TextView guideTitle = (TextView) rootView.findViewById(id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = (TextView) rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = (TextView) rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      return new FragmentGuideBinding((LinearLayout) rootView, guideImage, guideTitle, guideText, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
