package com.dalsabex.dalsabex.dalsabex.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PGTest$Companion$loadTask$1 extends Lambda implements Function0<Unit> {
    final int max;
    final Function0 pgTaskEnd;

    PGTest$Companion$loadTask$1(int max, Function0 pgTaskEnd) {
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
            // Taken before the delay, so it records when the run started, not when it finished.
            PGTest.lastTaskRequest = System.currentTimeMillis();
            // The loop sleeps max + 1 times, e.g. max = 4 gives 5 × 20 = 100 ms. A negative max
            // skips sleeping and calls back at once.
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
            Function0 callback = pgTaskEnd;
            if (callback != null) {
                callback.invoke();
            }
        } catch (InterruptedException e) {
            // An interrupt during a sleep skips the callback. It leaves the thread as an
            // undeclared InterruptedException.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
