/*
 * Serializable singleton callback matching DialogType's action type; opening a fixed store link on
 * the given context.
 */
package ru.jalnotro.sdk.presentation.entity

import android.content.Context

import java.io.Serializable

import ru.jalnotro.sdk.extension.openLink

internal object OldAppInstalledOpenLink : (Context) -> Unit, Serializable {
    override fun invoke(applicationContext: Context) {
        applicationContext.openLink("https://store.example/")
    }
}
