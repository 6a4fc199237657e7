package com.dalsabex.dalsabex.dalsabex.activity

/** No-op default action: () -> Unit. */
internal object NoOpCancelAction : () -> Unit {
    /**
     * Empty body, so invoking it has no effect and returns Unit.
     */
    override fun invoke() {}
}
