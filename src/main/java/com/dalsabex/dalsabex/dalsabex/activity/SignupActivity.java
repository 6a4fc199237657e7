/*
 * Lets an invited user finish sign-up with a name and password for an address fixed before the
 * form opens. initContent takes the invite code and email from a VIEW link's query or else from
 * the intent extras, and with no email it falls back to the address stored under
 * pref_sentjoinmail. The create button runs the checks for first name, password, confirmation and
 * agreement in that order. Only when all pass does submitForm show the progress overlay and send a
 * PGSignup through SignApi, whose callback hides the overlay and on success clears the stored
 * address and opens sign-in. The static helpers only forward to private methods so the anonymous
 * listener can call them.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.board.SignApi;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignup;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;
import com.dalsabex.dalsabex.dalsabex.util.Validator;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignupActivity extends BaseActivity {
   /**
    * Empty, not null, once initContent has run; submitForm sends it as is, so an empty code is
    * sent when no invite data came in.
    */
   @NotNull
   public String inviteCode;
   /**
    * Address shown in the form; submitForm reads it back from the TextView that displays it.
    */
   @NotNull
   private String inviteEmail = "";
   private HashMap viewCache;

   /**
    * Each validator both returns its verdict and writes or clears the hint under its field, so a
    * field the user fixed loses its old error on the next check.
    */
   private final boolean validateAgree() {
      boolean isValid = true;
      if (((CheckBox)this.findViewCached(ViewIds.checkAgree)).isChecked()) {
         ((TextView)this.findViewCached(ViewIds.subAgree)).setText("");
      } else {
         isValid = false;
         ((TextView)this.findViewCached(ViewIds.subAgree)).setText(this.getString(R.string.text_you_should_agree_terms_and_policy));
      }

      return isValid;
   }

   /**
    * Exact string comparison; two empty fields match, leaving empty passwords to validatePassword.
    */
   private final boolean validateConfirm() {
      String password = ((EditText)this.findViewCached(ViewIds.editPassword)).getText().toString();
      boolean isValid;
      if (!password.equals(((EditText)this.findViewCached(ViewIds.editConfirm)).getText().toString())) {
         isValid = false;
         ((TextView)this.findViewCached(ViewIds.subConfirm)).setText(this.getString(R.string.text_confirm_is_different_from_password));
      } else {
         isValid = true;
         ((TextView)this.findViewCached(ViewIds.subConfirm)).setText("");
      }

      return isValid;
   }

   private final boolean validateFirstName() {
      boolean isValid;
      // Any non-empty text passes, including spaces alone.
      if (((EditText)this.findViewCached(ViewIds.editFirstname)).getText().length() < 1) {
         isValid = false;
         ((TextView)this.findViewCached(ViewIds.subFirstName)).setText(this.getString(R.string.text_first_name_should_be_more_than_3_characters));
      } else {
         isValid = true;
         ((TextView)this.findViewCached(ViewIds.subFirstName)).setText("");
      }

      return isValid;
   }

   private final boolean validatePassword() {
      boolean isValid;
      // The password rule lives in Validator; this method only maps its answer onto the hint text.
      if (Validator.companion.isValidPassword(((EditText)this.findViewCached(ViewIds.editPassword)).getText().toString())) {
         isValid = true;
         ((TextView)this.findViewCached(ViewIds.subPassword)).setText("");
      } else {
         isValid = false;
         View subPasswordView = (TextView)this.findViewCached(ViewIds.subPassword);
         // findViewById on a view matches the view itself first, so this finds the same hint view
         // as the line above.
         TextView subPassword = (TextView)subPasswordView.findViewById(ViewIds.subPassword);
         subPassword.setText(this.getString(R.string.error_password_validation));
      }

      return isValid;
   }

   /**
    * The overlay is shown before the request starts and hidden only in SignResultCallback. The
    * last name is sent without any check and may be empty.
    */
   private final void submitForm() {
      this.showProgress();
      String code = this.inviteCode;
      String email = ((TextView)this.findViewCached(ViewIds.textEmail)).getText().toString();
      String password = ((EditText)this.findViewCached(ViewIds.editPassword)).getText().toString();
      String firstName = ((EditText)this.findViewCached(ViewIds.editFirstname)).getText().toString();
      String lastName = ((EditText)this.findViewCached(ViewIds.editLastname)).getText().toString();
      PGSignup signup = new PGSignup(code, email, password, firstName, lastName);

      SignApi.companion.get().signUp(signup, new SignupActivity.SignResultCallback());
   }

   /**
    * Static bridges used by the click listener in initContent; each calls the matching private
    * method.
    */
   public static final boolean isAgreeValid(SignupActivity activity) {
      return activity.validateAgree();
   }

   public static final boolean isConfirmValid(SignupActivity activity) {
      return activity.validateConfirm();
   }

   public static final boolean isFirstNameValid(SignupActivity activity) {
      return activity.validateFirstName();
   }

   public static final boolean isPasswordValid(SignupActivity activity) {
      return activity.validatePassword();
   }

   public static final void submitSignup(SignupActivity activity) {
      activity.submitForm();
   }

   public final void showProgress() {
      ((FrameLayout)this.findViewCached(ViewIds.progressLayout)).setVisibility(View.VISIBLE);
   }

   public final void hideProgress() {
      ((FrameLayout)this.findViewCached(ViewIds.progressLayout)).setVisibility(View.GONE);
   }

   @Override
   public boolean usesToolbar() {
      return false;
   }

   @Override
   public int getLayoutResId() {
      return R.layout.activity_signup;
   }

   @Override
   public void initContent(@Nullable Bundle savedInstanceState) {
      ((TextView)this.findViewCached(ViewIds.toolbar_title)).setText(this.getString(R.string.title_signup));
      String action = this.getBaseIntent().getAction();
      Uri uri = this.getBaseIntent().getData();
      String email;
      // A VIEW intent carries a data URI whose query supplies the code and email; any other launch
      // uses the string extras under the same keys.
      if ("android.intent.action.VIEW".equals(action)) {
         String code = null;
         if (uri != null) {
            code = uri.getQueryParameter(IntentKeys.companion.getInviteCodeKey());
         }

         // A missing code or email becomes an empty string, so later code never sees null.
         this.inviteCode = code != null ? code : "";
         if (uri != null) {
            email = uri.getQueryParameter(IntentKeys.companion.getInviteEmailKey());
            if (email == null) {
               email = "";
            }
         } else {
            email = "";
         }
      } else {
         String code = this.getBaseIntent().getStringExtra(IntentKeys.companion.getInviteCodeKey());
         this.inviteCode = code != null ? code : "";
         email = this.getBaseIntent().getStringExtra(IntentKeys.companion.getInviteEmailKey());
         if (email == null) {
            email = "";
         }
      }

      this.inviteEmail = email;
      String tag = "SignupActivity";
      StringBuilder message = (new StringBuilder()).append("inviteCode=");
      Log.d(tag, message.append(this.inviteCode).append(", inviteEmail=").append(this.inviteEmail).toString());
      // With no email from either source, the address Welcome2Activity saved when the join mail
      // was sent is shown instead.
      if ("".equals(this.inviteEmail)) {
         PrefUtil.Companion prefUtil = PrefUtil.companion;
         Context baseContext = this.getBaseContext();
         this.inviteEmail = prefUtil.getSentJoinMail(baseContext);
      }

      ((TextView)this.findViewCached(ViewIds.textEmail)).setText(this.inviteEmail);
      Button createButton = (Button)this.findViewCached(ViewIds.btnCreate);

      createButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The && chain stops at the first failing check, so with an empty first name only that
            // hint is updated and the other hints keep whatever they showed before.
            if (SignupActivity.isFirstNameValid(SignupActivity.this) && SignupActivity.isPasswordValid(SignupActivity.this)
                    && SignupActivity.isConfirmValid(SignupActivity.this) && SignupActivity.isAgreeValid(SignupActivity.this)) {
               SignupActivity.submitSignup(SignupActivity.this);
            }
         }
      });
   }

   @Override
   public void onToolbarReady() {
   }

   /**
    * Caches views by id; an id that finds nothing stores null and is looked up again next time.
    */
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Back closes this screen with the base activity's finish animation.
    */
   @Override
   public void onBackPressed() {
      this.finishWithAnimation();
   }

   final class SignResultCallback extends Lambda implements Function1 {
      SignResultCallback() {
         super(1);
      }

      @Override
      public Object invoke(Object result) {
         // Function1 passes an Object; the cast assumes signUp delivers a PGSignResult.
         this.handle((PGSignResult)result);
         return Unit.INSTANCE;
      }

      /**
       * The progress goes with any answer; only code 1000 goes on to the sign-in. Clearing
       * pref_sentjoinmail stops a later sign-up from prefilling this address.
       */
      public final void handle(@NotNull PGSignResult it) {
         SignupActivity.this.hideProgress();
         // Any other code leaves the form filled in, with no message shown.
         if (it.getCode() == PGCode.SUCCESS) {
            PrefUtil.companion.putValue(SignupActivity.this, "pref_sentjoinmail", "");
            Intent intent = new Intent(SignupActivity.this.getBaseContext(), WelcomeActivity.class);
            intent.setAction(IntentKeys.companion.getGoSignInKey());
            SignupActivity.this.startActivitySlide(intent);
         }

      }
   }

}
