package com.dalsabex.dalsabex.dalsabex.board;

import c.o;
import c.v.c.l;
import c.v.d.j;
import c.v.d.k;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;

import org.jetbrains.annotations.Nullable;

/**
 * Parses the domain-check reply and forwards it unchanged. No code check or error toast happens
 * here; the caller decides.
 */
final class CheckDomainCallback extends k implements l {
    final l callback;

    CheckDomainCallback(l callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object value) {
        this.onResult((String) value);
        return o.a;
    }

    public final void onResult(@Nullable String json) {
        PGCommonResult result = new Gson().fromJson(json, PGCommonResult.class);
        l resultCallback = this.callback;
        j.b(result, "result");
        resultCallback.invoke(result);
    }
}
