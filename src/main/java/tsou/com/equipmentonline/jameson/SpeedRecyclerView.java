package tsou.com.equipmentonline.jameson;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose flings are slowed down, so a swipe over the card carousel moves about one
 * card instead of racing through the list.
 */
public class SpeedRecyclerView extends RecyclerView {

    /** Share of the fling velocity that is kept. */
    private static final float FLING_SCALE = 0.5f;

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}
