/*
 * Binds the views that MaterialsActivity uses to its fields by layout id, after the base binder
 * has bound its own fields, and clears the same fields again on unbind. Each lookup goes through
 * findRequiredView, so in ButterKnife a view missing from the layout fails the bind, and the
 * quoted field name is used in the error message. The field names here must match the fields
 * declared in MaterialsActivity.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.SearchView;

public class MaterialsActivity$$ViewBinder<T extends tsou.com.equipmentonline.studyMaterials.activity.MaterialsActivity>
        extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first, so the fields inherited from BaseActivity are set before
        // this class's own fields.
        super.bind(finder, target, source);

        // One local is reused for every lookup, because each view is stored in its field right
        // after it is cast.
        View view;
        view = finder.findRequiredView(source, R.id.title_text, "field 'title_text'");
        target.title_text = (TextView) finder.castView(view, R.id.title_text, "field 'title_text'");
        view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_title_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.searchview, "field 'searchView'");
        target.searchView = (SearchView) finder.castView(view, R.id.searchview, "field 'searchView'");
        view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'horizontalScrollView'");
        target.horizontalScrollView = (HorizontalScrollView) finder.castView(view, R.id.horizontalScrollView, "field 'horizontalScrollView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'");
        target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ll_type_list, "field 'llTypeList'");
        target.llTypeList = (LinearLayout) finder.castView(view, R.id.ll_type_list, "field 'llTypeList'");
        // This is the message view that the category click handler shows in place of the list when
        // the user lacks permission.
        view = finder.findRequiredView(source, R.id.view_permission_denied, "field 'viewPermissionDenied'");
        target.viewPermissionDenied = (TextView) finder.castView(view,R.id.view_permission_denied,"field 'viewPermissionDenied'");
    }

    @Override
    public void unbind(T target) {
        // Nulling refreshLayout here is what the activity's network callbacks test for, so a
        // response that arrives after unbind skips its UI updates.
        super.unbind(target);

        target.title_text = null;
        target.ivBack = null;
        target.searchView = null;
        target.horizontalScrollView = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.llTypeList = null;
        target.viewPermissionDenied =null;
    }
}
