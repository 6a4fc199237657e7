/*
 * Handles a broadcast whose action begins with the doze wake-up string. It logs the event and asks
 * the TeamProcess singleton to check the domain. The result goes to DozeWakeUpCallback, which
 * starts IntroActivity in a new task unless the code is success or domain-already-used.
 */
package com.dalsabex.dalsabex.dalsabex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalsabex.dalsabex.dalsabex.board.TeamProcess;

import org.jetbrains.annotations.NotNull;

public final class DozeWakeUpReceiver extends BroadcastReceiver {
    @NotNull
    public static final String ACTION_DOZE_WAKE_UP = "com.dalsabex.dalsabex.dalsabex.DOZE_WAKE_UP";
    public static final Companion Companion = new Companion();

    @Override
    public void onReceive(@NotNull Context context, @NotNull Intent intent) {
        // The check is startsWith, not equals, so an action that adds a suffix after this string
        // also triggers the domain check.
        if (intent.getAction().startsWith(ACTION_DOZE_WAKE_UP)) {
            Log.i("DozeWakeUpReceiver", "doze wake up alarm");
            TeamProcess.Companion.getInstance().checkDomain(new DozeWakeUpCallback(context));
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
