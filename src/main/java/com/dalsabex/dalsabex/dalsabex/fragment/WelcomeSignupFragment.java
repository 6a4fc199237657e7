/*
 * Runs a sign-up screen where the user types an email and asks the server to check it.
 * onViewCreated stores the root view, wires the listeners that gate and trigger verification,
 * watches layout passes to shrink the header while the keyboard is up, and re-checks any email
 * saved in preferences. Verification locks the input, calls PGNSign.callJoinmail, and the reply
 * re-enables input and then starts Welcome2Activity, offers SignupActivity with an invite code in
 * a dialog, or shows an error on the field, depending on the response code. Navigation and state
 * notices go through the host's ActivityActions, so the host must implement it. The static
 * FromListener and getter helpers let the anonymous listeners reach private members.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.ActivityActions;
import com.dalsabex.dalsabex.dalsabex.activity.SignupActivity;
import com.dalsabex.dalsabex.dalsabex.activity.Welcome2Activity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignInviteCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResultVerified;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNSign;
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.dalsabex.dalsabex.dalsabex.util.Validator;
import com.dalsabex.dalsabex.dalsabex.widget.PGEditText;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WelcomeSignupFragment extends Fragment {

    /**
     * Host activity seen as ActivityActions, set only in onAttach; each read goes through a null
     * check that throws an uninitialized-property exception, so a host without that interface
     * fails on first use.
     */
    private ActivityActions callbacks;

    /**
     * Root view stored in onViewCreated; nearly every view lookup goes through it, so any method
     * touching views must run after onViewCreated.
     */
    private View fragView;

    @NotNull private final String tag;

    /**
     * Lazily created map from view id to found view, used only by findCachedView and emptied in
     * onDestroyView so views from a destroyed layout are not handed out again.
     */
    private HashMap viewCache;

    /**
     * Kept so onDestroyView can unregister the exact listener instance that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Shows the localized invalid-email text on the field through applyState; a detached fragment,
     * with a null context, throws here.
     */
    private final void showInvalidEmailError() {
        PGEditText emailInput = (PGEditText) this.fragView.findViewById(ViewIds.editEmail);
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        emailInput.applyState(context, this.getString(R.string.text_your_email_is_not_valid), true);
    }

    /**
     * Locks the field and the verify button while a request is in flight so the same email cannot
     * be sent twice, then tells the host onSubmit followed by onRefresh.
     */
    private final void disableEmailInput() {
        PGEditText emailInput = (PGEditText) this.fragView.findViewById(ViewIds.editEmail);
        emailInput.setEnabled(false);
        Button verifyButton = (Button) this.fragView.findViewById(ViewIds.btnVerifyEmail);
        verifyButton.setEnabled(false);
        ActivityActions actions = this.callbacks;
        if (actions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wi");
        }

        actions.onSubmit();
        actions = this.callbacks;
        if (actions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wi");
        }

        actions.onRefresh();
    }

    /**
     * Static bridges like this one let the anonymous listeners call the fragment's private
     * methods.
     */
    public static final void enableEmailInputFromListener(WelcomeSignupFragment fragment) {
        fragment.enableEmailInput();
    }

    /**
     * Undoes disableEmailInput and tells the host onNext; each branch of verifyEmail's reply
     * handler that gets past its context check calls this first.
     */
    private final void enableEmailInput() {
        PGEditText emailInput = (PGEditText) this.fragView.findViewById(ViewIds.editEmail);
        emailInput.setEnabled(true);
        Button verifyButton = (Button) this.fragView.findViewById(ViewIds.btnVerifyEmail);
        verifyButton.setEnabled(true);
        ActivityActions actions = this.callbacks;
        if (actions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wi");
        }

        actions.onNext();
    }

    public static final void verifyEmailFromListener(WelcomeSignupFragment fragment) {
        fragment.verifyEmail();
    }

    public static final void updateHeaderFromListener(WelcomeSignupFragment fragment, boolean layoutNormal) {
        fragment.updateHeader(layoutNormal);
    }

    public static final void setVerifyButtonEnabledFromListener(WelcomeSignupFragment fragment, boolean enable) {
        fragment.setVerifyButtonEnabled(enable);
    }

    public static final void showInvalidEmailErrorFromListener(WelcomeSignupFragment fragment) {
        fragment.showInvalidEmailError();
    }

    /**
     * Re-sends the email that preferences record as already sent; an empty string means none was
     * sent and no call is made. Only EMAIL_ALREADY_VERIFIED is acted on, and every other reply is
     * ignored without feedback.
     */
    private final void checkSavedEmail() {
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        final String email = PrefUtil.companion.getSentJoinMail(context);
        if (email.length() > 0) {
            Function1<String, Unit> onResponse = new Function1<String, Unit>() {
                public final void onJoinmailResponse(@Nullable String json) {
                    // A null or empty reply makes Gson return null, so code stays null and no
                    // branch runs.
                    PGSignResult result = new Gson().fromJson(json, PGSignResult.class);
                    Integer code;
                    if (result != null) {
                        code = result.getCode();
                    } else {
                        code = null;
                    }

                    // 4002: the email has already been verified
                    if (code != null && code.intValue() == PGCode.EMAIL_ALREADY_VERIFIED) {
                        // The callback runs after the network round trip and needs the fragment
                        // still attached. If it has detached, getContext or getActivity is null
                        // and the reply is dropped.
                        Context dialogContext = WelcomeSignupFragment.this.getContext();
                        if (dialogContext == null) {
                            return;
                        }
                        String msg = email + " " + WelcomeSignupFragment.this.getString(R.string.text_is_already_verified);

                        // The same JSON is parsed again into the verified type to reach the invite
                        // data, which may be null; the invite code is then logged and sent as
                        // null.
                        final PGSignResultVerified verified = new Gson().fromJson(json, PGSignResultVerified.class);
                        PGSignInviteCode inviteData = verified.getData();
                        String msgLog = "email=" + email + ", invite_code=" + (inviteData != null ? inviteData.getCode() : null);
                        Logger.companion.logDebug(WelcomeSignupFragment.this.getLogTag(), msgLog);

                        String title = dialogContext.getString(R.string.text_notification);
                        String message = "You already have a verified email " + email + ". You want to sign-up this email?";
                        FragmentActivity act = WelcomeSignupFragment.this.getActivity();
                        if (act == null) {
                            return;
                        }

                        // Runs when the user confirms, starting SignupActivity through the host
                        // with the invite code and the stored email as extras; the context is read
                        // at confirm time, not when the dialog opened.
                        Function0<Unit> onConfirm = new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                Intent intent = new Intent(WelcomeSignupFragment.this.getContext(), SignupActivity.class);
                                String inviteKey = IntentKeys.companion.getInviteCodeKey();
                                PGSignInviteCode data = verified.getData();
                                intent.putExtra(inviteKey, data != null ? data.getCode() : null);
                                intent.putExtra(IntentKeys.companion.getInviteEmailKey(), email);
                                WelcomeSignupFragment.getCallbacks(WelcomeSignupFragment.this).startIntent(intent);
                                return Unit.INSTANCE;
                            }
                        };
                        // Kotlin default-argument bridge: the last two parameters keep their defaults
                        NotificationHelper.Companion.showConfirmDialog(title, message,
                                act, onConfirm, NoOpAction.INSTANCE);
                    }
                }

                @Override
                public Unit invoke(String json) {
                    this.onJoinmailResponse(json);
                    return Unit.INSTANCE;
                }
            };
            // The reply arrives later through onResponse, which is why the handler re-checks
            // context and activity before using them.
            PGNSign.Companion.callJoinmail(email, onResponse);
        }
    }

    /**
     * On every global layout pass, compares the root view's height with the bottom of the visible
     * window frame to guess whether the soft keyboard covers the screen. Example: if dpToPx turns
     * 100dp into 263px, a 1920px root with visible.bottom 1100 gives 820 > 263 and the compact
     * header; with visible.bottom 1920 the difference is 0 and the normal header returns.
     */
    private final void trackKeyboardVisibility(final View view) {
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // throwNpe for a detached fragment, or any lookup failure, ends up in the catch
                // below, and the next layout pass tries again.
                try {
                    Rect visible = new Rect();
                    ConstraintLayout layoutMain = (ConstraintLayout) view.findViewById(ViewIds.outframe);
                    layoutMain.getWindowVisibleDisplayFrame(visible);
                    int heightDiff = view.getRootView().getHeight() - visible.bottom;
                    String msg = "rootView=" + view.getRootView().getHeight() + ", visible.bottom=" + visible.bottom;
                    Logger.companion.logDebug(WelcomeSignupFragment.this.getLogTag(), msg);
                    Context context = WelcomeSignupFragment.this.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }

                    // More than 100dp hidden means the soft keyboard is shown
                    if (heightDiff > DisplayUtil.companion.dpToPx(context, 100.0F)) {
                        WelcomeSignupFragment.updateHeaderFromListener(WelcomeSignupFragment.this, false);
                    } else {
                        WelcomeSignupFragment.updateHeaderFromListener(WelcomeSignupFragment.this, true);
                    }
                } catch (Exception e) {
                    // layout or context not available; ignore this pass
                    return;
                }
            }
        };
        // Registered on the fragment's own root view and stored in the field so onDestroyView can
        // remove it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * Sets the title, routes the back icon to the host's onCancel, and wires the email field and
     * verify button so both the send key and a click run the same validate-then-verify step.
     */
    private final void setupViews() {
        TextView toolbarTitle = (TextView) this.fragView.findViewById(ViewIds.toolbarTitle);
        toolbarTitle.setText(this.getString(R.string.title_signup));
        ((ImageButton) this.fragView.findViewById(ViewIds.toolbarIconLeft)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // getCallbacks throws if the host did not implement ActivityActions.
                WelcomeSignupFragment.getCallbacks(WelcomeSignupFragment.this).onCancel();
            }
        });
        ((PGEditText) this.fragView.findViewById(ViewIds.editEmail)).addTextWatcher(new TextWatcher() {
            @Override
            public void afterTextChanged(@Nullable Editable s) {
            }

            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                if ((s != null ? s.length() : 0) > 3) {
                    if (s == null) {
                        Intrinsics.throwNpe();
                    }

                    WelcomeSignupFragment.setVerifyButtonEnabledFromListener(WelcomeSignupFragment.this,
                            Validator.companion.isValidEmail(s));
                } else {
                    WelcomeSignupFragment.setVerifyButtonEnabledFromListener(WelcomeSignupFragment.this, false);
                }
            }
        });
        ((PGEditText) this.fragView.findViewById(ViewIds.editEmail)).setEnterListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled;
                // 4 is EditorInfo.IME_ACTION_SEND
                if (actionId != 4) {
                    handled = false;
                } else {
                    if (Validator.companion.isValidEmail(((PGEditText) WelcomeSignupFragment.getFragView(WelcomeSignupFragment.this).findViewById(ViewIds.editEmail)).getText())) {
                        WelcomeSignupFragment.verifyEmailFromListener(WelcomeSignupFragment.this);
                    } else {
                        WelcomeSignupFragment.showInvalidEmailErrorFromListener(WelcomeSignupFragment.this);
                    }

                    // Send is reported as handled whether or not the email was valid, so the
                    // keyboard does not act on it again.
                    handled = true;
                }

                return handled;
            }
        });
        ((Button) this.fragView.findViewById(ViewIds.btnVerifyEmail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The click re-validates the current text instead of trusting the button's enabled
                // state.
                if (Validator.companion.isValidEmail(((PGEditText) WelcomeSignupFragment.getFragView(WelcomeSignupFragment.this).findViewById(ViewIds.editEmail)).getText())) {
                    WelcomeSignupFragment.verifyEmailFromListener(WelcomeSignupFragment.this);
                } else {
                    WelcomeSignupFragment.showInvalidEmailErrorFromListener(WelcomeSignupFragment.this);
                }
            }
        });
        // The button starts disabled and dimmed until the text watcher sees a valid address.
        setVerifyButtonEnabled(false);
    }

    /**
     * Locks the input before the request goes out, then sends the field's text to callJoinmail;
     * the reply handler chooses the next screen or an error by the response code.
     */
    private final void verifyEmail() {
        disableEmailInput();
        // Captured once at request time and used in messages and extras, so edits made while
        // waiting do not change what is reported.
        final String email = ((PGEditText) this.fragView.findViewById(ViewIds.editEmail)).getText();
        Function1<String, Unit> onResponse = new Function1<String, Unit>() {
            public final void onJoinmailResponse(@Nullable String json) {
                // A reply that comes after the user left the screen is ignored.
                if (WelcomeSignupFragment.this.getContext() == null) {
                    return;
                }
                PGSignResult result = new Gson().fromJson(json, PGSignResult.class);
                Integer code;
                if (result != null) {
                    code = result.getCode();
                } else {
                    code = null;
                }

                // On SUCCESS the input is unlocked and Welcome2Activity is started through the
                // host with the go-sign-up action.
                if (code != null && code.intValue() == PGCode.SUCCESS) {
                    WelcomeSignupFragment.enableEmailInputFromListener(WelcomeSignupFragment.this);
                    Intent intent = new Intent(WelcomeSignupFragment.this.getContext(), Welcome2Activity.class);
                    intent.setAction(IntentKeys.companion.getGoSignUpKey());
                    // This extra reads the field again through findCachedView, which finds the
                    // view under getView() and caches it by id.
                    intent.putExtra(IntentKeys.companion.getEmailKey(),
                            ((PGEditText) WelcomeSignupFragment.this.findCachedView(ViewIds.editEmail)).getText());
                    WelcomeSignupFragment.getCallbacks(WelcomeSignupFragment.this).startIntent(intent);
                } else if (code != null && code.intValue() == PGCode.EMAIL_ALREADY_VERIFIED) {
                    WelcomeSignupFragment.enableEmailInputFromListener(WelcomeSignupFragment.this);
                    // 4002: the email has already been verified
                    String message = email + " " + WelcomeSignupFragment.this.getString(R.string.text_is_already_verified);
                    // As in checkSavedEmail, the reply is parsed again to reach the invite data,
                    // which may be absent and is then passed on as null.
                    final PGSignResultVerified verified = new Gson().fromJson(json, PGSignResultVerified.class);
                    PGSignInviteCode data = verified.getData();
                    String msgLog = "email=" + email + ", invite_code=" + (data != null ? data.getCode() : null);
                    Logger.companion.logDebug(WelcomeSignupFragment.this.getLogTag(), msgLog);

                    Context dialogContext = WelcomeSignupFragment.this.getContext();
                    if (dialogContext == null) {
                        Intrinsics.throwNpe();
                    }

                    String title = dialogContext.getString(R.string.text_notification);
                    FragmentActivity act = WelcomeSignupFragment.this.getActivity();
                    if (act == null) {
                        Intrinsics.throwNpe();
                    }

                    // Action run from the alert: starts SignupActivity through the host with the
                    // invite code and the captured email.
                    Function0<Unit> onConfirm = new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            Intent intent = new Intent(WelcomeSignupFragment.this.getContext(), SignupActivity.class);
                            String inviteKey = IntentKeys.companion.getInviteCodeKey();
                            PGSignInviteCode inviteData = verified.getData();
                            intent.putExtra(inviteKey, inviteData != null ? inviteData.getCode() : null);
                            intent.putExtra(IntentKeys.companion.getInviteEmailKey(), email);
                            WelcomeSignupFragment.getCallbacks(WelcomeSignupFragment.this).startIntent(intent);
                            return Unit.INSTANCE;
                        }
                    };
                    // Kotlin default-argument bridge: the last parameter keeps its default
                    NotificationHelper.Companion.showAlert(title, message, act,
                            onConfirm);
                } else {
                    String errorMsg;
                    // EMAIL_ALREADY_REGISTERED gets localized text plus the email; any other code
                    // or an unparsable reply shows the raw code and message, e.g. a null result
                    // gives "code:null, msg:null".
                    if (code != null && code.intValue() == PGCode.EMAIL_ALREADY_REGISTERED) {
                        WelcomeSignupFragment.enableEmailInputFromListener(WelcomeSignupFragment.this);
                        errorMsg = WelcomeSignupFragment.this.getString(R.string.text_this_email_is_already_registered)
                                + " " + email;
                    } else {
                        WelcomeSignupFragment.enableEmailInputFromListener(WelcomeSignupFragment.this);
                        errorMsg = "code:" + (result != null ? Integer.valueOf(result.getCode()) : null)
                                + ", msg:" + (result != null ? result.getMsg() : null);
                    }

                    PGEditText emailInput = (PGEditText) WelcomeSignupFragment.getFragView(WelcomeSignupFragment.this).findViewById(ViewIds.editEmail);
                    Context context = WelcomeSignupFragment.this.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                    }

                    // The error appears on the field, which is already unlocked, so the user can
                    // correct it and retry.
                    emailInput.applyState(context, errorMsg, true);
                }
            }

            @Override
            public Unit invoke(String json) {
                this.onJoinmailResponse(json);
                return Unit.INSTANCE;
            }
        };
        PGNSign.Companion.callJoinmail(email, onResponse);
    }

    /**
     * True shows the logo image and text with the text_signup title; false sets both to GONE,
     * freeing their space, and switches to the text_sign_up_to_dalsabex title. The layout listener
     * calls this on every pass.
     */
    private final void updateHeader(boolean layoutNormal) {
        TextView toolbarTitle;
        int titleRes;
        if (layoutNormal) {
            ImageView imgContent = (ImageView) this.fragView.findViewById(ViewIds.imageLogo);
            imgContent.setVisibility(View.VISIBLE);
            TextView txtContent = (TextView) this.fragView.findViewById(ViewIds.textLogo);
            txtContent.setVisibility(View.VISIBLE);
            toolbarTitle = (TextView) this.fragView.findViewById(ViewIds.toolbarTitle);
            titleRes = R.string.text_signup;
        } else {
            ImageView imgContent = (ImageView) this.fragView.findViewById(ViewIds.imageLogo);
            imgContent.setVisibility(View.GONE);
            TextView txtContent = (TextView) this.fragView.findViewById(ViewIds.textLogo);
            txtContent.setVisibility(View.GONE);
            toolbarTitle = (TextView) this.fragView.findViewById(ViewIds.toolbarTitle);
            titleRes = R.string.text_sign_up_to_dalsabex;
        }

        toolbarTitle.setText(this.getString(titleRes));
    }

    /**
     * Dims the button to half opacity when disabled and restores full opacity when enabled, then
     * sets its enabled state to match.
     */
    private final void setVerifyButtonEnabled(boolean enabled) {
        Button verifyButton;
        if (enabled) {
            verifyButton = (Button) this.fragView.findViewById(ViewIds.btnVerifyEmail);
            verifyButton.setAlpha(1.0F);
        } else {
            verifyButton = (Button) this.fragView.findViewById(ViewIds.btnVerifyEmail);
            verifyButton.setAlpha(0.5F);
        }

        Button button = (Button) this.fragView.findViewById(ViewIds.btnVerifyEmail);
        button.setEnabled(enabled);
    }

    @NotNull
    public final String getLogTag() {
        return this.tag;
    }

    /**
     * Empties the view cache if it was ever created; called from onDestroyView.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * On a miss, looks the id up under getView() and stores the result, even a null one; with no
     * view attached it returns null without caching. Ids are boxed as Integer keys.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    /**
     * callbacks is set only when the context implements ActivityActions; otherwise it stays null
     * and the first getCallbacks call throws.
     */
    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        if (context instanceof ActivityActions) {
            this.callbacks = (ActivityActions) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    /**
     * Removes the layout listener so it stops firing on a destroyed view, then empties the view
     * cache.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.layoutListener != null && this.fragView != null) {
            this.fragView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            this.layoutListener = null;
        }
        this.clearViewCache();
    }

    /**
     * fragView must be set before setupViews and the layout listener use it, and checkSavedEmail
     * runs last so its reply finds the listeners already wired.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        this.fragView = view;
        this.setupViews();
        this.trackKeyboardVisibility(view);
        this.checkSavedEmail();
    }

    /**
     * The tag set here is returned by getLogTag and used in every debug log line.
     */
    public WelcomeSignupFragment() {
        super();
        this.tag = "WelcomeSignupFragment";
    }

    /**
     * Throws an uninitialized-property exception if called before onViewCreated has stored the
     * view.
     */
    public static final View getFragView(WelcomeSignupFragment fragment) {
        View view = fragment.fragView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragView");
        }

        return view;
    }

    /**
     * Throws an uninitialized-property exception if no ActivityActions host was attached.
     */
    public static final ActivityActions getCallbacks(WelcomeSignupFragment fragment) {
        ActivityActions actions = fragment.callbacks;
        if (actions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wi");
        }

        return actions;
    }
}
