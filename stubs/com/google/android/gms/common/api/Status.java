/*
 * Holds only a status code, unlike Play services' Status, which also carries a message and
 * resolution.
 */
package com.google.android.gms.common.api;

/** Stand-in for Google Play services' status (only served as a device-bound AAR). */
public final class Status {
  public static final Status RESULT_SUCCESS = new Status(0);
  public static final Status RESULT_INTERNAL_ERROR = new Status(8);
  public static final Status RESULT_INTERRUPTED = new Status(14);
  public static final Status RESULT_TIMEOUT = new Status(15);
  public static final Status RESULT_CANCELED = new Status(16);
  public static final Status RESULT_DEAD_CLIENT = new Status(18);

  private final int statusCode;

  public Status(int statusCode) {
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
