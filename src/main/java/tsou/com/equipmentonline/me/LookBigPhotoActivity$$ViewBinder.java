/*
 * Binds LookBigPhotoActivity's image pager, title bar layout and Xcircleindicator field to their
 * views after the base binder's bindings, and clears all three on unbind.
 */
package tsou.com.equipmentonline.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;
import tsou.com.equipmentonline.view.Xcircleindicator;

/**
 * Binder implementation
 * <p>
 * 通过ButterKnife.bind()绑定的View类
 */
public class LookBigPhotoActivity$$ViewBinder<T extends LookBigPhotoActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description names
        // the field that needed it.
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
        target.toolBar = (AutoRelativeLayout) finder.castView(view, R.id.tool_bar, "field 'toolBar'");
        view = (View) finder.findRequiredView(source, R.id.xcircleindicator, "field 'mXcircleindicator'");
        target.mXcircleindicator = (Xcircleindicator) finder.castView(view, R.id.xcircleindicator, "field 'mXcircleindicator'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // The base unbind runs first, then these fields are nulled so the activity stops
        // referencing the views.
        target.viewpager = null;
        target.toolBar = null;
        target.mXcircleindicator = null;
    }
}
