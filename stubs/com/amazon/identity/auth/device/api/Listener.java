package com.amazon.identity.auth.device.api;

/** Stand-in for Login with Amazon's result listener (the SDK is not served). */
public interface Listener<T, U>
{
  void onSuccess(T result);

  void onError(U error);
}
