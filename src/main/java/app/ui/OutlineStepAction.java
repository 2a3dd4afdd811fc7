/*
 * On confirm, calls the static regenerateOutline with the OutlineFragment captured at
 * construction; it carries no other state.
 */
package app.ui;

import com.velritec.ppt.fragments.OutlineFragment;

import app.callback.Callback;

public final class OutlineStepAction implements Callback {
  public final OutlineFragment fragment;

  public OutlineStepAction(OutlineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onConfirm() {
    OutlineFragment.regenerateOutline(fragment);
  }
}
