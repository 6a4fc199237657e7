package com.dalsabex.dalsabex.dalsabex.adapter;

import android.view.View;

/**
 * Wraps a function as a long-click listener. The result is cast to Boolean, so the function must
 * return one, and true consumes the press.
 */
public final class FunctionLongClickListener implements View.OnLongClickListener {
   private final c.v.c.l action;

   @Override
   public final boolean onLongClick(View v) {
      Object result = this.action.invoke(v);
      return (Boolean) result;
   }

   public FunctionLongClickListener(c.v.c.l action) {
      this.action = action;
   }
}
