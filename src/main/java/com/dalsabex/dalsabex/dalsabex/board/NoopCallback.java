/*
 * Single-argument Kotlin function that ignores the reply string. Its shared INSTANCE is passed
 * where a request needs a handler but the response is not used.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

final class NoopCallback extends Lambda implements Function1 {
    public static final NoopCallback INSTANCE = new NoopCallback();

    public final void handle(@Nullable String it) {
    }

    public Object invoke(Object arg) {
        this.handle((String)arg);
        return Unit.INSTANCE;
    }

    NoopCallback() {
        super(1);
    }
}
