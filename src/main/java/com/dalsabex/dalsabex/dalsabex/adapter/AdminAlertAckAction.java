/*
 * A single shared, stateless callback: invoke runs an empty body and returns Unit, so
 * acknowledging the alert about not deleting an admin in MemberRecyclerAdapter triggers nothing
 * further.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AdminAlertAckAction extends Lambda<Unit> implements Function0<Unit> {

    public static final AdminAlertAckAction INSTANCE = new AdminAlertAckAction();

    @Override
    public Unit invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
    }


    AdminAlertAckAction() {
        super(0);
    }
}
