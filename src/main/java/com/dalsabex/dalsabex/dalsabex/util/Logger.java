package com.dalsabex.dalsabex.dalsabex.util;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

public final class Logger {
    private static boolean DEBUG_IS_ENABLE;
    public static final companion companion = new companion();

    public static final boolean isDebugEnabled() {
        return DEBUG_IS_ENABLE;
    }

    public static final class companion {
        private companion() {
        }

        public final boolean isEnabled() {
            return Logger.DEBUG_IS_ENABLE;
        }

        // debug messages are logged whether or not the flag is set
        public final void logDebug(@NotNull String tag, @NotNull String msg) {
            Log.d(tag, msg);
        }

        public final void logError(@NotNull String tag, @NotNull String msg) {
            if (companion.isEnabled()) {
                Log.e(tag, msg);
            }
        }

        public final void logWarn(@NotNull String tag, @NotNull String msg) {
            if (companion.isEnabled()) {
                Log.w(tag, msg);
            }
        }

        public final void logInfo(@NotNull String tag, @NotNull String msg) {
            if (companion.isEnabled()) {
                Log.i(tag, msg);
            }
        }

    }

}
