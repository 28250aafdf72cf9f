/*
 * Connects a HomeFragment's search bar, list, pull-to-refresh wrapper and seven top-row labels to
 * its fields, and clears them again. bind lets the parent bind its part first, then looks up each
 * view by id in the given source and casts it to the field's type. unbind lets the parent clear
 * its part, then nulls the same ten fields, so the two lists must stay in step whenever a bound
 * field is added or removed.
 */
package tsou.com.equipmentonline.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment$$ViewBinder;
import tsou.com.equipmentonline.view.SearchView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Parent first, so fields handled by the base binder are set before this class fills its
        // own.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so each
        // of these ten ids must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.searchview, "field 'mSearchView'");
        // castView converts the found view to the field's declared type, SearchView here and
        // RecyclerView, SwipeRefreshLayout or TextView below.
        target.mSearchView = finder.castView(view, R.id.searchview, "field 'mSearchView'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
        view = finder.findRequiredView(source, R.id.tv_home_top_equipment, "field 'tvHomeTopEquipment'");
        target.tvHomeTopEquipment = finder.castView(view, R.id.tv_home_top_equipment, "field 'tvHomeTopEquipment'");
        view = finder.findRequiredView(source, R.id.tv_home_top_user, "field 'tvHomeTopUser'");
        target.tvHomeTopUser = finder.castView(view, R.id.tv_home_top_user, "field 'tvHomeTopUser'");
        view = finder.findRequiredView(source, R.id.tv_home_top_supplier, "field 'tvHomeTopSupplier'");
        target.tvHomeTopSupplier = finder.castView(view, R.id.tv_home_top_supplier, "field 'tvHomeTopSupplier'");
        view = finder.findRequiredView(source, R.id.tv_home_top_bbs, "field 'tvHomeTopBbs'");
        target.tvHomeTopBbs = finder.castView(view, R.id.tv_home_top_bbs, "field 'tvHomeTopBbs'");
        view = finder.findRequiredView(source, R.id.tv_home_top_study, "field 'tvHomeTopStudy'");
        target.tvHomeTopStudy = finder.castView(view, R.id.tv_home_top_study, "field 'tvHomeTopStudy'");
        view = finder.findRequiredView(source, R.id.tv_home_top_music, "field 'tvHomeTopMusic'");
        target.tvHomeTopMusic = finder.castView(view, R.id.tv_home_top_music, "field 'tvHomeTopMusic'");
        view = finder.findRequiredView(source, R.id.tv_home_top_more, "field 'tvHomeTopMore'");
        target.tvHomeTopMore = finder.castView(view, R.id.tv_home_top_more, "field 'tvHomeTopMore'");
    }

    @Override
    public void unbind(T target) {
        // After this, the fragment no longer holds these views, which is why HomeFragment checks
        // swipeLayout and mRecyclerView for null in its callbacks.
        super.unbind(target);
        target.mSearchView = null;
        target.mRecyclerView = null;
        target.swipeLayout = null;
        target.tvHomeTopEquipment = null;
        target.tvHomeTopUser = null;
        target.tvHomeTopSupplier = null;
        target.tvHomeTopBbs = null;
        target.tvHomeTopStudy = null;
        target.tvHomeTopMusic = null;
        target.tvHomeTopMore = null;

    }
}
