package com.alnerio.amazonauth;

/**
 * Receives the outcome of an Amazon sign-in attempt.
 */
public interface AmazonAuthCallback
{
  /** Called with the access token when sign-in succeeds. */
  void onSuccess(String accessToken);

  /** Called when sign-in is cancelled. */
  void onCancel();

  /** Called when sign-in fails. */
  void onError(String type, String message);
}
