/*
 * Looks up the six shared title-bar and status-bar views by resource id in the inflated layout and
 * writes them into a BaseFragment's fields, then clears those fields on unbind. Each lookup here
 * is optional, so a layout without one of these ids leaves the matching field null.
 * ContactListFragment's binder runs both methods before handling its own fields.
 */
package tsou.com.equipmentonline.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tsou.com.equipmentonline.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView returns null instead of failing when the id is absent, which is why
        // every BaseFragment title-bar helper checks its field for null first.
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
        // mStatusBar is a plain View, so no cast is needed; when it is non-null,
        // BaseFragment.initData sizes it to the status bar height.
        view = finder.findOptionalView(source, R.id.status_bar, null);
        target.mStatusBar = view;
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the fragment drop its old view hierarchy; after this the
        // helpers see null and do nothing.
        target.mTitleBack = null;
        target.mTitle = null;
        target.mRightOne = null;
        target.mRightTwo = null;
        target.mRightText = null;
        target.mStatusBar = null;
    }
}
