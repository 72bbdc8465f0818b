// Stand-in for the beacon library's pack class com.tencent.beacon.pack.a_2 (not served by any
// registry): a pack that writes its fields into a request, as app.pack.PackUtil calls it.
package com.tencent.beacon.pack;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {

    /** The request a pack is written into. */
    public static class a_3 {
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    private final Map<String, String> fields;

    public a_2(Map<String, String> fields) {
        this.fields = new LinkedHashMap<>(fields);
    }

    /** Writes this pack's fields into the request. */
    public void a(a_3 request) {
        request.fields.putAll(fields);
    }
}
