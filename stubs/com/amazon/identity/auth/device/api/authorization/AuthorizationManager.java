package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Login with Amazon's authorization manager (the SDK is not served). Nothing shows
 * Amazon's screen: the user always grants, and the next RequestContext.onResume() hands the result
 * with a fresh token to the listener registered last, as the real SDK does when the screen resumes.
 */
public final class AuthorizationManager
{
  /** Each request that authorize was given, oldest first, for the example and tests to read. */
  public static final List<AuthorizeRequest> requests = new CopyOnWriteArrayList<>();
  private static boolean pending;

  private AuthorizationManager() { }

  public static synchronized void authorize(AuthorizeRequest request)
  {
    requests.add(request);
    pending = true;
  }

  /** Ends the pending authorization, if any, with a fresh token; null when none is pending. */
  public static synchronized AuthorizeResult completePending()
  {
    if (!pending)
    {
      return null;
    }
    pending = false;
    return new AuthorizeResult("amzn-" + UUID.randomUUID());
  }

  /** No token is kept here, so signing out always succeeds. */
  public static void signOut(Context context, Listener<Void, AuthError> listener)
  {
    listener.onSuccess(null);
  }
}
