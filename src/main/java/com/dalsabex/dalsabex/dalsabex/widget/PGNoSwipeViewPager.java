/*
 * A ViewPager whose drag-to-page handling stays off until setEnableSwipe(true), since the flag
 * defaults to false. With the flag false, both touch hooks return false without calling the
 * superclass, so the pager neither intercepts nor consumes touches and they go to its children and
 * ancestors instead.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PGNoSwipeViewPager extends ViewPager {
    private boolean enableSwipe;

    public PGNoSwipeViewPager(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean getEnableSwipe() {
        return this.enableSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull MotionEvent event) {
        return this.enableSwipe ? super.onInterceptTouchEvent(event) : this.enableSwipe;
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        return this.enableSwipe ? super.onTouchEvent(event) : this.enableSwipe;
    }

    public final void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
    }
}
