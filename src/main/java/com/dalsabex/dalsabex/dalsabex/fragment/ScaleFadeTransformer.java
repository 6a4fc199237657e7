/*
 * A shared single instance that sets each ViewPager page's alpha and vertical scale from its
 * scroll position. The peak is at position 0.176, where alpha and scaleY are 1; pages further off
 * fade and shrink linearly, down to 0.3 alpha and 0.8 scale.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ScaleFadeTransformer extends Lambda implements Function2 {
    public static final ScaleFadeTransformer INSTANCE;

    @Override
    public Object invoke(Object page, Object position) {
        // The generic entry point unboxes the position from a Number and always returns Unit.
        this.invoke((View) page, ((Number) position).floatValue());
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull View page, float position) {
        Intrinsics.checkNotNullParameter(page, "page");
        // Pages near the centre are shown fully; pages further away fade and shrink
        if (position <= (float) 1 + 0.176F && position >= (float) -1 + 0.176F) {
            // Example: position 0.676 gives offset 0.5, alpha 0.65 and scaleY 0.9; at either range
            // edge the offset is ±1, so the values meet the fixed ones below without a jump.
            float offset = position - 0.176F;
            page.setAlpha(0.3F + 0.7F * (1.0F - Math.abs(offset)));
            page.setScaleY(0.8F + 0.19999999F * (1.0F - Math.abs(offset)));
        } else {
            page.setAlpha(0.3F);
            page.setScaleY(0.8F);
        }
    }

    static {
        ScaleFadeTransformer instance = new ScaleFadeTransformer();
        INSTANCE = instance;
    }

    ScaleFadeTransformer() {
        super(2);
    }
}
