package com.amazon.identity.auth.device.api.authorization;

/** Stand-in for Login with Amazon's cancellation (the SDK is not served). */
public class AuthCancellation
{
}
