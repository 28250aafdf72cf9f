// Stand-in for the small-video-record2 library: the recorder's global settings (where recordings go).
package com.mabeijianxi.smallvideorecord2;

public class JianXiCamera {

    private static String videoCachePath;
    private static boolean debug;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }

    /** Nothing native to load here; the debug flag is kept. */
    public static void initialize(boolean isDebug, String logPath) {
        debug = isDebug;
    }
}
