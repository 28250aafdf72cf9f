/*
 * Assigns the image, name and container views of one RelatedUserAdapter.ViewHolder from the
 * inflated item, and nulls them again on unbind.
 */
package tsou.com.equipmentonline.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;

public class RelatedUserAdapter$ViewHolder$$ViewBinder<T extends RelatedUserAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type fails here with the quoted field name. The holder's
    // fields must stay non-private because they are assigned directly.
    view = finder.findRequiredView(source, R.id.civ_related_user, "field 'civRelatedUser'");
    target.civRelatedUser = finder.castView(view, R.id.civ_related_user, "field 'civRelatedUser'");
    view = finder.findRequiredView(source, R.id.tv_related_user, "field 'tvRelatedUser'");
    target.tvRelatedUser = finder.castView(view, R.id.tv_related_user, "field 'tvRelatedUser'");
    view = finder.findRequiredView(source, R.id.rl_related_user, "field 'rlRelatedUser'");
    target.rlRelatedUser = finder.castView(view, R.id.rl_related_user, "field 'rlRelatedUser'");
  }

  @Override
  public void unbind(T target) {
    // Releases the three view references set in bind.
    target.civRelatedUser = null;
    target.tvRelatedUser = null;
    target.rlRelatedUser = null;
  }
}
