package ru.jalnotro.sdk.presentation.entity

import com.renrinex.android.asdk.core.R

/**
 * Tells the user the store app is missing and offers its download page.
 */
class NoAppInstalledDialogType : DialogType(
    text = StringProvider.Res(R.string.text_app_not_installed),
    okButton = StringProvider.Res(R.string.button_download_jalnotro),
    doOkAction = NoAppInstalledOpenLink,
    cancelButton = StringProvider.Res(R.string.button_cancel),
)
