/*
 * Parses the JSON part of a chat message into PGChatBotJson, so that ChatGroupingFunction can tell
 * whether consecutive chats belong to the same card.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatBotJson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

final class ChatItemBotJsonFunction extends Lambda<PGChatBotJson> implements Function1<PGChatItem, PGChatBotJson> {
   public static final ChatItemBotJsonFunction INSTANCE = new ChatItemBotJsonFunction();

   ChatItemBotJsonFunction() {
      super(1);
   }

   // Parses the bot JSON that follows the char 20 separator in the message.
   @Override
   @NotNull
   public final PGChatBotJson invoke(@NotNull PGChatItem chat) {
      Intrinsics.checkParameterIsNotNull(chat, "chat");
      char separator = (char)20;
      String message = chat.getMessage();
      // A null message throws NullPointerException here, before any split is attempted.
      if (message == null) {
         Intrinsics.throwNpe();
      }

      // A message without the separator splits into one part, so the get(1) below throws
      // IndexOutOfBoundsException. A new Gson instance is created on each call.
      List parts = StringsKt.split(message, new char[]{separator}, false, 0);
      PGChatBotJson json = new Gson().fromJson((String)parts.get(1), PGChatBotJson.class);
      Intrinsics.checkExpressionValueIsNotNull(json, "Gson().fromJson(tempMsg[…GChatBotJson::class.java)");
      return json;
   }
}
