package com.google.android.gms.common.api;

/** Stand-in for Google Play services' API exception (only served as a device-bound AAR). */
public class ApiException extends Exception {
  private final Status status;

  public ApiException(Status status) {
    super("Status code " + status.getStatusCode());
    this.status = status;
  }

  public int getStatusCode() {
    return status.getStatusCode();
  }
}
