package com.dalsabex.dalsabex.dalsabex.activity

/** No-op callback (String? -> Unit). */
internal object NoOpStringAction : (String?) -> Unit {
    /**
     * Ignores its argument, including null, and returns Unit.
     */
    override fun invoke(value: String?) {}
}
