/*
 * Converts one OrgCard to Gson JSON and back; a null string reads back as null, and a null card is
 * written as the string "null".
 */
package com.dalsabex.dalsabex.dalsabex.data.domain;

import com.google.gson.Gson;

import org.jetbrains.annotations.Nullable;

public final class OrgCardConverter {
    @Nullable
    public final String orgCardToString(@Nullable OrgCard orgCard) {
        return new Gson().toJson(orgCard);
    }

    @Nullable
    public final OrgCard stringToOrgCard(@Nullable String str) {
        return new Gson().fromJson(str, OrgCard.class);
    }
}
