package tsou.com.equipmentonline.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files for upload.
 */
public class FileUtils {

    /** JPEG quality of saved bitmaps. */
    private static final int QUALITY = 80;

    /**
     * Saves bitmap as JPEG file "name.jpg" in the app's cache folder and returns its path.
     */
    public static String saveBitmap(Bitmap bitmap, String name) {
        File dir = UIUtils.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = UIUtils.getContext().getCacheDir();
        }
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
        return file.getAbsolutePath();
    }
}
