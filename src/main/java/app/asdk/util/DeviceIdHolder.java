/*
 * Loads the host app's PackageInfo, including signatures, once when the class is initialized, and
 * reads the Android ID from secure settings on request.
 */
package app.asdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.renrinex.android.asdk.core.ASDKManager;

public final class DeviceIdHolder {
    public static String deviceId;
    public static PackageInfo packageInfo;

    static {

        // ASDKManager.app must already be set when this class is first touched; a missing package
        // becomes a RuntimeException, which the JVM wraps in ExceptionInInitializerError, leaving
        // the class unusable afterwards.
        try {
            packageInfo = ASDKManager.app.getPackageManager().getPackageInfo(ASDKManager.app.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }


    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(null)) return null;
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
