package tsou.com.equipmentonline.jameson;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Makes a horizontal RecyclerView a card carousel: the list starts with the chosen card in the
 * middle, a scroll always comes to rest with a card centred (LinearSnapHelper), and cards shrink
 * the further they are from the centre, so the side cards look smaller than the current one.
 */
public class CardScaleHelper {

    /** Scale of a card one card-width or more away from the centre. */
    private static final float SIDE_SCALE = 0.85f;

    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private RecyclerView mRecyclerView;
    private int mCurrentItemPos;

    /**
     * The card to centre when attached; after that, the card the carousel last came to rest on.
     */
    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    View snapView = manager == null ? null : mSnapHelper.findSnapView(manager);
                    if (snapView != null) {
                        mCurrentItemPos = manager.getPosition(snapView);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // also called with 0, 0 after each layout
                scaleCards();
            }
        });
        // The card width is known only after the first layout.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                centreCurrentItem();
            }
        });
    }

    private void centreCurrentItem() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || manager.getItemCount() == 0) {
            return;
        }
        int position = Math.max(0, Math.min(mCurrentItemPos, manager.getItemCount() - 1));
        View card = mRecyclerView.getChildAt(0);
        int cardWidth = card == null ? 0 : card.getWidth();
        ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, (mRecyclerView.getWidth() - cardWidth) / 2);
        mCurrentItemPos = position;
    }

    private void scaleCards() {
        float centre = mRecyclerView.getWidth() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View card = mRecyclerView.getChildAt(i);
            if (card.getWidth() == 0) {
                continue;
            }
            float distance = Math.abs((card.getLeft() + card.getRight()) / 2f - centre);
            float fraction = Math.min(1f, distance / card.getWidth());
            float scale = 1f - (1f - SIDE_SCALE) * fraction;
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
    }
}
