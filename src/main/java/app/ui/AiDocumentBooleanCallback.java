/*
 * Casts each incoming value to Boolean and passes it, with the fragment given at construction, to
 * the static onNavigationResult handler; a non-Boolean value throws ClassCastException.
 */
package app.ui;

import com.velritec.ppt.fragments.AiDocumentCreationFragment;

import app.callback.Callback2;

public final class AiDocumentBooleanCallback implements Callback2 {
  public final AiDocumentCreationFragment fragment;

  public AiDocumentBooleanCallback(AiDocumentCreationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onValue(Object value) {
    AiDocumentCreationFragment.onNavigationResult(fragment, (Boolean) value);
  }
}
