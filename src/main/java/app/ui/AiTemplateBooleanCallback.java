/*
 * Casts each value to Boolean and hands it, with the stored template fragment, to the static
 * onRefreshRequested handler; a non-Boolean value throws ClassCastException.
 */
package app.ui;

import com.velritec.ppt.fragments.AiPPTTemplateFragment;

import app.callback.Callback2;

public final class AiTemplateBooleanCallback implements Callback2 {
  public final AiPPTTemplateFragment fragment;

  public AiTemplateBooleanCallback(AiPPTTemplateFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onValue(Object value) {
    AiPPTTemplateFragment.onRefreshRequested(fragment, (Boolean) value);
  }
}
