package com.dalsabex.dalsabex.dalsabex.board;

import c.o;
import c.v.c.p;
import c.v.d.j;
import c.v.d.k;

import org.jetbrains.annotations.NotNull;

/**
 * Shared handler for per-stamp notifications from uploadAvatar. The index and stamp it receives
 * are discarded without effect.
 */
final class AvatarUploadCallback extends k implements p {
    public static final AvatarUploadCallback instance = new AvatarUploadCallback();

    AvatarUploadCallback() {
        super(2);
    }

    @Override
    public Object a(Object first, Object second) {
        this.onStamp(((Number) first).intValue(), (String) second);
        return o.a;
    }

    public final void onStamp(int index, @NotNull String stamp) {
        j.e(stamp, "stamp");
    }
}
