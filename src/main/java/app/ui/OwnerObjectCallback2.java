/*
 * Passes each value unchanged, along with the stored list fragment, to the static
 * invokeSaveResult.
 */
package app.ui;

import app.callback.Callback2;

public final class OwnerObjectCallback2 implements Callback2 {
  public final FileListFragment owner;

  public OwnerObjectCallback2(FileListFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onValue(Object value) {
    FileListFragment.invokeSaveResult(owner, value);
  }
}
