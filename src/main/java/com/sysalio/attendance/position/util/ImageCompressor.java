/*
 * Shrinks a bitmap's JPEG encoding toward a byte limit by lowering quality, not size.
 */
package com.sysalio.attendance.position.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysalio.attendance.position.util2.AppConstants;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

    /**
     * JPEG bytes of the bitmap, the quality lowered in steps of 10 until they fit in maxKb
     * kilobytes or the quality reaches 10.
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = AppConstants.IMAGE_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // maxKb 512 allows 524288 bytes; the loop stops at quality 10 even if the bytes are still
        // too many, so the result can exceed the limit.
        while (out.size() > maxKb * 1024 && quality > 10) {
            // Without reset the next encoding would be appended to the previous one.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        byte[] bytes = compressToBytes(bitmap, maxKb);
        // The decoded bitmap keeps the original width and height; only JPEG detail is lost.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
