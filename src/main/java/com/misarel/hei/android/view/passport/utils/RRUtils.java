/*
 * Looks up a string resource by id through the given context.
 */
package com.misarel.hei.android.view.passport.utils;

import android.content.Context;

public class RRUtils {

    public static String stringTo(Context context, int resId) {
        return context.getString(resId);
    }
}
