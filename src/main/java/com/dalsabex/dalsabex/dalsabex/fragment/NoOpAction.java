/*
 * Supplies one shared zero-argument Kotlin function that does nothing and returns Unit, for
 * callers that need a callback but want no action.
 */
package com.dalsabex.dalsabex.dalsabex.fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
