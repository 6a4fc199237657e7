/*
 * Lets a caller choose through interceptMode whether ancestors may take over touch gestures on
 * this WebView. Every touch event it handles first calls requestDisallowInterceptTouchEvent with
 * the flag, so true keeps gestures in the page and false, the default, lets an enclosing scroller
 * intercept them.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NestedWebView extends WebView {
    private boolean interceptMode;

    public NestedWebView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean getInterceptMode() {
        return interceptMode;
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        requestDisallowInterceptTouchEvent(interceptMode);
        return super.onTouchEvent(event);
    }

    public final void setInterceptMode(boolean interceptMode) {
        this.interceptMode = interceptMode;
    }
}
