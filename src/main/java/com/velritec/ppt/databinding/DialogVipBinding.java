/*
 * Holds typed references to the views of the dialog_vip layout. inflate builds the views and
 * passes the root to bind, which finds each required child by id in turn and creates the holder
 * only after the last one is found. A missing child throws with its resource name, and a root that
 * is not a LinearLayout makes the cast throw.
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
 * Typed handles to the views of the dialog_vip layout, all non-null once bound.
 */
public final class DialogVipBinding {
  private final LinearLayout root;

  public final TextView vipStatus;

  public final RecyclerView skuList;

  public final TextView buyButton;

  public final TextView closeButton;

  private DialogVipBinding(LinearLayout root, TextView vipStatus, RecyclerView skuList, TextView buyButton, TextView closeButton) {
    this.root = root;
    this.vipStatus = vipStatus;
    this.skuList = skuList;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static DialogVipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogVipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params on the root
    // while still returning the root itself; addView then attaches it on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogVipBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      // Lookups run in a fixed order, so the first of vip_status, sku_list, buy_button and
      // close_button that is absent is the one named in the error.
      id = R.id.vip_status;
      TextView vipStatus = (TextView) rootView.findViewById(id);
      if (vipStatus == null) {
        break missingId;
      }

      id = R.id.sku_list;
      RecyclerView skuList = (RecyclerView) rootView.findViewById(id);
      if (skuList == null) {
        break missingId;
      }

      id = R.id.buy_button;
      TextView buyButton = (TextView) rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = (TextView) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      return new DialogVipBinding((LinearLayout) rootView, vipStatus, skuList, buyButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
