/*
 * Converts one OrgText to Gson JSON and back; a null string reads back as null, and a null value
 * is written as the string "null".
 */
package com.dalsabex.dalsabex.dalsabex.data.domain;

import com.google.gson.Gson;

import org.jetbrains.annotations.Nullable;

public final class OrgTextConverter {
    @Nullable
    public final String orgTextToString(@Nullable OrgText orgText) {
        return new Gson().toJson(orgText);
    }

    @Nullable
    public final OrgText stringToOrgText(@Nullable String str) {
        return new Gson().fromJson(str, OrgText.class);
    }
}
