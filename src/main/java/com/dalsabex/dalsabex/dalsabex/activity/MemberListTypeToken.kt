/*
 * Keeps the generic type List<PGMemberItem?>? available at runtime for Gson.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import com.google.gson.reflect.TypeToken
import com.dalsabex.dalsabex.dalsabex.data.domain.PGMemberItem

class MemberListTypeToken: TypeToken<List<PGMemberItem?>?>()
