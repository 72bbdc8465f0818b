/*
 * A function object that does nothing, for places that need a () -> Unit callback.
 */
package com.renrinex.android.asdk.core

object EmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
