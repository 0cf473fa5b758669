package com.amazon.identity.auth.device.api.workflow;

import android.app.Activity;

import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;

/**
 * Stand-in for Login with Amazon's request context (the SDK is not served). The listener registered
 * last, on any context, gets the result, so a recreated screen still gets it.
 */
public class RequestContext
{
  private static AuthorizeListener lastListener;

  private RequestContext() { }

  public static RequestContext create(Activity activity) { return new RequestContext(); }

  public void registerListener(AuthorizeListener listener) { lastListener = listener; }

  public void onResume()
  {
    AuthorizeResult result = AuthorizationManager.completePending();
    if (result != null && lastListener != null)
    {
      lastListener.onSuccess(result);
    }
  }
}
