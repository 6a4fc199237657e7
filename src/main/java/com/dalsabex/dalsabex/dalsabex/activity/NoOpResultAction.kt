/*
 * Result callback for PGCommonResult that ignores its argument entirely.
 */
package com.dalsabex.dalsabex.dalsabex.activity

import com.dalsabex.dalsabex.dalsabex.data.domain.PGCommonResult

/** No-op callback for PGCommonResult. */
internal object NoOpResultAction : (PGCommonResult) -> Unit {
    override fun invoke(result: PGCommonResult) {}
}
