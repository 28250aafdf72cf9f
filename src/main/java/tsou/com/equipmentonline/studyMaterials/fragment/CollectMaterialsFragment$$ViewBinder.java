/*
 * Connects CollectMaterialsFragment's toolbar, RecyclerView and SwipeRefreshLayout fields to views
 * in its layout. bind runs the base fragment's bindings first, then looks up each view by id in
 * source and assigns it. unbind clears the same three fields after the base unbind.
 */
package tsou.com.equipmentonline.studyMaterials.fragment;

import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class CollectMaterialsFragment$$ViewBinder<T extends CollectMaterialsFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with a message naming the field when the id is absent from
        // source.
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
        target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.toolBar = null;
        target.mRecyclerView = null;
        target.swipeLayout = null;
    }
}
