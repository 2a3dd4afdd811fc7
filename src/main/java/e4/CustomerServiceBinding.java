/*
 * Wraps an inflated activity_customer_service layout in one object with a typed field per view.
 * inflate creates the layout and passes its root to bind. bind looks up the eight view ids in a
 * fixed order and builds the binding only when all of them are found. Otherwise it throws with the
 * name of the first id it could not find.
 */
package e4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the activity_customer_service layout, all non-null once bound.
 */
public final class CustomerServiceBinding {
  /**
   * Private, so callers reach the top view only through getRoot.
   */
  private final LinearLayout root;

  public final TextView closeButton;

  public final TextView titleView;

  public final TextView modelInfoView;

  public final RecyclerView hotQuestionList;

  public final TextView chatButton;

  public final TextView onlineButton;

  public final TextView feedbackButton;

  public final TextView callButton;

  /**
   * Private, because instances come only from bind, after every lookup has succeeded.
   */
  private CustomerServiceBinding(LinearLayout root, TextView closeButton, TextView titleView, TextView modelInfoView, RecyclerView hotQuestionList, TextView chatButton, TextView onlineButton, TextView feedbackButton, TextView callButton) {
    this.root = root;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.modelInfoView = modelInfoView;
    this.hotQuestionList = hotQuestionList;
    this.chatButton = chatButton;
    this.onlineButton = onlineButton;
    this.feedbackButton = feedbackButton;
    this.callButton = callButton;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static CustomerServiceBinding inflate(LayoutInflater inflater) {
    // With no parent the root is inflated unattached, and the caller must add it to a window or
    // view itself.
    return inflate(inflater, null, false);
  }

  public static CustomerServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it. Attaching is
    // done below, so the value handed to bind is the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomerServiceBinding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // A break from this block skips the return and falls through to the throw, with id still
    // naming the lookup that failed.
    missingId: {
      id = R.id.close_button;
      TextView closeButton = (TextView) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.model_info_view;
      TextView modelInfoView = (TextView) rootView.findViewById(id);
      if (modelInfoView == null) {
        break missingId;
      }

      id = R.id.hot_question_list;
      RecyclerView hotQuestionList = (RecyclerView) rootView.findViewById(id);
      if (hotQuestionList == null) {
        break missingId;
      }

      id = R.id.chat_button;
      TextView chatButton = (TextView) rootView.findViewById(id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.online_button;
      TextView onlineButton = (TextView) rootView.findViewById(id);
      if (onlineButton == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      TextView feedbackButton = (TextView) rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.call_button;
      TextView callButton = (TextView) rootView.findViewById(id);
      if (callButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new CustomerServiceBinding((LinearLayout) rootView, closeButton, titleView, modelInfoView, hotQuestionList, chatButton, onlineButton, feedbackButton, callButton);
    }
    // getResourceName gives the full package:type/entry name, so the message points at the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
