/*
 * A singleton function object that returns a new ProductHolder on every call.
 */
package com.renrinex.android.asdk.core

import app.asdk.util.ProductHolder

internal object ProductHolderFactory : () -> ProductHolder {
    override fun invoke(): ProductHolder {
        return ProductHolder()
    }

}
