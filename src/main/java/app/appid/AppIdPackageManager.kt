/*
 * Wraps an existing PackageManager so that lookups of the host app's own package report an extra
 * meta-data entry holding appId, while every other call goes straight to base. The Context
 * supplies the package name that counts as the host app, base answers every query, and appId is
 * the value injected. Only getApplicationInfo and the two getPackageInfo overloads inspect
 * results: when the queried name equals context.packageName they hand the ApplicationInfo to
 * putAppId, which writes into its metaData bundle. All other overrides return base's results
 * untouched, so listings and component lookups do not carry the injected value.
 */
package app.appid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ChangedPackages
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.SharedLibraryInfo
import android.content.pm.VersionedPackage
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.UserHandle

/**
 * Delegates to [base] and puts [appId] into the meta-data of this app's
 * application info under the HMS client app id key.
 */
// Compiled against android-all, PackageManager also shows its hidden (@hide) abstract system members,
// which the public SDK lacks and no caller reaches through this class: they are left out.
@Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED")
class AppIdPackageManager(
    @JvmField val context: Context,
    @JvmField val base: PackageManager,
    @JvmField val appId: String
) : PackageManager() {

    /**
     * Writes appId into the given info's meta-data under a fixed key, replacing any value already
     * stored there; callers below use it only on infos for context.packageName, but it accepts any
     * ApplicationInfo.
     */
    fun putAppId(info: ApplicationInfo) {
        // If metaData is null nothing is written and no bundle is created; the platform fills
        // metaData only when the query passed PackageManager.GET_META_DATA, so a caller that omits
        // that flag never sees appId.
        info.metaData?.putString("com.huawei.hms.client.appid", appId)
    }

    /**
     * From here to the end each override forwards its arguments to base unchanged and returns
     * base's result as is, unless a comment says otherwise; exceptions from base, such as
     * NameNotFoundException, reach the caller unchanged.
     */
    override fun addPackageToPreferred(packageName: String): Unit =
        base.addPackageToPreferred(packageName)

    override fun addPermission(info: PermissionInfo): Boolean =
        base.addPermission(info)

    override fun addPermissionAsync(info: PermissionInfo): Boolean =
        base.addPermissionAsync(info)

    override fun addPreferredActivity(
        filter: IntentFilter,
        match: Int,
        set: Array<out ComponentName>?,
        activity: ComponentName
    ): Unit = base.addPreferredActivity(filter, match, set, activity)

    override fun canRequestPackageInstalls(): Boolean =
        base.canRequestPackageInstalls()

    override fun canonicalToCurrentPackageNames(packageNames: Array<out String>): Array<String> =
        base.canonicalToCurrentPackageNames(packageNames)

    override fun checkPermission(permName: String, packageName: String): Int =
        base.checkPermission(permName, packageName)

    override fun checkSignatures(uid1: Int, uid2: Int): Int =
        base.checkSignatures(uid1, uid2)

    override fun checkSignatures(packageName1: String, packageName2: String): Int =
        base.checkSignatures(packageName1, packageName2)

    override fun clearInstantAppCookie(): Unit =
        base.clearInstantAppCookie()

    override fun clearPackagePreferredActivities(packageName: String): Unit =
        base.clearPackagePreferredActivities(packageName)

    override fun currentToCanonicalPackageNames(packageNames: Array<out String>): Array<String> =
        base.currentToCanonicalPackageNames(packageNames)

    override fun extendVerificationTimeout(id: Int, verificationCodeAtTimeout: Int, millisecondsToDelay: Long): Unit =
        base.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay)

    override fun getActivityBanner(activityName: ComponentName): Drawable? =
        base.getActivityBanner(activityName)

    override fun getActivityBanner(intent: Intent): Drawable? =
        base.getActivityBanner(intent)

    override fun getActivityIcon(activityName: ComponentName): Drawable =
        base.getActivityIcon(activityName)

    override fun getActivityIcon(intent: Intent): Drawable =
        base.getActivityIcon(intent)

    /**
     * The returned ActivityInfo's nested applicationInfo is not passed through putAppId, even for
     * this app's own activities, so component lookups do not show appId.
     */
    override fun getActivityInfo(component: ComponentName, flags: Int): ActivityInfo =
        base.getActivityInfo(component, flags)

    override fun getActivityLogo(activityName: ComponentName): Drawable? =
        base.getActivityLogo(activityName)

    override fun getActivityLogo(intent: Intent): Drawable? =
        base.getActivityLogo(intent)

    override fun getAllPermissionGroups(flags: Int): MutableList<PermissionGroupInfo> =
        base.getAllPermissionGroups(flags)

    override fun getApplicationBanner(info: ApplicationInfo): Drawable? =
        base.getApplicationBanner(info)

    override fun getApplicationBanner(packageName: String): Drawable? =
        base.getApplicationBanner(packageName)

    override fun getApplicationEnabledSetting(packageName: String): Int =
        base.getApplicationEnabledSetting(packageName)

    override fun getApplicationIcon(info: ApplicationInfo): Drawable =
        base.getApplicationIcon(info)

    override fun getApplicationIcon(packageName: String): Drawable =
        base.getApplicationIcon(packageName)

    /**
     * As with getPackageInfo, only context.packageName's ApplicationInfo gets appId written into
     * its meta-data when that bundle is present. The object returned by base is changed in place
     * and then returned.
     */
    override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo =
        base.getApplicationInfo(packageName, flags).apply {
            // The test uses the requested name, not the returned info's packageName. Example: with
            // context.packageName "a.b", getApplicationInfo("a.b", GET_META_DATA) gets appId
            // added; getApplicationInfo("c.d", GET_META_DATA) returns base's object untouched.
            if (packageName == context.packageName) putAppId(this)
        }

    override fun getApplicationLabel(info: ApplicationInfo): CharSequence =
        base.getApplicationLabel(info)

    override fun getApplicationLogo(info: ApplicationInfo): Drawable? =
        base.getApplicationLogo(info)

    override fun getApplicationLogo(packageName: String): Drawable? =
        base.getApplicationLogo(packageName)

    override fun getChangedPackages(sequenceNumber: Int): ChangedPackages? =
        base.getChangedPackages(sequenceNumber)

    override fun getComponentEnabledSetting(componentName: ComponentName): Int =
        base.getComponentEnabledSetting(componentName)

    /**
     * Kotlin property syntax here calls base's Java getter, so this still reaches base rather than
     * looping back into this override; the same holds for the other property-style calls below.
     */
    override fun getDefaultActivityIcon(): Drawable =
        base.defaultActivityIcon

    override fun getDrawable(packageName: String, resid: Int, appInfo: ApplicationInfo?): Drawable? =
        base.getDrawable(packageName, resid, appInfo)

    /**
     * The list holds this app's ApplicationInfo exactly as base built it, without appId, so code
     * that finds its own entry by scanning this list does not see the injected value.
     */
    override fun getInstalledApplications(flags: Int): MutableList<ApplicationInfo> =
        base.getInstalledApplications(flags)

    /**
     * Same as above: each PackageInfo in the list, this app's included, comes back without appId
     * in its applicationInfo.
     */
    override fun getInstalledPackages(flags: Int): MutableList<PackageInfo> =
        base.getInstalledPackages(flags)

    override fun getInstallerPackageName(packageName: String): String? =
        base.getInstallerPackageName(packageName)

    override fun getInstantAppCookie(): ByteArray =
        base.instantAppCookie

    override fun getInstantAppCookieMaxBytes(): Int =
        base.instantAppCookieMaxBytes

    override fun getInstrumentationInfo(className: ComponentName, flags: Int): InstrumentationInfo =
        base.getInstrumentationInfo(className, flags)

    override fun getLaunchIntentForPackage(packageName: String): Intent? =
        base.getLaunchIntentForPackage(packageName)

    override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? =
        base.getLeanbackLaunchIntentForPackage(packageName)

    override fun getNameForUid(uid: Int): String? =
        base.getNameForUid(uid)

    override fun getPackageGids(packageName: String): IntArray =
        base.getPackageGids(packageName)

    override fun getPackageGids(packageName: String, flags: Int): IntArray =
        base.getPackageGids(packageName, flags)

    /**
     * Only the packageName of the VersionedPackage is compared; its version code plays no part in
     * deciding whether appId is added.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("base.getPackageInfo(versionedPackage, flags)"))
    override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo =
        if (versionedPackage.packageName == context.packageName) {
            // base is called with the same arguments in both branches, so failures and flag
            // handling match a plain call; only the matching branch edits the result afterwards.
            base.getPackageInfo(versionedPackage, flags).apply {
                // applicationInfo here is the PackageInfo's nested ApplicationInfo, so the edit
                // shows through packageInfo.applicationInfo.metaData, and only when the flags
                // produced a metaData bundle.
                putAppId(applicationInfo)
            }
        } else {
            base.getPackageInfo(versionedPackage, flags)
        }

    /**
     * Same pattern keyed on a plain package name: getPackageInfo(context.packageName,
     * GET_META_DATA) returns info whose applicationInfo.metaData holds appId, while any other name
     * gets base's result unchanged.
     */
    @Deprecated("Deprecated in Java")
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo =
        if (packageName == context.packageName) {
            base.getPackageInfo(packageName, flags).apply {
                putAppId(applicationInfo)
            }
        } else {
            base.getPackageInfo(packageName, flags)
        }

    override fun getPackageInstaller(): PackageInstaller =
        base.packageInstaller

    override fun getPackageUid(packageName: String, flags: Int): Int =
        base.getPackageUid(packageName, flags)

    override fun getPackagesForUid(uid: Int): Array<String>? =
        base.getPackagesForUid(uid)

    /**
     * Entries here are not edited, so this app's PackageInfo, if it matches the permissions,
     * carries no appId.
     */
    override fun getPackagesHoldingPermissions(permissions: Array<out String>, flags: Int): MutableList<PackageInfo> =
        base.getPackagesHoldingPermissions(permissions, flags)

    override fun getPermissionGroupInfo(groupName: String, flags: Int): PermissionGroupInfo =
        base.getPermissionGroupInfo(groupName, flags)

    override fun getPermissionInfo(permName: String, flags: Int): PermissionInfo =
        base.getPermissionInfo(permName, flags)

    override fun getPreferredActivities(outFilters: MutableList<IntentFilter>, outActivities: MutableList<ComponentName>, packageName: String?): Int =
        base.getPreferredActivities(outFilters, outActivities, packageName)

    /**
     * Preferred-package listings come straight from base and are not tagged either.
     */
    override fun getPreferredPackages(flags: Int): MutableList<PackageInfo> =
        base.getPreferredPackages(flags)

    override fun getProviderInfo(component: ComponentName, flags: Int): ProviderInfo =
        base.getProviderInfo(component, flags)

    override fun getReceiverInfo(component: ComponentName, flags: Int): ActivityInfo =
        base.getReceiverInfo(component, flags)

    override fun getResourcesForActivity(activityName: ComponentName): Resources =
        base.getResourcesForActivity(activityName)

    /**
     * The ApplicationInfo passed in is given to base as is. If it is this app's and came from
     * getApplicationInfo above, it already carries appId, because the edit was made in place.
     */
    override fun getResourcesForApplication(app: ApplicationInfo): Resources =
        base.getResourcesForApplication(app)

    /**
     * Unlike the ApplicationInfo overload, no info edited by this class is involved; base resolves
     * the package by name on its own.
     */
    override fun getResourcesForApplication(packageName: String): Resources =
        base.getResourcesForApplication(packageName)

    override fun getServiceInfo(component: ComponentName, flags: Int): ServiceInfo =
        base.getServiceInfo(component, flags)

    override fun getSharedLibraries(flags: Int): MutableList<SharedLibraryInfo> =
        base.getSharedLibraries(flags)

    override fun getSystemAvailableFeatures(): Array<FeatureInfo> =
        base.systemAvailableFeatures

    override fun getSystemSharedLibraryNames(): Array<String>? =
        base.systemSharedLibraryNames

    /**
     * appInfo, when given, goes to base as is; an info obtained from getApplicationInfo for this
     * app still carries appId because that edit was made in place.
     */
    override fun getText(packageName: String, resId: Int, appInfo: ApplicationInfo?): CharSequence? =
        base.getText(packageName, resId, appInfo)

    override fun getUserBadgedDrawableForDensity(drawable: Drawable, user: UserHandle, badgeLocation: Rect?, badgeDensity: Int): Drawable =
        base.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity)

    override fun getUserBadgedIcon(drawable: Drawable, user: UserHandle): Drawable =
        base.getUserBadgedIcon(drawable, user)

    override fun getUserBadgedLabel(label: CharSequence, user: UserHandle): CharSequence =
        base.getUserBadgedLabel(label, user)

    override fun getXml(packageName: String, resId: Int, appInfo: ApplicationInfo?): XmlResourceParser? =
        base.getXml(packageName, resId, appInfo)

    override fun hasSystemFeature(featureName: String): Boolean =
        base.hasSystemFeature(featureName)

    override fun hasSystemFeature(featureName: String, version: Int): Boolean =
        base.hasSystemFeature(featureName, version)

    override fun isInstantApp(): Boolean =
        base.isInstantApp

    override fun isInstantApp(packageName: String): Boolean =
        base.isInstantApp(packageName)

    override fun isPermissionRevokedByPolicy(permName: String, packageName: String): Boolean =
        base.isPermissionRevokedByPolicy(permName, packageName)

    override fun isSafeMode(): Boolean =
        base.isSafeMode

    /**
     * The ResolveInfo entries hold their own component infos whose applicationInfo is never passed
     * through putAppId, and the same holds for every query and resolve call below.
     */
    override fun queryBroadcastReceivers(intent: Intent, flags: Int): MutableList<ResolveInfo> =
        base.queryBroadcastReceivers(intent, flags)

    override fun queryContentProviders(processName: String?, uid: Int, flags: Int): MutableList<ProviderInfo> =
        base.queryContentProviders(processName, uid, flags)

    override fun queryInstrumentation(targetPackage: String, flags: Int): MutableList<InstrumentationInfo> =
        base.queryInstrumentation(targetPackage, flags)

    override fun queryIntentActivities(intent: Intent, flags: Int): MutableList<ResolveInfo> =
        base.queryIntentActivities(intent, flags)

    override fun queryIntentActivityOptions(caller: ComponentName?, specifics: Array<out Intent>?, intent: Intent, flags: Int): MutableList<ResolveInfo> =
        base.queryIntentActivityOptions(caller, specifics, intent, flags)

    override fun queryIntentContentProviders(intent: Intent, flags: Int): MutableList<ResolveInfo> =
        base.queryIntentContentProviders(intent, flags)

    override fun queryIntentServices(intent: Intent, flags: Int): MutableList<ResolveInfo> =
        base.queryIntentServices(intent, flags)

    override fun queryPermissionsByGroup(group: String?, flags: Int): MutableList<PermissionInfo> =
        base.queryPermissionsByGroup(group, flags)

    override fun removePackageFromPreferred(packageName: String): Unit =
        base.removePackageFromPreferred(packageName)

    override fun removePermission(permName: String): Unit =
        base.removePermission(permName)

    /**
     * A null result from base, meaning nothing matched, is returned as null without further
     * handling.
     */
    override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? =
        base.resolveActivity(intent, flags)

    override fun resolveContentProvider(authority: String, flags: Int): ProviderInfo? =
        base.resolveContentProvider(authority, flags)

    override fun resolveService(intent: Intent, flags: Int): ResolveInfo? =
        base.resolveService(intent, flags)

    override fun setApplicationCategoryHint(packageName: String, categoryHint: Int): Unit =
        base.setApplicationCategoryHint(packageName, categoryHint)

    /**
     * State changes go to base; this wrapper keeps no state of its own beyond the three
     * constructor fields, so nothing here has to be kept in step with base.
     */
    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int): Unit =
        base.setApplicationEnabledSetting(packageName, newState, flags)

    override fun setComponentEnabledSetting(componentName: ComponentName, newState: Int, flags: Int): Unit =
        base.setComponentEnabledSetting(componentName, newState, flags)

    /**
     * A null installerPackageName is passed to base unchanged; this wrapper adds no check of
     * either argument.
     */
    override fun setInstallerPackageName(targetPackage: String, installerPackageName: String?): Unit =
        base.setInstallerPackageName(targetPackage, installerPackageName)

    /**
     * A null cookie is forwarded unchanged; any size limit, as reported by
     * getInstantAppCookieMaxBytes, is left to base to enforce.
     */
    override fun updateInstantAppCookie(cookie: ByteArray?): Unit =
        base.updateInstantAppCookie(cookie)

    /**
     * Like every other install-verification call, this is forwarded without inspecting id or
     * verificationCode.
     */
    override fun verifyPendingInstall(id: Int, verificationCode: Int): Unit =
        base.verifyPendingInstall(id, verificationCode)

}
