package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for Google sign-in's options (only served as a device-bound AAR); of them, only the
 * server client ID that the ID token names is used here.
 */
public class GoogleSignInOptions {
  final String serverClientId;

  GoogleSignInOptions(String serverClientId) {
    this.serverClientId = serverClientId;
  }

  public static final class Builder {
    private String serverClientId;

    public Builder requestId() {
      return this;
    }

    public Builder requestIdToken(String serverClientId) {
      this.serverClientId = serverClientId;
      return this;
    }

    public Builder requestEmail() {
      return this;
    }

    public Builder requestScopes(Scope scope, Scope... scopes) {
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(serverClientId);
    }
  }
}
