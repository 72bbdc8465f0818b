/*
 * Returns the app's display label, resolved by the package manager from its application info.
 */
package com.misarel.hei.android.utils;

import android.content.Context;

public class SysUtils {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
