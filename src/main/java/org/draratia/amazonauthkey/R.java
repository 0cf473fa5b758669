package org.draratia.amazonauthkey;

public final class R
{
  private R() { }
}
