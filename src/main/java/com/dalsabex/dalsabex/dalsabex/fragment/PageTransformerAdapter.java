/*
 * Wraps a two-argument Kotlin function as a ViewPager page transformer: each transformPage call
 * passes the page and its position to that function and requires its result to be non-null.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class PageTransformerAdapter implements ViewPager.PageTransformer {
    private final Function2 callback;

    @Override
    public final void transformPage(@NotNull View page, float position) {
        Intrinsics.checkNotNullParameter(page, "p0");
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(page, position), "invoke(...)");
    }

    PageTransformerAdapter(Function2 callback) {
        this.callback = callback;
    }
}
