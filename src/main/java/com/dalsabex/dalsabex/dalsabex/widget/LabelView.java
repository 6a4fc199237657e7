/*
 * Builds a pill-shaped label from a title and a color string. Every constructor applies a fixed
 * background, horizontal padding, vertical centering and white text. The title/color constructor
 * also stores both values and makes sure the color starts with '#'. bind() then tints the
 * background with that color and shows the title on one ellipsized line, returning the view so the
 * caller can add it to a layout.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.core.content.ContextCompat;

import com.dalsabex.dalsabex.dalsabex.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LabelView extends TextView {
   /**
    * Null until the title/color constructor or setColor runs; bind and getColor throw
    * UninitializedPropertyAccessException while it is still null, and title below follows the same
    * rule.
    */
   @NotNull
   public String color;
   @NotNull
   public String title;

   public LabelView(@NotNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LabelView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Runs for every constructor, because the title/color one chains here through the
      // two-argument one, so all labels share the same base styling.
      this.applyStyle(context);
   }

   public LabelView(@NotNull Context context, @NotNull String title, @NotNull String color) {
      this(context, (AttributeSet)null);
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(color, "color");
      this.title = title;
      this.color = color;
      // Case-sensitive prefix check: for example "ff8800" becomes "#ff8800" while "#ff8800" is
      // kept as is, so Color.parseColor in bind gets the form it expects.
      if (!StringsKt.startsWith(color, "#", false)) {
         this.color = '#' + color;
      }

   }

   private final void applyStyle(Context context) {
      this.setBackgroundResource(R.drawable.shape_label_background);
      int padding = context.getResources().getDimensionPixelSize(R.dimen.dim_13dp);
      this.setPadding(padding, 0, padding, 0);
      // 16 is Gravity.CENTER_VERTICAL, which centers the text vertically since top and bottom
      // padding are zero.
      this.setGravity(16);
      this.setTextColor(ContextCompat.getColor(context, R.color.font_white));
   }

   @NotNull
   public final View bind() {
      Drawable background = this.getBackground();
      String value = this.color;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("color");
      }

      // SRC_ATOP paints the parsed color only over the background's existing pixels, so the
      // drawable keeps its shape but takes the new color; a string that Color.parseColor rejects
      // throws IllegalArgumentException here.
      background.setColorFilter(Color.parseColor(value), PorterDuff.Mode.SRC_ATOP);
      value = this.title;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("title");
      }

      this.setText(value);
      // Long titles stay on one line and end in an ellipsis instead of wrapping.
      this.setSingleLine(true);
      this.setMaxLines(1);
      this.setEllipsize(TextUtils.TruncateAt.END);
      return (View)this;
   }

   @NotNull
   public final String getColor() {
      String value = this.color;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("color");
      }

      return value;
   }

   /**
    * Stores the string unchanged, without the '#' prefix the constructor adds, so the caller must
    * pass a form Color.parseColor accepts before bind runs.
    */
   public final void setColor(@NotNull String color) {
      Intrinsics.checkNotNullParameter(color, "<set-?>");
      this.color = color;
   }

   @NotNull
   public final String getTitle() {
      String value = this.title;
      if (value == null) {
         Intrinsics.throwUninitializedPropertyAccessException("title");
      }

      return value;
   }

   public final void setTitle(@NotNull String title) {
      Intrinsics.checkNotNullParameter(title, "<set-?>");
      this.title = title;
   }
}
