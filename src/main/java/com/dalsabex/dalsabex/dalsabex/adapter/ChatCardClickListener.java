/*
 * Handles a tap on a compact bot chat card. It asks BoardProcess whether the card and its channel
 * still exist, then either opens CardActivity for that card or shows a toast saying why it can't.
 * The bot JSON supplies the channel and card ids, the code in the shared Ref is forwarded as the
 * plan message code, and the item view supplies the Context for both the toast and the activity
 * launch.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.activity.CardActivity;
import com.dalsabex.dalsabex.dalsabex.board.BoardProcess;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatBotJson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChkExistResult;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.util.NotificationHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.Nullable;

final class ChatCardClickListener implements View.OnClickListener {
   final View itemView;
   final Ref.ObjectRef codeRef;
   final PGChatBotJson json;

   /**
    * Only the item view, the code Ref and the JSON are kept as fields.
    */
   ChatCardClickListener(View itemView, ChatBotListAdapter.ChatViewHolder holder, List items, Ref.ObjectRef ref, PGChatBotJson json) {
      this.itemView = itemView;
      this.codeRef = ref;
      this.json = json;
   }

   @Override
   public final void onClick(View view) {
      BoardProcess board = BoardProcess.Companion.getInstance();
      Integer channelId = json.getChannelId();
      // Missing channel or card ids are sent to the existence check as -1.
      int channel = channelId != null ? channelId : -1;
      Integer cardId = json.getCardId();

      // Opens the card if it still exists, otherwise shows why it can't be opened.
      final class ExistCallback extends Lambda<Unit> implements Function1<PGChkExistResult, Unit> {
         ExistCallback() {
            super(1);
         }

         public final void onResult(@Nullable PGChkExistResult result) {
            String message;
            String stamp;
            Context context;
            // A null result or any code other than SUCCESS gives the server error toast; only a
            // successful check goes on to read the stamp.
            if (result != null && result.getCode() == PGCode.SUCCESS) {
               stamp = result.getStamp();
               // A Java string switch: each case compares the hash, then equals confirms the exact
               // string, so only deleteChannel or deleteCard stop the card from opening.
               switch(stamp.hashCode()) {
               case 534178008:
                  if (stamp.equals("deleteChannel")) {
                     message = itemView.getContext().getString(R.string.text_no_channel);
                     Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.string.text_no_channel)");
                     context = itemView.getContext();
                     Intrinsics.checkExpressionValueIsNotNull(context, "context");
                     NotificationHelper.Companion.showToast(message, context);
                     return;
                  }
                  break;
               case 1764075355:
                  if (stamp.equals("deleteCard")) {
                     message = itemView.getContext().getString(R.string.text_no_card);
                     Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.string.text_no_card)");
                     context = itemView.getContext();
                     Intrinsics.checkExpressionValueIsNotNull(context, "context");
                     NotificationHelper.Companion.showToast(message, context);
                     return;
                  }
               }

               // Any other stamp on a successful result opens the card, passing its ids, the empty
               // task type and the bot code taken from the Ref.
               Intent intent = new Intent(itemView.getContext(), CardActivity.class);
               intent.putExtra(IntentKeys.companion.getCardId(), json.getCardId());
               intent.putExtra(IntentKeys.companion.getChannelId(), json.getChannelId());
               intent.putExtra(IntentKeys.companion.getTaskType(), IntentKeys.companion.getTaskNull());
               intent.putExtra(IntentKeys.companion.getPlanMessageCode(), (String)codeRef.element);
               itemView.getContext().startActivity(intent);
            } else {
               message = itemView.getContext().getString(R.string.text_server_error_occurred);
               Intrinsics.checkExpressionValueIsNotNull(message, "context.getString(R.stri…xt_server_error_occurred)");
               context = itemView.getContext();
               Intrinsics.checkExpressionValueIsNotNull(context, "context");
               NotificationHelper.Companion.showToast(message, context);
            }

         }

         @Override
         public Unit invoke(PGChkExistResult result) {
            this.onResult(result);
            return Unit.INSTANCE;
         }
      }

      Function1 callback = new ExistCallback();
      // The callback gets the check's result for the resolved channel and card ids.
      board.checkCardChannelExists(channel, cardId != null ? cardId : -1, callback);
   }
}
