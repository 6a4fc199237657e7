/*
 * Handles a tap on the resend link of Welcome2Activity by asking the server again for a mail to
 * the address the listener was built with. The action of the activity's starting intent picks the
 * request: the sign-up key calls callJoinmail, the find-password key calls requestPasswordReset,
 * and any other or missing action makes the tap do nothing. Each request gets a Kotlin Function1
 * callback. Success goes back through Welcome2Activity.onResendSuccess to show a toast, and the
 * reset path shows its own error toasts.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.view.View;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.board.SignApi;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResult;
import com.dalsabex.dalsabex.dalsabex.data.remote.PGNSign;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ResendClickListener implements View.OnClickListener {
   /**
    * Address the mail is sent to again; fixed when the listener is built.
    */
   final String email;
   /**
    * Screen used both for its starting intent and as the context for strings and toasts.
    */
   final Welcome2Activity activity;

   @Override
   public final void onClick(View view) {
      String intentAction = this.activity.getBaseIntent().getAction();
      if (intentAction != null) {
         String address;
         if (intentAction.equals(IntentKeys.companion.getGoSignUpKey())) {
            PGNSign.Companion sign = PGNSign.Companion;
            address = this.email;

            // The string result is ignored, so every answer passed to this callback shows the
            // resent toast.
            class JoinmailCallback extends Lambda implements Function1 {
               JoinmailCallback() {
                  super(1);
               }

               @Override
               public Object invoke(Object result) {
                  // Function1 hands over an untyped Object; the cast assumes callJoinmail delivers
                  // a String or null.
                  this.handle((String)result);
                  return Unit.INSTANCE;
               }

               public final void handle(@Nullable String it) {
                  Welcome2Activity.onResendSuccess(activity);
               }
            }
            sign.callJoinmail(address, new JoinmailCallback());
         } else if (intentAction.equals(IntentKeys.companion.getGoFindPasswordKey())) {
            // Find-password flow asks for the reset mail again with only the address; its result
            // code decides the feedback.
            SignApi api = SignApi.companion.get();
            address = this.email;

            class SignResultCallback extends Lambda implements Function1 {
               SignResultCallback() {
                  super(1);
               }

               @Override
               public Object invoke(Object result) {
                  this.handle((PGSignResult)result);
                  return Unit.INSTANCE;
               }

               public final void handle(@NotNull PGSignResult it) {
                  String msg;
                  // SUCCESS shows the resent toast, INVALID_PARAM tells the user the address is
                  // not registered, and any other code falls through to the generic server error
                  // toast.
                  switch(it.getCode()) {
                     case PGCode.SUCCESS:
                        Welcome2Activity.onResendSuccess(activity);
                        return;
                     case PGCode.INVALID_PARAM:
                        NotificationHelper.Companion unregisteredHelper = NotificationHelper.Companion;
                        msg = activity.getString(R.string.text_this_email_is_unregistered);
                        NotificationHelper.Companion.showToast(msg, activity);
                        break;
                     default:
                        NotificationHelper.Companion errorHelper = NotificationHelper.Companion;
                        String errorMessage = activity.getString(R.string.text_server_error_occurred);
                        NotificationHelper.Companion.showToast(errorMessage, activity);
                  }
               }
            }
            api.requestPasswordReset(address, new SignResultCallback());
         }
      }

   }

   /**
    * Welcome2Activity builds it after checking that the email extra is non-null.
    */
   ResendClickListener(String email, Welcome2Activity activity) {
      this.email = email;
      this.activity = activity;
   }
}
