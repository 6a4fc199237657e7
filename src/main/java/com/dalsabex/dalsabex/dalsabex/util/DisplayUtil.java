/*
 * Converts density-independent pixels to screen pixels using the context's display metrics, and
 * turns hex color codes into packed color ints. The static methods forward to one shared,
 * stateless Companion.
 */
package com.dalsabex.dalsabex.dalsabex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import org.jetbrains.annotations.NotNull;

public final class DisplayUtil {
    public static final Companion companion = new Companion();
    public static final Companion Companion = companion;

    public static final class Companion {
        private Companion() {
        }

        public final int dpToPx(@NotNull Context context, float dp) {
            Resources r = context.getResources();
            // The cast truncates toward zero: at density 2.625, 10 dp gives 26.25 and this returns
            // 26, while dpToPixels keeps the fraction.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        }

        public final float dpToPixels(@NotNull Context context, float dp) {
            Resources r = context.getResources();
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        }

        //color code (#BBBBBB) -> color
        public final int parseColor(@NotNull String color) {
            String parsedColor = color;
            // A leading # is added when it is missing, so "BBBBBB" becomes "#BBBBBB".
            // Color.parseColor throws IllegalArgumentException for text it cannot read.
            if (!color.startsWith("#")) {
                parsedColor = "#" + parsedColor;
            }
            return Color.parseColor(parsedColor);
        }
    }

    public static int dpToPx(@NotNull Context context, float dp) {
        return companion.dpToPx(context, dp);
    }

    public static float dpToPixels(@NotNull Context context, float dp) {
        return companion.dpToPixels(context, dp);
    }

    public static int parseColor(@NotNull String color) {
        return companion.parseColor(color);
    }
}
