package com.google.android.gms.tasks;

/** Stand-in for Google Play services' task listener (only served as a device-bound AAR). */
public interface OnCompleteListener<T> {
  void onComplete(Task<T> task);
}
