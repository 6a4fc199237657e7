package com.dalsabex.dalsabex.dalsabex.activity;

import android.view.View;

import c.v.c.l;
import c.v.d.j;

/**
 * Forwards every click, with the clicked view, to the callback; the callback's result is not kept.
 */
public final class LambdaClickListener
  implements android.view.View.OnClickListener
{

    private final l callback;

    @Override
    public final void onClick(View view)
    {
        j.b(callback.invoke(view), "invoke(...)");
    }

    public LambdaClickListener(l callback)
    {
        this.callback = callback;
    }
}
