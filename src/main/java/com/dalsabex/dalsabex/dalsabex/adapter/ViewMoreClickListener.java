/*
 * Expands a card's shortened action list. On click it hides the View more button and gives the
 * adapter the full merged list that bind cut down to six rows.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatBotJson;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

final class ViewMoreClickListener implements View.OnClickListener {
   final ChatListAdapter adapter;
   final List allItems;
   final View itemView;

   /**
    * Only the adapter, the full merged list and the item view are kept as fields.
    */
   ViewMoreClickListener(ChatListAdapter adapter, List items, View itemView, ChatBotListAdapter.ChatViewHolder holder, List groupItems, Ref.ObjectRef ref, PGChatBotJson json) {
      this.adapter = adapter;
      this.allItems = items;
      this.itemView = itemView;
   }

   @Override
   public final void onClick(View view) {
      FrameLayout viewMore = (FrameLayout)itemView.findViewById(ViewIds.btnViewMore);
      Intrinsics.checkExpressionValueIsNotNull(viewMore, "btnViewMore");
      // The button is hidden first, so the list can be expanded only once per bind.
      viewMore.setVisibility(View.GONE);
      adapter.setItems(allItems);
   }
}
