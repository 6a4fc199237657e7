/*
 * Linear layout manager whose child layout pass catches IndexOutOfBoundsException, so that failure
 * is logged instead of propagating out of the RecyclerView layout.
 */
package com.dalsabex.dalsabex.dalsabex.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsabex.dalsabex.dalsabex.util.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LinearLayoutManager that catches IndexOutOfBoundsExceptions thrown while laying out its children.
 */
public final class WrapContentLinearLayoutManager extends LinearLayoutManager {

  public WrapContentLinearLayoutManager(@NotNull Context context) {
    super(context);
  }

  @Override
  public void onLayoutChildren(@Nullable RecyclerView.Recycler recycler, @NotNull RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // After the catch nothing is retried. Only a fixed message is passed to Logger under the tag
      // probe.
      Logger.Companion.log("probe", "meet a IOOBE in RecyclerView");
    }
  }
}
