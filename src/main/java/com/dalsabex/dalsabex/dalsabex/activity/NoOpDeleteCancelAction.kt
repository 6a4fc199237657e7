package com.dalsabex.dalsabex.dalsabex.activity

/** No-op cancel for delete confirm dialogs. */
internal object NoOpDeleteCancelAction : () -> Unit {
    /**
     * Empty body, so cancelling the dialog changes nothing.
     */
    override fun invoke() {}
}
