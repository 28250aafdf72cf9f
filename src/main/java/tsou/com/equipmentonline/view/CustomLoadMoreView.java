package tsou.com.equipmentonline.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import tsou.com.equipmentonline.R;

/**
 * The app's list footer: a spinner while the next page loads, a "tap to retry" line when it failed
 * and a "no more" line at the end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
