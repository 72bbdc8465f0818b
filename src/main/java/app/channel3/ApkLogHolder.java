/*
 * Static initializer sets DEFAULT_VALUE to zero and creates the ApkUtilLog logger on first access.
 */
package app.channel3;

import com.renrinex.android.asdk.core.log.LoggerFactory;

public final class ApkLogHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        LoggerFactory.getLogger("ApkUtilLog");
    }
}
