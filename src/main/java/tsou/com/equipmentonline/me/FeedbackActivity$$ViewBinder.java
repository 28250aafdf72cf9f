/*
 * Binds FeedbackActivity's character counter, comment input and save button to their views after
 * the base binder's bindings. On unbind it nulls the same three fields so the activity holds no
 * view references.
 */
package tsou.com.equipmentonline.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

/**
 * Binder implementation
 * <p>
 * 通过ButterKnife.bind()绑定的View类
 */
public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // Each view is looked up as required and cast to its field's type. The description string
        // names the field in any failure message.
        view = (View) finder.findRequiredView(source, R.id.tv_questions_comments_most_num, "field 'tvQuestionsCommentsMostNum'");
        target.tvQuestionsCommentsMostNum = (TextView) finder.castView(view, R.id.tv_questions_comments_most_num, "field 'tvQuestionsCommentsMostNum'");
        view = (View) finder.findRequiredView(source, R.id.et_questions_comments, "field 'etQuestionsComments'");
        target.etQuestionsComments = (EditText) finder.castView(view, R.id.et_questions_comments, "field 'etQuestionsComments'");
        view = (View) finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
        target.tvSave = (TextView) finder.castView(view, R.id.tv_save, "field 'tvSave'");
    }

    @Override
    public void unbind(T target) {
        // The base binder's fields are released first, then this class's own.
        super.unbind(target);
        target.tvQuestionsCommentsMostNum = null;
        target.etQuestionsComments = null;
        target.tvSave = null;
    }
}
