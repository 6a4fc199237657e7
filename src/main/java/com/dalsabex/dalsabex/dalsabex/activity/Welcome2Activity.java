/*
 * Confirms that a mail was sent to the address in the email extra and lets the user ask for it
 * again. The address is saved under pref_sentjoinmail, which SignupActivity reads when it opens
 * without an email, and is handed with this screen to ResendClickListener on the resend text. When
 * the extra is absent, nothing is saved, shown or bound. onResendSuccess is the static entry the
 * listener's callbacks use to show the resent toast, and the left toolbar icon closes the screen.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class Welcome2Activity extends BaseActivity {
   private HashMap viewCache;

   public static final void onResendSuccess(Welcome2Activity activity) {
      activity.showResentToast();
   }

   private final void showResentToast() {
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this, this.getString(R.string.text_resent_verification_email), 0).show();
   }

   @Override
   public boolean usesToolbar() {
      return true;
   }

   @Override
   public int getLayoutResId() {
      return R.layout.activity_welcome2;
   }

   @Override
   public void initContent(@Nullable Bundle savedInstanceState) {
      String email = this.getBaseIntent().getStringExtra(IntentKeys.companion.getEmailKey());
      if (email != null) {
         PrefUtil.Companion prefUtil = PrefUtil.companion;
         Context baseContext = this.getBaseContext();
         prefUtil.putValue(baseContext, "pref_sentjoinmail", email);
         ((TextView)this.findViewCached(ViewIds.textEmail)).setText(email);
         ((TextView)this.findViewCached(ViewIds.textResend)).setOnClickListener(new ResendClickListener(email, this));
      }
   }

   @Override
   public void onToolbarReady() {
      this.getToolbarIconLeft().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Welcome2Activity.this.finish();
         }
      });
   }

   /**
    * Lazy view cache by id; a view that is not found stores null and is searched again on the next
    * call.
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

}
