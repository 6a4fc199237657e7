/*
 * Converts integer lists to JSON array text and back with Gson.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import com.google.gson.Gson

class ArrayIntConverter {

    fun jsonToList(value: String): ArrayList<Int>? {
        // When Gson yields null, this returns null rather than an empty list.
        val objects = Gson().fromJson(value, Array<Int>::class.java) as Array<Int>? ?: return null
        val list = ArrayList<Int>()
        list.addAll(objects)
        return list
    }

    fun listToJson(list: List<Int>?): String {
        return Gson().toJson(list)
    }
}
