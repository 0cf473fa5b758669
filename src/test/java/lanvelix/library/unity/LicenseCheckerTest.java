/*
 * Runs LicenseChecker.checkLicenseStatus end to end: it signs in with Google silently or, when
 * allowed, through the sign-in screen, asks the LicenseServer for the licence status on an
 * AsyncTask, and sends Unity one JSON message on the main thread. The tests hold that AsyncTask on
 * a paused executor and point the client at the server through the bytebot.rootUrl property, then
 * read the server's recorded requests and UnityPlayer.messages.
 */
package lanvelix.library.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alnerio.googlesignin.GoogleSignInScreen;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.unity3d.player.UnityPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanvelix.library.unity.api.model.GetLicenseStatusResponse;
import lanvelix.library.unity.standin.LicenseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

  private static final String EMAIL = "player@example.com";
  /**
   * The reply after a successful check; group 1 captures the access token so it can be compared
   * with the Authorization header the server saw, and the idToken must name the server client ID
   * that check passes.
   */
  private static final Pattern SIGNED_IN = Pattern.compile("\\{\"status\":\"STATUS_UNDEFINED\","
      + "\"email\":\"player@example.com\",\"customerId\":null,\"accessToken\":\"([^\"]+)\","
      + "\"id\":\"[^\"]+\",\"idToken\":\"[^\"]*server-client[^\"]*\"}");

  private LicenseServer server;
  private PausedExecutorService background;
  private Activity activity;

  @Before
  public void setUp() throws Exception {
    server = new LicenseServer();
    // ByteBot.Builder reads this property in its constructor, so it has to be set before any check
    // builds a client.
    System.setProperty("bytebot.rootUrl", server.rootUrl());
    background = new PausedExecutorService();
    // AsyncTask work now waits until background.runAll, which lets a test start a check and answer
    // the sign-in screen before the request goes out.
    ShadowPausedAsyncTask.overrideExecutor(background);
    // The list is static; emptying it keeps unityReply's count of exactly one new message true per
    // test.
    UnityPlayer.messages.clear();
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    GoogleSignInScreen.install();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    background.shutdown();
    server.close();
  }

  @Test
  public void manualSignInReachesLicenseServerAndUnity() {
    check(true);
    GoogleSignInScreen.answer(activity, EMAIL);

    String reply = unityReply();
    Matcher matcher = SIGNED_IN.matcher(reply);
    assertTrue(reply, matcher.matches());
    assertEquals(1, server.requests.size());
    LicenseServer.Request request = server.requests.get(0);
    assertEquals("GET", request.method);
    // The application "demo" is sent as the name applications/demo in the v1/{+name} path.
    assertEquals("/v1/applications/demo", request.path);
    // The bearer token the server received is the same access token Unity was given.
    assertEquals("Bearer " + matcher.group(1), request.authorization);
  }

  @Test
  public void signInBranches() {
    // No one signed in and no fallback: no screen, and Unity gets {}.
    check(false);
    // With no stored account silent sign-in fails, and without the fallback no sign-in screen is
    // started.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("{}", unityReply());

    // The sign-in screen cancelled: {}, and the licence server is never asked.
    check(true);
    GoogleSignInScreen.answer(activity, null);
    assertEquals("{}", unityReply());
    assertEquals(0, server.requests.size());

    // Once signed in through the screen, the next check signs in silently, with no screen; the
    // verbose log shows the record with its tokens masked.
    check(true);
    GoogleSignInScreen.answer(activity, EMAIL);
    String first = unityReply();
    LicenseChecker.VERBOSE_LOGGING = true;
    try {
      // The email saved by the manual sign-in above lets silent sign-in succeed now.
      check(false);
      assertNull(shadowOf(activity).getNextStartedActivity());
      // Identical, access token included, because GoogleAuthUtil keeps one token per account and
      // scope until it is cleared.
      assertEquals(first, unityReply());
    } finally {
      // VERBOSE_LOGGING is static; resetting it in finally keeps later checks quiet even when an
      // assertion above fails.
      LicenseChecker.VERBOSE_LOGGING = false;
    }
    // Two requests: the two checks that ended in {} made none, and each signed-in check made one.
    assertEquals(2, server.requests.size());
    String record = ShadowLog.getLogsForTag("LicenseChecker").stream()
        .map(log -> log.msg).filter(msg -> msg.startsWith("User{")).findFirst().get();
    assertTrue(record, record.contains("email='" + EMAIL + "'")
        && record.contains("accessToken='***'") && record.contains("idToken='***'"));
  }

  @Test
  public void licenseReplyParsesIntoModel() throws Exception {
    // Parses a reply body directly, without the server, to show the nested user object maps to
    // getUser().getCustomerId().
    GetLicenseStatusResponse response = new JacksonFactory().fromString(
        "{\"name\":\"applications/demo/licenseStatus\",\"status\":\"LICENSED\","
            + "\"user\":{\"customerId\":\"c-42\"}}",
        GetLicenseStatusResponse.class);
    assertEquals("applications/demo/licenseStatus", response.getName());
    assertEquals("LICENSED", response.getStatus());
    assertEquals("c-42", response.getUser().getCustomerId());
  }

  private void check(boolean fallbackToManualSignIn) {
    // Passes the application "demo", the server client ID "server-client", whether to fall back to
    // the screen, and Unity's target object and method, which unityReply checks.
    new LicenseChecker().checkLicenseStatus(activity, "demo", "server-client",
        fallbackToManualSignIn, "LicenseManager", "OnLicenseResult");
  }

  /** Waits for the AsyncTask, idles the main looper, and takes Unity's one new message. */
  private String unityReply() {
    // runAll runs the queued AsyncTask's background work; idling the main looper then runs what
    // that work posted there, which is where the Unity message is sent.
    background.runAll();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, UnityPlayer.messages.size());
    // Removing the message leaves the list empty for the next check's reply.
    String[] message = UnityPlayer.messages.remove(0);
    assertEquals("LicenseManager", message[0]);
    assertEquals("OnLicenseResult", message[1]);
    return message[2];
  }
}
