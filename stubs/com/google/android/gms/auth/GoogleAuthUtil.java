package com.google.android.gms.auth;

import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google Play services' token provider (only served as a device-bound AAR, which asks
 * the device's Play services): each account and scope keeps one fresh token until it is cleared.
 */
public final class GoogleAuthUtil {
  private static final Map<String, String> tokens = new ConcurrentHashMap<>();

  private GoogleAuthUtil() {}

  public static String getToken(Context context, String accountName, String scope)
      throws GoogleAuthException {
    if (accountName == null) {
      throw new GoogleAuthException("No account selected");
    }
    return tokens.computeIfAbsent(accountName + " " + scope, key -> "token-" + UUID.randomUUID());
  }

  public static void clearToken(Context context, String token) {
    tokens.values().remove(token);
  }
}
