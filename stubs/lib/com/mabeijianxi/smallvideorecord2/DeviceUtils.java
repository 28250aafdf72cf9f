// Stand-in for the small-video-record2 library: device checks.
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    /** True on ZTE phones (maker or model name). */
    public static boolean isZte() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(Locale.US);
        return maker.contains("zte") || model.contains("zte");
    }
}
