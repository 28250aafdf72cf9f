// Stand-in for the GSYVideoPlayer library: the standard player view (see GSYBaseVideoPlayer), which
// also reports its events to a StandardVideoAllCallBack.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callback) {
        this.mStandardVideoAllCallBack = callback;
    }
}
