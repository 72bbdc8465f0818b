package ru.jalnotro.sdk.presentation.entity

import android.content.Context

import ru.jalnotro.sdk.extension.openLink

/**
 * Opens the same page as NoAppInstalledOpenLink and fits the same action type.
 */
internal object OldAppInstalledOpenLink : (Context) -> Unit {
    override fun invoke(applicationContext: Context) {
        applicationContext.openLink("https://store.example/")
    }
}
