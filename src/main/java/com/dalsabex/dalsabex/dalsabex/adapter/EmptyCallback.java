/*
 * Holds one shared, do-nothing Kotlin callback that takes no arguments and returns Unit, for APIs
 * that require a callback.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    EmptyCallback() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
