/*
 * Attaches UserProfileActivity's views and click handlers to its layout on top of what the parent
 * binder attaches. bind looks up the avatar and nickname views into the activity's fields and
 * sends taps on the nickname row, the clear-records item and the delete item to the one
 * onInitClick method. unbind clears only the two fields.
 */
package tsou.com.equipmentonline.chat;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class UserProfileActivity$$ViewBinder<T extends UserProfileActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lets the parent binder attach the base screen's views before this class adds its own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.user_head_avatar, "field 'userHeadAvatar'");
    target.userHeadAvatar = finder.castView(view, R.id.user_head_avatar, "field 'userHeadAvatar'");
    view = finder.findRequiredView(source, R.id.user_nickname, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.user_nickname, "field 'tvUsername'");
    // All three clickable views share onInitClick, which tells them apart by view id. The
    // debouncing listener drops repeat taps that arrive before the previous one has been handled.
    view = finder.findRequiredView(source, R.id.rl_rlNickName, "method 'onInitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInitClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_clear_all_record, "method 'onInitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInitClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'onInitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onInitClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.userHeadAvatar = null;
    target.tvUsername = null;
  }
}
