/*
 * Binds the itemDetail layout, whose LinearLayout root holds image and text views, three
 * guidelines, layout containers and three included rows. bind walks the ids in a fixed order. Each
 * row is first found as a plain View, then passed to RowItemBinding.bind, and the nested bindings
 * are stored next to the direct views. The first id that yields null stops the walk and is
 * reported by resource name in a NullPointerException. inflate only creates the tree, optionally
 * adds it to parent and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.res.LayoutIds;
import app.res.ViewIds;
import views.ViewFinder;

/**
 * Typed handles to the views of the itemDetail layout. itemMonthly, itemHalfYear and itemYearly are
 * nested RowItemBinding objects built from included rows, not plain views.
 */
public final class ItemDetailBinding {
  private final LinearLayout root;

  public final ImageView btnClose;

  public final ConstraintLayout container;

  public final ImageView imageStart;

  public final ImageView layoutCountdown;

  public final TextView tvDiscount;

  public final TextView tvAgreement;

  public final TextView tvCouponInfo;

  public final TextView btnGetCoupon;

  public final Guideline guideStart;

  public final Guideline guideMiddle;

  public final Guideline guideEnd;

  public final RowItemBinding itemMonthly;

  public final RowItemBinding itemHalfYear;

  public final TextView btnBuy;

  public final LinearLayout panel;

  public final TextView btnPayType1;

  public final TextView btnPayType2;

  public final LinearLayout footer;

  public final RowItemBinding itemYearly;

  public final LinearLayout bottom;

  private ItemDetailBinding(LinearLayout root, ImageView btnClose, ConstraintLayout container,
      ImageView imageStart, ImageView layoutCountdown, TextView tvDiscount, TextView tvAgreement, TextView tvCouponInfo,
      TextView btnGetCoupon, Guideline guideStart, Guideline guideMiddle, Guideline guideEnd,
      RowItemBinding itemMonthly, RowItemBinding itemHalfYear, TextView btnBuy, LinearLayout panel,
      TextView btnPayType1, TextView btnPayType2, LinearLayout footer, RowItemBinding itemYearly,
      LinearLayout bottom) {
    this.root = root;
    this.btnClose = btnClose;
    this.container = container;
    this.imageStart = imageStart;
    this.layoutCountdown = layoutCountdown;
    this.tvDiscount = tvDiscount;
    this.tvAgreement = tvAgreement;
    this.tvCouponInfo = tvCouponInfo;
    this.btnGetCoupon = btnGetCoupon;
    this.guideStart = guideStart;
    this.guideMiddle = guideMiddle;
    this.guideEnd = guideEnd;
    this.itemMonthly = itemMonthly;
    this.itemHalfYear = itemHalfYear;
    this.btnBuy = btnBuy;
    this.panel = panel;
    this.btnPayType1 = btnPayType1;
    this.btnPayType2 = btnPayType2;
    this.footer = footer;
    this.itemYearly = itemYearly;
    this.bottom = bottom;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static ItemDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; the addView below does. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.itemDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Local names follow the lookup ids, not the fields they end up in. icon becomes btnClose,
   * imageEnd becomes layoutCountdown, and title, subtitle, label and caption become tvDiscount,
   * tvAgreement, tvCouponInfo and btnGetCoupon. heading becomes btnBuy, and text and text2 become
   * btnPayType1 and btnPayType2. When editing, match them by constructor position.
   */
  public static ItemDetailBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    missingId: {
      id = ViewIds.detailIcon;
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.detailContainer;
      ConstraintLayout container = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.imageStart;
      ImageView imageStart = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      id = ViewIds.imageEnd;
      ImageView imageEnd = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = ViewIds.detailTitle;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.detailSubtitle;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.detailLabel;
      TextView label = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.detailCaption;
      TextView caption = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = ViewIds.guideStart;
      // Guideline is a View subclass from ConstraintLayout, so it is found and cast like any other
      // child and must sit under this id in the layout.
      Guideline guideStart = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = ViewIds.guideMiddle;
      Guideline guideMiddle = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideMiddle == null) {
        break missingId;
      }

      id = ViewIds.guideEnd;
      Guideline guideEnd = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = ViewIds.firstRow;
      // The null check runs before RowItemBinding.bind, so a missing row is reported here under
      // the firstRow id. The nested bind only looks inside a row that exists.
      View first = ViewFinder.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }
      // binding_first is stored as itemMonthly. The nested bind is scoped to the row's own view,
      // so ids inside the row are resolved there, not in the whole tree.
      RowItemBinding binding_first = RowItemBinding.bind(first);

      id = ViewIds.secondRow;
      View second = ViewFinder.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }
      // binding_second is stored as itemHalfYear, bound the same way as the first row.
      RowItemBinding binding_second = RowItemBinding.bind(second);

      id = ViewIds.heading;
      TextView heading = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = ViewIds.panel;
      LinearLayout panel = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = ViewIds.text;
      TextView text = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.action;
      // ViewIds.action is cast to TextView here, while the other bindings cast the same id to
      // ImageView. Each layout must supply the type its own binding expects.
      TextView text2 = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = ViewIds.bottomBar;
      LinearLayout footer = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ViewIds.thirdRow;
      // The third row is looked up after bottomBar, so a missing footer is reported before a
      // missing third row. Its nested binding becomes itemYearly.
      View third_tab = ViewFinder.findChildViewById(rootView, id);
      if (third_tab == null) {
        break missingId;
      }
      RowItemBinding binding_third = RowItemBinding.bind(third_tab);

      id = ViewIds.bottom;
      LinearLayout bottom = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      // Arguments must stay in constructor order, because the locals are named after the ids and
      // not after the fields they fill.
      return new ItemDetailBinding((LinearLayout) rootView, icon, container, imageStart, imageEnd,
          title, subtitle, label, caption, guideStart, guideMiddle, guideEnd, binding_first, binding_second, heading, panel, text, text2, footer, binding_third, bottom);
    }
    // id holds the last id tried, which is the one that broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
