/*
 * Wraps one string and turns it into a one-entry map keyed "param".
 */
package com.dalsabex.dalsabex.dalsabex.data.domain

data class PGOfficeOn(val param: String){

    /**
     * Builds a new HashMap on each call, so callers can change it without affecting this object.
     */
    fun toMap(): Map<String, String> {
        val map: HashMap<String, String> = HashMap()
        map["param"] = param

        return map
    }
}
