/*
 * Gives each thread its own SimpleDateFormat with millisecond precision, since one instance must
 * not be shared across threads.
 */
package app.asdk.util;

import java.text.SimpleDateFormat;

public final class DateFormats {

    public static ThreadLocal dateFormat = new ThreadLocal() {
        @Override public final Object initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
    };
}
