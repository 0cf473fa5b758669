package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (only served as a device-bound AAR that asks the device's Play
 * services). The account that signed in last is kept in the app's SharedPreferences, as the device
 * keeps it.
 */
public final class GoogleSignIn {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
  static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
  static final String KEY_EMAIL = "email";
  static final int SIGN_IN_REQUIRED = 4;
  private static final int SIGN_IN_CANCELLED = 12501;
  private static Context appContext;

  private GoogleSignIn() {}

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    appContext = activity.getApplicationContext();
    return new GoogleSignInClient(options);
  }

  /** Reads the sign-in screen's answer; no email means the user cancelled. */
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    String email = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
    if (email == null) {
      return new Task<>(null, new ApiException(new Status(SIGN_IN_CANCELLED)));
    }
    preferences().edit().putString(KEY_EMAIL, email).apply();
    return new Task<>(
        new GoogleSignInAccount(email, data.getStringExtra(EXTRA_SERVER_CLIENT_ID)), null);
  }

  /** The app's own store, as of the last getClient. */
  static SharedPreferences preferences() {
    return appContext.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
  }
}
