/*
 * Adapts a caller's PGSignResult callback into the single-string handler that PGNSign expects. It
 * also supplies the shared parse method used by SignApi's sign-in and sign-up handlers. handle
 * parses the raw reply and then invokes the wrapped callback.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGSignResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

final class SignResultCallback extends Lambda implements Function1 {
    /**
     * Caller's callback, invoked with the parsed PGSignResult for every reply handle receives.
     */
    final Function1 callback;

    public final void handle(@Nullable String it) {
        PGSignResult result = parse(it);
        Function1 listener = this.callback;
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        listener.invoke(result);
    }

    /** The reply as a PGSignResult; a null or empty reply gives an empty result (code 0). */
    static PGSignResult parse(@Nullable String json) {
        PGSignResult result = new Gson().fromJson(json, PGSignResult.class);
        return result != null ? result : new Gson().fromJson("{}", PGSignResult.class);
    }

    public Object invoke(Object arg) {
        this.handle((String)arg);
        return Unit.INSTANCE;
    }

    SignResultCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }
}
