/*
 * Reads and writes strings in the private app_asdk_sp preferences file; a missing key reads as an
 * empty string, and writes use commit, which blocks until stored.
 */
package app.asdk.util;

import android.content.Context;

public final class SpUtils {

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("app_asdk_sp", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("app_asdk_sp", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }
}
