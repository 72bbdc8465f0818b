/*
 * Shows the DialogType from its intent as an AlertDialog and finishes once the dialog is
 * dismissed. Any button click dismisses the dialog.
 */
package ru.jalnotro.sdk.presentation

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.jalnotro.sdk.presentation.entity.DialogType

/**
 * Shows a [DialogType] as a dialog and closes with it.
 */
class ErrorDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The one-argument getSerializableExtra is deprecated on newer Android; the suppression
        // only silences the warning.
        @Suppress("DEPRECATION")
        val type = intent.getSerializableExtra(EXTRA_DIALOG_TYPE) as? DialogType
        // A missing extra, or one of another type, closes the activity without showing a dialog.
        if (type == null) {
            finish()
            return
        }
        AlertDialog.Builder(this)
            .setTitle(type.title?.getString(this))
            .setMessage(type.text.getString(this))
            .setCancelable(type.cancellable)
            .setPositiveButton(type.okButton.getString(this)) { _, _ -> type.doOkAction(this@ErrorDialogActivity) }
            .apply {
                // The negative button appears only when the type has a cancel label; a null action
                // leaves the click to dismiss the dialog.
                type.cancelButton?.let { cancel ->
                    setNegativeButton(cancel.getString(this@ErrorDialogActivity)) { _, _ ->
                        type.doCancelAction?.invoke(this@ErrorDialogActivity)
                    }
                }
            }
            .setOnDismissListener { finish() }
            .show()
    }

    companion object {
        private const val EXTRA_DIALOG_TYPE = "ru.jalnotro.sdk.extra.DIALOG_TYPE"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity context such as the
         * Application.
         */
        fun getIntent(context: Context, dialogType: DialogType): Intent =
            Intent(context, ErrorDialogActivity::class.java)
                .putExtra(EXTRA_DIALOG_TYPE, dialogType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
