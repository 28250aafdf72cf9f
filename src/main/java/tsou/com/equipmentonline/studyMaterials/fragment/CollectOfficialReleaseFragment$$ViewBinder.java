/*
 * Binds the toolbar, recycler view and swipe-refresh layout of the collected-releases fragment by
 * resource id, after the parent binder has bound its own fields. Each lookup is required, so a
 * layout missing one of these ids fails at bind time with a message naming the field.
 */
package tsou.com.equipmentonline.studyMaterials.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;

public class CollectOfficialReleaseFragment$$ViewBinder<T extends CollectOfficialReleaseFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
        target.toolBar = (AutoRelativeLayout) finder.castView(view, R.id.tool_bar, "field 'toolBar'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");

    }

    @Override
    public void unbind(T target) {
        // Parent fields are released first, then these three, so the fragment keeps no view
        // references after unbinding.
        super.unbind(target);
        target.toolBar = null;
        target.mRecyclerView = null;
        target.swipeLayout = null;
    }
}
