package com.alnerio.amazonauth;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.workflow.RequestContext;

/**
 * Hosts the Amazon sign-in dialog and forwards its outcome through {@link AmazonAuthBridge}.
 */
public class AmazonAuthActivity extends Activity
{
  /** True once a listener result has been delivered. */
  private boolean delivered;

  /** The context binding the Amazon SDK to this activity. */
  private RequestContext requestContext;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestContext = RequestContext.create(this);
    // The listener is registered on every creation, including recreations, so a result for a
    // request started by an earlier instance still reaches this one.
    requestContext.registerListener(new AuthorizeListener()
    {
      @Override
      public void onSuccess(AuthorizeResult result)
      {
        finishWith(new Runnable()
        {
          @Override
          public void run() { AmazonAuthBridge.deliverSuccess(result.getAccessToken()); }
        });
      }

      @Override
      public void onError(AuthError error)
      {
        Log.w(AmazonAuthBridge.TAG, "Authorize failed: " + error);
        finishWith(new Runnable()
        {
          @Override
          public void run() { AmazonAuthBridge.deliverError(error); }
        });
      }

      @Override
      public void onCancel(AuthCancellation cancellation)
      {
        finishWith(new Runnable()
        {
          @Override
          public void run() { AmazonAuthBridge.deliverCancel(); }
        });
      }
    });

    // Authorize only on first creation; a recreated instance relies on the re-registered listener
    // instead of starting a second request.
    if (savedInstanceState == null)
    {
      try
      {
        AuthorizationManager.authorize(new AuthorizeRequest.Builder(requestContext)
            .addScopes(ProfileScope.profile())
            .build());
      }
      catch (IllegalArgumentException problem)
      {
        // IllegalArgumentException is reported as INVALID_API_KEY; any other RuntimeException from
        // authorize as AUTHORIZE_FAILED.
        failWith("INVALID_API_KEY", problem);
      }
      catch (RuntimeException problem)
      {
        failWith("AUTHORIZE_FAILED", problem);
      }
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Forwards resume to the request context, which dispatches results that completed while this
    // activity was away.
    requestContext.onResume();
  }

  @Override
  protected void onDestroy()
  {
    // Reports cancellation when the activity goes away without a result, unless it is only
    // being recreated for a configuration change.
    if (!delivered && !isChangingConfigurations())
    {
      // Set first so a finishWith runnable still queued on the UI thread returns without
      // delivering a second outcome.
      delivered = true;
      AmazonAuthBridge.deliverCancel();
    }
    super.onDestroy();
  }

  /** Reports a failure that prevented the sign-in from being attempted at all. */
  private void failWith(final String type, final RuntimeException problem)
  {
    Log.e(AmazonAuthBridge.TAG, "Authorize could not start (" + type + ")", problem);
    finishWith(new Runnable()
    {
      @Override
      public void run() { AmazonAuthBridge.deliverError(type, problem.getMessage()); }
    });
  }

  /**
   * Runs the given delivery on the UI thread and finishes, unless a result has already been
   * delivered.
   */
  private void finishWith(final Runnable delivery)
  {
    // Callbacks may arrive off the UI thread; posting keeps every read and write of delivered on
    // the UI thread, alongside onDestroy.
    runOnUiThread(new Runnable() {
      @Override
      public void run()
      {
        if (delivered)
        {
          return;
        }
        delivered = true;
        delivery.run();
        finish();
      }
    });
  }
}
