package com.google.android.gms.auth;

import android.content.Intent;

/** Stand-in for Google Play services' recoverable auth failure (a device-bound AAR only). */
public class UserRecoverableAuthException extends GoogleAuthException {
  private final Intent intent;

  public UserRecoverableAuthException(String message, Intent intent) {
    super(message);
    this.intent = intent;
  }

  /** The screen that lets the user recover. */
  public Intent getIntent() {
    return intent;
  }
}
