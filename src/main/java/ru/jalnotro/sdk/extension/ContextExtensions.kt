/*
 * Context helpers that check whether an activity resolves, build an explicit service intent from
 * an action, and start activities without throwing.
 */
package ru.jalnotro.sdk.extension

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

inline fun <reified T : Activity> Context.activityExist(): Boolean {
    val intent = Intent(this, T::class.java)
    // Null means no installed component matches.
    val resolveActivity = intent.resolveActivityInfo(packageManager, 0)
    return resolveActivity != null
}

fun Context.getServiceStartIntent(action: String): Intent? {
    val actionIntent = Intent(action)
    // An empty query becomes null, so the function returns null when no service handles the
    // action.
    val resolveInfo = packageManager.queryIntentServices(actionIntent, 0).takeIf { it.isNotEmpty() }
    resolveInfo?.let {
        return Intent(actionIntent)
            .apply {
                // The first match supplies the component, making the copy explicit.
                val service = it[0].serviceInfo
                component = ComponentName(service.packageName, service.name)
            }
    }
    return null
}

fun Context.openLink(link: String) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(link)
    }
    try {
        startActivity(intent)
    } catch (exception: ActivityNotFoundException) {
        exception.printStackTrace()
    }
}

inline fun <reified T : Activity> Context.startActivitySafe(
    intentBlock: (Intent) -> Unit
): Result<Unit> {
    // Any Throwable, including one from intentBlock, becomes Result.failure.
    return try {
        startActivity(
            Intent(this, T::class.java)
                .let {
                    intentBlock(it)
                    it
                }
        )
        Result.success(Unit)
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}
