package com.google.android.gms.auth;

/** Stand-in for Google Play services' auth failure (only served as a device-bound AAR). */
public class GoogleAuthException extends Exception {
  public GoogleAuthException(String message) {
    super(message);
  }
}
