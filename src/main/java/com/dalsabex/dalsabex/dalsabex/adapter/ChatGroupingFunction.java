/*
 * Decides, chat by chat, which row of ChatBotListAdapter.groupedChats each chat joins while
 * groupItems walks its age buckets. It shares the lastChat and currentGroup Ref holders with
 * groupItems, so its state carries over between calls within a bucket and starts fresh when
 * groupItems clears lastChat. keyFn supplies each chat's bot code, and botJsonFn supplies the
 * parsed JSON whose card id is compared.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatBotJson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

final class ChatGroupingFunction extends Lambda<Unit> implements Function1<PGChatItem, Unit> {
   final Function1 keyFn;
   final Ref.ObjectRef lastChat;
   final Ref.ObjectRef currentGroup;
   final Function1 botJsonFn;
   final ChatBotListAdapter adapter;

   ChatGroupingFunction(Function1 keyFn, Ref.ObjectRef lastChat, Ref.ObjectRef ref, Function1 botJsonFn, ChatBotListAdapter adapter) {
      super(1);
      this.keyFn = keyFn;
      this.lastChat = lastChat;
      this.currentGroup = ref;
      this.botJsonFn = botJsonFn;
      this.adapter = adapter;
   }

   // Bot messages each get their own group; other chats with the same card as the previous one share a group.
   public final void addToGroup(@NotNull PGChatItem chat) {
      Intrinsics.checkParameterIsNotNull(chat, "chat");
      // keyFn is evaluated once per comparison; a chat whose code is neither bot code is treated
      // as an ordinary chat.
      if (!Intrinsics.areEqual((String)this.keyFn.invoke(chat), PlanMessage.companion.getTccBotCode()) && !Intrinsics.areEqual((String)this.keyFn.invoke(chat), PlanMessage.companion.getCrBotCode())) {
         PGChatItem previous = (PGChatItem)this.lastChat.element;
         // With no previous chat, at the start of a bucket or right after a bot chat, a new group
         // is opened and appended to the adapter.
         if (previous == null) {
            this.lastChat.element = chat;
            this.currentGroup.element = (List)(new ArrayList());
            ((List)this.currentGroup.element).add(chat);
            this.adapter.getGroupedChats().add((List)this.currentGroup.element);
         } else {
            Function1 botJson = this.botJsonFn;
            previous = (PGChatItem)this.lastChat.element;
            if (previous == null) {
               Intrinsics.throwNpe();
            }

            // areEqual also treats two null card ids as equal. Example: ordinary chats for cards
            // 7, 7, 9 in a row give the groups [7, 7] and [9].
            if (Intrinsics.areEqual(((PGChatBotJson)botJson.invoke(previous)).getCardId(), ((PGChatBotJson)this.botJsonFn.invoke(chat)).getCardId())) {
               ((List)this.currentGroup.element).add(chat);
            } else {
               this.currentGroup.element = (List)(new ArrayList());
               ((List)this.currentGroup.element).add(chat);
               this.adapter.getGroupedChats().add((List)this.currentGroup.element);
            }

            // The current chat becomes the one the next chat is compared against.
            this.lastChat.element = chat;
         }
      } else {
         // A bot chat gets a one-item row, and clearing lastChat makes the next ordinary chat open
         // a new group.
         this.adapter.getGroupedChats().add(CollectionsKt.listOf(chat));
         this.lastChat.element = null;
      }

   }

   @Override
   public Unit invoke(PGChatItem chat) {
      this.addToGroup(chat);
      return Unit.INSTANCE;
   }
}
