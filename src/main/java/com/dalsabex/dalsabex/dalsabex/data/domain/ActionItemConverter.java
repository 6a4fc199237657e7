/*
 * Converts a list of card action items to a Gson JSON string and back, using the same list type
 * token in both directions so that each element is read as a PGCardActionItem.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ActionItemConverter {
    @NotNull
    public final String actionListToString(@NotNull List<PGCardActionItem> list) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic element type, which a plain List.class would
        // lose.
        Type type = new TypeToken<List<? extends PGCardActionItem>>() {
        }.getType();
        String json = gson.toJson(list, type);
        return json;
    }

    @NotNull
    public final ArrayList<PGCardActionItem> stringToActionList(@NotNull String json) {
        Object fromJson = new Gson().fromJson(json, new TypeToken<List<? extends PGCardActionItem>>() {
        }.getType());
        // Gson builds an ArrayList for a List target, which makes this cast hold; a JSON null
        // yields null.
        return (ArrayList) fromJson;
    }
}
