// Stand-in for the GSYVideoPlayer library: the single shared "media player". It knows which player view
// is playing; starting another or releasing stops it (its state goes back to normal). No decoding.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYBaseVideoPlayer currentPlayer;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /** Makes player the one that plays; a different player that held the media player is stopped. */
    public void setCurrentPlayer(GSYBaseVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.onMediaPlayerReleased();
        }
        currentPlayer = player;
    }

    /** The media player moves from one view to another (fullscreen and back) without stopping. */
    public void handOver(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        if (currentPlayer == from) {
            currentPlayer = to;
        }
    }

    public void releaseMediaPlayer() {
        if (currentPlayer != null) {
            GSYBaseVideoPlayer player = currentPlayer;
            currentPlayer = null;
            player.onMediaPlayerReleased();
        }
    }

    public static void releaseAllVideos() {
        INSTANCE.releaseMediaPlayer();
    }
}
