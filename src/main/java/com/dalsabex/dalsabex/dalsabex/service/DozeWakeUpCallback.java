package com.dalsabex.dalsabex.dalsabex.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.dalsabex.dalsabex.dalsabex.activity.IntroActivity;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCode;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for TeamProcess.checkDomain; it takes one PGCommonResult and returns Unit.
 */
final class DozeWakeUpCallback extends Lambda<Unit> implements Function1<PGCommonResult, Unit> {
    final Context context;

    DozeWakeUpCallback(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Unit invoke(@NotNull PGCommonResult result) {
        int code = result.getCode();
        // result codes 1000 and 6011 need no new task
        if (code != PGCode.SUCCESS && code != PGCode.DOMAIN_ALREADY_USED) {
            // Any other code (e.g. an expired session) starts the app over from its launcher,
            // which signs in again.
            Intent intent = new Intent(this.context, IntroActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when it is
            // called from a context that is not an activity.
            intent.addFlags(268435456);
            ContextCompat.startActivity(this.context, intent, null);
        }
        return Unit.INSTANCE;
    }
}
