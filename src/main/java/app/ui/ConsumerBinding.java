package app.ui;

import app.callback.Callback2;
import app.flow.FileProcessor;

/**
 * Forwards any value to HomeFragment.onPptStepDone with the fixed owner and listener.
 */
public final class ConsumerBinding implements Callback2 {
  public final HomeFragment owner;
  public final FileProcessor listener;

  public ConsumerBinding(HomeFragment owner, FileProcessor listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public final void onValue(Object value) {
    HomeFragment.onPptStepDone(owner, listener, value);
  }
}
