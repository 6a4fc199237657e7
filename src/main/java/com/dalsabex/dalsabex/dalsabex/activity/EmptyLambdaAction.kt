/*
 * Implements () -> Unit with an empty invoke that changes nothing.
 */
package com.dalsabex.dalsabex.dalsabex.activity

object EmptyLambdaAction : () -> Unit {
    override fun invoke() {}
}
