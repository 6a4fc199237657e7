/*
 * Extracts a chat's bot code from its message, which ChatGroupingFunction compares with the TCC
 * and CR bot codes to tell bot chats from ordinary ones.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

final class ChatItemKeyFunction extends Lambda<String> implements Function1<PGChatItem, String> {
   public static final ChatItemKeyFunction INSTANCE = new ChatItemKeyFunction();

   ChatItemKeyFunction() {
      super(1);
   }

   // Returns the bot code that precedes the char 20 separator in the message.
   @Override
   @NotNull
   public final String invoke(@NotNull PGChatItem chat) {
      Intrinsics.checkParameterIsNotNull(chat, "chat");
      char separator = (char)20;
      String message = chat.getMessage();
      if (message == null) {
         Intrinsics.throwNpe();
      }

      // If the separator is missing, the split returns the whole message as its only part, so the
      // entire message is returned as the code.
      return StringsKt.split(message, new char[]{separator}, false, 0).get(0);
   }
}
