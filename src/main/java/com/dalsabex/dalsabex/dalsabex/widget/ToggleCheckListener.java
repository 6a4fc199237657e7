/*
 * Click listener that flips the stop checkbox inside a given row view, so tapping another control
 * in that row, such as its caption, toggles the box.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.view.View;
import android.widget.CheckBox;

import kotlin.jvm.internal.Intrinsics;

import com.dalsabex.dalsabex.dalsabex.ViewIds;

final class ToggleCheckListener implements View.OnClickListener {
   final View view;

   ToggleCheckListener(View view) {
      this.view = view;
   }

   public final void onClick(View it) {
      CheckBox checkBox = (CheckBox)view.findViewById(ViewIds.checkStop);
      Intrinsics.checkNotNullExpressionValue(checkBox, "view.checkStop");
      CheckBox current = (CheckBox)view.findViewById(ViewIds.checkStop);
      Intrinsics.checkNotNullExpressionValue(current, "view.checkStop");
      // XOR with true inverts the current state, so checked becomes unchecked and unchecked
      // becomes checked.
      checkBox.setChecked(current.isChecked() ^ true);
   }
}
