/*
 * Measures and empties the app's cache folders. getTotalCacheSize sums the internal cache and,
 * when external storage is mounted, the external cache, then formats the byte count. clearAllCache
 * deletes the contents of the same folders. Both walk the folders recursively. Deletion removes
 * children before their parent, and the cache folders themselves remain.
 */
package tsou.com.equipmentonline.manage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external). Settings, the database and
 * other files are not touched.
 */
public class DataCleanManager {

    /**
     * Total size of the cache folders, formatted like "0B", "12.50KB" or "3.20MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while external storage is mounted. A null folder
        // would still count as 0 in getFolderSize.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * Deletes everything inside the cache folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Empties dir but leaves dir itself in place.
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        // listFiles returns null for a non-directory or on an I/O error, so there is nothing to
        // delete.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Empties a subfolder first because File.delete fails on a non-empty directory. A
                // failed delete is ignored, and the loop goes on.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file adds its length in bytes. Folders add the sum of their children, so
            // nesting depth does not matter.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Divides by 1024 at each step. For example, 1023 gives "1023B", 1536 gives 1.5 and "1.50KB",
     * and 3355443 gives 3.2 after two steps and "3.20MB". Locale.US keeps a dot as the decimal
     * mark whatever the device language.
     */
    private static String getFormatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
