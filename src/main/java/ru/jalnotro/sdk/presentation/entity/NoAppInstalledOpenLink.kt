/*
 * Serializable singleton callback that opens a fixed store link through the openLink extension on
 * the supplied context.
 */
package ru.jalnotro.sdk.presentation.entity

import android.content.Context

import java.io.Serializable

import ru.jalnotro.sdk.extension.openLink

internal object NoAppInstalledOpenLink : (Context) -> Unit, Serializable {
    override fun invoke(applicationContext: Context) {
        applicationContext.openLink("https://store.example/")
    }
}
