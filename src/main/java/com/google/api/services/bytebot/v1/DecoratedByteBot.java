package com.google.api.services.bytebot.v1;

/**
 * The ByteBot client that the licence checker uses.
 */
public class DecoratedByteBot extends ByteBot {

  public DecoratedByteBot(ByteBot.Builder builder) {
    super(builder);
  }
}
