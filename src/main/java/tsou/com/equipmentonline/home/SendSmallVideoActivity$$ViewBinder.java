/*
 * Binds the six view fields of SendSmallVideoActivity to views found by resource id, after the
 * base binder has bound its own fields, and clears them again in unbind. bind must run before the
 * activity touches any of these fields, and unbind sets each one back to null so the activity no
 * longer holds the views.
 */
package tsou.com.equipmentonline.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoLinearLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class SendSmallVideoActivity$$ViewBinder<T extends SendSmallVideoActivity> extends BaseActivity$$ViewBinder<T> {

    /**
     * Each view is looked up with findRequiredView, which reports an error carrying the given
     * field label when the id is absent from the layout. castView then converts the view to the
     * type of the target field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.iv_video_screenshot, "field 'ivVideoScreenshot'");
        target.ivVideoScreenshot = finder.castView(view, R.id.iv_video_screenshot, "field 'ivVideoScreenshot'");
        view = finder.findRequiredView(source, R.id.et_send_content, "field 'etSendContent'");
        target.etSendContent = finder.castView(view, R.id.et_send_content, "field 'etSendContent'");
        view = finder.findRequiredView(source, R.id.et_say_something, "field 'etSaySomething'");
        target.etSaySomething = finder.castView(view, R.id.et_say_something, "field 'etSaySomething'");
        view = finder.findRequiredView(source, R.id.tv_small_num, "field 'tvSmallNum'");
        target.tvSmallNum = finder.castView(view, R.id.tv_small_num, "field 'tvSmallNum'");
        view = finder.findRequiredView(source, R.id.tv_theme_post_select_module, "field 'tvThemePostSelectModule'");
        target.tvThemePostSelectModule = finder.castView(view, R.id.tv_theme_post_select_module, "field 'tvThemePostSelectModule'");
        view = finder.findRequiredView(source, R.id.ll_base, "field 'llBose'");
        target.llBose = finder.castView(view, R.id.ll_base, "field 'llBose'");
    }

    /**
     * The base fields are cleared first through super, then the six fields of this class, in the
     * same order they were bound.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.ivVideoScreenshot = null;
        target.etSendContent = null;
        target.etSaySomething = null;
        target.tvSmallNum = null;
        target.tvThemePostSelectModule = null;
        target.llBose = null;
    }
}
