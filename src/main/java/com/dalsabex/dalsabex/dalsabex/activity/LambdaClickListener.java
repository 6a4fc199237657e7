/*
 * Adapts a one-argument Kotlin function to Android's click listener: each click passes the clicked
 * view to the function, and a null return makes Intrinsics throw.
 */
package com.dalsabex.dalsabex.dalsabex.activity;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LambdaClickListener
  implements android.view.View.OnClickListener
{

    private final Function1 callback;

    @Override
    public final void onClick(View view)
    {
        Intrinsics.checkExpressionValueIsNotNull(callback.invoke(view), "invoke(...)");
    }

    public LambdaClickListener(Function1 callback)
    {
        this.callback = callback;
    }
}
