/*
 * Stateless object usable wherever a () -> Unit is expected; does nothing.
 */
package com.dalsabex.dalsabex.dalsabex.activity

object EmptyDialogAction: () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
