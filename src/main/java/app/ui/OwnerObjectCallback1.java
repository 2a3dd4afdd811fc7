/*
 * Passes each value, uncast, with the stored list fragment to the static invokeResultRefresh.
 */
package app.ui;

import app.callback.Callback2;

public final class OwnerObjectCallback1 implements Callback2 {
  public final FileListFragment owner;

  public OwnerObjectCallback1(FileListFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void onValue(Object value) {
    FileListFragment.invokeResultRefresh(owner, value);
  }
}
