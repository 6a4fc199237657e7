/*
 * Lists team channels as toggle rows and returns the ids the user picks. initContent reads the
 * channel type, board list id, already chosen ids and action from the starting intent. setupList
 * then builds header and channel rows from the channel and member lists cached in PGData, and
 * bindButtons wires the close and done buttons. setupList needs action and addedSelectIds set
 * first, and confirmSelection needs the adapter that setupList creates. Done puts the list id and
 * the adapter's selected ids into a result intent; close and back call finishWithAnimation without
 * setting a result.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.adapter.ChannelToggleAdapter;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResultData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamChannelItem;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectChannelActivity extends BaseActivity {
   /**
    * Published through Companion.getUnset; the same -1 is the default board list id and the list
    * type that switches setupList to plan wording.
    */
   private static final int UNSET = -1;
   /**
    * Default list type when the intent carries none; zero shows both the plan and message
    * sections.
    */
   public static final int TYPE_BOTH = 0;
   public static final SelectChannelActivity.Companion Companion = new SelectChannelActivity.Companion(null);
   /**
    * Board list id from the intent, echoed back in the result; -1 when the extra is absent, so it
    * is never null after initContent.
    */
   @Nullable
   private Integer channelId;
   /**
    * Read once in initContent; the value -1 also swaps the header label and toolbar title to plan
    * wording.
    */
   private int listType;
   /**
    * Intent action, or the select-multi key when the intent has none; passed to the adapter's
    * constructor.
    */
   @NotNull
   public String action;
   @NotNull
   public ChannelToggleAdapter adapter;
   /**
    * Ids the caller already holds; channels with these ids are left out of the list. Empty, never
    * null, after initContent.
    */
   @NotNull
   public int[] addedSelectIds;
   /**
    * Lazily created map from view id to the view found for it, used by findViewCached.
    */
   private HashMap viewCache;

   @Override
   public int getLayoutResId() {
      return R.layout.activity_select_channel;
   }

   @Override
   public boolean usesToolbar() {
      return false;
   }

   @Override
   public void initContent(@Nullable Bundle savedInstanceState) {
      this.listType = this.getBaseIntent().getIntExtra(IntentKeys.companion.getChannelType(), TYPE_BOTH);
      this.channelId = Integer.valueOf(this.getBaseIntent().getIntExtra(IntentKeys.companion.getBoardListId(), -1));
      int[] selectIds = this.getBaseIntent().getIntArrayExtra(IntentKeys.companion.getSelectIds());
      // A missing array becomes empty so the contains checks in setupList need no null test.
      if (selectIds == null) {
         selectIds = new int[0];
      }

      this.addedSelectIds = selectIds;
      String intentAction = this.getBaseIntent().getAction();
      if (intentAction == null) {
         intentAction = IntentKeys.companion.getActionSelectMulti();
      }

      this.action = intentAction;
      // Order matters: setupList reads action and addedSelectIds set above, and it builds the
      // adapter that the done button later reads.
      this.setupList();
      this.bindButtons();
   }

   @Override
   public void onToolbarReady() {
   }

   /**
    * Finds a view once and serves later calls for the same id from viewCache. A lookup that finds
    * nothing stores null, which reads back as absent, so that id is searched again on the next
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

   public final void closeScreen() {
      this.finishWithAnimation();
   }

   @Override
   public void onBackPressed() {
      this.closeScreen();
   }

   /**
    * Result code -1 is Activity.RESULT_OK; the selected ids come from the adapter as an ArrayList
    * of Integer.
    */
   public final void confirmSelection() {
      Intent intent = new Intent();
      intent.putExtra(IntentKeys.companion.getBoardListId(), this.channelId);
      String selectIdsKey = IntentKeys.companion.getSelectIds();
      intent.putIntegerArrayListExtra(selectIdsKey, this.adapter.getSelectedIds());
      this.setResult(-1, intent);
      this.closeScreen();
   }

   /**
    * Rebuilds every row from scratch and creates a new adapter on each call.
    */
   public final void setupList() {
      ArrayList<ChannelToggleAdapter.ToggleItem> items = new ArrayList<>();
      this.adapter = new ChannelToggleAdapter(this.action);
      Logger.Companion logger = Logger.companion;
      StringBuilder message = (new StringBuilder()).append("addedChannelIds=======>");
      logger.logDebug("SelectChannelActivity", message.append(this.addedSelectIds).toString());
      String labelPlanChannel = this.getString(R.string.text_plan_channel);
      String labelMessageChannel = this.getString(R.string.text_message_channel);
      // List type -1 renames the plan header and sets the toolbar title for picking a plan.
      if (this.listType == -1) {
         labelPlanChannel = this.getString(R.string.text_plan);
         TextView toolbarTitle = (TextView)this.findViewCached(ViewIds.toolbar_title);
         toolbarTitle.setText(this.getString(R.string.text_select_plan));
      }

      // Negative types list only plan channels, positive ones only message channels, TYPE_BOTH lists both
      if (this.listType <= TYPE_BOTH) {
         // Header row for the plan section; it passes 2, the same type value the filter below
         // keeps.
         items.add(new ChannelToggleAdapter.ToggleItem(0, 2, labelPlanChannel, false, 8, null));
         ArrayList<PGTeamChannelItem> planChannels = new ArrayList<>();
         // A plan channel is kept when its type is 2, its id is not in addedSelectIds and its
         // member list contains the uid PrefUtil holds; a null member list drops it. With uid 5
         // and addedSelectIds {4}, a type-2 channel 7 with members [3, 5] is listed, while channel
         // 4 is not.
         for (PGTeamChannelItem channel : PGData.Companion.getPgTeamChannelList()) {
            Integer type = channel.getType();
            boolean matches;
            if (type != null && type.intValue() == 2) {
               if (!ArraysKt.contains(this.addedSelectIds, channel.getChannelId())) {
                  ArrayList<Integer> members = channel.getMembers();
                  boolean isMember;
                  if (members != null) {
                     PrefUtil.Companion prefUtil = PrefUtil.companion;
                     Context baseContext = this.getBaseContext();
                     isMember = members.contains(prefUtil.getUid(baseContext));
                  } else {
                     isMember = false;
                  }

                  matches = isMember;
               } else {
                  matches = false;
               }
            } else {
               matches = false;
            }

            if (matches) {
               planChannels.add(channel);
            }
         }

         for (PGTeamChannelItem channel : planChannels) {
            int channelId = channel.getChannelId();
            String title = channel.getTitle();
            // A channel with no title still gets a row, with an empty label.
            if (title == null) {
               title = "";
            }

            items.add(new ChannelToggleAdapter.ToggleItem(1, channelId, title, false, 8, null));
         }
      }

      if (this.listType >= TYPE_BOTH) {
         items.add(new ChannelToggleAdapter.ToggleItem(0, 1, labelMessageChannel, false, 8, null));
         ArrayList<PGTeamChannelItem> messageChannels = new ArrayList<>();
         for (PGTeamChannelItem channel : PGData.Companion.getPgTeamChannelList()) {
            Integer type = channel.getType();
            boolean matches;
            // Message channels are kept when the type is 1, the id is not already added and
            // isPersonal is not 1; a null isPersonal counts as not personal. The current user's
            // membership is not checked here, unlike the plan section.
            if (type != null && type.intValue() == 1) {
               if (!ArraysKt.contains(this.addedSelectIds, channel.getChannelId())) {
                  Integer personal = channel.isPersonal();
                  matches = personal == null || personal.intValue() != 1;
               } else {
                  matches = false;
               }
            } else {
               matches = false;
            }

            if (matches) {
               messageChannels.add(channel);
            }
         }

         for (PGTeamChannelItem item : messageChannels) {
            ArrayList<Integer> members = item.getMembers();
            ArrayList<Integer> otherMemberIds;
            if (members != null) {
               otherMemberIds = new ArrayList<>();
               for (Integer memberId : members) {
                  int uid = memberId.intValue();
                  PGSignResultData pgSign = PGData.Companion.getPgSign();
                  // With no sign-in result in PGData every member id is kept, including the user's
                  // own.
                  if (!(pgSign != null && uid == pgSign.getUid())) {
                     otherMemberIds.add(memberId);
                  }
               }
            } else {
               otherMemberIds = null;
            }

            ArrayList<PGMemberItem> otherMembers = new ArrayList<>();
            for (PGMemberItem member : PGData.Companion.getPgTeamMemberList()) {
               // Aliases follow the order of PGData's team member list, not the channel's member
               // order, and ids with no team member entry are skipped.
               if (otherMemberIds != null ? otherMemberIds.contains(Integer.valueOf(member.getUid())) : false) {
                  otherMembers.add(member);
               }
            }

            ArrayList<String> aliases = new ArrayList<>(otherMembers.size());
            Iterator<PGMemberItem> iterator = otherMembers.iterator();
            while (iterator.hasNext()) {
               aliases.add(iterator.next().getAlias());
            }

            // For members [5, 8, 9] with own uid 5 and team entries aliased A and B for 8 and 9,
            // the label is "A, B"; when no alias is found, the unknown text is used instead.
            String altText = TextUtils.join(", ", aliases);
            if (aliases.isEmpty()) {
               altText = this.getString(R.string.text_unknown);
            }

            int channelId = item.getChannelId();
            items.add(new ChannelToggleAdapter.ToggleItem(1, channelId, altText, false, 8, null));
         }
      }

      // Items are set before the adapter is attached; the second lookup of the recycler is served
      // from viewCache.
      this.adapter.setItems(items);
      RecyclerView recycler = (RecyclerView)this.findViewCached(ViewIds.recycler);
      recycler.setAdapter(this.adapter);
      recycler = (RecyclerView)this.findViewCached(ViewIds.recycler);
      recycler.setLayoutManager(new LinearLayoutManager(this));
   }

   /**
    * Close finishes without setting a result; done returns the current selection.
    */
   public final void bindButtons() {
      ((ImageButton)this.findViewCached(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            SelectChannelActivity.this.closeScreen();
         }
      });
      ((Button)this.findViewCached(ViewIds.btnDone)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            SelectChannelActivity.this.confirmSelection();
         }
      });
   }

   public static final int getUnsetValue() {
      return UNSET;
   }

   /**
    * Holds the UNSET value for callers; the marker constructor only forwards to the private one.
    */
   public static final class Companion {
      private Companion() {
      }

      public final int getUnset() {
         return SelectChannelActivity.getUnsetValue();
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
