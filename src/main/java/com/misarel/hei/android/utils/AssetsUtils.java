/*
 * Reads one file from the app's assets into a string through a 4096-byte buffer. A failure to open
 * or read it is logged through HeLog and returns null instead of throwing.
 */
package com.misarel.hei.android.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtils {

    /**
     * @return the asset's UTF-8 text, or null when it cannot be read
     */
    public static String readText(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded once, after the whole file is read, so a multibyte UTF-8
            // character split across two reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            HeLog.d("[AssetsUtils] " + fileName + " not readable: " + e.getMessage());
            return null;
        }
    }
}
