package com.amazon.identity.auth.device;

/** Stand-in for Login with Amazon's error (the SDK is not served): a message and a type. */
public class AuthError extends Exception
{
  public enum ERROR_TYPE
  {
    ERROR_UNKNOWN
  }

  private final ERROR_TYPE type;

  public AuthError(String message, ERROR_TYPE type)
  {
    super(message);
    this.type = type;
  }

  public ERROR_TYPE getType() { return type; }
}
