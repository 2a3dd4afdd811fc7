/*
 * Coroutine exception handler that, on API levels 26 and 27 only, hands an uncaught coroutine
 * exception to the pre-handler returned by Thread's static getUncaughtExceptionPreHandler. That
 * method is looked up by reflection on first use and then cached; on other API levels
 * handleException does nothing with the exception.
 */
package app.crash;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtHandlerCompat extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
  private volatile Object preHandler = this; // `this` until resolved, then the Method or null

  public UncaughtHandlerCompat() {
    // Keying the element by CoroutineExceptionHandler.Key lets coroutine context lookups for that
    // key return it.
    super(CoroutineExceptionHandler.Key);
  }

  private Method getPreHandler() {
    Object obj = preHandler;
    // Any value other than the sentinel is the cached lookup result, including null.
    if (obj != this) {
      return (Method) obj;
    }

    Method thread$getUncaughtExceptionPreHandler = null;
    try {
      Method declaredMethodX =
          Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
      boolean isPublic = Modifier.isPublic(declaredMethodX.getModifiers());
      boolean isStatic = Modifier.isStatic(declaredMethodX.getModifiers());
      boolean valid = isPublic && isStatic;
      if (valid) {
        thread$getUncaughtExceptionPreHandler = declaredMethodX;
      }
    } catch (Throwable ignored) {
    }

    // Null is cached too, so a missing method, or one that is not public and static, is not looked
    // up again.
    preHandler = thread$getUncaughtExceptionPreHandler;
    return thread$getUncaughtExceptionPreHandler;
  }

  @Override public void handleException(CoroutineContext context, Throwable exception) {
    if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
      Method preHandler = getPreHandler();
      Object obj;
      // A static method is invoked with a null receiver; reflection failures are rethrown wrapped
      // in RuntimeException.
      try { obj = preHandler != null ? preHandler.invoke(null) : null; }
      catch (IllegalAccessException | InvocationTargetException e) { throw new RuntimeException(e); }
      Thread.UncaughtExceptionHandler preUEH = obj instanceof Thread.UncaughtExceptionHandler
          ? (Thread.UncaughtExceptionHandler) obj
          : null;
      if (preUEH != null) preUEH.uncaughtException(Thread.currentThread(), exception);
    }
  }
}
