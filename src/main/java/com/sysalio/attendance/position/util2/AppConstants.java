/*
 * Shared constants: three mode codes, directories under external storage, a delay and a timeout in
 * milliseconds, and image-related limits.
 */
package com.sysalio.attendance.position.util2;

import android.os.Environment;

import java.io.File;

public class AppConstants {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;

    /**
     * Evaluated once at class load, and the extra slashes stay in the result: with external
     * storage at /sdcard this becomes /sdcard//tongzhi_attendance//.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+
            File.separator+"/tongzhi_attendance/"+File.separator;
    /**
     * With storage at /sdcard this gives /sdcard//tongzhi_attendance/log/.
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+
            File.separator+"/tongzhi_attendance/log"+File.separator;
    public static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+
            File.separator+"/tongzhi_attendance/photo"+File.separator;

    /**
     * 1000 ms, one second.
     */
    public static final int SHORT_DELAY_MS = 1000;
    /**
     * 20 * 1000 = 20000 ms, twenty seconds.
     */
    public static final int LONG_TIMEOUT_MS = 20 * 1000;

    public static final int MAX_BYTE_VALUE = 127;
    public static final int IMAGE_QUALITY = 100;
    public static final int IMAGE_MAX_SIZE = 200;
    public static final String THUMBNAIL_SUFFIX = "_250x250.jpg";
}
