/*
 * Holds typed references to the views of the fragment_index layout: a title, the template list, a
 * banner and eight tool entries. inflate builds the views and passes the root to bind, which finds
 * each child by id in a fixed order and returns a holder only when all eleven are present. The
 * first missing child ends the search and throws with its resource name, and the root must be a
 * LinearLayout for the final cast.
 */
package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_index layout, all non-null once bound.
 */
public final class FragmentIndexBinding {
  private final LinearLayout root;

  public final TextView title;

  public final RecyclerView templateList;

  public final TextView vipBanner;

  public final TextView themeCreation;

  public final TextView textCreation;

  public final TextView documentCreation;

  public final TextView customCreation;

  public final TextView newPPT;

  public final TextView exportPPT;

  public final TextView ppt2pdf;

  public final TextView pdf2ppt;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the root and the eleven children are stored as given.
   */
  private FragmentIndexBinding(LinearLayout root, TextView title, RecyclerView templateList, TextView vipBanner, TextView themeCreation, TextView textCreation, TextView documentCreation, TextView customCreation, TextView newPPT, TextView exportPPT, TextView ppt2pdf, TextView pdf2ppt) {
    this.root = root;
    this.title = title;
    this.templateList = templateList;
    this.vipBanner = vipBanner;
    this.themeCreation = themeCreation;
    this.textCreation = textCreation;
    this.documentCreation = documentCreation;
    this.customCreation = customCreation;
    this.newPPT = newPPT;
    this.exportPPT = exportPPT;
    this.ppt2pdf = ppt2pdf;
    this.pdf2ppt = pdf2ppt;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static FragmentIndexBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentIndexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params to the root without taking it as a child; addView
    // attaches it only on request, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentIndexBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each break jumps past the return straight to the throw, so the holder is built only after
    // the eleventh lookup succeeds.
    missingId: {
      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.template_list;
      RecyclerView templateList = (RecyclerView) rootView.findViewById(id);
      if (templateList == null) {
        break missingId;
      }

      id = R.id.vip_banner;
      TextView vipBanner = (TextView) rootView.findViewById(id);
      if (vipBanner == null) {
        break missingId;
      }

      id = R.id.theme_creation;
      TextView themeCreation = (TextView) rootView.findViewById(id);
      if (themeCreation == null) {
        break missingId;
      }

      id = R.id.text_creation;
      TextView textCreation = (TextView) rootView.findViewById(id);
      if (textCreation == null) {
        break missingId;
      }

      id = R.id.document_creation;
      TextView documentCreation = (TextView) rootView.findViewById(id);
      if (documentCreation == null) {
        break missingId;
      }

      id = R.id.custom_creation;
      TextView customCreation = (TextView) rootView.findViewById(id);
      if (customCreation == null) {
        break missingId;
      }

      id = R.id.new_ppt;
      TextView newPPT = (TextView) rootView.findViewById(id);
      if (newPPT == null) {
        break missingId;
      }

      id = R.id.export_ppt;
      TextView exportPPT = (TextView) rootView.findViewById(id);
      if (exportPPT == null) {
        break missingId;
      }

      id = R.id.ppt2pdf;
      TextView ppt2pdf = (TextView) rootView.findViewById(id);
      if (ppt2pdf == null) {
        break missingId;
      }

      id = R.id.pdf2ppt;
      TextView pdf2ppt = (TextView) rootView.findViewById(id);
      if (pdf2ppt == null) {
        break missingId;
      }

      return new FragmentIndexBinding((LinearLayout) rootView, title, templateList, vipBanner, themeCreation, textCreation, documentCreation, customCreation, newPPT, exportPPT, ppt2pdf, pdf2ppt);
    }
    // For example, if the layout lacks theme_creation, id stays at R.id.theme_creation, the
    // lookups from text_creation onwards are skipped, and the message ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
