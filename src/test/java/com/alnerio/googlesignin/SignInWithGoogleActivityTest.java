/*
 * Checks SignInWithGoogleActivity: showSignIn starts it with a GoogleSignInClient and a listener,
 * the activity starts Google's sign-in screen for a result, and the answer becomes one
 * GoogleSignInAccount handed to the listener, or null when cancelled. GoogleSignInScreen plays the
 * device and the user, and the last test checks how ApiStatusResult names status codes.
 */
package com.alnerio.googlesignin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SignInWithGoogleActivityTest {

  private final List<GoogleSignInAccount> results = new ArrayList<>();
  /**
   * Each call appends, so results.size() counts deliveries and a cancelled sign-in shows up as a
   * null entry.
   */
  private final SignInWithGoogleActivity.Listener listener = results::add;
  private Activity activity;
  private GoogleSignInClient client;

  @Before
  public void setUp() {
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    // Without a resolver for GoogleSignIn.ACTION_SIGN_IN, checkActivities(true) would make the
    // activity's start of Google's screen fail.
    GoogleSignInScreen.install();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // getClient also records the application context whose SharedPreferences hold the last
    // signed-in email; requestIdToken sets the server client ID that the account's id token later
    // names.
    client = GoogleSignIn.getClient(activity,
        new GoogleSignInOptions.Builder().requestIdToken("server-client").build());
  }

  @Test
  public void showSignInGivesTheChosenAccount() {
    SignInWithGoogleActivity.showSignIn(activity, client, listener);
    SignInWithGoogleActivity screen = GoogleSignInScreen.answer(activity, "player@example.com");

    assertEquals(1, results.size());
    assertEquals("player@example.com", results.get(0).getEmail());
    assertTrue(screen.isFinishing());
  }

  @Test
  public void rotatedScreenStillGivesTheAccountWithoutASecondScreen() {
    SignInWithGoogleActivity.showSignIn(activity, client, listener);
    // Built from the intent showSignIn started; setup makes this instance start Google's screen.
    ActivityController<SignInWithGoogleActivity> screen = Robolectric.buildActivity(
        SignInWithGoogleActivity.class,
        shadowOf(activity).getNextStartedActivityForResult().intent).setup();
    // Keeps Google's intent and its request code, which are needed to answer the instance that
    // replaces this one.
    ShadowActivity.IntentForResult google =
        shadowOf(screen.get()).getNextStartedActivityForResult();

    // The device is rotated while Google's screen shows; its answer reaches the new instance.
    screen.recreate();
    // The recreated instance starts no second Google screen.
    assertNull(shadowOf(screen.get()).getNextStartedActivityForResult());
    // The answer carries the first instance's request code, yet must still reach the listener
    // exactly once.
    shadowOf(screen.get()).callOnActivityResult(google.requestCode, Activity.RESULT_OK,
        new Intent(google.intent).putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));

    assertEquals(1, results.size());
    assertEquals("player@example.com", results.get(0).getEmail());
  }

  @Test
  public void cancelledSignInGivesNullAndLogsStatus() {
    SignInWithGoogleActivity.showSignIn(activity, client, listener);
    // A null email answers with RESULT_CANCELED and no data, so GoogleSignIn yields an
    // ApiException with status 12501.
    SignInWithGoogleActivity screen = GoogleSignInScreen.answer(activity, null);

    assertEquals(1, results.size());
    assertNull(results.get(0));
    assertTrue(screen.isFinishing());
    // 12501 is not among the codes statusCodeString names, so the log carries its fallback text.
    assertTrue(ShadowLog.getLogsForTag("SignInWithGoogleActivity").stream().anyMatch(
        log -> log.msg.equals("SignInResult:failed code=Unexpected value: 12501")));
  }

  @Test
  public void statusCodeStringNamesCommonCodes() {
    Status[] common = {Status.RESULT_SUCCESS, Status.RESULT_INTERRUPTED,
        Status.RESULT_INTERNAL_ERROR, Status.RESULT_TIMEOUT, Status.RESULT_CANCELED,
        Status.RESULT_DEAD_CLIENT};
    String[] names = {"Status.RESULT_SUCCESS", "Status.RESULT_INTERRUPTED",
        "Status.RESULT_INTERNAL_ERROR", "Status.RESULT_TIMEOUT", "Status.RESULT_CANCELED",
        "Status.RESULT_DEAD_CLIENT"};
    for (int i = 0; i < common.length; i++) {
      // Each listed status maps to "Status." plus its constant's name; any other code, such as 7
      // below, falls back to "Unexpected value: " and the number.
      assertEquals(names[i], ApiStatusResult.statusCodeString(new ApiException(common[i])));
    }
    assertEquals("Unexpected value: 7",
        ApiStatusResult.statusCodeString(new ApiException(new Status(7))));
  }
}
