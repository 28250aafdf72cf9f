/*
 * Binds the activity's comment input, publish button and comment list from the inflated layout
 * after the base class has bound its own views, and clears those three references on unbind.
 * findRequiredView uses the quoted field description when reporting a missing view.
 */
package tsou.com.equipmentonline.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class UserExperienceActivity$$ViewBinder<T extends UserExperienceActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.et_speech, "field 'etSpeech'");
        target.etSpeech = finder.castView(view, R.id.et_speech, "field 'etSpeech'");
        view = finder.findRequiredView(source, R.id.tv_published, "field 'tvPublished'");
        target.tvPublished = finder.castView(view, R.id.tv_published, "field 'tvPublished'");
        view = finder.findRequiredView(source, R.id.user_experience_recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.user_experience_recyclerview, "field 'mRecyclerView'");
    }

    /**
     * Calls the base unbind first, then nulls the three fields so the activity no longer holds the
     * views. Head and foot views are not touched here.
     */
    public void unbind(T target) {
        super.unbind(target);
        target.etSpeech = null;
        target.tvPublished = null;
        target.mRecyclerView = null;
    }
}
