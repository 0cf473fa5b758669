package com.alnerio.amazonauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;

/**
 * Starts Amazon sign-in and hands its outcome to the waiting {@link AmazonAuthCallback}.
 */
public final class AmazonAuthBridge
{
  static final String TAG = "AmazonAuth";

  /** The callback awaiting the current authorization, if any. Guarded by the class lock. */
  private static AmazonAuthCallback pendingCallback;

  private AmazonAuthBridge() { }

  /**
   * Starts the Amazon sign-in dialog.
   *
   * <p>Any callback already waiting is cancelled once the new one is stored.
   */
  public static void signIn(Activity activity, AmazonAuthCallback callback)
  {
    // The swap happens under the lock, but the old callback is cancelled outside it so its code
    // never runs holding the class lock.
    final AmazonAuthCallback previous;
    synchronized (AmazonAuthBridge.class)
    {
      previous = pendingCallback;
      pendingCallback = callback;
    }
    if (previous != null)
    {
      previous.onCancel();
    }
    // The callback is stored first, so even an immediate result finds it.
    activity.startActivity(new Intent(activity, AmazonAuthActivity.class));
  }

  /** Signs the user out. */
  public static void signOut(Context context)
  {
    // The application context keeps the listener from holding the caller's activity.
    AuthorizationManager.signOut(
        context.getApplicationContext(),
        new Listener<Void, AuthError>()
        {
          @Override
          public void onSuccess(Void ignored) { Log.d(TAG, "Signed out"); }

          @Override
          public void onError(AuthError error) { Log.w(TAG, "Sign-out failed: " + error); }
        });
  }

  static void deliverSuccess(String accessToken)
  {
    AmazonAuthCallback callback = take();
    if (callback != null)
    {
      callback.onSuccess(accessToken);
    }
  }

  static void deliverCancel()
  {
    AmazonAuthCallback callback = take();
    if (callback != null)
    {
      callback.onCancel();
    }
  }

  static void deliverError(AuthError error)
  {
    // A null error or error type becomes "UNKNOWN"; a null error gives a null message.
    deliverError(
        error != null && error.getType() != null ? error.getType().name() : "UNKNOWN",
        error != null ? error.getMessage() : null);
  }

  static void deliverError(String type, String message)
  {
    AmazonAuthCallback callback = take();
    if (callback != null)
    {
      callback.onError(type, message);
    }
  }

  /**
   * Clearing the slot gives each callback at most one outcome; deliveries with nothing pending are
   * dropped.
   */
  private static synchronized AmazonAuthCallback take()
  {
    AmazonAuthCallback callback = pendingCallback;
    pendingCallback = null;
    return callback;
  }
}
