/*
 * Binds BaseActivity's title-bar fields to the views with matching ids in the given source, and
 * unbind sets them all back to null. Each lookup uses findOptionalView, so a layout lacking an id
 * leaves that field null instead of failing, which is why BaseActivity checks each of these fields
 * before use. castView casts to the field's type and names the field in any error; the status bar
 * is kept as a plain View.
 */
package tsou.com.equipmentonline.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.iv_title_back, null);
    target.mTitleBack = finder.castView(view, R.id.iv_title_back, "field 'mTitleBack'");
    view = finder.findOptionalView(source, R.id.title_text, null);
    target.mTitle = finder.castView(view, R.id.title_text, "field 'mTitle'");
    view = finder.findOptionalView(source, R.id.iv_right_one, null);
    target.mRightOne = finder.castView(view, R.id.iv_right_one, "field 'mRightOne'");
    view = finder.findOptionalView(source, R.id.iv_right_two, null);
    target.mRightTwo = finder.castView(view, R.id.iv_right_two, "field 'mRightTwo'");
    view = finder.findOptionalView(source, R.id.right_text, null);
    target.mRightText = finder.castView(view, R.id.right_text, "field 'mRightText'");
    view = finder.findOptionalView(source, R.id.status_bar, null);
    target.mStatusBar = view;
  }

  @Override public void unbind(T target) {
    target.mTitleBack = null;
    target.mTitle = null;
    target.mRightOne = null;
    target.mRightTwo = null;
    target.mRightText = null;
    target.mStatusBar = null;
  }
}
