/*
 * Rewrites each outgoing OkHttp request so it carries the token stored in preferences under an
 * "auth" header and a User-Agent of "android", then passes the rebuilt request down the chain and
 * returns its response as is.
 */
package com.dalsabex.dalsabex.dalsabex.data.remote;

import com.dalsabex.dalsabex.dalsabex.App;
import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This interceptor puts the stored auth token and a fixed User-Agent in the Request.
 */
public final class AddHeaderInterceptor implements Interceptor {

    @Override
    @NotNull
    public Response intercept(@Nullable Interceptor.Chain chain) throws IOException {
        Request.Builder builder;
        if (chain == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        builder = chain.request().newBuilder();
        // The token is read from preferences on every request, so a newly saved token is used from
        // the next call on.
        builder.addHeader("auth", PrefUtil.Companion.getToken(App.Companion.getAppContext()));
        // addHeader appends rather than replaces, so the default User-Agent is removed first;
        // otherwise the request would carry two of them.
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", "android");
        Response proceed = chain.proceed(builder != null ? builder.build() : null);
        Intrinsics.checkExpressionValueIsNotNull(proceed, "chain.proceed(builder?.build())");
        return proceed;
    }
}
