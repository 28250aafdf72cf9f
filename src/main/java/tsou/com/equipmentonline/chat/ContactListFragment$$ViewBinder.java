/*
 * Binds ContactListFragment's list, refresh layout, letter index bar and letter tip, after the
 * shared title-bar views, and clears them again on unbind.
 */
package tsou.com.equipmentonline.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;
import tsou.com.equipmentonline.view.QuickIndexBar;

public class ContactListFragment$$ViewBinder<T extends ContactListFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs the BaseFragment binding first so the shared title-bar fields are filled as well.
        super.bind(finder, target, source);

        View view;
        // Unlike the base lookups these are required: a layout without the id makes binding fail
        // with an error naming the field, so ContactListFragment can use these fields without null
        // checks.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
        view = finder.findRequiredView(source, R.id.quickindexbar, "field 'quickindexbar'");
        target.quickindexbar = finder.castView(view, R.id.quickindexbar, "field 'quickindexbar'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    }

    @Override
    public void unbind(T target) {
        // The base fields are cleared first, then this fragment's own four.
        super.unbind(target);

        target.mRecyclerView = null;
        target.swipeLayout = null;
        target.quickindexbar = null;
        target.tvTips = null;
    }
}
