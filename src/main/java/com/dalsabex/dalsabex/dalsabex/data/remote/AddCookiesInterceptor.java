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
 * This interceptor puts all the Cookies in Preferences in the Request.
 */
public final class AddCookiesInterceptor implements Interceptor {

    /**
     * Adds one "Cookie" header for each stored cookie string. addHeader appends, so several
     * cookies go out as separate Cookie headers rather than one joined value. With no stored
     * cookies, no Cookie header is added.
     */
    @Override
    @NotNull
    public Response intercept(@Nullable Interceptor.Chain chain) throws IOException {
        Request.Builder builder;
        // A null chain ends in a NullPointerException before any request is built.
        if (chain == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        builder = chain.request().newBuilder();
        for (String str : PrefUtil.Companion.getCookies(App.Companion.getAppContext())) {
            builder.addHeader("Cookie", str);
        }
        // As a last step we can remove the default user agent added by OkHttp & set our own.
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", "android");
        // builder was assigned just above and is never null here, so build() always runs.
        Response proceed = chain.proceed(builder != null ? builder.build() : null);
        Intrinsics.checkExpressionValueIsNotNull(proceed, "chain.proceed(builder?.build())");
        return proceed;
    }
}
