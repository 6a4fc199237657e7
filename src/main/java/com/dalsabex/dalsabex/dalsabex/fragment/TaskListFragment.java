/*
 * Shows one of three card lists for the team, chosen by the task-type argument: latest updated,
 * overdue, or no due date. onViewCreated builds a TaskListAdapter for that filter and fills it
 * from the matching PGData list. It then sets the matching empty-state image and text, and shows
 * either the list or the empty panel. The host activity is held as an ActivityCallbacks navigator
 * between onAttach and onDetach; the latest list's empty-state link uses it. refreshList lets
 * outside code redraw the adapter and recheck the empty state later.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.adapter.TaskListAdapter;
import com.dalsabex.dalsabex.dalsabex.base.ActivityCallbacks;
import com.dalsabex.dalsabex.dalsabex.common.IntentKeys;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskListFragment extends Fragment {
   private final String tag = "TaskListFragment";
   private HashMap viewCache;
   @Nullable
   private String filter;
   @Nullable
   private View rootView;
   @Nullable
   private TaskListAdapter adapter;
   @Nullable
   private ActivityCallbacks navigator;

   private final void setupTaskList() {
      // Falls back to the latest-updated list when no task type is passed
      Bundle args = this.getArguments();
      String filterText = null;
      if(args != null) {
         filterText = args.getString(IntentKeys.companion.getTaskType());
      }

      if(filterText == null) {
         filterText = IntentKeys.companion.getTaskLatestUpdated();
      }

      this.filter = filterText;
      // A null filter reaches the adapter as an empty string.
      this.adapter = new TaskListAdapter(filterText == null ? "" : filterText);
      String logTag = this.tag;
      StringBuilder logMessage = new StringBuilder();
      logMessage.append("");
      logMessage.append(this.filter);
      Log.i(logTag, logMessage.toString());
      String currentFilter = this.filter;
      String key = IntentKeys.companion.getTaskLatestUpdated();
      ImageView imgNoData;
      TaskListAdapter taskAdapter;
      TextView textNoData;
      // The latest key and the overdue key each select their own list. Any other value, including
      // an unknown one, falls through to the no-due-date list.
      if(Objects.equals(currentFilter, key)) {
         taskAdapter = this.adapter;
         if(taskAdapter != null) {
            taskAdapter.setCards(PGData.Companion.getPgTeamLatest());
         }

         imgNoData = null;
         if(this.rootView != null) {
            imgNoData = (ImageView)this.rootView.findViewById(ViewIds.imgNoData);
         }

         if(imgNoData != null) {
            imgNoData.setImageResource(R.drawable.no_latest);
         }

         if(this.rootView != null) {
            textNoData = (TextView)this.rootView.findViewById(ViewIds.textNoData);
         } else {
            textNoData = null;
         }

         if(textNoData != null) {
            textNoData.setText(R.string.text_your_latest_updated_list_is_empty);
         }

         if(this.rootView != null) {
            textNoData = (TextView)this.rootView.findViewById(ViewIds.textNoDataLink);
         } else {
            textNoData = null;
         }

         // Only the latest branch shows the link under the empty message and sets its text and
         // click. The overdue and no-due branches leave the link view untouched.
         if(textNoData != null) {
            textNoData.setVisibility(View.VISIBLE);
         }

         if(this.rootView != null) {
            textNoData = (TextView)this.rootView.findViewById(ViewIds.textNoDataLink);
         } else {
            textNoData = null;
         }

         if(textNoData != null) {
            textNoData.setText(R.string.text_home_create_a_card);
         }

         if(this.rootView != null) {
            textNoData = (TextView)this.rootView.findViewById(ViewIds.textNoDataLink);
         } else {
            textNoData = null;
         }

         if(textNoData != null) {
            // The navigator is read when the link is clicked, so a click after onDetach does
            // nothing. Otherwise the link passes 1 to setSubtitleRes.
            textNoData.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  ActivityCallbacks callbacks = TaskListFragment.this.getNavigator();
                  if(callbacks != null) {
                     callbacks.setSubtitleRes(1);
                  }

               }
            });
         }
      } else {
         key = IntentKeys.companion.getTaskOverDue();
         if(Objects.equals(currentFilter, key)) {
            taskAdapter = this.adapter;
            if(taskAdapter != null) {
               taskAdapter.setCards(PGData.Companion.getPgTeamOverdue());
            }

            imgNoData = null;
            if(this.rootView != null) {
               imgNoData = (ImageView)this.rootView.findViewById(ViewIds.imgNoData);
            }

            if(imgNoData != null) {
               imgNoData.setImageResource(R.drawable.no_over_due);
            }

            if(this.rootView != null) {
               textNoData = (TextView)this.rootView.findViewById(ViewIds.textNoData);
            } else {
               textNoData = null;
            }

            if(textNoData != null) {
               textNoData.setText(R.string.text_your_over_due_list_is_empty);
            }
         } else {
            taskAdapter = this.adapter;
            if(taskAdapter != null) {
               taskAdapter.setCards(PGData.Companion.getPgTeamNodue());
            }

            imgNoData = null;
            if(this.rootView != null) {
               imgNoData = (ImageView)this.rootView.findViewById(ViewIds.imgNoData);
            }

            if(imgNoData != null) {
               imgNoData.setImageResource(R.drawable.no_list);
            }

            if(this.rootView != null) {
               textNoData = (TextView)this.rootView.findViewById(ViewIds.textNoData);
            } else {
               textNoData = null;
            }

            if(textNoData != null) {
               textNoData.setText(R.string.text_your_no_due_date_list_is_empty);
            }
         }
      }

      // The adapter and a vertical linear layout manager are attached after the cards are set.
      if(this.rootView != null) {
         RecyclerView recyclerTask = (RecyclerView)this.rootView.findViewById(ViewIds.recyclerTask);
         if(recyclerTask != null) {
            recyclerTask.setAdapter(this.adapter);
         }
      }

      if(this.rootView != null) {
         RecyclerView recyclerTask = (RecyclerView)this.rootView.findViewById(ViewIds.recyclerTask);
         if(recyclerTask != null) {
            recyclerTask.setLayoutManager(new LinearLayoutManager(this.getContext()));
         }
      }

      // Shows either the list or the empty panel, based on the cards just loaded.
      this.updateEmptyState();
   }

   /**
    * Counts the adapter's cards, with a missing adapter or a null card list counting as 0. Fewer
    * than 1 card hides the list and shows the no-data panel; otherwise the reverse.
    */
   private final void updateEmptyState() {
      int size = 0;
      if(this.adapter != null) {
         ArrayList<PGCardItem> items = this.adapter.getCards();
         if(items != null) {
            size = items.size();
         }
      }

      RecyclerView recyclerTask;
      ConstraintLayout noDataTask;
      if(size < 1) {
         recyclerTask = null;
         if(this.rootView != null) {
            recyclerTask = (RecyclerView)this.rootView.findViewById(ViewIds.recyclerTask);
         }

         if(recyclerTask != null) {
            recyclerTask.setVisibility(View.GONE);
         }

         noDataTask = null;
         if(this.rootView != null) {
            noDataTask = (ConstraintLayout)this.rootView.findViewById(ViewIds.noDataTask);
         }

         if(noDataTask != null) {
            noDataTask.setVisibility(View.VISIBLE);
         }
      } else {
         recyclerTask = null;
         if(this.rootView != null) {
            recyclerTask = (RecyclerView)this.rootView.findViewById(ViewIds.recyclerTask);
         }

         if(recyclerTask != null) {
            recyclerTask.setVisibility(View.VISIBLE);
         }

         noDataTask = null;
         if(this.rootView != null) {
            noDataTask = (ConstraintLayout)this.rootView.findViewById(ViewIds.noDataTask);
         }

         if(noDataTask != null) {
            noDataTask.setVisibility(View.GONE);
         }
      }

   }

   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Nullable
   public final ActivityCallbacks getNavigator() {
      return this.navigator;
   }

   /**
    * notifyDataSetChanged redraws whatever cards the adapter already holds without reading PGData
    * again. The empty state is then recomputed from that count.
    */
   public final void refreshList() {
      if(this.adapter != null) {
         this.adapter.notifyDataSetChanged();
      }

      this.updateEmptyState();
   }

   @Override
   public void onAttach(@Nullable Context context) {
      super.onAttach(context);
      if(context instanceof ActivityCallbacks) {
         this.navigator = (ActivityCallbacks)context;
      }

   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // The inflated view is kept and reused on later calls
      if(this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_task_list, container, false);
      }

      // Because the same view is returned, setupTaskList runs again on it in onViewCreated and
      // replaces the adapter.
      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Later clicks on the empty-state link then find no navigator and do nothing.
      this.navigator = null;
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // rootView has already been set by onCreateView at this point, so the lookups in
      // setupTaskList find their views.
      this.setupTaskList();
   }
}
