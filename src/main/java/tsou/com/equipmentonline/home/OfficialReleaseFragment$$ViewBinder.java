/*
 * Binds three views of an OfficialReleaseFragment's layout into its fields, after the base binder
 * has bound its own, and clears them again on unbind. findRequiredView throws if an id is missing
 * from the layout, and the quoted field name appears in that error message.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class OfficialReleaseFragment$$ViewBinder<T extends OfficialReleaseFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the inherited fields are bound before this subclass's
        // fields.
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
        target.toolBar = (AutoRelativeLayout) finder.castView(view, R.id.tool_bar, "field 'toolBar'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing these fields is why the fragment's callbacks check swipeLayout or mRecyclerView
        // for null before touching views once a request finishes.
        target.toolBar = null;
        target.mRecyclerView = null;
        target.swipeLayout = null;
    }
}
