/*
 * Signs the user in with Google, asks a license-status endpoint about the given app, and reports
 * the outcome to a Unity object as a JSON string through UnitySendMessage. checkLicenseStatus
 * tries silent sign-in first and can fall back to an interactive sign-in activity. On the failure
 * paths it handles, it sends "{}" instead of a status. A signed-in account goes to
 * LanveLixApiAsyncTask, which fetches an OAuth access token and calls the API on a background
 * thread. Back on the main thread, it copies account and response fields into a User and
 * serializes that User by hand.
 */
package lanvelix.library.unity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import lanvelix.library.unity.api.model.GetLicenseStatusResponse;
import lanvelix.library.unity.api.model.UserMetadata;

import com.alnerio.googlesignin.ApiStatusResult;
import com.alnerio.googlesignin.SignInWithGoogleActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.bytebot.v1.ByteBot;
import com.google.api.services.bytebot.v1.DecoratedByteBot;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;

import javax.annotation.Nullable;

/**
 * Unity Java bridge between Unity C# code and the Android API client library.
 */
public class LicenseChecker {

  private static final String TAG = "LicenseChecker";
  private static final String OAUTH_SCOPE =
      "https://www.googleapis.com/auth/applicense.lanvelix";
  /**
   * Public and mutable; when true, onPostExecute also logs the User, whose toString masks both
   * tokens but still prints the email, id and customer id.
   */
  public static boolean VERBOSE_LOGGING = false;

  /**
   * API bridge method intended to be called from Unity. Signs the user in with Google and
   * reports the license status to the given Unity callback as a JSON string.
   *
   * @param activity                   The current activity.
   * @param appName                    The application whose license status is checked.
   * @param serverClientId             What OAuth 2.0 server client ID to use.
   * @param fallbackToManualSignIn     Should we show the manual flow if silent sign-in fails?
   * @param unityCallbackClass         Name of the class to use for the Unity callback.
   * @param unityCallbackResultMethod  Name of the method to use for the Unity callback.
   */
  public void checkLicenseStatus(final Activity activity, final String appName,
      final String serverClientId, final boolean fallbackToManualSignIn,
      final String unityCallbackClass, final String unityCallbackResultMethod) {

    // Requests the account id, an ID token for serverClientId, the email and OAUTH_SCOPE; the same
    // scope constant is later given to GoogleAccountCredential when the access token is fetched.
    GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder()
        .requestId()
        .requestIdToken(serverClientId)
        .requestEmail()
        .requestScopes(new Scope(OAUTH_SCOPE))
        .build();

    final GoogleSignInClient client = GoogleSignIn.getClient(activity, googleSignInOptions);
    Task<GoogleSignInAccount> task = client.silentSignIn();
    // silentSignIn can hand back a task that has already succeeded; in that case the API call
    // starts at once and no listener is attached.
    if (task.isSuccessful()) {
      Log.i(TAG, "Silent sign in successful!");
      GoogleSignInAccount acct = task.getResult();
      new LanveLixApiAsyncTask(acct, activity, appName, unityCallbackClass,
          unityCallbackResultMethod).execute();
      return;
    }

    // Silent sign-in isn't finished yet, wait for its result.
    task.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
      @Override
      public void onComplete(Task<GoogleSignInAccount> task) {
        try {
          // getResult(ApiException.class) rethrows a failed sign-in as ApiException so that the
          // catch below can log its status name and choose the fallback.
          GoogleSignInAccount acct = task.getResult(ApiException.class);
          new LanveLixApiAsyncTask(acct, activity, appName, unityCallbackClass,
              unityCallbackResultMethod).execute();
        } catch (ApiException e) {
          Log.w(TAG, ApiStatusResult.statusCodeString(e), e);
          // If this flag is true, the user sees the interactive flow and the result arrives in
          // OnSignInResult; otherwise Unity gets the empty JSON object at once.
          if (fallbackToManualSignIn) {
            // Show sign-in activity and wait for OnSignInResult callback.
            SignInWithGoogleActivity.showSignIn(activity, client,
                new SignInWithGoogleActivity.Listener() {
                  @Override
                  public void OnSignInResult(@Nullable GoogleSignInAccount acct) {
                    // A null account means the interactive sign-in produced no account, which is
                    // reported the same way as a failed silent sign-in.
                    if (acct != null) {
                      new LanveLixApiAsyncTask(acct, activity, appName, unityCallbackClass,
                          unityCallbackResultMethod).execute();
                    } else {
                      // Manual sign-in failed.
                      UnityPlayer.UnitySendMessage(unityCallbackClass, unityCallbackResultMethod,
                          "{}");
                    }
                  }
                }
            );
          } else {
            // No manual sign-in and first silent sign-in failed.
            UnityPlayer.UnitySendMessage(unityCallbackClass, unityCallbackResultMethod,
                "{}");
          }
        }
      }
    });
  }

  /**
   * AsyncTask that queries the ByteBot API for the license status and sends the
   * result to Unity.
   */
  private static class LanveLixApiAsyncTask
      extends AsyncTask<Void, Void, LanveLixApiAsyncTask.Result> {

    /**
     * Prepended to appName to form the resource name; for example, appName "demo" gives
     * "applications/demo", which is used both as the client's application name and as the
     * getLicenseStatus argument.
     */
    private static final String APP_NAME_PREFIX = "applications/";
    private final GoogleSignInAccount account;
    /**
     * Held weakly so the pending task does not keep the activity alive; whatever context.get()
     * returns, including null after collection, is passed on to usingOAuth2.
     */
    private final WeakReference<Context> context;
    private final String appName;
    private final String unityCallbackClass;
    private final String unityCallbackResultMethod;
    /**
     * Each task builds its own JSON factory, which the API client uses to parse the response into
     * GetLicenseStatusResponse.
     */
    private final JsonFactory jsonFactory = new JacksonFactory();

    LanveLixApiAsyncTask(GoogleSignInAccount account, Context context, String appName,
        String unityCallbackClass, String unityCallbackResultMethod) {
      this.account = account;
      this.context = new WeakReference<>(context);
      this.appName = appName;
      this.unityCallbackClass = unityCallbackClass;
      this.unityCallbackResultMethod = unityCallbackResultMethod;
    }

    @Override
    protected LanveLixApiAsyncTask.Result doInBackground(Void... params) {
      // Runs off the main thread because both the token fetch and the HTTP request block.
      return callLanveLixApi(account, context.get(), appName);
    }

    @Override
    protected void onPostExecute(LanveLixApiAsyncTask.Result result) {
      // callLanveLixApi never returns a null response, because an IOException is replaced by an
      // empty one, so the dereference here is covered for that failure.
      GetLicenseStatusResponse apiResult = result.response;
      String status = apiResult.getStatus();

      User user = new User();
      // A null status, as in the empty response built after an API error, is reported to Unity as
      // "STATUS_UNDEFINED".
      user.status = (status != null) ? status : "STATUS_UNDEFINED";
      user.id = account.getId();
      user.email = account.getEmail();
      // This token is null whenever the fetch in callLanveLixApi failed, and it then serializes as
      // JSON null.
      user.accessToken = result.token;
      user.idToken = account.getIdToken();
      UserMetadata userMetadata = apiResult.getUser();
      if (userMetadata != null) {
        user.customerId = userMetadata.getCustomerId();
      }
      Log.i(TAG, "License status: " + status);
      if (VERBOSE_LOGGING) {
        Log.i(TAG, user.toString());
      }
      UnityPlayer.UnitySendMessage(unityCallbackClass, unityCallbackResultMethod,
          toJsonString(user));
    }

    private Result callLanveLixApi(GoogleSignInAccount account, Context context, String appName) {
      String applicationName = APP_NAME_PREFIX + appName;
      GoogleAccountCredential credential =
          GoogleAccountCredential.usingOAuth2(context, Collections.singleton(OAUTH_SCOPE));
      // Binds the credential to the signed-in account, so that getToken and the API request act
      // for that user.
      credential.setSelectedAccount(account.getAccount());
      String token = null;
      try {
        // A failed fetch is only logged; token stays null and the API request below still runs
        // with the same credential.
        token = credential.getToken();
      } catch (Exception e) {
        Log.e(TAG, "Failed to retrieve token!", e);
      }
      NetHttpTransport transport = new NetHttpTransport();
      ByteBot.Builder builder =
          new ByteBot.Builder(transport, jsonFactory, credential).setApplicationName(applicationName);
      DecoratedByteBot lanvelix = new DecoratedByteBot(builder);

      GetLicenseStatusResponse response;
      try {
        response = lanvelix.getLicenseStatus(applicationName).execute();
      } catch (IOException e) {
        Log.w("ByteBot", String.format("API error: %s", e.getMessage()));
        // Any IOException becomes an empty response whose status and user are null, so Unity still
        // receives a full JSON object instead of nothing.
        response = new GetLicenseStatusResponse();
      }
      return new Result(token, response);
    }

    private static String toJsonString(User user) {
      // Keys are always written in this fixed order; for example, status "X" with every other
      // field null gives
      // {"status":"X","email":null,"customerId":null,"accessToken":null,"id":null,"idToken":null}.
      return "{" +
          "\"status\":" + jsonValue(user.status) + ","
          + "\"email\":" + jsonValue(user.email) + ","
          + "\"customerId\":" + jsonValue(user.customerId) + ","
          + "\"accessToken\":" + jsonValue(user.accessToken) + ","
          + "\"id\":" + jsonValue(user.id) + ","
          + "\"idToken\":" + jsonValue(user.idToken)
          + "}";
    }

    private static String jsonValue(String s) {
      // Null becomes the JSON literal null; any other string is wrapped in quotes exactly as it
      // is.
      return (s != null) ? "\"" + s + "\"" : "null";
    }

    /**
     * Carries the access token and the API response together from doInBackground to onPostExecute.
     */
    private class Result {
      public String token;
      public GetLicenseStatusResponse response;

      Result(String token, GetLicenseStatusResponse response) {
        this.token = token;
        this.response = response;
      }
    }

    /**
     * Flat holder for the six values sent to Unity; its toString is used only for verbose logging.
     */
    private class User {
      public String status;
      public String email;
      public String customerId;
      public String accessToken;
      public String id;
      public String idToken;

      public User() {}

      @Override
      public String toString() {
        // Tokens are masked so they never end up in the log.
        return "User{\n" +
            "  status=" + status + ",\n" +
            "  email='" + email + "',\n" +
            "  customerId='" + customerId + "',\n" +
            "  accessToken='" + (accessToken != null ? "***" : null) + "',\n" +
            "  id='" + id + "',\n" +
            "  idToken='" + (idToken != null ? "***" : null) + "'\n" +
            '}';
      }
    }
  }
}
