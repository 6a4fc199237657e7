// Stand-in for Google Sign-In (play-services-auth), which no registry serves here: only the members the app calls.
// GoogleSignInAccount/GoogleSignInOptions are the real classes from play-services-base; nothing signs in by itself.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sign-in result Intent (what the Google account picker would hand back) carries the account either as a
 * GoogleSignInAccount parcelable extra "googleSignInAccount", or as String extras "id", "idToken", "email",
 * "displayName". A successful result is remembered (in the app's SharedPreferences) as the last signed-in
 * account until GoogleSignInClient.signOut().
 */
public final class GoogleSignIn {
    private static final String PREFS = "com.google.android.gms.signin.standin";
    private static Context appContext;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(context);
    }

    /** The last account a sign-in result delivered, or null when none did (or it was signed out). */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("id")) return null;
        return account(prefs.getString("id", null), prefs.getString("idToken", null),
                prefs.getString("email", null), prefs.getString("displayName", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        data.setExtrasClassLoader(GoogleSignInAccount.class.getClassLoader());
        GoogleSignInAccount account = null;
        Parcelable extra = data.getParcelableExtra("googleSignInAccount");
        if (extra instanceof GoogleSignInAccount) {
            account = (GoogleSignInAccount) extra;
        } else if (data.getStringExtra("id") != null || data.getStringExtra("idToken") != null) {
            account = account(data.getStringExtra("id"), data.getStringExtra("idToken"),
                    data.getStringExtra("email"), data.getStringExtra("displayName"));
        }
        if (account == null) return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        Context context = context();
        if (context != null) {
            prefs(context).edit()
                    .putString("id", account.getId())
                    .putString("idToken", account.getIdToken())
                    .putString("email", account.getEmail())
                    .putString("displayName", account.getDisplayName())
                    .apply();
        }
        return Tasks.forResult(account);
    }

    /** The running application, else the context of the last getClient/getLastSignedInAccount call. */
    private static Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (ReflectiveOperationException ignored) {
            // fall back to the saved context
        }
        return appContext;
    }

    static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Builds a real GoogleSignInAccount through its JSON reader (play-services-base 17.0.0 names it zaa). */
    private static GoogleSignInAccount account(String id, String idToken, String email, String displayName) {
        String subject = id != null ? id : (email != null ? email : "google-account");
        try {
            JSONObject json = new JSONObject()
                    .put("id", subject)
                    .put("obfuscatedIdentifier", subject)
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("grantedScopes", new JSONArray().put("openid").put("email").put("profile"));
            if (idToken != null) json.put("tokenId", idToken);
            if (email != null) json.put("email", email);
            if (displayName != null) json.put("displayName", displayName);
            return GoogleSignInAccount.zaa(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
