/*
 * Draws a horizontal bar split into three colored segments whose widths are in proportion to three
 * counts, which start as 1, 4 and 2. setSegments replaces all three counts, recomputes their sum
 * in all and requests a redraw. onDraw divides the canvas width by that sum and fills each segment
 * left to right with its own paint. The single-field setters neither update all nor redraw.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import com.dalsabex.dalsabex.dalsabex.R;
import com.dalsabex.dalsabex.dalsabex.util.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PGProgressBar extends View {
    /**
     * Sum of the three counts and the divisor in onDraw; setSegments keeps it equal to one + two +
     * three.
     */
    private int all;
    private int one;
    private int three;
    private int two;
    @NotNull
    public Paint paintOne;
    @NotNull
    public Paint paintTwo;
    @NotNull
    public Paint paintThree;

    public PGProgressBar(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PGProgressBar(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.one = 1;
        this.two = 4;
        this.three = 2;
        this.all = this.one + this.two + this.three;
        // The paints must exist before the first onDraw, which throws
        // UninitializedPropertyAccessException if a paint field is null.
        this.initPaints();
    }

    public final void initPaints() {
        this.paintOne = new Paint();
        // Each segment takes its color from its own resource: plan_bar_1 for the first segment,
        // then plan_bar_2 and plan_bar_3.
        this.paintOne.setColor(ContextCompat.getColor(this.getContext(), R.color.plan_bar_1));
        this.paintTwo = new Paint();
        this.paintTwo.setColor(ContextCompat.getColor(this.getContext(), R.color.plan_bar_2));
        this.paintThree = new Paint();
        this.paintThree.setColor(ContextCompat.getColor(this.getContext(), R.color.plan_bar_3));
    }

    /**
     * Example: setSegments(2, 3, 5) sets all to 10, so on a 500-pixel canvas the segments span
     * 0–100, 100–250 and 250–500.
     */
    public final void setSegments(int one, int two, int three) {
        int firstTwo = one + two;
        this.all = firstTwo + three;
        this.one = one;
        this.two = two;
        this.three = three;
        this.invalidate();
    }

    public final int getAll() {
        return this.all;
    }

    public final void setAll(int all) {
        this.all = all;
    }

    public final int getOne() {
        return this.one;
    }

    public final void setOne(int one) {
        this.one = one;
    }

    @NotNull
    public final Paint getPaintOne() {
        Paint paint = this.paintOne;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintOne");
        }

        return paint;
    }

    public final void setPaintOne(@NotNull Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paintOne = paint;
    }

    @NotNull
    public final Paint getPaintThree() {
        Paint paint = this.paintThree;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintThree");
        }

        return paint;
    }

    public final void setPaintThree(@NotNull Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paintThree = paint;
    }

    @NotNull
    public final Paint getPaintTwo() {
        Paint paint = this.paintTwo;
        if (paint == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paintTwo");
        }

        return paint;
    }

    public final void setPaintTwo(@NotNull Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paintTwo = paint;
    }

    public final int getThree() {
        return this.three;
    }

    public final void setThree(int three) {
        this.three = three;
    }

    public final int getTwo() {
        return this.two;
    }

    public final void setTwo(int two) {
        this.two = two;
    }

    protected void onDraw(@Nullable Canvas canvas) {
        // A null canvas falls back to width 1 and height 0, and every draw below is skipped.
        int canvasWidth = canvas != null ? canvas.getWidth() : 1;
        float width = (float)canvasWidth;
        float height = canvas != null ? (float)canvas.getHeight() : 0.0F;
        // Float division; with the defaults 1, 4, 2 and a 700-pixel canvas, unit is 100, giving
        // edges at 100, 500 and 700.
        float unit = width / (float)this.all;
        float one = (float)this.one * unit;
        float two = (float)(this.one + this.two) * unit;
        float three = (float)this.all * unit;
        Logger.Companion.log("PGPregressBar", "one=" + this.one + ", two=" + this.two + ", three=" + this.three + ", all=" + this.all);
        Logger.Companion.log("PGPregressBar", "width=" + canvasWidth + ", unit=" + unit + ", one=" + one + ", two=" + two + ", three=" + three);
        // Without a total the second segment's end falls back to the left edge
        if (this.all != 0) {
            // The third segment's right edge becomes all * unit, which equals the canvas width up
            // to float rounding.
            width = three;
        } else {
            two = 0.0F;
        }

        if (canvas != null) {
            Paint paint = this.paintOne;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paintOne");
            }

            canvas.drawRect(0.0F, 0.0F, one, height, paint);
        }

        Paint paint;
        if (canvas != null) {
            paint = this.paintTwo;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paintTwo");
            }

            // Each segment starts where the previous one ended, so the three tile the bar without
            // gaps.
            canvas.drawRect(one, 0.0F, two, height, paint);
        }

        if (canvas != null) {
            paint = this.paintThree;
            if (paint == null) {
                Intrinsics.throwUninitializedPropertyAccessException("paintThree");
            }

            canvas.drawRect(two, 0.0F, width, height, paint);
        }

    }
}
