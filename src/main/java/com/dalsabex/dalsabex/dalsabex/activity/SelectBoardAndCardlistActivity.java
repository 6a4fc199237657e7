/*
 * Shows a picker of team boards and their open card lists, then returns the chosen row to the
 * calling screen. initContent reads the excluded channel id and the action from the launching
 * intent, binds the Close and Done buttons, and calls populateList. populateList builds the
 * adapter's rows from the shared PGData lists and puts them into the RecyclerView.
 * confirmSelection reads the adapter's selection and sets it as an OK result; it relies on
 * populateList having already assigned the adapter.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.adapter.ChannelSelectorAdapter;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGTeamBoardItem;
import com.dalsabex.dalsabex.dalsabex.util.Logger;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectBoardAndCardlistActivity extends BaseActivity {
   /**
    * Channel id of a board to leave out, read from the select-ids extra. It stays -1 when that
    * extra is absent, so then no board is left out unless one has channel id -1.
    */
   private int channelId = -1;
   /**
    * Built in populateList from the current action; confirmSelection reads its selection.
    */
   @NotNull
   public ChannelSelectorAdapter adapter;
   /**
    * Lazily created map from view id to looked-up view, used by _$_findCachedViewById.
    */
   private HashMap<Integer, View> _$_findViewCache;
   /**
    * Defaults to the multi-select action when the intent has none; passed to the adapter's
    * constructor.
    */
   @NotNull
   public String action;

   @Override
   public boolean usesToolbar() {
      return false;
   }

   @Override
   public int getLayoutResId() {
      return com.dalsabex.dalsabex.dalsabex.R.layout.activity_select_channel_and_list;
   }

   @Override
   public void initContent(@Nullable Bundle savedInstanceState) {
      this.channelId = this.getBaseIntent().getIntExtra(IntentKeys.Companion.getSelectIds(), -1);
      String action = this.getBaseIntent().getAction();
      // A launching intent without an action falls back to the multi-select action, so the field
      // is never null.
      if (action == null) {
         action = IntentKeys.Companion.getActionSelectMulti();
      }

      this.action = action;
      this.getBaseIntent().getIntExtra(IntentKeys.Companion.getChannelId(), -1);
      // Buttons are bound before the list is built. That is harmless, because the Done handler
      // reads the adapter only when clicked, and populateList has run by then within this same
      // call.
      this.bindButtons();
      this.populateList();
   }

   @Override
   public void onToolbarReady() {
   }

   /**
    * Returns a view by id and stores each lookup in the map, so repeated calls skip findViewById.
    */
   public View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap<>();
      }

      View view = this._$_findViewCache.get(id);
      // A null lookup is stored too, but get then returns null again, so findViewById is simply
      // retried on the next call.
      if (view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(id, view);
      }

      return view;
   }

   public final void closeScreen() {
      this.finishWithAnimation();
   }

   /**
    * Sends the selection's number under the channel-id key and its id under the board-list-id key.
    */
   public final void confirmSelection() {
      Intent result = new Intent();
      ChannelSelectorAdapter.ChannelSelection selection = this.adapter.getSelection();
      result.putExtra(IntentKeys.Companion.getChannelId(), selection.getNumber());
      result.putExtra(IntentKeys.Companion.getBoardListId(), selection.getId());
      // The result code -1 is RESULT_OK.
      this.setResult(-1, result);
      this.closeScreen();
   }

   @Override
   public void onBackPressed() {
      this.closeScreen();
   }

   /**
    * Rebuilds all rows and a fresh adapter from PGData. Each kept board adds a type 0 row,
    * followed by type 1 rows for its non-archived lists.
    */
   public final void populateList() {
      ArrayList<ChannelSelectorAdapter.ChannelItem> listItems = new ArrayList<>();
      this.adapter = new ChannelSelectorAdapter(this.action);
      Logger.Companion.logDebug("SelectChannelActivity", "addedChannelIds=======>" + this.channelId);

      // Boards the current user is a member of, except the one passed in
      ArrayList<PGTeamBoardItem> boards = new ArrayList<>();
      for (PGTeamBoardItem board : PGData.Companion.getPgTeamBoardList()) {
         boolean matches = false;
         // Example: with channelId 5 and boards with channel ids 5 and 7 that both list the user,
         // only board 7 is kept.
         if (this.channelId != board.getChannelId()) {
            ArrayList<Integer> members = board.getMembers();
            // A board whose member list is null is left out. The user id is read from PrefUtil for
            // each board.
            if (members != null && members.contains(Integer.valueOf(PrefUtil.Companion.getUid(this)))) {
               matches = true;
            }
         }

         if (matches) {
            boards.add(board);
         }
      }

      for (PGTeamBoardItem board : boards) {
         String title = board.getTitle();
         if (title == null) {
            title = "";
         }

         // The board row uses the board's channel id for both its id and its fourth argument.
         listItems.add(new ChannelSelectorAdapter.ChannelItem(0, board.getChannelId(), title, board.getChannelId(), false, 16, null));

         // Non-archived lists of this board
         ArrayList<PGCardListItem> loggedColumns = new ArrayList<>();
         for (PGCardListItem column : PGData.Companion.getPgTeamCardlists()) {
            Integer columnChannelId = column.getChannelId();
            boolean matches = false;
            if (columnChannelId != null && columnChannelId.intValue() == board.getChannelId()) {
               Integer archived = column.getArchived();
               // Example: archived null or 0 keeps the list, and archived 1 drops it. A list with
               // a null channel id never matches.
               matches = archived == null || archived.intValue() != 1;
            }

            if (matches) {
               loggedColumns.add(column);
            }
         }

         Logger.Companion.logDebug("SelectChannelActivity", "columns=======>" + loggedColumns);

         // This pass uses the same filter as the one above, and its result is what gets added. The
         // earlier pass only feeds the debug log.
         ArrayList<PGCardListItem> columns = new ArrayList<>();
         for (PGCardListItem column : PGData.Companion.getPgTeamCardlists()) {
            Integer columnChannelId = column.getChannelId();
            boolean matches = false;
            if (columnChannelId != null && columnChannelId.intValue() == board.getChannelId()) {
               Integer archived = column.getArchived();
               matches = archived == null || archived.intValue() != 1;
            }

            if (matches) {
               columns.add(column);
            }
         }

         for (PGCardListItem column : columns) {
            // Skip lists whose id is already present among the list rows (board rows carry channel ids)
            boolean exists = false;
            for (ChannelSelectorAdapter.ChannelItem existing : listItems) {
               // Example: if list 12 was already added under an earlier board, a later board's
               // list 12 is not added again. Board rows are type 0, so they never block a list.
               if (existing.getType() == 1 && existing.getId() == column.getListId()) {
                  exists = true;
                  break;
               }
            }

            if (!exists) {
               listItems.add(new ChannelSelectorAdapter.ChannelItem(1, column.getListId(), column.getTitle(), board.getChannelId(), false, 16, null));
            }
         }
      }

      this.adapter.setItems(listItems);
      // Both lookups go through the view cache, so the second one returns the same RecyclerView
      // without another findViewById.
      RecyclerView recycler = (RecyclerView) this._$_findCachedViewById(ViewIds.recycler);
      recycler.setAdapter(this.adapter);
      recycler = (RecyclerView) this._$_findCachedViewById(ViewIds.recycler);
      recycler.setLayoutManager(new LinearLayoutManager(this));
   }

   /**
    * Close only finishes the screen, while Done sets the result first and then finishes.
    */
   public final void bindButtons() {
      ((ImageButton) this._$_findCachedViewById(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SelectBoardAndCardlistActivity.this.closeScreen();
         }
      });
      ((Button) this._$_findCachedViewById(ViewIds.btnDone)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SelectBoardAndCardlistActivity.this.confirmSelection();
         }
      });
   }
}
