/*
 * Shows a plan header row followed by the plan's current card lists, and returns the ids the user
 * checked. initContent reads the pre-selected ids and the action from the intent, then calls
 * populateList before bindButtons. populateList creates the adapter that confirmSelection later
 * queries, so the Done handler depends on that order having run.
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
import com.dalsabex.dalsabex.dalsabex.adapter.BoardSelectorAdapter;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem;
import com.dalsabex.dalsabex.dalsabex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectBoardListActivity extends BaseActivity {
   /**
    * Ids from the select-ids extra, or an empty list when the extra is missing. populateList only
    * logs them.
    */
   @NotNull
   public ArrayList<Integer> addedIds;
   /**
    * Created in populateList with the current action; confirmSelection reads its checked ids.
    */
   @NotNull
   public BoardSelectorAdapter adapter;
   private HashMap<Integer, View> _$_findViewCache;
   @NotNull
   public String action;

   @Override
   public boolean usesToolbar() {
      return false;
   }

   @Override
   public int getLayoutResId() {
      return com.dalsabex.dalsabex.dalsabex.R.layout.activity_select_board_list;
   }

   @Override
   public void initContent(@Nullable Bundle savedInstanceState) {
      ArrayList<Integer> ids = this.getBaseIntent().getIntegerArrayListExtra(IntentKeys.Companion.getSelectIds());
      if (ids == null) {
         ids = new ArrayList<>();
      }

      this.addedIds = ids;
      String action = this.getBaseIntent().getAction();
      // A missing intent action falls back to the multi-select action.
      if (action == null) {
         action = IntentKeys.Companion.getActionSelectMulti();
      }

      this.action = action;
      // The adapter must exist before Done can be clicked, so the list is built before the buttons
      // are bound.
      this.populateList();
      this.bindButtons();
   }

   @Override
   public void onToolbarReady() {
   }

   /**
    * Caches each findViewById result by id. A stored null is looked up again on the next call.
    */
   public View _$_findCachedViewById(int id) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap<>();
      }

      View view = this._$_findViewCache.get(id);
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
    * Returns the adapter's checked ids under the select-ids key with RESULT_OK (-1), then
    * finishes.
    */
   public final void confirmSelection() {
      Intent result = new Intent();
      result.putIntegerArrayListExtra(IntentKeys.Companion.getSelectIds(), this.adapter.getCheckedIds());
      this.setResult(-1, result);
      this.closeScreen();
   }

   @Override
   public void onBackPressed() {
      this.closeScreen();
   }

   /**
    * Replaces the adapter and rows each time it is called. The first row is a type 0 header with
    * id -1 that holds the plan title, and after it comes one type 1 row per list in PGData's
    * current card lists.
    */
   public final void populateList() {
      ArrayList<BoardSelectorAdapter.BoardListItem> listItems = new ArrayList<>();
      this.adapter = new BoardSelectorAdapter(this.action);
      Logger.Companion.logDebug("SelectBoardListActivity", "addedIds=======>" + this.addedIds);
      String name = this.getBaseIntent().getStringExtra(IntentKeys.Companion.getPlanTitleKey());
      // The plan title comes from the plan-title extra. A missing title shows as an empty header
      // rather than null.
      if (name == null) {
         name = "";
      }

      // Header row for the plan itself, followed by its lists
      listItems.add(new BoardSelectorAdapter.BoardListItem(0, -1, name, false, 8, null));
      for (PGCardListItem element : PGData.Companion.getCurrentCardLists()) {
         listItems.add(new BoardSelectorAdapter.BoardListItem(1, element.getListId(), element.getTitle(), false, 8, null));
      }

      this.adapter.setItems(listItems);
      // The second lookup hits the view cache and returns the same RecyclerView.
      RecyclerView recycler = (RecyclerView) this._$_findCachedViewById(ViewIds.recycler);
      recycler.setAdapter(this.adapter);
      recycler = (RecyclerView) this._$_findCachedViewById(ViewIds.recycler);
      recycler.setLayoutManager(new LinearLayoutManager(this));
   }

   /**
    * Done and Close both end through closeScreen, but only Done sets a result first.
    */
   public final void bindButtons() {
      ((ImageButton) this._$_findCachedViewById(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SelectBoardListActivity.this.closeScreen();
         }
      });
      ((Button) this._$_findCachedViewById(ViewIds.btnDone)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SelectBoardListActivity.this.confirmSelection();
         }
      });
   }
}
