package tsou.com.equipmentonline.home;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;

/**
 * Plays one video full screen. Extra "path" is a remote video URL or a local recorded file; the
 * player's back button closes the screen.
 */
public class VideoPlayerActivity extends BaseActivity {

    private StandardGSYVideoPlayer videoPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initView() {
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        videoPlayer.setUp(getIntent().getStringExtra("path"), true, "");
        videoPlayer.getBackButton().setOnClickListener(v -> finish());
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        videoPlayer.release();
        super.onDestroy();
    }
}
