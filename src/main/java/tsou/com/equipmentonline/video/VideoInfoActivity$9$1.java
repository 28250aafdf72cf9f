/*
 * Click listener that collapses the player's fullscreen layout on owner.this$0 and then requests
 * screen orientation 1 there.
 */
package tsou.com.equipmentonline.video;

import android.view.View;

class VideoInfoActivity$9$1 implements View.OnClickListener {
  final VideoInfoActivity$9 owner;

  VideoInfoActivity$9$1(VideoInfoActivity$9 owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.this$0.videoPlayer.clearFullscreenLayout();
    owner.this$0.setRequestedOrientation(1);
  }
}
