/*
 * Holds typed references to one item_vip_sku row: a LinearLayout root with a title and a price
 * text. inflate builds the views and bind checks both children in order, throwing with the first
 * missing one's resource name.
 */
package com.velritec.ppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the item_vip_sku layout, all non-null once bound.
 */
public final class ItemVipSkuBinding {
  private final LinearLayout root;

  public final TextView skuTitle;

  public final TextView skuPrice;

  private ItemVipSkuBinding(LinearLayout root, TextView skuTitle, TextView skuPrice) {
    this.root = root;
    this.skuTitle = skuTitle;
    this.skuPrice = skuPrice;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemVipSkuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemVipSkuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from the parent without being attached to it; addView
    // attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vip_sku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemVipSkuBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = R.id.sku_title;
      TextView skuTitle = (TextView) rootView.findViewById(id);
      if (skuTitle == null) {
        break missingId;
      }

      id = R.id.sku_price;
      TextView skuPrice = (TextView) rootView.findViewById(id);
      if (skuPrice == null) {
        break missingId;
      }

      return new ItemVipSkuBinding((LinearLayout) rootView, skuTitle, skuPrice);
    }
    // id still holds sku_title or sku_price, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
