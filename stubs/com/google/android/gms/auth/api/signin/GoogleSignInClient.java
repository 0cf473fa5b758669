package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

/** Stand-in for Google sign-in's client (only served as a device-bound AAR). */
public class GoogleSignInClient {
  private final GoogleSignInOptions options;

  GoogleSignInClient(GoogleSignInOptions options) {
    this.options = options;
  }

  /** Succeeds with the account that signed in last on this device; else status 4. */
  public Task<GoogleSignInAccount> silentSignIn() {
    String email = GoogleSignIn.preferences().getString(GoogleSignIn.KEY_EMAIL, null);
    if (email == null) {
      return new Task<>(null, new ApiException(new Status(GoogleSignIn.SIGN_IN_REQUIRED)));
    }
    return new Task<>(new GoogleSignInAccount(email, options.serverClientId), null);
  }

  /**
   * The intent for Google's sign-in screen, which nothing here shows: the user's answer is this
   * intent with the chosen email under AccountManager.KEY_ACCOUNT_NAME, or no data on cancel.
   */
  public Intent getSignInIntent() {
    return new Intent(GoogleSignIn.ACTION_SIGN_IN)
        .putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
  }
}
