/*
 * Generated view binding for the theme-post screen: bind looks up each required view in the layout
 * by its id, casts it, and stores it into the matching field of the activity; unbind clears those
 * fields again. Both methods first let the base activity's binder handle the inherited fields.
 */
package tsou.com.equipmentonline.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class ThemePostActivity$$ViewBinder<T extends ThemePostActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so that inherited fields are set before the fields of this
        // screen.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the field when the layout lacks this id, so
        // a renamed id shows up as soon as the screen binds.
        view = finder.findRequiredView(source, R.id.et_theme_post_title, "field 'etThemePostTitle'");
        target.etThemePostTitle = finder.castView(view, R.id.et_theme_post_title, "field 'etThemePostTitle'");
        view = finder.findRequiredView(source, R.id.tv_theme_post_num, "field 'tvThemePostNum'");
        target.tvThemePostNum = finder.castView(view, R.id.tv_theme_post_num, "field 'tvThemePostNum'");
        view = finder.findRequiredView(source, R.id.tv_theme_post_select_module, "field 'tvThemePostSelectModule'");
        target.tvThemePostSelectModule = finder.castView(view, R.id.tv_theme_post_select_module, "field 'tvThemePostSelectModule'");
        view = finder.findRequiredView(source, R.id.tv_theme_post_posting_context, "field 'tvThemePostPostingContext'");
        target.tvThemePostPostingContext = finder.castView(view, R.id.tv_theme_post_posting_context, "field 'tvThemePostPostingContext'");
        view = finder.findRequiredView(source, R.id.rv_theme_post, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_theme_post, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared after the base class unbinds, so the activity keeps no view
        // references once it is unbound.
        super.unbind(target);

        target.etThemePostTitle = null;
        target.tvThemePostNum = null;
        target.tvThemePostSelectModule = null;
        target.tvThemePostPostingContext = null;
        target.mRecyclerView = null;
    }
}
