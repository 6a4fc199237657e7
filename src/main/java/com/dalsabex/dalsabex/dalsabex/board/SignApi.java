/*
 * Drives sign-in, sign-up, sign-out, password reset, profile update and avatar upload through
 * PGNSign. After a successful sign-in it carries the user on to team selection or the main screen.
 * The password, Google and Office-token sign-in paths all parse the reply into a PGSignResult and
 * converge on handleSignResult. That method stores the member and token, registers the push token,
 * loads the team list through TeamProcess and finally asks the SignView to start the next
 * activity. The remaining calls hand the parsed result to the caller, and signUp, updateProfile
 * and uploadAvatar also toast a non-success code first. One shared instance is created lazily
 * through SignApiCompanion.get.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.activity.ChooseTeamActivity;
import com.dalsabex.dalsabex.dalsabex.activity.MainActivity;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGDeviceToken;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignin;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignup;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGUpdateMemberResult;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNSign;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignApi {
    private static SignApi instance;
    /**
     * Companion whose get method creates and returns the shared instance.
     */
    public static final SignApi.SignApiCompanion companion = new SignApi.SignApiCompanion((DefaultConstructorMarker)null);
    /**
     * Log tag, set to "SignProcess" in the constructor and read by this class's log calls and its
     * handlers through getTag.
     */
    @NotNull
    private final String tag;

    // Any code other than 1000 (success) is shown to the user as a server error toast.
    private final void showServerError(int code, String msg) {
        if (code != PGCode.SUCCESS) {
            NotificationHelper.Companion.showToast(App.Companion.getAppContext().getString(R.string.text_server_error_occurred) + "[" + code + "]",
                    App.Companion.getAppContext());
        }

    }

    /**
     * Called once per sign-in reply with the parsed result, the credentials that were sent and the
     * screen to drive. On success it starts one or two further asynchronous loads and shows a
     * loading message for each, and the chain ends by starting an activity. Each failure code is
     * mapped to its own message below.
     */
    public final void handleSignResult(@NotNull PGSignResult result, @NotNull PGSignin pgSignin, @NotNull final SignApi.SignView sif) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        Intrinsics.checkParameterIsNotNull(pgSignin, "pgSignin");
        Intrinsics.checkParameterIsNotNull(sif, "sif");
        int code = result.getCode();
        Logger.Companion.log(this.tag, "doAfterSignin=" + code);
        if (code == PGCode.SUCCESS) {
            // Credentials are stored only when the reply carries member data. A success reply
            // without data skips the saving step but still continues to push registration and team
            // loading.
            if (result.getData() != null) {
                // The stored email is read before saveSignInInfo runs, so the comparison below is
                // made against the value from before this sign-in.
                String savedEmail = PrefUtil.Companion.getEmail(App.Companion.getAppContext());
                String email = result.getData().getEmail();
                boolean sameEmail;
                if (Intrinsics.areEqual(savedEmail, email)) {
                    sameEmail = true;
                } else {
                    sameEmail = false;
                }

                boolean isSameUser = sameEmail;
                PrefUtil.Companion.saveSignInInfo(App.Companion.getAppContext(), result.getData(), result.getToken(), pgSignin);
                PrefUtil.Companion.putValue(App.Companion.getAppContext(), "pref_signed", Boolean.TRUE);
                PGData.Companion.setPgSign(result.getData());
            }

            // Push registration is attempted on every successful sign-in, with or without member
            // data, and its reply is ignored.
            this.registerPushToken();
            String teamInfoMsg = App.Companion.getAppContext().getString(R.string.text_loading_team_info);
            Intrinsics.checkExpressionValueIsNotNull(teamInfoMsg, "App.context.getString(R.…g.text_loading_team_info)");
            sif.showLoading(teamInfoMsg);
            // After the team list is loaded: choose a team if none is saved, otherwise load its data and open the main screen.
            final class TeamListLoaded extends Lambda implements Function0 {
                TeamListLoaded() {
                    super(0);
                }

                public Object invoke() {
                    this.execute();
                    return Unit.INSTANCE;
                }

                public final void execute() {
                    // The team id comes from preferences, not from the reply. Any value below 1
                    // counts as no team chosen; for example, 0 sends the user to
                    // ChooseTeamActivity instead of loading team data.
                    int team_id = PrefUtil.Companion.getTeamId(App.Companion.getAppContext());
                    PGData.Companion.setPgTeamId(team_id);
                    Logger.Companion.log(SignApi.this.getTag(), "getTeamId=" + PGData.Companion.getPgTeamId());
                    if (PGData.Companion.getPgTeamId() < 1) {
                        Intent launchTemIntent = new Intent(App.Companion.getAppContext(), ChooseTeamActivity.class);
                        launchTemIntent.addFlags(32768);
                        launchTemIntent.addFlags(268435456);
                        sif.startNextActivity(launchTemIntent);
                    } else {
                        SignApi.SignView view = sif;
                        String teamDataMsg = App.Companion.getAppContext().getString(R.string.text_loading_team_data);
                        Intrinsics.checkExpressionValueIsNotNull(teamDataMsg, "App.context.getString(R.…g.text_loading_team_data)");
                        view.showLoading(teamDataMsg);
                        final class TeamSelected extends Lambda implements Function0 {
                            TeamSelected() {
                                super(0);
                            }

                            public Object invoke() {
                                this.execute();
                                return Unit.INSTANCE;
                            }

                            public final void execute() {
                                Logger.Companion.log("SignProcess", "........................................all loaded!");
                                Intent launchIntent = new Intent(App.Companion.getAppContext(), MainActivity.class);
                                sif.startNextActivity(launchIntent);
                            }
                        }
                        // MainActivity is started only from the TeamSelected callback, so the
                        // "loading team data" message stays up until selectTeam calls back.
                        TeamProcess.Companion.getInstance().selectTeam(PGData.Companion.getPgTeamId(), new TeamSelected());
                    }
                }
            }
            // Loading the team list is the first step of the post-sign-in chain, and everything in
            // TeamListLoaded waits for it to complete.
            TeamProcess.Companion.getInstance().loadTeamList(new TeamListLoaded());
        } else {
            String errorMsg;
            // Failure codes are checked in order: password change for upgrade, FAIL,
            // EMAIL_NOT_INVITED, then everything else. The first three branches dismiss the dialog
            // before showing an error with no title.
            if (result.getCode() == PGCode.CHANGE_PASSWORD_FOR_UPGRADE) {
                sif.dismissDialog();
                StringBuilder builder = (new StringBuilder()).append(App.Companion.getAppContext().getString(R.string.text_we_ve_sent_you_an_email_to_reset_your_password)).append(' ');
                String inboxMsg = App.Companion.getAppContext().getString(R.string.text_please_check_your_inbox);
                errorMsg = builder.append(inboxMsg).toString();
                sif.showError(errorMsg, null);
            } else if (result.getCode() == PGCode.FAIL) {
                sif.dismissDialog();
                // The FAIL branch appends a fixed bracketed suffix instead of the received code.
                errorMsg = App.Companion.getAppContext().getString(R.string.text_login_failed) + " [100001]";
                sif.showError(errorMsg, null);
            } else if (result.getCode() == PGCode.EMAIL_NOT_INVITED) {
                sif.dismissDialog();
                errorMsg = App.Companion.getAppContext().getString(R.string.text_this_email_is_not_valid);
                Intrinsics.checkExpressionValueIsNotNull(errorMsg, "App.context.getString(R.…_this_email_is_not_valid)");
                sif.showError(errorMsg, null);
            } else {
                // Any other code, including LOGIN_FAILED, shows a message plus a title that
                // carries the actual code. For example, a code of 7 gives the title "<login failed
                // text> [7]". In this branch the dialog is dismissed after the error is shown, the
                // reverse order of the branches above.
                String serverErrorMsg = App.Companion.getAppContext().getString(R.string.text_server_error_occurred);
                Intrinsics.checkExpressionValueIsNotNull(serverErrorMsg, "App.context.getString(R.…xt_server_error_occurred)");
                String msg = serverErrorMsg;
                if (result.getCode() == PGCode.LOGIN_FAILED) {
                    serverErrorMsg = App.Companion.getAppContext().getString(R.string.text_the_email_or_password_is_incorrect);
                    Intrinsics.checkExpressionValueIsNotNull(serverErrorMsg, "App.context.getString(R.…or_password_is_incorrect)");
                    msg = serverErrorMsg;
                }

                Logger.Companion.log(this.tag, "msg=" + msg);
                sif.showError(msg, App.Companion.getAppContext().getString(R.string.text_login_failed) + " [" + result.getCode() + "]");
                sif.dismissDialog();
            }
        }

    }

    @NotNull
    public final String getTag() {
        return this.tag;
    }

    /**
     * Sends the Google sign-in request and routes the reply through handleSignResult, using the
     * same PGSignin that was sent.
     */
    public final void signInWithGoogle(@NotNull final PGSignin pgSignin, @NotNull final SignApi.SignView sif) {
        Intrinsics.checkParameterIsNotNull(pgSignin, "pgSignin");
        Intrinsics.checkParameterIsNotNull(sif, "sif");
        final class GoogleSigninHandler extends Lambda implements Function1 {
            GoogleSigninHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                // parse turns a null or empty reply into an empty result instead of null, so
                // handleSignResult still receives an object to inspect.
                PGSignResult result = SignResultCallback.parse(it);
                SignApi signApi = SignApi.this;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                signApi.handleSignResult(result, pgSignin, sif);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNSign.Companion.googleSignin(pgSignin, new GoogleSigninHandler());
    }

    /**
     * Office sign-in has only a token, so the handler builds a PGSignin from it, with two empty
     * strings and a fixed third value, before calling handleSignResult. That constructed object is
     * what gets saved on success.
     */
    public final void signInWithOffice(@NotNull final String token, @NotNull final SignApi.SignView sif) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(sif, "sif");
        final class OfficeSigninHandler extends Lambda implements Function1 {
            OfficeSigninHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGSignResult result = SignResultCallback.parse(it);
                PGSignin signin = new PGSignin("", "", "nextti", token);
                SignApi signApi = SignApi.this;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                signApi.handleSignResult(result, signin, sif);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNSign.Companion.officeOn(token, new OfficeSigninHandler());
    }

    /**
     * Reads the stored push token and sends it only when it is non-empty; an empty token skips the
     * request entirely.
     */
    public final void registerPushToken() {
        String pushToken = PrefUtil.Companion.getFcmToken(App.Companion.getAppContext());
        Logger.Companion.log(this.tag, "device push token = " + pushToken);
        if ((pushToken.length() > 0 ? 1 : 0) != 0) {
            PGDeviceToken dt = new PGDeviceToken(pushToken, 1);
            PGNSign.Companion.registPushToken(dt, NoopCallback.INSTANCE);
        }

    }

    /**
     * Requests a reset email for the given address. Unlike signUp, no error toast is shown, and
     * the callback receives the parsed result, or an empty one when the reply is null or empty.
     */
    public final void requestPasswordReset(@NotNull String email, @NotNull Function1<? super PGSignResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        PGNSign.Companion.callResetPassword(email, new SignResultCallback(callback));
    }

    /**
     * Hides any loading indicator before sending, then handles the reply like the other sign-in
     * paths.
     */
    public final void signIn(@NotNull final PGSignin pgSignin, @NotNull final SignApi.SignView sif) {
        Intrinsics.checkParameterIsNotNull(pgSignin, "pgSignin");
        Intrinsics.checkParameterIsNotNull(sif, "sif");
        sif.hideLoading();
        final class SigninHandler extends Lambda implements Function1 {
            SigninHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGSignResult result = SignResultCallback.parse(it);
                SignApi signApi = SignApi.this;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                signApi.handleSignResult(result, pgSignin, sif);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNSign.Companion.callSignin(pgSignin, new SigninHandler());
    }

    /**
     * A null reply is dropped without calling the callback, so a caller waiting on signOut gets no
     * notice in that case. For a non-null reply, the result code is logged after the callback
     * returns.
     */
    public final void signOut(@NotNull final Function1<? super PGSignResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class SignoutHandler extends Lambda implements Function1 {
            SignoutHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                if (it != null) {
                    PGSignResult result = new Gson().fromJson(it, PGSignResult.class);
                    Function1<? super PGSignResult, Unit> listener = callback;
                    Intrinsics.checkExpressionValueIsNotNull(result, "result");
                    listener.invoke(result);
                    Logger.Companion.debugLog(SignApi.this.getTag(), "result : " + result.getCode());
                }

            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNSign.Companion.callSignout(new SignoutHandler());
    }

    /**
     * Sign-up toasts a non-success code and then passes the result on; it neither saves
     * credentials nor continues to team loading.
     */
    public final void signUp(@NotNull PGSignup pgSignup, @NotNull final Function1<? super PGSignResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(pgSignup, "pgSignup");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class SignupHandler extends Lambda implements Function1 {
            SignupHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGSignResult result = SignResultCallback.parse(it);
                SignApi.this.showServerError(result.getCode(), result.getMsg());
                Function1<? super PGSignResult, Unit> listener = callback;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                listener.invoke(result);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNSign.Companion.callSignup(pgSignup, new SignupHandler());
    }

    /**
     * Sends the edited member data; the reply is parsed as PGUpdateMemberResult and goes through
     * the toast before reaching the callback.
     */
    public final void updateProfile(@NotNull PGMemberItem data, @NotNull final Function1<? super PGUpdateMemberResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class ProfileHandler extends Lambda implements Function1 {
            ProfileHandler() {
                super(1);
            }

            public final void handle(@Nullable String it) {
                PGUpdateMemberResult result = new Gson().fromJson(it, PGUpdateMemberResult.class);
                SignApi.this.showServerError(result.getCode(), result.getMsg());
                Function1<? super PGUpdateMemberResult, Unit> listener = callback;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                listener.invoke(result);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNSign.Companion.updateProfile(data, new ProfileHandler());
    }

    /**
     * Uploads the file at filepath with the given MIME type and stamp. Progress updates go to
     * NoopProgress and are discarded, and the raw reply is logged before it is parsed.
     */
    public final void uploadAvatar(@NotNull Context context, @NotNull String stamp, @NotNull String mimeType, @NotNull String filepath, @NotNull final Function1<? super PGCommonResult, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(stamp, "stamp");
        Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
        Intrinsics.checkParameterIsNotNull(filepath, "filepath");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        final class AvatarHandler extends Lambda implements Function1 {
            AvatarHandler() {
                super(1);
            }

            public final void handle(@Nullable String response) {
                Logger.Companion.log(SignApi.this.getTag(), "result = " + response);
                PGCommonResult result = new Gson().fromJson(response, PGCommonResult.class);
                SignApi.this.showServerError(result.getCode(), result.getMsg());
                Function1<? super PGCommonResult, Unit> listener = callback;
                Intrinsics.checkExpressionValueIsNotNull(result, "result");
                listener.invoke(result);
            }

            public Object invoke(Object arg) {
                this.handle((String)arg);
                return Unit.INSTANCE;
            }
        }
        PGNSign.Companion.uploadAvatar(context, stamp, mimeType, filepath, NoopProgress.INSTANCE, new AvatarHandler());
    }

    /**
     * Private constructor; the companion creates the instance through the marker constructor
     * below.
     */
    private SignApi() {
        this.tag = "SignProcess";
    }

    public SignApi(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    /**
     * Static bridge to the private showServerError for callers outside this class; signApi must be
     * non-null.
     */
    public static final void reportError(SignApi signApi, int code, String msg) {
        signApi.showServerError(code, msg);
    }

    @Nullable
    public static final SignApi getInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable SignApi signApi) {
        instance = signApi;
    }

    public static final class SignApiCompanion {
        private SignApiCompanion() {
        }

        public SignApiCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        // Returns the shared instance, creating it on first use.
        @NotNull
        public final SignApi get() {
            // The first call finds no instance and stores a new one; later calls return that same
            // object.
            if (SignApi.getInstance() == null) {
                SignApi.setInstance(new SignApi((DefaultConstructorMarker)null));
            }
            SignApi signApi = SignApi.getInstance();
            if (signApi == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return signApi;
        }
    }

    /**
     * Screen callbacks that signIn and handleSignResult drive. The title passed to showError is
     * null in three failure branches and carries the code in the last one.
     */
    public interface SignView {
        void showLoading(@NotNull String msg);

        void startNextActivity(@NotNull Intent intent);

        void hideLoading();

        void dismissDialog();

        void showError(@NotNull String msg, @Nullable String title);
    }
}
