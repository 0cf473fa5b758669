package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/** Stand-in for Login with Amazon's authorize listener (the SDK is not served). */
public interface AuthorizeListener extends Listener<AuthorizeResult, AuthError>
{
  void onCancel(AuthCancellation cancellation);
}
