/*
 * Wraps android.util.Log with tag-and-message helpers. Debug output always goes to Log.d, while
 * error, warning and info output depends on the static DEBUG_IS_ENABLE flag. The static methods
 * and the Companion methods, including the log and debugLog aliases, all route into the same
 * Companion instance.
 */
package com.dalsabex.dalsabex.dalsabex.util;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

public final class Logger {
    /**
     * Read through isDebugEnabled and isEnabled. As a static boolean it starts false, and while it
     * is false logError, logWarn and logInfo print nothing.
     */
    private static boolean DEBUG_IS_ENABLE;
    public static final Companion companion = new Companion();
    public static final Companion Companion = companion;

    public static final boolean isDebugEnabled() {
        return DEBUG_IS_ENABLE;
    }

    public static final class Companion {
        private Companion() {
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

        /**
         * log and debugLog are aliases that behave exactly like logDebug.
         */
        public final void log(@NotNull String tag, @NotNull String msg) {
            logDebug(tag, msg);
        }

        public final void debugLog(@NotNull String tag, @NotNull String msg) {
            logDebug(tag, msg);
        }
    }

    /**
     * The static entry points log, logDebug and debug all reach Companion.logDebug, and error and
     * logError reach Companion.logError. No static logInfo is offered, so info messages go through
     * the companion.
     */
    public static void log(@NotNull String tag, @NotNull String msg) {
        companion.logDebug(tag, msg);
    }

    public static void logDebug(@NotNull String tag, @NotNull String msg) {
        companion.logDebug(tag, msg);
    }

    public static void debug(@NotNull String tag, @NotNull String msg) {
        companion.logDebug(tag, msg);
    }

    public static void logError(@NotNull String tag, @NotNull String msg) {
        companion.logError(tag, msg);
    }

    public static void error(@NotNull String tag, @NotNull String msg) {
        companion.logError(tag, msg);
    }

    public static void logWarn(@NotNull String tag, @NotNull String msg) {
        companion.logWarn(tag, msg);
    }
}
