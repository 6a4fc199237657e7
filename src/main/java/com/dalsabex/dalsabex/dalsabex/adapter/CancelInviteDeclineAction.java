/*
 * A single shared callback used as the decline action of the cancel-invitation confirm dialog;
 * invoke runs an empty body and returns Unit, so declining leaves the invitation as it was.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CancelInviteDeclineAction extends Lambda<Unit> implements Function0<Unit> {

    public static final CancelInviteDeclineAction INSTANCE = new CancelInviteDeclineAction();

    @Override
    public Unit invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
    }


    CancelInviteDeclineAction() {
        super(0);
    }
}
