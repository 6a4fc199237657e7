package com.dalsabex.dalsabex.dalsabex.data;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class PGTest {

    /**
     * Set to the wall-clock start time, in ms, by each task run.
     */
    static long lastTaskRequest;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns at once. The thread is started and is not a daemon, and pgTaskEnd runs on it,
         * not on the calling thread.
         */
        public final void loadTask(int max, @NotNull Function0<Unit> pgTaskEnd) {
            // runs the task on a newly started thread
            ThreadsKt.thread(true, false, null, null, 0, new PGTest$Companion$loadTask$1(max, pgTaskEnd));
        }
    }
}
