package com.alnerio.amazonauth.manifest;

public final class R
{
  private R() { }
}
