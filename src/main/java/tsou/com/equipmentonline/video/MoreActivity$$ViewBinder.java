/*
 * Fills and clears MoreActivity's ButterKnife-bound view fields. bind first lets the base binder
 * handle inherited fields, then looks up the back button, the swipe-refresh layout and the
 * RecyclerView by id and casts each one to its field's type. unbind calls the base unbind and then
 * sets those same three fields to null.
 */
package tsou.com.equipmentonline.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class MoreActivity$$ViewBinder <T extends MoreActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws, naming the quoted field, when the id is missing from the
        // inflated layout, rather than leaving the field null.
        view = (View) finder.findRequiredView(source, R.id.iv_title_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_title_back, "field 'ivBack'");

        view = (View) finder.findRequiredView(source, R.id.swipe_refresh_activity_more, "field 'srl'");
        target.srl = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_activity_more, "field 'srl'");

        view = (View) finder.findRequiredView(source, R.id.rv_activity_more, "field 'rvMore'");
        target.rvMore = (RecyclerView) finder.castView(view, R.id.rv_activity_more, "field 'rvMore'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.ivBack = null;
        target.srl = null;
        target.rvMore = null;
    }

}
