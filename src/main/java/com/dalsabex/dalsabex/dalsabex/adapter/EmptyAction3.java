package com.dalsabex.dalsabex.dalsabex.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A no-op action passed as the decline action of the delete-member confirmation dialog.
 */
final class EmptyAction3 extends Lambda<Unit> implements Function0<Unit> {

    public static final EmptyAction3 INSTANCE = new EmptyAction3();

    @Override
    public Unit invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
    }


    EmptyAction3() {
        super(0);
    }
}
