/*
 * Shows chat cards in a RecyclerView where each row is a group of PGChatItem entries rather than a
 * single chat. groupItems sorts incoming chats into age buckets and, through ChatGroupingFunction
 * and the item-parsing functions, fills groupedChats, which onBindViewHolder and getItemCount read
 * by position. When a row binds, ChatViewHolder splits the first chat's message into a code and
 * JSON and picks the day header using the shared today, yesterday and week index fields. It then
 * lays out either an ordinary card with a nested ChatListAdapter list or a compact bot card that
 * opens through ChatCardClickListener. groupItems must run before any rows appear, because it
 * fills groupedChats and calls notifyDataSetChanged.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatBotJson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;
import com.dalsabex.dalsabex.dalsabex.mqtt.PlanMessage;
import com.dalsabex.dalsabex.dalsabex.util.DateUtils;
import com.dalsabex.dalsabex.dalsabex.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatBotListAdapter extends RecyclerView.Adapter<ChatBotListAdapter.ChatViewHolder> {
   /**
    * Held for callers through the getter and setter; the rows on screen are drawn from
    * groupedChats, not from this list.
    */
   private @NotNull
   CopyOnWriteArrayList<PGChatItem> chatItems = new CopyOnWriteArrayList();
   /**
    * One inner list per adapter row; groupItems clears it and ChatGroupingFunction appends the
    * groups while groupItems runs.
    */
   private @NotNull
   List<List<PGChatItem>> groupedChats = (List)(new ArrayList());
   /**
    * Adapter position of the row that shows each header, with -1 meaning no row has claimed that
    * header yet; bind reads and writes these through the static accessors, and groupItems does not
    * reset them.
    */
   private int todayIndex = -1;
   private int yesterdayIndex = -1;
   private int thisWeekIndex = -1;
   private int lastWeekIndex = -1;

   public final @NotNull CopyOnWriteArrayList<PGChatItem> getChatItems() {
      return this.chatItems;
   }

   /**
    * Replaces the reference only; it does not call notifyDataSetChanged.
    */
   public final void setChatItems(@NotNull CopyOnWriteArrayList<PGChatItem> items) {
      Intrinsics.checkParameterIsNotNull(items, "<set-?>");
      this.chatItems = items;
   }

   /**
    * Returns the live list rather than a copy, which lets ChatGroupingFunction add groups to it
    * and lets bind find a group's position with indexOf.
    */
   public final @NotNull List<List<PGChatItem>> getGroupedChats() {
      return this.groupedChats;
   }

   @Override
   public void onBindViewHolder(@NotNull ChatViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      // Row position and group index are the same number, so the holder gets the whole group for
      // this row.
      List group = (List)this.groupedChats.get(position);
      holder.bind(group);
   }

   @Override
   public int getItemCount() {
      return this.groupedChats.size();
   }

   /**
    * Scans the groups in order and returns the index of the first group whose first chat has this
    * chatId, or -1 when chatId is null or nothing matches; for example, if groups 0 and 1 start
    * with chat ids 5 and 8, an input of 8 returns 1.
    */
   public final int findChatIndex(@Nullable Long chatId) {
      int index = 0;
      int size = this.groupedChats.size();

      int result;
      while(true) {
         if (index >= size) {
            result = -1;
            break;
         }

         List group = (List)this.groupedChats.get(index);
         // Only the first chat of each group is checked, and get(0) relies on groups never being
         // empty, which holds because ChatGroupingFunction adds a chat to every group it creates.
         long groupChatId = ((PGChatItem)group.get(0)).getChatId();
         if (chatId != null && groupChatId == chatId) {
            result = index;
            break;
         }

         ++index;
      }

      return result;
   }

   // Groups the chats by age bucket (seconds): under 360, under 660, under 3600, under 86400, and older.
   public final void groupItems(@NotNull List<PGChatItem> data) {
      Intrinsics.checkParameterIsNotNull(data, "data");
      // Cleared first so a second call rebuilds the rows instead of appending to the old ones.
      this.groupedChats.clear();
      // These Ref holders are shared with ChatGroupingFunction, so the group being filled and the
      // last chat seen stay the same across its calls within one bucket.
      Ref.ObjectRef currentGroup = new Ref.ObjectRef();
      currentGroup.element = new ArrayList();
      Ref.ObjectRef lastChat = new Ref.ObjectRef();
      lastChat.element = null;
      Function1 ageFn = ChatItemAgeFunction.INSTANCE;
      Function1 keyFn = ChatItemKeyFunction.INSTANCE;
      Function1 botJsonFn = ChatItemBotJsonFunction.INSTANCE;
      // One grouping function serves all five buckets; only lastChat is reset between them.
      Function1 addToGroup = new ChatGroupingFunction(keyFn, lastChat, currentGroup, botJsonFn, this);
      Collection filtered = (Collection)(new ArrayList());
      Iterator iterator = data.iterator();

      Object item;
      while(iterator.hasNext()) {
         item = iterator.next();
         // Worked example: a chat created 125 seconds ago gives ageMillis 125000 and ageSeconds
         // 125, which lands in this first bucket. A createAt in the future gives a negative age
         // that fails the 0 lower bound here and every range below, so such a chat is left out of
         // all rows.
         long ageMillis = ((Number)ageFn.invoke(item)).longValue();
         long ageSeconds = TimeUnit.MILLISECONDS.toSeconds(ageMillis);
         boolean inRange = 0L <= ageSeconds && 360L > ageSeconds;
         if (inRange) {
            filtered.add(item);
         }
      }

      Iterable matches = (Iterable)((List)filtered);
      iterator = matches.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         PGChatItem chat = (PGChatItem)item;
         // Chats reach the grouping function in their order in data, so groups inside a bucket
         // keep that order.
         addToGroup.invoke(chat);
      }

      Unit unit = Unit.INSTANCE;
      // Resetting lastChat keeps a group from crossing into the next bucket; without it, the first
      // chat of the next bucket could join the previous bucket's last card group.
      lastChat.element = null;
      filtered = (Collection)(new ArrayList());
      iterator = data.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         long ageMillis = ((Number)ageFn.invoke(item)).longValue();
         long ageSeconds = TimeUnit.MILLISECONDS.toSeconds(ageMillis);
         // Example: 400 seconds old falls in this second bucket, since 360 <= 400 < 660.
         boolean inRange = 360L <= ageSeconds && 660L > ageSeconds;
         if (inRange) {
            filtered.add(item);
         }
      }

      matches = (Iterable)((List)filtered);
      iterator = matches.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         PGChatItem chat = (PGChatItem)item;
         addToGroup.invoke(chat);
      }

      unit = Unit.INSTANCE;
      lastChat.element = null;
      filtered = (Collection)(new ArrayList());
      iterator = data.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         long ageMillis = ((Number)ageFn.invoke(item)).longValue();
         long ageSeconds = TimeUnit.MILLISECONDS.toSeconds(ageMillis);
         // Third bucket: from 660 seconds up to just under one hour.
         boolean inRange = 660L <= ageSeconds && 3600L > ageSeconds;
         if (inRange) {
            filtered.add(item);
         }
      }

      matches = (Iterable)((List)filtered);
      iterator = matches.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         PGChatItem chat = (PGChatItem)item;
         addToGroup.invoke(chat);
      }

      unit = Unit.INSTANCE;
      lastChat.element = null;
      filtered = (Collection)(new ArrayList());
      iterator = data.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         long ageMillis = ((Number)ageFn.invoke(item)).longValue();
         long ageSeconds = TimeUnit.MILLISECONDS.toSeconds(ageMillis);
         // Fourth bucket: from one hour up to just under one day.
         boolean inRange = 3600L <= ageSeconds && 86400L > ageSeconds;
         if (inRange) {
            filtered.add(item);
         }
      }

      matches = (Iterable)((List)filtered);
      iterator = matches.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         PGChatItem chat = (PGChatItem)item;
         addToGroup.invoke(chat);
      }

      unit = Unit.INSTANCE;
      lastChat.element = null;
      filtered = (Collection)(new ArrayList());
      iterator = data.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         long ageMillis = ((Number)ageFn.invoke(item)).longValue();
         // Last bucket has no upper bound, so every chat at least one day old ends up here.
         boolean inRange = TimeUnit.MILLISECONDS.toSeconds(ageMillis) >= 86400L;
         if (inRange) {
            filtered.add(item);
         }
      }

      matches = (Iterable)((List)filtered);
      iterator = matches.iterator();

      while(iterator.hasNext()) {
         item = iterator.next();
         PGChatItem chat = (PGChatItem)item;
         addToGroup.invoke(chat);
      }

      unit = Unit.INSTANCE;
      lastChat.element = null;
      // Called once, after all five passes have filled groupedChats.
      this.notifyDataSetChanged();
   }

   @Override
   @NotNull
   public ChatViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      int layoutId = R.layout.item_chat_list;
      boolean attachToRoot = false;
      // The view is inflated without attaching to parent because RecyclerView attaches item views
      // itself.
      View view = inflater.inflate(layoutId, parent, attachToRoot);
      Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…chat_list, parent, false)");
      return new ChatViewHolder(view);
   }

   public final void setListener(@Nullable ChatListListener listener) {
   }

   /**
    * Static accessors through which ChatViewHolder.bind reads and writes the four header index
    * fields.
    */
   public static final int access$getTodayIndex$p(ChatBotListAdapter adapter) {
      return adapter.todayIndex;
   }

   public static final void setTodayIndex$p(ChatBotListAdapter adapter, int index) {
      adapter.todayIndex = index;
   }

   public static final int access$getYesterdayIndex$p(ChatBotListAdapter adapter) {
      return adapter.yesterdayIndex;
   }

   public static final void setYesterdayIndex$p(ChatBotListAdapter adapter, int index) {
      adapter.yesterdayIndex = index;
   }

   public static final int access$getThisWeekIndex$p(ChatBotListAdapter adapter) {
      return adapter.thisWeekIndex;
   }

   public static final void setThisWeekIndex$p(ChatBotListAdapter adapter, int index) {
      adapter.thisWeekIndex = index;
   }

   public static final int access$getLastWeekIndex$p(ChatBotListAdapter adapter) {
      return adapter.lastWeekIndex;
   }

   public static final void setLastWeekIndex$p(ChatBotListAdapter adapter, int index) {
      adapter.lastWeekIndex = index;
   }

   /**
    * Binds one group of chats to a row, choosing between the ordinary card layout and the compact
    * bot card layout.
    */
   public final class ChatViewHolder extends RecyclerView.ViewHolder {
      /**
       * Views shown for ordinary cards and hidden for bot cards.
       */
      private final List<View> hiddenViews;
      /**
       * Views shown for bot cards and hidden for ordinary cards.
       */
      private final List<TextView> hiddenTextViews;

      public final void bind(@NotNull List<PGChatItem> items) {
         Intrinsics.checkParameterIsNotNull(items, "items");
         // An empty group binds nothing, so the row keeps whatever an earlier bind set on it.
         if (!items.isEmpty()) {
            // The code is kept in a Ref so the click listeners built below can read it after bind
            // returns.
            final Ref.ObjectRef code = new Ref.ObjectRef();
            String message = items.get(0).getMessage();
            String text;
            if (message != null) {
               text = message;
            } else {
               text = "";
            }

            // A message holds the bot code and the bot JSON, separated by char 20.
            char separator = (char)20;
            // A split with limit 0 returns every part; a message without the separator yields a
            // single part, and the get(1) below then throws IndexOutOfBoundsException.
            List parts = StringsKt.split(text, new char[]{separator}, false, 0);
            code.element = (String)parts.get(0);
            String jsonText = (String)parts.get(1);
            final PGChatBotJson json = new Gson().fromJson(jsonText, PGChatBotJson.class);
            View root = this.itemView;
            Date now = new Date();
            String createAt = items.get(0).getCreateAt();
            Date createdDate = DateUtils.helper.parseIso(createAt);
            long elapsed = now.getTime() - createdDate.getTime();
            // Whole days since the first chat was created; for example, 30 hours elapsed gives 1,
            // which selects the Yesterday header.
            int days = (int)TimeUnit.MILLISECONDS.toDays(elapsed);
            TextView header = (TextView)root.findViewById(ViewIds.textHeader);
            // The header is reset first because a recycled row may still show a header from a
            // different group.
            header.setVisibility(View.GONE);
            header.setText("");
            // indexOf compares lists by equals, so it returns the first group with equal contents.
            int position = ChatBotListAdapter.this.getGroupedChats().indexOf(items);
            if (days == 0) {
               // A header is shown only on the first row bound in its bucket (index still -1) or
               // on the row that already claimed it when that row binds again. Example: the Today
               // row at position 0 sets todayIndex to 0, so a later Today row at position 1 shows
               // no header.
               if (ChatBotListAdapter.access$getTodayIndex$p(ChatBotListAdapter.this) == position || ChatBotListAdapter.access$getTodayIndex$p(ChatBotListAdapter.this) == -1) {
                  header.setVisibility(View.VISIBLE);
                  header.setText("Today");
                  header.setTextColor(DisplayUtil.companion.parseColor("#448aff"));
                  ChatBotListAdapter.setTodayIndex$p(ChatBotListAdapter.this, position);
               }
            } else if (days == 1) {
               if (ChatBotListAdapter.access$getYesterdayIndex$p(ChatBotListAdapter.this) == position || ChatBotListAdapter.access$getYesterdayIndex$p(ChatBotListAdapter.this) == -1) {
                  header.setVisibility(View.VISIBLE);
                  header.setText("Yesterday");
                  header.setTextColor(DisplayUtil.companion.parseColor("#424242"));
                  ChatBotListAdapter.setYesterdayIndex$p(ChatBotListAdapter.this, position);
               }
            } else if (days <= 7) {
               if (ChatBotListAdapter.access$getThisWeekIndex$p(ChatBotListAdapter.this) == position || ChatBotListAdapter.access$getThisWeekIndex$p(ChatBotListAdapter.this) == -1) {
                  header.setVisibility(View.VISIBLE);
                  header.setText("This Week");
                  header.setTextColor(DisplayUtil.companion.parseColor("#424242"));
                  ChatBotListAdapter.setThisWeekIndex$p(ChatBotListAdapter.this, position);
               }
            } else if (days > 7) {
               if (ChatBotListAdapter.access$getLastWeekIndex$p(ChatBotListAdapter.this) == position || ChatBotListAdapter.access$getLastWeekIndex$p(ChatBotListAdapter.this) == -1) {
                  header.setVisibility(View.VISIBLE);
                  header.setText("Last Week");
                  header.setTextColor(DisplayUtil.companion.parseColor("#424242"));
                  ChatBotListAdapter.setLastWeekIndex$p(ChatBotListAdapter.this, position);
               }
            }

            Unit unit = Unit.INSTANCE;
            ((ConstraintLayout)root.findViewById(ViewIds.layoutChatList)).setOnClickListener((View.OnClickListener)null);
            // Codes other than the TCC and CR bot codes take the ordinary card layout; those two
            // take the compact layout in the else branch.
            if (!Intrinsics.areEqual((String)code.element, PlanMessage.companion.getTccBotCode()) && !Intrinsics.areEqual((String)code.element, PlanMessage.companion.getCrBotCode())) {
               // Switches the shared row to the ordinary layout by hiding the bot-card views and
               // showing the ordinary ones.
               Iterator viewIterator = this.hiddenTextViews.iterator();

               Object element;
               while(viewIterator.hasNext()) {
                  element = viewIterator.next();
                  TextView textView = (TextView)element;
                  Intrinsics.checkExpressionValueIsNotNull(textView, "it");
                  textView.setVisibility(View.GONE);
               }

               viewIterator = this.hiddenViews.iterator();

               while(viewIterator.hasNext()) {
                  element = viewIterator.next();
                  View view = (View)element;
                  Intrinsics.checkExpressionValueIsNotNull(view, "it");
                  view.setVisibility(View.VISIBLE);
               }

               unit = Unit.INSTANCE;
               TextView titleView = (TextView)root.findViewById(ViewIds.textPlanTitle);
               Intrinsics.checkExpressionValueIsNotNull(titleView, "textPlanTitle");
               titleView.setText(json.getChannel_title());
               titleView = (TextView)root.findViewById(ViewIds.textCardTitle);
               Intrinsics.checkExpressionValueIsNotNull(titleView, "textCardTitle");
               titleView.setText(json.getCard_title());
               ChatListAdapter actionAdapter = new ChatListAdapter();
               actionAdapter.setItems(items);
               RecyclerView recycler = (RecyclerView)root.findViewById(ViewIds.recyclerChatAction);
               Intrinsics.checkExpressionValueIsNotNull(recycler, "recyclerChatAction");
               recycler.setAdapter(actionAdapter);
               recycler = (RecyclerView)root.findViewById(ViewIds.recyclerChatAction);
               Intrinsics.checkExpressionValueIsNotNull(recycler, "recyclerChatAction");
               recycler.setLayoutManager(new LinearLayoutManager(root.getContext()));
               // Builds the rows for the nested list, folding runs of message-code chats into
               // counts.
               final List merged = (List)(new ArrayList());
               PGChatBotJson lastJson = null;
               PGChatItem lastItem = null;
               Iterator chatIterator = ((Iterable)items).iterator();

               while(chatIterator.hasNext()) {
                  PGChatItem chat = (PGChatItem)chatIterator.next();
                  String chatMessage = chat.getMessage();
                  String chatText;
                  if (chatMessage != null) {
                     chatText = chatMessage;
                  } else {
                     chatText = "";
                  }

                  List chatParts = StringsKt.split(chatText, new char[]{separator}, false, 0);
                  String chatCode = (String)chatParts.get(0);
                  PGChatBotJson chatJson = new Gson().fromJson((String)chatParts.get(1), PGChatBotJson.class);
                  // Chats with the message code are folded: the first one in a run is added with
                  // unread set to 1 and becomes the anchor, and a following message-code chat
                  // whose getFrom equals the anchor's adds 1 to the anchor's unread instead of
                  // adding a row. Example: three such chats in a row from the same sender give one
                  // row with unread 3.
                  if (Intrinsics.areEqual(chatCode, PlanMessage.companion.getMessageCode())) {
                     if (lastJson != null) {
                        if (Intrinsics.areEqual(chatJson.getFrom(), lastJson.getFrom()) && lastItem != null) {
                           Integer unread = lastItem.getUnread();
                           if (unread == null) {
                              Intrinsics.throwNpe();
                           }

                           lastItem.setUnread(unread + 1);
                        }
                     } else {
                        chat.setUnread(1);
                        merged.add(chat);
                        lastJson = chatJson;
                        lastItem = chat;
                     }
                  } else {
                     // Any other code is added as its own row and ends the current run, so the
                     // next message-code chat starts a new anchor.
                     merged.add(chat);
                     lastJson = null;
                     lastItem = null;
                  }
               }

               unit = Unit.INSTANCE;
               ChatListAdapter mergedAdapter = new ChatListAdapter();
               mergedAdapter.setItems(merged);
               RecyclerView mergedRecycler = (RecyclerView)root.findViewById(ViewIds.recyclerChatAction);
               Intrinsics.checkExpressionValueIsNotNull(mergedRecycler, "recyclerChatAction");
               mergedRecycler.setAdapter(mergedAdapter);
               mergedRecycler = (RecyclerView)root.findViewById(ViewIds.recyclerChatAction);
               Intrinsics.checkExpressionValueIsNotNull(mergedRecycler, "recyclerChatAction");
               mergedRecycler.setLayoutManager(new LinearLayoutManager(root.getContext()));
               // Up to six rows are shown at first. Example: 9 merged rows show the first 6 plus
               // the View more button, whose listener later hands the adapter all 9.
               if (merged.size() > 6) {
                  mergedAdapter.setItems(CollectionsKt.take(merged, 6));
                  FrameLayout viewMore = (FrameLayout)root.findViewById(ViewIds.btnViewMore);
                  Intrinsics.checkExpressionValueIsNotNull(viewMore, "btnViewMore");
                  viewMore.setVisibility(View.VISIBLE);
                  ((FrameLayout)root.findViewById(ViewIds.btnViewMore)).setOnClickListener(new ViewMoreClickListener(mergedAdapter, merged, root, this, items, code, json));
               } else {
                  FrameLayout viewMore = (FrameLayout)root.findViewById(ViewIds.btnViewMore);
                  Intrinsics.checkExpressionValueIsNotNull(viewMore, "btnViewMore");
                  viewMore.setVisibility(View.GONE);
                  ((FrameLayout)root.findViewById(ViewIds.btnViewMore)).setOnClickListener((View.OnClickListener)null);
               }

               unit = Unit.INSTANCE;
            } else {
               // Switches the shared row to the compact bot layout, the reverse of the ordinary
               // branch.
               Iterator viewIterator = this.hiddenViews.iterator();

               Object element;
               while(viewIterator.hasNext()) {
                  element = viewIterator.next();
                  View view = (View)element;
                  Intrinsics.checkExpressionValueIsNotNull(view, "it");
                  view.setVisibility(View.GONE);
               }

               viewIterator = this.hiddenTextViews.iterator();

               while(viewIterator.hasNext()) {
                  element = viewIterator.next();
                  TextView textView = (TextView)element;
                  Intrinsics.checkExpressionValueIsNotNull(textView, "it");
                  textView.setVisibility(View.VISIBLE);
               }

               unit = Unit.INSTANCE;
               TextView hiddenView = (TextView)root.findViewById(ViewIds.textPlanTitleHidden);
               Intrinsics.checkExpressionValueIsNotNull(hiddenView, "textPlanTitleHidden");
               hiddenView.setText(json.getChannel_title());
               hiddenView = (TextView)root.findViewById(ViewIds.textCardTitleHidden);
               Intrinsics.checkExpressionValueIsNotNull(hiddenView, "textCardTitleHidden");
               hiddenView.setText(json.getCard_title());
               hiddenView = (TextView)root.findViewById(ViewIds.textCreateTime);
               Intrinsics.checkExpressionValueIsNotNull(hiddenView, "textCreateTime");
               // The time label comes from the first chat in the group only.
               this.setCreateTimeText(hiddenView, items.get(0));
               TextView badge = (TextView)root.findViewById(ViewIds.textBadge);
               Context context;
               int badgeRes;
               // This branch is reached only for the TCC or CR code, so anything that is not TCC
               // gets the CR text and black badge.
               if (Intrinsics.areEqual((String)code.element, PlanMessage.companion.getTccBotCode())) {
                  badge.setText(badge.getContext().getString(R.string.text_bot_code_tcc));
                  context = badge.getContext();
                  badgeRes = R.drawable.shape_bot_badge_blue;
               } else {
                  badge.setText(badge.getContext().getString(R.string.text_bot_code_cr));
                  context = badge.getContext();
                  badgeRes = R.drawable.shape_bot_badge_black;
               }

               badge.setBackground(ContextCompat.getDrawable(context, badgeRes));
               // Tapping the compact bot card goes through ChatCardClickListener, which checks
               // that the card and channel still exist before opening the card.
               unit = Unit.INSTANCE;
               ((ConstraintLayout)root.findViewById(ViewIds.layoutChatList)).setOnClickListener(new ChatCardClickListener(root, this, items, code, json));
            }

            unit = Unit.INSTANCE;
         }

      }

      /**
       * Fills a relative-age label, where each larger unit overwrites the smaller one set before
       * it. Example: 2 hours 5 minutes sets the minute label, then the hour label with 2, which
       * stays; under one minute leaves the text_now label.
       */
      private final void setCreateTimeText(TextView view, PGChatItem item) {
         Date now = new Date();
         String createAt = item.getCreateAt();
         Date createdDate = DateUtils.helper.parseIso(createAt);
         long elapsed = now.getTime() - createdDate.getTime();
         int days = (int)TimeUnit.MILLISECONDS.toDays(elapsed);
         // Hours and minutes are taken modulo 24 and 60, so exactly 24 hours gives days 1 and
         // hours 0, and the day label shows 1.
         int hours = (int)(TimeUnit.MILLISECONDS.toHours(elapsed) % (long)24);
         int minutes = (int)(TimeUnit.MILLISECONDS.toMinutes(elapsed) % (long)60);
         Context context = view.getContext();
         String label = context.getString(R.string.text_now);
         view.setText(label);
         if (minutes > 0) {
            label = minutes + context.getString(R.string.text_due_minute) + " " + context.getString(R.string.text_due_ago);
            view.setText(label);
         }

         if (hours > 0) {
            label = hours + context.getString(R.string.text_due_hour) + " " + context.getString(R.string.text_due_ago);
            view.setText(label);
         }

         if (days > 0) {
            label = days + context.getString(R.string.text_due_day) + " " + context.getString(R.string.text_due_ago);
            view.setText(label);
         }

      }

      public ChatViewHolder(@NotNull View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         // Views are looked up once per holder and reused on every bind to switch between the two
         // layouts.
         this.hiddenViews = CollectionsKt.listOf(new View[]{(TextView)itemView.findViewById(ViewIds.textPlanTitle), (TextView)itemView.findViewById(ViewIds.textCardTitle), (RecyclerView)itemView.findViewById(ViewIds.recyclerChatAction), (FrameLayout)itemView.findViewById(ViewIds.btnViewMore)});
         this.hiddenTextViews = CollectionsKt.listOf(new TextView[]{(TextView)itemView.findViewById(ViewIds.textPlanTitleHidden), (TextView)itemView.findViewById(ViewIds.textCardTitleHidden), (TextView)itemView.findViewById(ViewIds.textBadge), (TextView)itemView.findViewById(ViewIds.textCreateTime)});
      }
   }

   /**
    * Callbacks a host can provide for refresh, keyboard hiding and progress display.
    */
   public interface ChatListListener {
      void onRefresh();

      void hideChatKeyboard(@NotNull View view);

      void showProgress();

      void hideProgress();
   }
}
