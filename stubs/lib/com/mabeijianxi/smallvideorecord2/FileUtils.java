// Stand-in for the small-video-record2 library: file helpers (does a file exist, delete a folder tree).
package com.mabeijianxi.smallvideorecord2;

import java.io.File;

public class FileUtils {

    /** True when path names an existing file. */
    public static boolean checkFile(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Deletes the folder (or file) and everything in it; true when it is gone afterwards. */
    public static boolean deleteDir(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        delete(file);
        return !file.exists();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
