package com.dalsabex.dalsabex.dalsabex.board;

import c.o;
import c.v.c.p;
import c.v.d.j;
import c.v.d.k;

import org.jetbrains.annotations.NotNull;

/**
 * Shared handler for per-stamp upload notifications in createPlan. The index and stamp it receives
 * are discarded.
 */
final class AvatarStampCallback extends k implements p {
    public static final AvatarStampCallback instance = new AvatarStampCallback();

    AvatarStampCallback() {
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
