package com.amazon.identity.auth.device.api.authorization;

/** Stand-in for Login with Amazon's authorize result (the SDK is not served). */
public class AuthorizeResult
{
  private final String accessToken;

  AuthorizeResult(String accessToken) { this.accessToken = accessToken; }

  public String getAccessToken() { return accessToken; }
}
