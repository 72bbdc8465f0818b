package ru.jalnotro.sdk.presentation.entity

import android.content.Context

import java.io.Serializable

open class DialogType(
    val text: StringProvider,
    val okButton: StringProvider,
    val doOkAction: (applicationContext: Context) -> Unit,  //  action for positive button
    val title: StringProvider? = null,
    val cancelButton: StringProvider? = null,               //  text for negative button
    val doCancelAction: ((applicationContext: Context) -> Unit)? = null,    //  action for negative button
    val cancellable: Boolean = true,
) : Serializable {

    companion object {
        /**
         * A fixed ID keeps this class's serialized form stable across member changes; changing it
         * breaks stored instances.
         */
        private const val serialVersionUID: Long = -1
    }
}
