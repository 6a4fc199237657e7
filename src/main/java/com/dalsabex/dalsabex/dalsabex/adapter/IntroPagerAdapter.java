/*
 * Supplies a ViewPager with three intro pages, inflated once in the constructor and kept for the
 * adapter's lifetime. Paging adds the stored view for a position to the container and removes it
 * again on destroy. Each page's key object is that view itself.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dalsabex.dalsabex.dalsabex.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class IntroPagerAdapter extends PagerAdapter
{

    @NotNull
    private List<View> views;

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object obj)
    {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        // The key returned by instantiateItem is the view, so the object here can be cast back and
        // detached.
        container.removeView((View)obj);
    }

    @Override
    public int getCount()
    {
        return views.size();
    }

    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position)
    {
        Intrinsics.checkParameterIsNotNull(container, "container");
        // The same view instance is reused whenever a page is instantiated again, so its state
        // persists across page changes.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object obj)
    {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        return Intrinsics.areEqual(view, obj);
    }

    public IntroPagerAdapter(@Nullable Context context)
    {
        views = new ArrayList<>();
        // Inflated with a null parent, so each page is attached only when instantiateItem adds it;
        // page order and the count of three are fixed here.
        View view = LayoutInflater.from(context).inflate(R.layout.intro_carditem_01, null);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026.intro_carditem_01, null)");
        views.add(view);
        view = LayoutInflater.from(context).inflate(R.layout.intro_carditem_02, null);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026.intro_carditem_02, null)");
        views.add(view);
        view = LayoutInflater.from(context).inflate(R.layout.intro_carditem_03, null);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont\u2026.intro_carditem_03, null)");
        views.add(view);
    }
}
