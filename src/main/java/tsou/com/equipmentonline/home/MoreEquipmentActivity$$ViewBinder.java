/*
 * Copies the activity's RecyclerView and SwipeRefreshLayout from the layout into its mRecyclerView
 * and swipeLayout fields, after the base binder has bound its own views, and sets both fields back
 * to null on unbind.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

/**
 * ================================================
 * 查看更多仪器
 */
public class MoreEquipmentActivity$$ViewBinder<T extends MoreEquipmentActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails if the ID is missing from the layout, and the quoted field name
        // goes into that error message.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Once these are null, the activity's request callbacks skip their view updates.
        target.mRecyclerView = null;
        target.swipeLayout = null;
    }
}
