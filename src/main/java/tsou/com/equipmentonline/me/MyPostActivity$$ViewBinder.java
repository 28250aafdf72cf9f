/*
 * Binds MyPostActivity's list and swipe-refresh fields to the views with matching ids after the
 * base binder has run, failing on a missing view, and sets both fields back to null on unbind.
 */
package tsou.com.equipmentonline.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MyPostActivity$$ViewBinder<T extends MyPostActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        // The activity's null checks in its request callbacks rely on these fields being cleared
        // here.
        super.unbind(target);
        target.mRecyclerView = null;
        target.swipeLayout = null;
    }
}
