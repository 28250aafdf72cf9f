/*
 * Binds MyInfoFragment's toolbar, list and swipe-refresh fields to the views with matching ids
 * after the base binder has bound its own fields, and sets those fields back to null on unbind.
 */
package tsou.com.equipmentonline.me;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class MyInfoFragment$$ViewBinder<T extends MyInfoFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted field description if the layout has no view with
        // this id, and castView then casts the view to the field's type.
        View view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
        target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // The fragment's null checks on swipeLayout and mRecyclerView rely on these fields being
        // nulled when a request ends after unbinding.
        target.toolBar = null;
        target.mRecyclerView = null;
        target.swipeLayout = null;
    }
}
