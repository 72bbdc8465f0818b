/*
 * Text source that defers turning into a String until a Context is supplied, either from an
 * Android string resource or a literal string.
 */
package ru.jalnotro.sdk.presentation.entity

import android.content.Context

import androidx.annotation.StringRes

import java.io.Serializable

sealed interface StringProvider : Serializable {

    fun getString(context: Context): String

    companion object {
        private const val serialVersionUID: Long = -1
    }

    /**
     * The resource is looked up on each getString call, so the context passed in decides the
     * locale of the text.
     */
    data class Res(@StringRes val resId: Int) : StringProvider {
        override fun getString(context: Context): String {
            return context.getString(resId)
        }
    }

    data class Str(val string: String) : StringProvider {
        override fun getString(context: Context): String {
            return string
        }
    }
}
