/*
 * Turns the numeric status code of an ApiException into the name of the matching common Status
 * constant, so that failed sign-in calls can be logged readably.
 */
package com.alnerio.googlesignin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** Provides the corresponding Status code description. */
public class ApiStatusResult {

  /** Gets the corresponding Status code description. */
  public static String statusCodeString(ApiException apiException) {
    int code = apiException.getStatusCode();
    if (code == Status.RESULT_SUCCESS.getStatusCode()) {
      return "Status.RESULT_SUCCESS";
    } else if (code == Status.RESULT_INTERRUPTED.getStatusCode()) {
      return "Status.RESULT_INTERRUPTED";
    } else if (code == Status.RESULT_INTERNAL_ERROR.getStatusCode()) {
      return "Status.RESULT_INTERNAL_ERROR";
    } else if (code == Status.RESULT_TIMEOUT.getStatusCode()) {
      return "Status.RESULT_TIMEOUT";
    } else if (code == Status.RESULT_CANCELED.getStatusCode()) {
      return "Status.RESULT_CANCELED";
    } else if (code == Status.RESULT_DEAD_CLIENT.getStatusCode()) {
      return "Status.RESULT_DEAD_CLIENT";
    }
    // Any code other than the six checked constants falls through to here; for example, a code of
    // 7 yields "Unexpected value: 7".
    return "Unexpected value: " + code;
  }
}
