package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task (only served as a device-bound AAR): always a finished
 * one, with either a result or the exception it failed with.
 */
public class Task<T> {
  private final T result;
  private final Exception exception;

  public Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  public T getResult() {
    if (exception != null) {
      throw new IllegalStateException(exception);
    }
    return result;
  }

  public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
    if (exceptionType.isInstance(exception)) {
      throw exceptionType.cast(exception);
    }
    return getResult();
  }

  /** The task is finished, so the listener is called at once. */
  public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    listener.onComplete(this);
    return this;
  }
}
