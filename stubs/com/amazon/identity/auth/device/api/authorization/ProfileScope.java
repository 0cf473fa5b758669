package com.amazon.identity.auth.device.api.authorization;

/** Stand-in for Login with Amazon's profile scope (the SDK is not served). */
public enum ProfileScope
{
  PROFILE;

  public static ProfileScope profile() { return PROFILE; }
}
