/*
 * Trims a directory down to its newest files of one extension.
 */
package com.sysalio.attendance.position.util;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

public class FileCleaner {

    /**
     * Deletes the files of dir whose name ends with extension, all but the newest keep of them.
     */
    public static void clean(File dir, final String extension, int keep) {
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(extension);
            }
        });
        // listFiles gives null when dir is not a readable directory; with no more than keep
        // matches, nothing is deleted.
        if (files == null || files.length <= keep) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts newest first, so indexes from keep onward are the
                // oldest: 7 files with keep 5 lose the two oldest.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = keep; i < files.length; i++) {
            files[i].delete();
        }
    }
}
