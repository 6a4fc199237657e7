/*
 * A callable that does nothing, for places that need some () -> Unit action.
 */
package com.dalsabex.dalsabex.dalsabex.fragment

internal class NoOpActionH : () -> Unit {
    override fun invoke() { }
}
