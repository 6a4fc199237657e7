/*
 * Parses a card-list reply and appends its data to PGData's shared card-list collection, using a
 * single stateless instance. Unlike the other callbacks that TeamProcess.selectTeam starts, it
 * neither clears the collection first nor advances the shared completion counter.
 */
package com.dalsabex.dalsabex.dalsabex.board;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.google.gson.Gson;
import com.dalsabex.dalsabex.dalsabex.data.PGData;
import com.dalsabex.dalsabex.dalsabex.data.domain.PGCardListsResult;

import org.jetbrains.annotations.Nullable;

final class CardListsCallback extends Lambda implements Function1 {
    public static final CardListsCallback instance = new CardListsCallback();

    CardListsCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        this.onResult((String) value);
        return Unit.INSTANCE;
    }

    public final void onResult(@Nullable String json) {
        PGCardListsResult result = new Gson().fromJson(json, PGCardListsResult.class);
        // A null parse result is ignored.
        if (result != null && result.getCode() == 1000 && result.getData() != null) {
            PGData.Companion.getPgTeamCardlists().addAll(result.getData());
        }

    }
}
