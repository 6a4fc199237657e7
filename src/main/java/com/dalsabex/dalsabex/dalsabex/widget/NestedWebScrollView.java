/*
 * Keeps a NestedScrollView from scrolling to a WebView descendant when that WebView gains focus,
 * while other focus changes keep the usual scroll-to-child behaviour. Its one constructor takes an
 * AttributeSet, as layout inflation supplies.
 */
package com.dalsabex.dalsabex.dalsabex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NestedWebScrollView extends NestedScrollView {

    public NestedWebScrollView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    // A focused WebView child must not make the scroll view jump to it.
    @Override
    public void requestChildFocus(@Nullable View child, @Nullable View focused) {
        if(focused instanceof WebView) {
            return;
        }
        super.requestChildFocus(child, focused);
    }
}
