/*
 * Binds the activity's list view and pull-to-refresh view after the base class binds its own
 * views. On unbind it clears the same two fields after the base class's unbind, so the activity
 * keeps no references to those views.
 */
package tsou.com.equipmentonline.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class AlreadyBoughtActivity$$ViewBinder<T extends AlreadyBoughtActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        // Each view is looked up by id, must exist, and is then cast to the field's type. The
        // quoted field name is used in the failure message.
        View view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mRecyclerView = null;
        target.swipeLayout = null;
    }
}
