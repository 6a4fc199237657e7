/*
 * Parses the domain-check reply into a PGCommonResult and forwards it unchanged to the function
 * that TeamProcess.checkDomain supplied. It does no code check and makes no change to shared data.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;

import org.jetbrains.annotations.Nullable;

final class CheckDomainCallback extends Lambda implements Function1 {
    final Function1 callback;

    CheckDomainCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        this.onResult((String) value);
        return Unit.INSTANCE;
    }

    public final void onResult(@Nullable String json) {
        PGCommonResult result = new Gson().fromJson(json, PGCommonResult.class);
        Function1 resultCallback = this.callback;
        // Gson yields null for a null or empty reply, and this check then throws instead of
        // passing null on.
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        resultCallback.invoke(result);
    }
}
