/*
 * Builds a JSON request envelope: the payload is prefixed with the current Unix time in seconds,
 * passed with a fresh random 16-byte IV to NetCore, and sent with the method name and the Base64
 * IV.
 */
package app.asdk.util;

import android.util.Base64;

import com.renrinex.android.asdk.core.NetCore;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedRequestFactory {

    public static JSONObject buildRequest(String plain, String method) throws JSONException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        long second = System.currentTimeMillis() / 1000;
        byte[] timestamp = new byte[8];
        int i = 0;
        // Big-endian encoding: byte 0 takes bits 63..56 and byte 7 takes bits 7..0, so second =
        // 258 gives 00 00 00 00 00 00 01 02.
        while (i < 8) {
            timestamp[i] = (byte) (second >> (56 - i * 8));
            i++;
        }
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        // copyOf zero-pads to the full length, so the payload lands right after the 8 timestamp
        // bytes.
        byte[] plainData = Arrays.copyOf(timestamp, data.length + timestamp.length);
        System.arraycopy(data, 0, plainData, timestamp.length, data.length);
        // Only the init_asdk method uses NetCore's separate init routine; every other method uses
        // the normal one.
        String enc = "init_asdk".equals(method)
                ? NetCore.Companion.getInitGZipRequestString(plainData, iv)
                : NetCore.Companion.getGZipRequestString(plainData, iv);
        JSONObject envelope = new JSONObject();
        envelope.put("method", method);
        // NO_WRAP keeps the Base64 IV on one line inside the JSON string.
        envelope.put("iv", Base64.encodeToString(iv, Base64.NO_WRAP));
        envelope.put("value", enc);
        return envelope;
    }
}
