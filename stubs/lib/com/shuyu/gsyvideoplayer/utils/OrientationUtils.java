// Stand-in for the GSYVideoPlayer library: ties a player to its activity for screen rotation. Only the
// pairing is kept; there is no orientation sensor here.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    /** There is no sensor listener to release here. */
    public void releaseListener() {
    }
}
