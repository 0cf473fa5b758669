/*
 * Shows LicenseChecker and AmazonAuthBridge from the game's side and prints what each delivers
 * instead of asserting it. Two licence checks run against a LicenseServer, the first through the
 * manual Google sign-in screen and the second silently with the account the first saved, and every
 * message Unity got is printed. An Amazon sign-in and sign-out then run with printing callbacks,
 * and the sign-out's log lines are printed.
 */
package org.draratia.thefoos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alnerio.amazonauth.AmazonAuthActivity;
import com.alnerio.amazonauth.AmazonAuthBridge;
import com.alnerio.amazonauth.AmazonAuthCallback;
import com.alnerio.googlesignin.GoogleSignInScreen;
import com.unity3d.player.UnityPlayer;

import lanvelix.library.unity.LicenseChecker;
import lanvelix.library.unity.standin.LicenseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Example, not a test: plays Unity and the player around every job, and prints what they get.
 * Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

  @Test
  public void run() throws Exception {
    PausedExecutorService background = new PausedExecutorService();
    // AsyncTask work waits until runAll, so the sign-in screen can be answered before the licence
    // request goes out.
    ShadowPausedAsyncTask.overrideExecutor(background);
    GoogleSignInScreen.install();
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    try (LicenseServer server = new LicenseServer()) {
      // Set before the first check so the ByteBot client built inside it sends to this server; the
      // try block closes the server once the Google part is done.
      System.setProperty("bytebot.rootUrl", server.rootUrl());
      // First check: no one is signed in, so the player answers the manual sign-in screen.
      new LicenseChecker().checkLicenseStatus(game, "demo", "example-server-client", true,
          "LicenseManager", "OnLicenseResult");
      GoogleSignInScreen.answer(game, "player@example.com");
      // Sends the licence request, and idling the main looper then delivers the first Unity
      // message.
      background.runAll();
      shadowOf(Looper.getMainLooper()).idle();
      // Second check: signed in already, so silently.
      new LicenseChecker().checkLicenseStatus(game, "demo", "example-server-client", false,
          "LicenseManager", "OnLicenseResult");
      background.runAll();
      shadowOf(Looper.getMainLooper()).idle();
      // Prints in arrival order, as object.method: payload.
      for (String[] message : UnityPlayer.messages) {
        System.out.println("Unity got " + message[0] + "." + message[1] + ": " + message[2]);
      }
    }

    AmazonAuthBridge.signIn(game, new AmazonAuthCallback() {
      @Override
      public void onSuccess(String accessToken) {
        System.out.println("Amazon sign-in: success, token " + accessToken);
      }

      @Override
      public void onCancel() {
        System.out.println("Amazon sign-in: cancelled");
      }

      @Override
      public void onError(String type, String message) {
        System.out.println("Amazon sign-in: error " + type + ": " + message);
      }
    });
    // setup resumes the screen, which ends the pending authorization, so onSuccess prints a fresh
    // amzn- token before this call returns.
    Robolectric.buildActivity(AmazonAuthActivity.class, shadowOf(game).getNextStartedActivity())
        .setup();

    AmazonAuthBridge.signOut(game);
    // signOut's listener is called before signOut returns, so its lines are already logged under
    // AmazonAuth when they are read here.
    for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AmazonAuth")) {
      System.out.println("Amazon sign-out log: " + log.msg);
    }
  }
}
