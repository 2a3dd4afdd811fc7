/*
 * Binds the fragment_mine layout, whose root is a ScrollView holding a user bar, a head image and
 * many text rows. Inflate creates the tree unattached and adds it to the parent only on request,
 * then bind looks up sixteen children in a fixed order. The first id that finds no view ends
 * binding with a NullPointerException naming it. Otherwise all views go into final fields through
 * the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_mine layout, all non-null once bound.
 */
public final class FragmentMineBinding {
  /**
   * The root is a ScrollView here, unlike most other bindings; bind's cast throws
   * ClassCastException if the layout root is anything else.
   */
  private final ScrollView root;

  /**
   * The only child cast to a layout class; bind needs a LinearLayout, or a subclass, under
   * user_bar.
   */
  public final LinearLayout userBar;

  /**
   * Every row from topBar to vipInfo, except userHead, must be a TextView or a subclass such as
   * Button to pass bind's casts.
   */
  public final TextView topBar;

  public final TextView complaint;

  public final TextView revokePrivacy;

  public final TextView deleteAccount;

  public final TextView favorite;

  public final TextView toUp;

  public final TextView vipCenter;

  public final TextView feedback;

  public final TextView rate;

  public final TextView share;

  public final TextView logout;

  public final TextView vipTag;

  public final ImageView userHead;

  public final TextView username;

  public final TextView vipInfo;

  /**
   * Private and called only from bind, after all sixteen views are known to be non-null.
   */
  private FragmentMineBinding(ScrollView root, LinearLayout userBar, TextView topBar, TextView complaint, TextView revokePrivacy, TextView deleteAccount, TextView favorite, TextView toUp, TextView vipCenter, TextView feedback, TextView rate, TextView share, TextView logout, TextView vipTag, ImageView userHead, TextView username, TextView vipInfo) {
    this.root = root;
    this.userBar = userBar;
    this.topBar = topBar;
    this.complaint = complaint;
    this.revokePrivacy = revokePrivacy;
    this.deleteAccount = deleteAccount;
    this.favorite = favorite;
    this.toUp = toUp;
    this.vipCenter = vipCenter;
    this.feedback = feedback;
    this.rate = rate;
    this.share = share;
    this.logout = logout;
    this.vipTag = vipTag;
    this.userHead = userHead;
    this.username = username;
    this.vipInfo = vipInfo;
  }

  public ScrollView getRoot() {
    return root;
  }

  /**
   * Null parent: the root comes back detached and without layout params from a container.
   */
  public static FragmentMineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ScrollView root itself, which bind needs.
    // With true it would return parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException when rootView
   * or a found view has an unexpected class.
   */
  public static FragmentMineBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each null check breaks out of this block, so reaching the return below proves all sixteen
    // lookups succeeded.
    missingId: {
      id = R.id.user_bar;
      LinearLayout userBar = (LinearLayout) rootView.findViewById(id);
      if (userBar == null) {
        break missingId;
      }

      id = R.id.top_bar;
      TextView topBar = (TextView) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.complaint;
      TextView complaint = (TextView) rootView.findViewById(id);
      if (complaint == null) {
        break missingId;
      }

      id = R.id.revoke_privacy;
      TextView revokePrivacy = (TextView) rootView.findViewById(id);
      if (revokePrivacy == null) {
        break missingId;
      }

      id = R.id.delete_account;
      TextView deleteAccount = (TextView) rootView.findViewById(id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.favorite;
      TextView favorite = (TextView) rootView.findViewById(id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.to_up;
      TextView toUp = (TextView) rootView.findViewById(id);
      if (toUp == null) {
        break missingId;
      }

      id = R.id.vip_center;
      TextView vipCenter = (TextView) rootView.findViewById(id);
      if (vipCenter == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = (TextView) rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = (TextView) rootView.findViewById(id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = (TextView) rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = (TextView) rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.vip_tag;
      TextView vipTag = (TextView) rootView.findViewById(id);
      if (vipTag == null) {
        break missingId;
      }

      id = R.id.user_head;
      ImageView userHead = (ImageView) rootView.findViewById(id);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = (TextView) rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.vip_info;
      TextView vipInfo = (TextView) rootView.findViewById(id);
      if (vipInfo == null) {
        break missingId;
      }

      // Example: if vip_tag is missing, the twelve lookups before it pass, id becomes
      // R.id.vip_tag, and the throw below names vip_tag; user_head and later ids are never
      // searched.
      return new FragmentMineBinding((ScrollView) rootView, userBar, topBar, complaint, revokePrivacy, deleteAccount, favorite, toUp, vipCenter, feedback, rate, share, logout, vipTag, userHead, username, vipInfo);
    }
    // Converts the numeric id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
