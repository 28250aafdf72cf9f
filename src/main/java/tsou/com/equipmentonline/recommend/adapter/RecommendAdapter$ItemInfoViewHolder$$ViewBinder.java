/*
 * Binds the seven views of an information row into the fields of RecommendAdapter's
 * ItemInfoViewHolder by resource ID, and clears those fields on unbind. Each bind call pairs a
 * lookup with a cast, so the binding fails as soon as any view is absent or has the wrong type.
 */
package tsou.com.equipmentonline.recommend.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

/**
 * ButterKnife finds this binder by its class name when the holder constructor calls
 * ButterKnife.bind. It accepts any subclass of the holder.
 */
public class RecommendAdapter$ItemInfoViewHolder$$ViewBinder<T extends RecommendAdapter.ItemInfoViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is cast and stored before the
        // next lookup.
        View view;
        // The quoted field description appears in the exception that ButterKnife raises when the
        // layout lacks this ID.
        view = finder.findRequiredView(source, R.id.iv_list_home_photo, "field 'ivListHomePhoto'");
        // castView casts to the field's declared type, here ImageView, and fails with the same
        // description on a mismatch.
        target.ivListHomePhoto = finder.castView(view, R.id.iv_list_home_photo, "field 'ivListHomePhoto'");
        view = finder.findRequiredView(source, R.id.popular_information, "field 'popularInformation'");
        target.popularInformation = finder.castView(view, R.id.popular_information, "field 'popularInformation'");
        view = finder.findRequiredView(source, R.id.cardview, "field 'cardview'");
        target.cardview = finder.castView(view, R.id.cardview, "field 'cardview'");
        view = finder.findRequiredView(source, R.id.tv_list_home_title, "field 'tvListHomeTitle'");
        target.tvListHomeTitle = finder.castView(view, R.id.tv_list_home_title, "field 'tvListHomeTitle'");
        view = finder.findRequiredView(source, R.id.tv_list_home_source, "field 'tvListHomeSource'");
        target.tvListHomeSource = finder.castView(view, R.id.tv_list_home_source, "field 'tvListHomeSource'");
        view = finder.findRequiredView(source, R.id.tv_list_home_comments, "field 'tvListHomeComments'");
        target.tvListHomeComments = finder.castView(view, R.id.tv_list_home_comments, "field 'tvListHomeComments'");
        view = finder.findRequiredView(source, R.id.tv_list_home_focus, "field 'tvListHomeFocus'");
        target.tvListHomeFocus = finder.castView(view, R.id.tv_list_home_focus, "field 'tvListHomeFocus'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field releases the holder's references to the views; a field left bound
        // would keep its view after unbind.
        target.ivListHomePhoto = null;
        target.popularInformation = null;
        target.cardview = null;
        target.tvListHomeTitle = null;
        target.tvListHomeSource = null;
        target.tvListHomeComments = null;
        target.tvListHomeFocus = null;
    }
}
