/*
 * Lists the current card lists with their cards so the user can pick cards, and returns the picked
 * card ids. initContent reads the already-added card ids and the action, builds the rows with
 * populateList, and then binds the buttons. Cards that are already added or that have an id of
 * zero or less are never offered. confirmSelection depends on the adapter that populateList
 * created.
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
import com.dalsabex.dalsabex.dalsabex.adapter.CardSelectorAdapter;
import com.dalsabex.dalsabex.dalsabex.base.BaseActivity;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListItem;
import com.dalsabex.dalsabex.dalsabex.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectCardActivity extends BaseActivity {
   /**
    * Ids of cards already added, from the select-ids extra, or empty when the extra is missing.
    * Cards with these ids are hidden from the list.
    */
   @NotNull
   public ArrayList<Integer> addedCardIds;
   /**
    * Created in populateList from the current action; confirmSelection reads its selected ids.
    */
   @NotNull
   public CardSelectorAdapter adapter;
   private HashMap<Integer, View> _$_findViewCache;
   @NotNull
   public String action;

   @Override
   public boolean usesToolbar() {
      return false;
   }

   @Override
   public int getLayoutResId() {
      return com.dalsabex.dalsabex.dalsabex.R.layout.activity_select_card;
   }

   @Override
   public void initContent(@Nullable Bundle savedInstanceState) {
      ArrayList<Integer> ids = this.getBaseIntent().getIntegerArrayListExtra(IntentKeys.Companion.getSelectIds());
      if (ids == null) {
         ids = new ArrayList<>();
      }

      this.addedCardIds = ids;
      String action = this.getBaseIntent().getAction();
      // A missing intent action falls back to the multi-select action.
      if (action == null) {
         action = IntentKeys.Companion.getActionSelectMulti();
      }

      this.action = action;
      // The adapter must exist before Done can fire, so the list is built before the buttons are
      // bound.
      this.populateList();
      this.bindButtons();
   }

   @Override
   public void onToolbarReady() {
   }

   /**
    * Caches each findViewById result by id. A stored null triggers a fresh lookup next time.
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

   public final void confirmSelection() {
      Intent result = new Intent();
      String key = IntentKeys.Companion.getCardIds();
      // The result is written under the key its callers read (card_ids). The result code -1 is
      // RESULT_OK.
      result.putIntegerArrayListExtra(key, this.adapter.getSelectedIds());
      this.setResult(-1, result);
      this.closeScreen();
   }

   @Override
   public void onBackPressed() {
      this.closeScreen();
   }

   /**
    * For each current card list, adds a type 0 header row keyed by the list id, then one type 1
    * row per eligible card. A list with no eligible cards still gets its header. Every list scans
    * all current cards, so the work grows with lists times cards.
    */
   public final void populateList() {
      ArrayList<CardSelectorAdapter.CardItem> listItems = new ArrayList<>();
      this.adapter = new CardSelectorAdapter(this.action);
      Logger.Companion.logDebug("SelectCardActivity", "addedCardIds=======>" + this.addedCardIds);
      for (PGCardListItem cardList : PGData.Companion.getCurrentCardLists()) {
         listItems.add(new CardSelectorAdapter.CardItem(0, cardList.getListId(), cardList.getTitle(), false, 8, null));

         // Cards of this list that are saved and not already added
         ArrayList<PGCardItem> cards = new ArrayList<>();
         for (PGCardItem card : PGData.Companion.getCurrentCards()) {
            boolean matches = false;
            if (card.getListId() == cardList.getListId()) {
               // Example: with addedCardIds [3] and cards 3, 4 and 0 in this list, only card 4 is
               // shown. Card 3 is already added, and card 0 fails the greater-than-zero check.
               matches = !this.addedCardIds.contains(card.getCardId()) && card.getCardId() > 0;
            }

            if (matches) {
               cards.add(card);
            }
         }

         for (PGCardItem card : cards) {
            // A null card title is shown as an empty string.
            String title = card.getTitle();
            if (title == null) {
               title = "";
            }

            listItems.add(new CardSelectorAdapter.CardItem(1, card.getCardId(), title, false, 8, null));
         }
      }

      this.adapter.setItems(listItems);
      // The second lookup hits the view cache and returns the same RecyclerView.
      RecyclerView recycler = (RecyclerView) this._$_findCachedViewById(ViewIds.recycler);
      recycler.setAdapter(this.adapter);
      recycler = (RecyclerView) this._$_findCachedViewById(ViewIds.recycler);
      recycler.setLayoutManager(new LinearLayoutManager(this));
   }

   /**
    * Only Done sets a result before finishing, while Close just finishes.
    */
   public final void bindButtons() {
      ((ImageButton) this._$_findCachedViewById(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SelectCardActivity.this.closeScreen();
         }
      });
      ((Button) this._$_findCachedViewById(ViewIds.btnDone)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            SelectCardActivity.this.confirmSelection();
         }
      });
   }
}
