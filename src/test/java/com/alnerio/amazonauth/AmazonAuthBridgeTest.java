/*
 * Drives AmazonAuthBridge under Robolectric: signIn starts AmazonAuthActivity, each test builds
 * that screen from the started intent and moves it through its lifecycle, and an Outcomes list
 * records what the callback was told. AuthorizationManager ends the pending authorization when a
 * RequestContext resumes, so a screen that reaches resume gets a token of the form amzn-<uuid>,
 * and one that is only created and then destroyed does not. AuthorizationManager.requests is
 * static and shared, so setUp empties it before each test.
 */
package com.alnerio.amazonauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonAuthBridgeTest
{
  /** Records each outcome as text. */
  private static class Outcomes extends ArrayList<String> implements AmazonAuthCallback
  {
    @Override
    public void onSuccess(String accessToken) { add("success " + accessToken); }

    @Override
    public void onCancel() { add("cancel"); }

    @Override
    public void onError(String type, String message) { add("error " + type + " " + message); }
  }

  private Activity activity;

  @Before
  public void setUp()
  {
    // With checkActivities on, starting an activity the manifest does not declare fails, so
    // signIn's intent has to resolve to AmazonAuthActivity.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    // The list is static and keeps entries between tests; clearing it makes get(0) and the sizes
    // below refer to this test's signIn calls only.
    AuthorizationManager.requests.clear();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** The sign-in screen that signIn started, built as Android would launch it. */
  private ActivityController<AmazonAuthActivity> startedScreen()
  {
    // getNextStartedActivity removes the intent it returns, so the screen of each signIn call can
    // be built only once.
    return Robolectric.buildActivity(AmazonAuthActivity.class,
        shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void signInGivesTokenOnceAndFinishes()
  {
    Outcomes outcomes = new Outcomes();
    AmazonAuthBridge.signIn(activity, outcomes);
    // setup runs create through resume, and the resume ends the pending authorization, so the
    // token is already reported when setup returns.
    ActivityController<AmazonAuthActivity> screen = startedScreen().setup();

    assertEquals(Collections.singletonList(ProfileScope.profile()),
        AuthorizationManager.requests.get(0).scopes);
    assertEquals(1, outcomes.size());
    assertTrue(outcomes.get(0), outcomes.get(0).matches("success amzn-.+"));
    assertTrue(screen.get().isFinishing());
    // Tearing down a screen that has already reported adds no cancel, so the count below stays at
    // one.
    screen.pause().stop().destroy();
    assertEquals(1, outcomes.size());
  }

  @Test
  public void signInBranches()
  {
    // The screen left before any result: cancelled, once.
    Outcomes left = new Outcomes();
    AmazonAuthBridge.signIn(activity, left);
    // Created and destroyed without ever resuming, the screen has no token, so its callback is
    // told cancel.
    startedScreen().create().destroy();
    assertEquals(Collections.singletonList("cancel"), left);

    // A second signIn while the first waits: the first is cancelled, the second gets the outcome,
    // and the first screen going away later reports nothing more.
    Outcomes first = new Outcomes();
    Outcomes second = new Outcomes();
    AmazonAuthBridge.signIn(activity, first);
    ActivityController<AmazonAuthActivity> waiting = startedScreen().create();
    AmazonAuthBridge.signIn(activity, second);
    // A second signIn cancels the waiting callback at once, before the second screen has even been
    // built.
    assertEquals(Collections.singletonList("cancel"), first);
    startedScreen().setup();
    // The superseded first screen goes away only after the second screen succeeded, and neither
    // callback hears from it.
    waiting.destroy();
    assertEquals(1, first.size());
    assertEquals(1, second.size());
    assertTrue(second.get(0).startsWith("success "));

    // A screen recreated for a configuration change doesn't authorize again, and the result
    // still arrives once.
    Outcomes recreated = new Outcomes();
    AuthorizationManager.requests.clear();
    AmazonAuthBridge.signIn(activity, recreated);
    startedScreen().create().recreate();
    // One entry across both instances: the instance recreated from saved state does not call
    // authorize again.
    assertEquals(1, AuthorizationManager.requests.size());
    assertEquals(1, recreated.size());
    assertTrue(recreated.get(0).startsWith("success "));
  }

  @Test
  public void errorsNameTheirType()
  {
    Outcomes typed = new Outcomes();
    AmazonAuthBridge.signIn(activity, typed);
    // deliverError reports to the callback of the current signIn as the error type's enum name
    // followed by the message.
    AmazonAuthBridge.deliverError(new AuthError("denied", AuthError.ERROR_TYPE.ERROR_UNKNOWN));
    assertEquals(Collections.singletonList("error ERROR_UNKNOWN denied"), typed);

    Outcomes unknown = new Outcomes();
    AmazonAuthBridge.signIn(activity, unknown);
    // A null error is still reported, as type UNKNOWN with a null message.
    AmazonAuthBridge.deliverError(null);
    assertEquals(Collections.singletonList("error UNKNOWN null"), unknown);
  }

  @Test
  public void signOutLogsSignedOut()
  {
    // AuthorizationManager.signOut calls its listener's onSuccess before returning, so the log
    // line exists by the time the assertion reads it.
    AmazonAuthBridge.signOut(activity);

    assertTrue(ShadowLog.getLogsForTag(AmazonAuthBridge.TAG).stream()
        .anyMatch(log -> log.msg.equals("Signed out")));
  }
}
