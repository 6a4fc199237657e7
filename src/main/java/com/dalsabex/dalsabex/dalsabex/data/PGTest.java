/*
 * Runs a timed delay on a new background thread and then calls a callback, recording when the most
 * recent request started. loadTask wraps the work in LoadTask, a Kotlin Function0 that the thread
 * helper invokes once.
 */
package com.dalsabex.dalsabex.dalsabex.data;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class PGTest {

    /**
     * Set to the current time, in milliseconds, at the start of each run; a newer run overwrites
     * it.
     */
    static long lastTaskRequest;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Arguments are start immediately, not a daemon thread, default class loader, default
         * name, and priority 0, which leaves the thread's priority unchanged.
         */
        public final void loadTask(int max, @NotNull Function0<Unit> pgTaskEnd) {
            // runs the task on a newly started thread
            ThreadsKt.thread(true, false, null, null, 0, new LoadTask(max, pgTaskEnd));
        }

        static final class LoadTask extends Lambda<Unit> implements Function0<Unit> {
            final int max;
            final Function0 pgTaskEnd;

            LoadTask(int max, Function0 pgTaskEnd) {
                super(0);
                this.max = max;
                this.pgTaskEnd = pgTaskEnd;
            }

            @Override
            public Unit invoke() {
                runTask();
                return Unit.INSTANCE;
            }

            // sleeps 20 ms for each step from 0 to max, then calls the callback
            public final void runTask() {
                try {
                    PGTest.lastTaskRequest = System.currentTimeMillis();
                    // The loop sleeps max + 1 times because it stops only after the sleep for step
                    // == max; for example max 4 gives 5 sleeps, about 100 ms, and a negative max
                    // skips sleeping.
                    int count = max;
                    if (count >= 0) {
                        int step = 0;
                        while (true) {
                            Thread.sleep(20L);
                            if (step == count) {
                                break;
                            } else {
                                step++;
                            }
                        }
                    }
                    // Runs on the background thread, so the callback must switch threads itself
                    // before touching UI.
                    Function0 callback = pgTaskEnd;
                    if (callback != null) {
                        callback.invoke();
                    }
                } catch (InterruptedException e) {
                    // If the thread is interrupted, the callback is skipped and the
                    // InterruptedException escapes unchecked from invoke.
                    throw sneakyThrow(e);
                }
            }

            // rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
}
