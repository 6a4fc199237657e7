/*
 * The Kotlin one-argument callback handed to BoardProcess.updateLabel after a rename. When
 * invoked, it writes a debug line tagged UpdatePlanLabel holding the request label captured at
 * construction.
 */
package com.dalsabex.dalsabex.dalsabex.adapter;

import android.util.Log;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqLabel;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGReqLabelResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

final class LabelUpdateLogger extends Lambda<Unit> implements Function1<PGReqLabelResult, Unit> {
    final PGReqLabel label;

    LabelUpdateLogger(PGReqLabel label) {
        // Passes arity 1 to Kotlin's Lambda base, matching the single PGReqLabelResult argument of
        // Function1.
        super(1);
        this.label = label;
    }

    public final void logResult(@Nullable PGReqLabelResult resp) {
        StringBuilder message = new StringBuilder();
        Log.d("UpdatePlanLabel", message.append("updated label =====> ").append(this.label).toString());
    }

    @Override
    public Unit invoke(PGReqLabelResult result) {
        logResult(result);
        return Unit.INSTANCE;
    }
}
