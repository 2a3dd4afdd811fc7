/*
 * Holds no state; casts each value to Boolean for CouponFragment.handleLoginState.
 */
package app.ui;

import app.callback.Callback2;

public final class StaticBooleanCallback implements Callback2 {
  @Override
  public final void onValue(Object value) {
    CouponFragment.handleLoginState((Boolean) value);
  }
}
