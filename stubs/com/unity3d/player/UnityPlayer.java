package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Unity's player: the game engine is not here, so each message sent to it is logged
 * and recorded in {@link #messages} for the example and the tests to read.
 */
public class UnityPlayer {

  /** Each message as {gameObject, method, message}, oldest first. */
  public static final List<String[]> messages = new CopyOnWriteArrayList<>();

  public static void UnitySendMessage(String gameObject, String method, String message) {
    Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    messages.add(new String[] {gameObject, method, message});
  }
}
