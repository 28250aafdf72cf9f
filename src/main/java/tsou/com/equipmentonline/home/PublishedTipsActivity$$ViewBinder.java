/*
 * Binds the title field, the character counter and the content field of a PublishedTipsActivity
 * layout after the base activity binder has run, and nulls them on unbind. findRequiredView
 * throws, with the quoted field name in its message, if any id is absent.
 */
package tsou.com.equipmentonline.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class PublishedTipsActivity$$ViewBinder<T extends PublishedTipsActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds the base activity's fields first, so the subclass can rely on them.
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.et_published_tips_title, "field 'etPublishedTipsTitle'");
        target.etPublishedTipsTitle = (EditText) finder.castView(view, R.id.et_published_tips_title, "field 'etPublishedTipsTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_publish_num, "field 'tvPublishNum'");
        target.tvPublishNum = (TextView) finder.castView(view, R.id.tv_publish_num, "field 'tvPublishNum'");
        view = (View) finder.findRequiredView(source, R.id.et_input_result_content, "field 'etInputResultContent'");
        target.etInputResultContent = (EditText) finder.castView(view, R.id.et_input_result_content, "field 'etInputResultContent'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling drops the references to the views once the activity is unbound.
        target.etPublishedTipsTitle = null;
        target.tvPublishNum = null;
        target.etInputResultContent = null;
    }
}
