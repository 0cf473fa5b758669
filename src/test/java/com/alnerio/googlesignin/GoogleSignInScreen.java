package com.alnerio.googlesignin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays the device and the user around Google's sign-in screen, which nothing here shows. */
public final class GoogleSignInScreen {

  private GoogleSignInScreen() {}

  /** The device's Google Play services, which resolve the sign-in screen's intent. */
  public static void install() {
    ResolveInfo screen = new ResolveInfo();
    screen.activityInfo = new ActivityInfo();
    screen.activityInfo.packageName = "com.google.android.gms";
    screen.activityInfo.name = "SignInScreen";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(GoogleSignIn.ACTION_SIGN_IN), screen);
  }

  /**
   * Launches the SignInWithGoogleActivity that {@code from} started, as Android would, and answers
   * Google's screen with the email, or cancels it when the email is null.
   */
  public static SignInWithGoogleActivity answer(Activity from, String email) {
    // The user takes a while, long enough for a collection: a flow that holds its sign-in client
    // or listener only weakly loses them here.
    System.gc();
    Intent started = shadowOf(from).getNextStartedActivity();
    SignInWithGoogleActivity activity =
        Robolectric.buildActivity(SignInWithGoogleActivity.class, started).setup().get();
    Intent google = shadowOf(activity).getNextStartedActivity();
    Intent data = email != null
        ? new Intent(google).putExtra(AccountManager.KEY_ACCOUNT_NAME, email) : null;
    shadowOf(activity).receiveResult(google,
        email != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    return activity;
  }
}
