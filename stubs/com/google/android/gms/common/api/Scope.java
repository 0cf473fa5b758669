package com.google.android.gms.common.api;

/** Stand-in for Google Play services' OAuth scope (only served as a device-bound AAR). */
public final class Scope {
  public Scope(String scopeUri) {}
}
