package com.alnerio.googlesignin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import javax.annotation.Nullable;

public class SignInWithGoogleActivity extends Activity
{
    public interface Listener
    {
        // NOTE: account will be null if sign in failed
        public void OnSignInResult(@Nullable GoogleSignInAccount account);
    }

    /**
     * Held until this activity is destroyed other than for a configuration change, as callers
     * such as LicenseChecker keep no other reference to them while the user signs in.
     */
    private static GoogleSignInClient signInClient;
    private static Listener listener;

    private static final String TAG = "SignInWithGoogleActivity";

    private static final int RC_SIGN_IN = 6232023;

    public static void showSignIn(Context context, GoogleSignInClient signInClient, Listener listener)
    {
        Log.i(TAG, "Starting manual sign in...");
        SignInWithGoogleActivity.signInClient = signInClient;
        SignInWithGoogleActivity.listener = listener;

        // NEW_TASK lets any Context start this activity, not only an Activity.
        Intent intent = new Intent()
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setComponent(new ComponentName(context, SignInWithGoogleActivity.class));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Null when showSignIn was not called for this launch or onDestroy already cleared it;
        // finishing here reports nothing to any listener.
        if (signInClient == null)
        {
            this.finish();
            return;
        }

        // Only on first creation: an instance recreated for a configuration change gets the
        // result of the request that the earlier one started.
        if (savedInstanceState == null)
        {
            Intent signInIntent = signInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i(TAG, "SignInWithGoogleActivity:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        else
        {
            // Any other request code is reported as a failed sign-in.
            if (listener != null)
            {
                listener.OnSignInResult(null);
            }
            finish();
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        if (listener == null)
        {
            finish();
            return;
        }

        try
        {
            // getResult throws ApiException when sign-in failed; that case is reported as a null
            // account.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            listener.OnSignInResult(account);
        }
        catch (ApiException e)
        {
            Log.w(TAG, "SignInResult:failed code=" + ApiStatusResult.statusCodeString(e));
            listener.OnSignInResult(null);
        }

        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cleared so a later launch without a fresh showSignIn finishes at once; kept when only
        // recreated for a configuration change, so the recreated instance still reports.
        if (!isChangingConfigurations())
        {
            signInClient = null;
            listener = null;
        }
    }
}
