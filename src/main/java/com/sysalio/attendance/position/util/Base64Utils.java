/*
 * Thin wrappers over android.util.Base64.
 */
package com.sysalio.attendance.position.util;

import android.util.Base64;

/**
 * Plain Base64, as the HTTP Basic header and the manifest values use it.
 */
public class Base64Utils {
    public static String encode(byte[] data) {
        // NO_WRAP leaves out the line breaks that a header value must not contain.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
