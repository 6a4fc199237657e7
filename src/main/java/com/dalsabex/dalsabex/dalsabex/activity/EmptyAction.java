/*
 * A no-argument function that does nothing and returns Unit, shared through the single INSTANCE
 * and used as the cancel action of the file viewer's confirm dialog.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
   public static final EmptyAction INSTANCE;

   EmptyAction() {
      super(0);
   }

   @Override
   public Unit invoke() {
      return Unit.INSTANCE;
   }

   static {
      EmptyAction instance = new EmptyAction();
      INSTANCE = instance;
   }
}
