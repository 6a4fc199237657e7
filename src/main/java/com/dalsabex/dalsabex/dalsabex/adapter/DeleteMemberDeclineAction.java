/*
 * A single shared callback passed as the decline action of the delete-member confirm dialog;
 * invoke runs an empty body and returns Unit, so declining deletes nothing and sends no request.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DeleteMemberDeclineAction extends Lambda<Unit> implements Function0<Unit> {

    public static final DeleteMemberDeclineAction INSTANCE = new DeleteMemberDeclineAction();

    @Override
    public Unit invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
    }


    DeleteMemberDeclineAction() {
        super(0);
    }
}
