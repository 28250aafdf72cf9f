/*
 * Binds the activity's six annotated view fields by resource id and clears them again when
 * unbinding. bind first delegates to the base binder, then finds each view in the source, casts it
 * to the field's declared type and stores it on the target. unbind also delegates first and then
 * nulls the same six fields. bind must therefore run before any of these fields are read, and
 * after unbind they read as null.
 */
package tsou.com.equipmentonline.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.MyScrollView;

public class BBSDetailLookMoreActivity$$ViewBinder<T extends BBSDetailLookMoreActivity>
        extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the base class's bound state is already in place before
        // these six fields are set.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails instead of returning null when the id is absent, so a layout
        // without any of these ids stops binding at that view.
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeLayout'");
        target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'swipeLayout'");
        view = (View) finder.findRequiredView(source, R.id.et_speech, "field 'etSpeech'");
        target.etSpeech = (EditText) finder.castView(view, R.id.et_speech, "field 'etSpeech'");
        view = (View) finder.findRequiredView(source, R.id.tv_published, "field 'tvPublished'");
        target.tvPublished = (TextView) finder.castView(view, R.id.tv_published, "field 'tvPublished'");
        view = (View) finder.findRequiredView(source, R.id.tv_equipment_detail_title, "field 'tvEquipmentDetailTitle'");
        target.tvEquipmentDetailTitle = (TextView) finder.castView(view, R.id.tv_equipment_detail_title, "field 'tvEquipmentDetailTitle'");
        view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = (MyScrollView) finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the references lets the views be collected even while the activity object is
        // still reachable, and the activity's callbacks check for this null.
        target.mRecyclerView = null;
        target.swipeLayout = null;
        target.etSpeech = null;
        target.tvPublished = null;
        target.tvEquipmentDetailTitle = null;
        target.scrollView = null;
    }

}
