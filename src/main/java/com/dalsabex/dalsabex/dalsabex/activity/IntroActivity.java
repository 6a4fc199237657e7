/*
 * Startup screen that decides where the user lands after launch and signs them in on the way.
 * onViewReady creates the Google sign-in client and Firebase auth, then starts the permission
 * checks. Once permissions are granted, it checks the network and runs a Play in-app update check
 * on a background thread. When no update is needed, handleLaunchIntent picks a path: an OO_PARAM
 * extra, an invitation link, or the stored login type (google, nextti, otherwise email and
 * password). Each sign-in goes through SignApi with this activity as its SignView. Google sign-in
 * and update results come back through onActivityResult, and startNextActivity passes the launch
 * intent's extras to the next screen.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.base.PermissionActivity;
import com.dalsabex.dalsabex.dalsabex.board.SignApi;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignin;
import com.dalsabex.dalsabex.dalsabex.data.local.PGDatabase;
import com.dalsabex.dalsabex.dalsabex.mqtt.MqttManager;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntroActivity extends PermissionActivity implements SignApi.SignView {
   /**
    * Tag for every Logger call here; the anonymous listeners read it through getLogTag.
    */
   private final String logTag;
   /**
    * Request code passed to startUpdateFlowForResult; onActivityResult matches it to handle the
    * update outcome.
    */
   private final int updateRequestCode;
   /**
    * Stays null until initAuth runs; firebaseAuthWithGoogle does nothing while it is null.
    */
   private FirebaseAuth firebaseAuth;
   /**
    * Set by initAuth; startGoogleSignIn throws a NullPointerException if it is still null.
    */
   private GoogleSignInClient googleSignInClient;
   /**
    * Created on the update-check thread, stored through setAppUpdateManager, then read back there
    * and in startUpdateFlow.
    */
   @Nullable
   private AppUpdateManager appUpdateManager;
   /**
    * Request code for the interactive Google account picker, matched in onActivityResult.
    */
   private final int signInRequestCode;
   /**
    * Lazily created map from view id to View, filled by findCachedView.
    */
   private HashMap viewCache;

   public IntroActivity() {
      this.logTag = "IntroActivity";
      this.updateRequestCode = 100;
      this.signInRequestCode = 9001;
   }

   /**
    * Static bridge so the sign-in completion listener can reach the private auth field.
    */
   public static final FirebaseAuth getFirebaseAuth(IntroActivity activity) {
      return activity.firebaseAuth;
   }

   /**
    * Static bridges like this one let anonymous callbacks call private methods of the activity.
    */
   public static final void handleSignInSuccess(IntroActivity activity, GoogleSignInAccount account) {
      activity.signInWithGoogleToken(account);
   }

   public static final void continueAfterUpdateCheck(IntroActivity activity) {
      activity.handleLaunchIntent();
   }

   public static final void continueToLogin(IntroActivity activity) {
      activity.routeByLoginType();
   }

   /**
    * Resets the stored team id to 0 before anything else. If the user is already signed in with
    * the invited address, it skips the welcome screen and routes normally. Otherwise it stores the
    * address under pref_email and opens WelcomeActivity with the go-sign-in action.
    */
   private final void openWelcomeWithEmail(String email) {
      PrefUtil.Companion prefUtil = PrefUtil.Companion;
      prefUtil.setTeamId(this, 0);
      prefUtil = PrefUtil.Companion;
      Context context = this.getBaseContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "baseContext");
      // An empty email never passes this check, so it always reaches the welcome screen with an
      // empty stored address.
      if (prefUtil.isSigned(context) && email.length() > 0) {
         prefUtil = PrefUtil.Companion;
         context = this.getBaseContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "baseContext");
         // already signed in with the invited address
         if (Intrinsics.areEqual(prefUtil.getEmail(context), email)) {
            this.routeByLoginType();
            return;
         }
      }

      PrefUtil.Companion.putValue(this, "pref_email", email);
      Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
      welcomeIntent.setAction(IntentKeys.Companion.getGoSignInKey());
      Intent intent = this.getIntent();
      Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
      // startNextActivity copies this activity's own action onto the next intent. Rewriting it
      // here makes WelcomeActivity receive the go-sign-in action instead of the VIEW action, while
      // still getting the invite URI as data.
      intent.setAction(IntentKeys.Companion.getGoSignInKey());
      this.startNextActivity(welcomeIntent);
   }

   /**
    * Runs the Play update query off the main thread. onContinue runs only when no update is
    * offered or the query fails. When an update is available, control moves to the immediate
    * update flow or to the store dialog, and onContinue is not called.
    */
   private final void checkForAppUpdate(final Function0<Unit> onContinue) {
      final class UpdateCheckAction extends Lambda<Unit> implements Function0<Unit> {
         UpdateCheckAction() {
            super(0);
         }

         @Override
         public Unit invoke() {
            this.runAction();
            return Unit.INSTANCE;
         }

         public final void runAction() {
            try {
               IntroActivity activity = IntroActivity.this;
               AppUpdateManager manager = AppUpdateManagerFactory.create(IntroActivity.this);
               // The manager is stored on the activity so startUpdateFlow can reuse the same
               // instance later.
               activity.setAppUpdateManager(manager);
               manager = IntroActivity.this.getAppUpdateManager();
               Task<AppUpdateInfo> infoTask;
               if (manager != null) {
                  infoTask = manager.getAppUpdateInfo();
               } else {
                  infoTask = null;
               }

               if (infoTask != null) {
                  infoTask.addOnSuccessListener((OnSuccessListener<AppUpdateInfo>)(new OnSuccessListener<AppUpdateInfo>() {
                     @Override
                     public final void onSuccess(AppUpdateInfo info) {
                        this.success(info);
                     }

                     final void success(AppUpdateInfo info) {
                        Logger.Companion.logDebug(IntroActivity.this.getLogTag(), "[AppUpdate success] updateAvailability=" + info.updateAvailability());
                        Logger.Companion.logDebug(IntroActivity.this.getLogTag(), "[AppUpdate success] allowed=" + info.isUpdateTypeAllowed(1));
                        // 2: update available, 1: immediate update type
                        if (info.updateAvailability() == 2) {
                           // An available update that cannot run as an immediate update is not
                           // skipped: the user is sent to the store dialog instead.
                           if (info.isUpdateTypeAllowed(1)) {
                              IntroActivity outer = IntroActivity.this;
                              Intrinsics.checkExpressionValueIsNotNull(info, "appUpdateInfo");
                              outer.startUpdateFlow(info);
                           } else {
                              IntroActivity.this.showUpdateRequiredDialog();
                           }
                        } else {
                           // Any other availability value lets the launch go on.
                           onContinue.invoke();
                        }

                     }
                  }));
               }

               if (infoTask != null) {
                  // A failed query also continues the launch, so a lookup error does not block
                  // startup.
                  infoTask.addOnFailureListener((OnFailureListener)(new OnFailureListener() {
                     @Override
                     public final void onFailure(Exception error) {
                        Logger.Companion logger = Logger.Companion;
                        String tag = IntroActivity.this.getLogTag();
                        Intrinsics.checkExpressionValueIsNotNull(error, "result");
                        logger.logDebug(tag, "[AppUpdate fail] msg=" + error.getLocalizedMessage());
                        onContinue.invoke();
                     }
                  }));
               }
            } catch (Exception error) {
               error.printStackTrace();
            }

         }
      }

      // Starts a non-daemon thread right away, with no class loader or name. Kotlin only applies a
      // priority above 0, so priority 0 leaves the default.
      ThreadsKt.thread(true, false, null, null, 0, new UpdateCheckAction());
   }

   /**
    * Exchanges the Google ID token for a Firebase credential. On success it then signs in to the
    * app's own backend through signInWithGoogleToken. On failure it shows a toast and falls back
    * to WelcomeActivity.
    */
   private final void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
      Logger.Companion logger = Logger.Companion;
      String tag = this.logTag;
      StringBuilder builder = (new StringBuilder()).append("firebaseAuthWithGoogle: ");
      String id = account.getId();
      // A null account id throws here, before any Firebase call is made.
      if (id == null) {
         Intrinsics.throwNpe();
         throw null;
      }

      logger.logDebug(tag, builder.append(id).toString());
      // Only the ID token is used; the access-token argument is null.
      AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), (String)null);
      FirebaseAuth auth = this.firebaseAuth;
      if (auth != null) {
         com.google.android.gms.tasks.Task<AuthResult> signInTask = auth.signInWithCredential(credential);
         if (signInTask != null) {
            // Passing the activity makes this an activity-scoped listener, which the Tasks API
            // removes when the activity stops.
            signInTask.addOnCompleteListener(this, (OnCompleteListener<AuthResult>)(new OnCompleteListener<AuthResult>() {
               @Override
               public final void onComplete(@NotNull com.google.android.gms.tasks.Task<AuthResult> task) {
                  Intrinsics.checkParameterIsNotNull(task, "it");
                  if (task.isSuccessful()) {
                     Logger.Companion.logDebug(IntroActivity.this.getLogTag(), "signInWithCredential:success");
                     FirebaseAuth currentAuth = IntroActivity.getFirebaseAuth(IntroActivity.this);
                     if (currentAuth != null) {
                        currentAuth.getCurrentUser();
                     }

                     IntroActivity.handleSignInSuccess(IntroActivity.this, account);
                  } else {
                     Logger.Companion.logWarn(IntroActivity.this.getLogTag(), "signInWithCredential:failure " + task.getException());
                     NotificationHelper.Companion.showToast("Authentication Failed.", IntroActivity.this);
                     IntroActivity.this.dismissDialog();
                     IntroActivity.this.startNextActivity(new Intent((Context)IntroActivity.this, WelcomeActivity.class));
                  }

               }
            }));
         }
      }

   }

   /**
    * Opens the Google account picker; the chosen account returns to onActivityResult under
    * signInRequestCode. initAuth must have run first.
    */
   private final void startGoogleSignIn() {
      GoogleSignInClient client = this.googleSignInClient;
      if (client != null) {
         Intent signInIntent = client.getSignInIntent();
         Intrinsics.checkExpressionValueIsNotNull(signInIntent, "mGoogleSignInClient!!.signInIntent");
         this.startActivityForResult(signInIntent, this.signInRequestCode);
      } else {
         Intrinsics.throwNpe();
         throw null;
      }
   }

   private final void signInWithGoogleToken(GoogleSignInAccount account) {
      // Google sign-in sends no email or password, only the type "google" and the ID token.
      // SignApi reports the result back through this activity's SignView methods.
      PGSignin signin = new PGSignin((String)null, (String)null, "google", account.getIdToken());
      SignApi.companion.get().signInWithGoogle(signin, (SignApi.SignView)this);
   }

   /**
    * Scans the launch extras for OO_PARAM. If it is found, it signs in with that value and skips
    * the rest of the launch. Otherwise it makes sure MQTT is connected, then opens the invitation
    * flow or routes by login type.
    */
   private final void handleLaunchIntent() {
      Intent intent = this.getIntent();
      Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
      boolean continueLaunch = true;
      Bundle extras = intent.getExtras();
      if (extras != null) {
         intent = this.getIntent();
         Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
         extras = intent.getExtras();
         if (extras == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // A Bundle holds each key at most once, so the OO_PARAM branch runs no more than once
         // even though the loop does not break.
         Iterator<String> keys = extras.keySet().iterator();

         while(keys.hasNext()) {
            String key = keys.next();
            // a launch carrying OO_PARAM signs in with that value instead of the normal flow
            if (Intrinsics.areEqual(key, "OO_PARAM")) {
               continueLaunch = false;
               intent = this.getIntent();
               Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
               extras = intent.getExtras();
               if (extras == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               // String.valueOf turns a null extra into the literal text "null", and that text is
               // what gets sent.
               String token = String.valueOf(extras.getString(key));
               Logger.Companion.logDebug(this.logTag, "OO_PARAM received");
               SignApi.companion.get().signInWithOffice(token, (SignApi.SignView)this);
            }
         }
      }

      if (continueLaunch) {
         MqttManager mqttManager = MqttManager.Companion.getInstance();
         if (!mqttManager.isConnected()) {
            // Reconnects only when the shared MQTT manager reports no connection.
            mqttManager.reconnect();
         }

         // Obtains the database instance with the application object; the returned instance is not
         // kept.
         PGDatabase.Companion.getInstance(App.Companion.getInstance());
         intent = this.getIntent();
         Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
         String action = intent.getAction();
         if (action == null) {
            action = "";
         }

         Intrinsics.checkExpressionValueIsNotNull(action, "intent.action ?: \"\"");
         // Each case constant is backed by an equals check, so only the exact action string
         // matches. A VIEW intent whose data has no invite-email parameter falls through into
         // default like any other action.
         switch(action.hashCode()) {
         case -1173171990:
            // opened from an invitation link; a card link handed over by MainActivity goes on to the sign-in
            if (action.equals("android.intent.action.VIEW") && intent.getData() != null
                    && intent.getData().getQueryParameter(IntentKeys.Companion.getInviteEmailKey()) != null) {
               // Any running MainActivity instance is finished before the invitation flow opens
               // the welcome screen.
               Activity mainActivity = MainActivity.Companion.getInstance();
               if (mainActivity != null) {
                  mainActivity.finish();
               }

               intent = this.getIntent();
               Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
               Uri appLinkData = intent.getData();
               String inviteEmail = null;
               if (appLinkData != null) {
                  inviteEmail = appLinkData.getQueryParameter(IntentKeys.Companion.getInviteEmailKey());
               }

               // The parameter is already known to be present, but it can still be empty; an empty
               // value then goes to the welcome screen with no stored address.
               if (inviteEmail == null) {
                  inviteEmail = "";
               }

               Intrinsics.checkExpressionValueIsNotNull(inviteEmail, "appLinkData?.getQueryPar\u2026t.KEY_INVITE_EMAIL) ?: \"\"");
               this.openWelcomeWithEmail(inviteEmail);
               return;
            }
         default:
            // Routing is posted to the UI thread because this method can be reached from the
            // update-check callbacks.
            this.runOnUiThread((Runnable)(new Runnable() {
               @Override
               public final void run() {
                  IntroActivity.continueToLogin(IntroActivity.this);
               }
            }));
         }
      }

   }

   private final void openWelcome() {
      this.startNextActivity(new Intent(this, WelcomeActivity.class));
   }

   /**
    * With no signed-in state it opens the welcome screen. Otherwise it signs in again with the
    * stored login type: google uses the cached account token or the account picker; nextti uses
    * the stored token or opens welcome; anything else uses the stored email and password.
    */
   private final void routeByLoginType() {
      PrefUtil.Companion prefUtil = PrefUtil.Companion;
      Context context = this.getBaseContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "baseContext");
      if (prefUtil.isSigned(context)) {
         prefUtil = PrefUtil.Companion;
         context = this.getBaseContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "baseContext");
         String loginType = prefUtil.getSignedType(context);
         Logger.Companion.logDebug(this.logTag, "loginType=" + loginType);
         // Like the action switch, each case confirms with equals. A hash match with different
         // text leaves the switch and takes the email-and-password path.
         switch(loginType.hashCode()) {
         case -1240244679:
            if (loginType.equals("google")) {
               GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(this);
               if (lastAccount != null) {
                  String idToken = lastAccount.getIdToken();
                  // A cached account with a non-empty ID token signs in silently. A missing
                  // account or empty token falls to the interactive picker.
                  if (idToken != null && idToken.length() > 0) {
                     // The status text is set directly here, while the other paths use
                     // showLoading.
                     TextView textInfo = (TextView)this.findCachedView(ViewIds.textInfo);
                     Intrinsics.checkExpressionValueIsNotNull(textInfo, "textInfo");
                     textInfo.setText(this.getString(R.string.text_signing_in));
                     this.signInWithGoogleToken(lastAccount);
                     return;
                  }
               }

               this.startGoogleSignIn();
               return;
            }
            break;
         case -1048794968:
            if (loginType.equals("nextti")) {
               boolean hasToken = false;
               // A nextti session with an empty stored token cannot sign in again and goes back to
               // the welcome screen.
               if (PrefUtil.Companion.getNextTiToken(this).length() > 0) {
                  hasToken = true;
               }

               if (hasToken) {
                  SignApi signApi = SignApi.companion.get();
                  String token = PrefUtil.Companion.getNextTiToken(this);
                  signApi.signInWithOffice(token, (SignApi.SignView)this);
                  return;
               }

               Logger.Companion.logDebug(this.logTag, "Nextti -> no token");
               this.openWelcome();
               return;
            }
         }

         // any other login type signs in with the stored email and password
         String message = this.getString(R.string.text_signing_in);
         Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.text_signing_in)");
         this.showLoading(message);
         prefUtil = PrefUtil.Companion;
         context = this.getBaseContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "baseContext");
         String email = prefUtil.getEmail(context);
         prefUtil = PrefUtil.Companion;
         context = this.getBaseContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "baseContext");
         String password = prefUtil.getPassword(context);
         // The mirror of the Google request: email and password are set, while the type and token
         // stay null.
         PGSignin signin = new PGSignin(email, password, (String)null, (String)null);
         SignApi.companion.get().signIn(signin, (SignApi.SignView)this);
      } else {
         this.openWelcome();
      }
   }

   /**
    * Requests an ID token for the app's web client id plus the email scope; both are needed for
    * the Firebase credential. It must run before startGoogleSignIn or firebaseAuthWithGoogle.
    */
   private final void initAuth() {
      Context context = this;
      String webClientId = this.getString(R.string.default_web_client_id);
      GoogleSignInOptions options = (new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)).requestIdToken(webClientId).requestEmail().build();
      this.googleSignInClient = GoogleSignIn.getClient(context, options);
      this.firebaseAuth = FirebaseAuth.getInstance();
   }

   @Override
   public void showLoading(@NotNull String msg) {
      Intrinsics.checkParameterIsNotNull(msg, "msg");
      TextView textInfo = (TextView)this.findCachedView(ViewIds.textInfo);
      Intrinsics.checkExpressionValueIsNotNull(textInfo, "textInfo");
      textInfo.setText(msg);
   }

   @Override
   public int getLayoutResId() {
      return R.layout.activity_intro;
   }

   @Override
   public void hideLoading() {
   }

   @Override
   @NotNull
   public String[] getRequiredPermissions() {
      // Permission names handed to the PermissionActivity base class.
      return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.CAMERA"};
   }

   @Override
   public void dismissDialog() {
   }

   @Override
   public void onViewReady(@Nullable Bundle savedInstanceState) {
      // Auth clients are created before the permission flow starts, so any later sign-in path
      // finds them ready.
      this.initAuth();
      this.loadPermissions();
      this.checkPermissions();
   }

   @Override
   public void startNextActivity(@NotNull Intent openIntent) {
      Intrinsics.checkParameterIsNotNull(openIntent, "openIntent");
      Intent intent = this.getIntent();
      Bundle extras = intent.getExtras();
      if (extras != null) {
         openIntent.putExtras(extras);
      }

      String action = intent.getAction();
      if (action != null) {
         openIntent.setAction(action);
         Intent currentIntent = this.getIntent();
         Intrinsics.checkExpressionValueIsNotNull(currentIntent, "intent");
         openIntent.setData(currentIntent.getData());
      }

      this.startActivity(openIntent);
      this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
   }

   @Override
   public void onPermissionsGranted() {
      // Without a network, startup stops here: both dialog buttons finish the activity.
      if (!App.Companion.isNetworkConnected()) {
         Activity context = this;
         NotificationHelper.Companion helper = NotificationHelper.Companion;
         String title = this.getString(R.string.text_network);
         Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.text_network)");
         String message = this.getString(R.string.error_network);
         Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.error_network)");
         final class CloseOnNetworkError extends Lambda<Unit> implements Function0<Unit> {
            CloseOnNetworkError() {
               super(0);
            }

            @Override
            public Unit invoke() {
               this.runAction();
               return Unit.INSTANCE;
            }

            public final void runAction() {
               IntroActivity.this.finish();
            }
         }

         Function0<Unit> onConfirm = new CloseOnNetworkError();
         final class CloseOnNetworkDismiss extends Lambda<Unit> implements Function0<Unit> {
            CloseOnNetworkDismiss() {
               super(0);
            }

            @Override
            public Unit invoke() {
               this.runAction();
               return Unit.INSTANCE;
            }

            public final void runAction() {
               IntroActivity.this.finish();
            }
         }

         Function0<Unit> onDismiss = new CloseOnNetworkDismiss();
         String okLabel = this.getString(R.string.text_ok);
         Intrinsics.checkExpressionValueIsNotNull(okLabel, "getString(R.string.text_ok)");
         String closeLabel = this.getString(R.string.text_close);
         Intrinsics.checkExpressionValueIsNotNull(closeLabel, "getString(R.string.text_close)");
         helper.showConfirmDialog(title, message, context, onConfirm, onDismiss, okLabel, closeLabel);
      } else {
         // With a network, it shows the version-check text and starts the update check;
         // ContinueAfterCheck then resumes at handleLaunchIntent.
         String message = this.getString(R.string.text_checking_version);
         Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.text_checking_version)");
         this.showLoading(message);
         final class ContinueAfterCheck extends Lambda<Unit> implements Function0<Unit> {
            ContinueAfterCheck() {
               super(0);
            }

            @Override
            public Unit invoke() {
               this.runAction();
               return Unit.INSTANCE;
            }

            public final void runAction() {
               IntroActivity.continueAfterUpdateCheck(IntroActivity.this);
            }
         }

         this.checkForAppUpdate(new ContinueAfterCheck());
      }
   }

   /**
    * The key is the autoboxed view id. A null lookup result is stored but reads back as a miss, so
    * a missing view is searched for again on each call.
    */
   public View findCachedView(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(viewId);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   @Nullable
   public final AppUpdateManager getAppUpdateManager() {
      return this.appUpdateManager;
   }

   @NotNull
   public final String getLogTag() {
      return this.logTag;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      if (requestCode == this.signInRequestCode) {
         if (resultCode == Activity.RESULT_OK) {
            com.google.android.gms.tasks.Task<GoogleSignInAccount> accountTask = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
               // getResult rethrows an ApiException when the picker reports failure, and the catch
               // turns that into a toast and the welcome screen.
               GoogleSignInAccount account = accountTask.getResult(ApiException.class);
               if (account != null) {
                  this.firebaseAuthWithGoogle(account);
                  return;
               }

               // This NullPointerException is thrown inside the try, so a null account is caught
               // and handled like a failed sign-in.
               Intrinsics.throwNpe();
               throw null;
            } catch (Exception error) {
               Logger.Companion.logWarn(this.logTag, "Google sign in failed : " + error);
               NotificationHelper.Companion.showToast("Google sign in failed.", this);
               this.startNextActivity(new Intent(this, WelcomeActivity.class));
               return;
            }
         }

         this.startNextActivity(new Intent((Context)this, WelcomeActivity.class));
      } else if (requestCode == this.updateRequestCode) {
         if (resultCode != Activity.RESULT_OK) {
            String message;
            // resultCode 1 gets the error text; any other non-OK code, such as the cancel result
            // 0, gets the cancel text.
            if (resultCode == 1) {
               message = "Error occurred during update. Please restart the app.";
            } else {
               message = "Update Canceled.";
            }

            Activity context = this;
            NotificationHelper.Companion helper = NotificationHelper.Companion;
            String title = this.getString(R.string.text_notification);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.text_notification)");
            final class RestartAction extends Lambda<Unit> implements Function0<Unit> {
               RestartAction() {
                  super(0);
               }

               @Override
               public Unit invoke() {
                  this.runAction();
                  return Unit.INSTANCE;
               }

               public final void runAction() {
                  // Restart opens a new IntroActivity and finishes this one, so the whole startup
                  // sequence runs again.
                  Intent restartIntent = new Intent(IntroActivity.this, IntroActivity.class);
                  IntroActivity.this.startActivity(restartIntent);
                  IntroActivity.this.finish();
               }
            }

            Function0<Unit> onRestart = new RestartAction();
            helper.showAlert(title, message, context, onRestart, "Restart");
         } else {
            // All push rows are deleted after a completed update, before the launch continues.
            PGDatabase.Companion.getInstance(this).getPushDao().deleteAll();
            this.handleLaunchIntent();
         }
      }

   }

   @Override
   public void showError(@NotNull String msg, @Nullable String title) {
      Intrinsics.checkParameterIsNotNull(msg, "msg");
      this.dismissDialog();
      String dialogTitle;
      if (title != null && title.length() != 0) {
         dialogTitle = title;
      } else {
         dialogTitle = this.getString(R.string.text_notification);
      }

      Activity context = this;
      NotificationHelper.Companion helper = NotificationHelper.Companion;
      if (dialogTitle == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         final class OpenWelcomeAction extends Lambda<Unit> implements Function0<Unit> {
            OpenWelcomeAction() {
               super(0);
            }

            @Override
            public Unit invoke() {
               this.runAction();
               return Unit.INSTANCE;
            }

            public final void runAction() {
               // Uses startActivity directly, not startNextActivity, so launch extras and data are
               // not passed on, and this activity stays open.
               Intent welcomeIntent = new Intent(IntroActivity.this, WelcomeActivity.class);
               welcomeIntent.setAction(IntentKeys.Companion.getGoSignInKey());
               IntroActivity.this.startActivity(welcomeIntent);
               IntroActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
         }

         Function0<Unit> onConfirm = new OpenWelcomeAction();
         NotificationHelper.Companion.showAlert(dialogTitle, msg, context, onConfirm);
      }
   }

   /**
    * Starts the immediate update flow under updateRequestCode; its result comes back to
    * onActivityResult. A send failure is rethrown unchecked, and a null manager does nothing.
    */
   public final void startUpdateFlow(@NotNull AppUpdateInfo appUpdateInfo) {
      Intrinsics.checkParameterIsNotNull(appUpdateInfo, "appUpdateInfo");
      AppUpdateManager manager = this.appUpdateManager;
      if (manager != null) {
         try {
            // 1: immediate update type
            manager.startUpdateFlowForResult(appUpdateInfo, 1, this, this.updateRequestCode);
         } catch (IntentSender.SendIntentException error) {
            throw new RuntimeException(error);
         }
      }

   }

   /**
    * Called from the update-check thread right after the manager is created.
    */
   public final void setAppUpdateManager(@Nullable AppUpdateManager manager) {
      this.appUpdateManager = manager;
   }

   /**
    * Posts to the UI thread because it is called from the update-check callback. Update opens this
    * package's store page and finishes the activity, and Close just finishes it, so neither choice
    * continues the launch.
    */
   public final void showUpdateRequiredDialog() {
      this.runOnUiThread((Runnable)(new Runnable() {
         @Override
         public final void run() {
            NotificationHelper.Companion helper = NotificationHelper.Companion;
            String title = IntroActivity.this.getString(R.string.text_update_required);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.text_update_required)");
            String message = IntroActivity.this.getString(R.string.text_the_app_is_outdated_please_update_it_to_the_latest_version);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.text_\u2026it_to_the_latest_version)");
            IntroActivity activity = IntroActivity.this;
            final class OpenStoreAction extends Lambda<Unit> implements Function0<Unit> {
               OpenStoreAction() {
                  super(0);
               }

               @Override
               public Unit invoke() {
                  this.runAction();
                  return Unit.INSTANCE;
               }

               public final void runAction() {
                  IntroActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + IntroActivity.this.getPackageName())));
                  IntroActivity.this.finish();
               }
            }

            Function0<Unit> onUpdate = new OpenStoreAction();
            final class CloseAction extends Lambda<Unit> implements Function0<Unit> {
               CloseAction() {
                  super(0);
               }

               @Override
               public Unit invoke() {
                  this.runAction();
                  return Unit.INSTANCE;
               }

               public final void runAction() {
                  IntroActivity.this.finish();
               }
            }

            Function0<Unit> onClose = new CloseAction();
            String updateLabel = IntroActivity.this.getString(R.string.text_update);
            Intrinsics.checkExpressionValueIsNotNull(updateLabel, "getString(R.string.text_update)");
            NotificationHelper.Companion.showConfirmDialog(title, message, activity, onUpdate, onClose, updateLabel);
         }
      }));
   }
}
