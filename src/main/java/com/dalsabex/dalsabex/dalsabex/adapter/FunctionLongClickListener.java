/*
 * Adapts a Kotlin Function1 to a View long-click listener; the function's result, cast to Boolean,
 * tells Android whether the press was consumed.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class FunctionLongClickListener implements View.OnLongClickListener {
   private final Function1 action;

   @Override
   public final boolean onLongClick(View v) {
      Object result = this.action.invoke(v);
      return (Boolean) result;
   }

   public FunctionLongClickListener(Function1 action) {
      this.action = action;
   }
}
