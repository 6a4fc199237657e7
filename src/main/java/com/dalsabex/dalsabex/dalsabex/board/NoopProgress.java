/*
 * Two-argument Kotlin function that discards progress updates, shared through INSTANCE.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class NoopProgress extends Lambda implements Function2 {
    public static final NoopProgress INSTANCE = new NoopProgress();

    /**
     * The first argument must be a Number and the second a non-null String, or the cast or check
     * throws.
     */
    public Object invoke(Object first, Object second) {
        this.onProgress(((Number)first).intValue(), (String)second);
        return Unit.INSTANCE;
    }

    public final void onProgress(int progress, @NotNull String stamp) {
        Intrinsics.checkParameterIsNotNull(stamp, "stamp");
    }

    NoopProgress() {
        super(2);
    }
}
