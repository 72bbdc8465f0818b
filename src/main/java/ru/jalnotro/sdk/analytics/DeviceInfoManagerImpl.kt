/*
 * Reads the device's identifiers once on the IO dispatcher and caches them in instance, so later
 * calls return the stored DeviceInfo without querying Play Services or settings again.
 */
package ru.jalnotro.sdk.analytics

import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.jalnotro.sdk.model.DeviceInfo

internal class DeviceInfoManagerImpl(
    private val context: Context
) : DeviceInfoManager {
    private var instance: DeviceInfo? = null

    override suspend fun getDeviceInfo(): DeviceInfo {
        return instance ?: withContext(Dispatchers.IO) {
            var advertisingId = ""
            try {
                // When Google Play Services is unavailable the advertising id stays empty, and a
                // null id from the client also becomes empty.
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
            } catch (ignore: GooglePlayServicesNotAvailableException) {
            }
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            return@withContext DeviceInfo(deviceId, advertisingId).also { instance = it }
        }
    }
}
