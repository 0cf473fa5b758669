package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Login with Amazon's authorize request (the SDK is not served). */
public class AuthorizeRequest
{
  /** The scopes asked for. */
  public final List<ProfileScope> scopes;

  private AuthorizeRequest(List<ProfileScope> scopes) { this.scopes = scopes; }

  public static class Builder
  {
    private final List<ProfileScope> scopes = new ArrayList<>();

    public Builder(RequestContext requestContext) { }

    public Builder addScopes(ProfileScope... scopes)
    {
      Collections.addAll(this.scopes, scopes);
      return this;
    }

    public AuthorizeRequest build() { return new AuthorizeRequest(scopes); }
  }
}
