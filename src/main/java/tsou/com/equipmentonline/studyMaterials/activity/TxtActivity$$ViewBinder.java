/*
 * Binds the activity's back icon and text view from the layout into its fields when bind runs,
 * after the base binder has bound its own views, and clears both fields again in unbind.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class TxtActivity$$ViewBinder<T extends TxtActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first, so the inherited title-bar views are set before these two.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.iv_title_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_title_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_activity_txt, "field 'tvTxt'");
        target.tvTxt = finder.castView(view, R.id.tv_activity_txt, "field 'tvTxt'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.ivBack = null;
        target.tvTxt = null;
    }
}
