/*
 * Shows the team's archived plans in a vertical list, or a no-data placeholder when there are
 * none. In onAttach the host activity becomes the change listener, if it implements
 * OnArchiveChangeListener. onViewCreated then builds the list, passing that listener to the
 * adapter; the fragment itself never calls onArchiveChanged. The plans are read from
 * TeamSettingActivity's companion each time the view is created.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.ViewIds;
import com.dalsabex.dalsabex.dalsabex.activity.TeamSettingActivity;
import com.dalsabex.dalsabex.dalsabex.adapter.ArchivedPlanAdapter;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGArchivedPlan;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingArchiveFragment extends Fragment {
   private HashMap viewCache;
   /**
    * Host activity when it implements OnArchiveChangeListener, otherwise null. Because onAttach
    * runs before onViewCreated, the adapter receives whichever of these values is set.
    */
   @Nullable
   private SettingArchiveFragment.OnArchiveChangeListener listener;

   public void clearViewCache() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Builds the list from the shared archived plans. A null plans list is replaced by an empty
    * one, which makes the placeholder appear instead of failing.
    */
   public final void setupArchiveList(@NotNull View view) {
      ArchivedPlanAdapter adapter = new ArchivedPlanAdapter(this.listener);
      ArrayList<PGArchivedPlan> plans = TeamSettingActivity.Companion.getArchivedPlans();
      if(plans == null) {
         plans = new ArrayList<>();
      }

      adapter.setPlans(plans);
      RecyclerView recyclerArchived = (RecyclerView)view.findViewById(ViewIds.recyclerArchived);
      recyclerArchived.setAdapter(adapter);
      RecyclerView recyclerWithLayout = (RecyclerView)view.findViewById(ViewIds.recyclerArchived);
      // The layout manager goes on the same RecyclerView that got the adapter, giving a vertical
      // linear list.
      recyclerWithLayout.setLayoutManager(new LinearLayoutManager(this.getContext()));
      // Show the empty placeholder instead of the list when there are no archived plans
      if(adapter.getPlans().size() < 1) {
         // Exactly one of the placeholder and the list is visible.
         LinearLayout emptyView = (LinearLayout)view.findViewById(ViewIds.noData);
         emptyView.setVisibility(View.VISIBLE);
         RecyclerView listView = (RecyclerView)view.findViewById(ViewIds.recyclerArchived);
         listView.setVisibility(View.GONE);
      } else {
         // With one or more plans the placeholder is hidden and the list is shown.
         LinearLayout emptyView = (LinearLayout)view.findViewById(ViewIds.noData);
         emptyView.setVisibility(View.GONE);
         RecyclerView listView = (RecyclerView)view.findViewById(ViewIds.recyclerArchived);
         listView.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onAttach(@Nullable Context context) {
      super.onAttach(context);
      // With any other host the listener stays null, and the adapter is built with null.
      if(context instanceof SettingArchiveFragment.OnArchiveChangeListener) {
         this.listener = (SettingArchiveFragment.OnArchiveChangeListener)context;
      }

   }

   @Override
   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_setting_archive, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.setupArchiveList(view);
   }

   /**
    * Callback for the host activity. It is declared here and passed to ArchivedPlanAdapter, but
    * this fragment never calls it.
    */
   public interface OnArchiveChangeListener {
      void onArchiveChanged(boolean changed);
   }
}
