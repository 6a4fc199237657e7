/*
 * Lets Room store a list of strings as one JSON array column, using Gson in both directions.
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

import androidx.room.TypeConverter
import com.google.gson.Gson

class StringListConverter {
    @TypeConverter
    fun jsonToList(value:String): ArrayList<String>? = (Gson().fromJson(value,Array<String>::class.java) as Array<String>).toCollection(ArrayList())

    @TypeConverter
    fun listToJson(list:List<String>?): String = Gson().toJson(list)
}
