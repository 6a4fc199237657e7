/*
 * Gives a chat's age in milliseconds as the current time minus its parsed createAt, which
 * groupItems uses to sort chats into buckets. Example: a chat created 90 seconds ago yields 90000.
 * A createAt in the future yields a negative value, which falls in none of the buckets.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ChatItemAgeFunction extends Lambda<Long> implements Function1<PGChatItem, Long> {
   public static final ChatItemAgeFunction INSTANCE = new ChatItemAgeFunction();

   ChatItemAgeFunction() {
      super(1);
   }

   public final long getAgeMillis(@NotNull PGChatItem chat) {
      Intrinsics.checkParameterIsNotNull(chat, "chat");
      Date now = new Date();
      String createAt = chat.getCreateAt();
      Date createdDate = DateUtils.helper.parseIso(createAt);
      return now.getTime() - createdDate.getTime();
   }

   @Override
   public Long invoke(PGChatItem chat) {
      return getAgeMillis(chat);
   }
}
