/*
 * Relays each callback value, cast to Boolean, together with the stored OutlineFragment to the
 * static onDirtyChanged handler.
 */
package app.ui;

import com.velritec.ppt.fragments.OutlineFragment;

import app.callback.Callback2;

public final class OutlineBooleanCallback implements Callback2 {
  public final OutlineFragment fragment;

  public OutlineBooleanCallback(OutlineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onValue(Object value) {
    OutlineFragment.onDirtyChanged(fragment, (Boolean) value);
  }
}
