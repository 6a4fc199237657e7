/*
 * Material TabLayout subclass whose constructors run an empty setUp hook and whose measuring
 * passes straight to TabLayout, so it lays out and behaves like a plain TabLayout.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PGTabLayout extends TabLayout {

    public PGTabLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PGTabLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setUp();
    }

    public final void setUp() {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
