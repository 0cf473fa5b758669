package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for a Google sign-in account (only served as a device-bound AAR). */
public class GoogleSignInAccount {
  private final String email;
  private final String serverClientId;

  GoogleSignInAccount(String email, String serverClientId) {
    this.email = email;
    this.serverClientId = serverClientId;
  }

  /** A stable id derived from the email. */
  public String getId() {
    return UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
  }

  public String getEmail() {
    return email;
  }

  /** Names the server client ID it was requested for; not a signed JWT. Null when none was. */
  public String getIdToken() {
    return serverClientId != null ? "id-token:" + serverClientId + ":" + getId() : null;
  }

  public Account getAccount() {
    return new Account(email, "com.google");
  }
}
