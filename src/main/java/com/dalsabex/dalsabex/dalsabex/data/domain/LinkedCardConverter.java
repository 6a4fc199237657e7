/*
 * Turns a single LinkedCardDetail into Gson JSON and back; a null object becomes the string
 * "null", and a null string reads back as null.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain;

import com.google.gson.Gson;

import org.jetbrains.annotations.Nullable;

public final class LinkedCardConverter {
    @Nullable
    public final String linkedCardToString(@Nullable LinkedCardDetail linkedCardDetail) {
        return new Gson().toJson(linkedCardDetail);
    }

    @Nullable
    public final LinkedCardDetail stringToLinkedCard(@Nullable String str) {
        return new Gson().fromJson(str, LinkedCardDetail.class);
    }
}
