package app.ui;

import app.callback.Callback2;
import app.flow.FileProcessor;

/**
 * Forwards any value to HomeFragment.onPptConverted with the fixed owner and listener.
 */
public final class ConsumerBinding implements Callback2 {
  public final HomeFragment owner;
  public final FileProcessor listener;

  public ConsumerBinding(HomeFragment owner, FileProcessor listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public final void onResult(Object value) {
    HomeFragment.onPptConverted(owner, listener, value);
  }
}
