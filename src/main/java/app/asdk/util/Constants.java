/*
 * Static initializer sets DEFAULT_VALUE to zero and creates a ThreadLocal it discards.
 */
package app.asdk.util;

public final class Constants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new ThreadLocal<>();
    }
}
