/*
 * A no-op two-argument handler kept as one shared instance. TeamProcess.uploadAvatar passes it as
 * the stamp handler for team avatar uploads, and nothing here acts on the index or the stamp.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class AvatarUploadCallback extends Lambda implements Function2 {
    public static final AvatarUploadCallback instance = new AvatarUploadCallback();

    AvatarUploadCallback() {
        super(2);
    }

    @Override
    public Object invoke(Object first, Object second) {
        // The first argument must be a Number and the second a String, or these casts throw before
        // the null check runs.
        this.onStamp(((Number) first).intValue(), (String) second);
        return Unit.INSTANCE;
    }

    public final void onStamp(int index, @NotNull String stamp) {
        Intrinsics.checkParameterIsNotNull(stamp, "stamp");
    }
}
