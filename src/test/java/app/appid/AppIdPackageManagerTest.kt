/*
 * Checks that AppIdPackageManager, wrapping the app's own package manager, adds the given app id
 * string to meta-data under KEY only for the app's own package. A second installed package,
 * queried through the same wrapper, keeps its empty meta-data bundle.
 */
package app.appid

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.GET_META_DATA
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppIdPackageManagerTest {

    @Suppress("DEPRECATION")
    @Test
    fun putsAppIdOnlyIntoThisAppsMetaData() {
        val app = RuntimeEnvironment.getApplication()
        val base = app.packageManager
        // The other package gets an empty, non-null metaData Bundle. That way the assertNull below
        // proves the key was not added, instead of failing on a null bundle.
        shadowOf(base).installPackage(PackageInfo().apply {
            packageName = "other.app"
            applicationInfo = ApplicationInfo().apply { packageName = "other.app"; metaData = Bundle() }
        })
        val pm = AppIdPackageManager(app, base, "appid=10086")

        val own = pm.getPackageInfo(app.packageName, GET_META_DATA).applicationInfo!!.metaData
        assertEquals("appid=10086", own.getString(KEY))
        assertNull(pm.getPackageInfo("other.app", GET_META_DATA).applicationInfo!!.metaData.getString(KEY))
    }

    private companion object {
        const val KEY = "com.huawei.hms.client.appid"
    }
}
