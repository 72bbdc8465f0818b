/*
 * Creates a new a_2.a_3, passes it to pack.a, and returns it.
 */
package app.pack;

import com.tencent.beacon.pack.a_2;

/**
 * 打包工具类
 */
public final class PackUtil {

    public static a_2.a_3 createPack(a_2 pack) {
        a_2.a_3 req = new a_2.a_3();
        pack.a(req);
        return req;
    }
}
