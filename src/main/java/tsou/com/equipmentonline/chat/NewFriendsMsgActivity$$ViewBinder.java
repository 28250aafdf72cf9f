/*
 * Binds the new-friends screen's list, empty-state layout and add-friend link to the activity's
 * fields after the base binder has bound its own views. On unbind it clears those three fields
 * again, after the base class unbinds.
 */
package tsou.com.equipmentonline.chat;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class NewFriendsMsgActivity$$ViewBinder<T extends NewFriendsMsgActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each lookup is required: findRequiredView fails when the id is absent from the layout, and
    // castView checks the view against the field's declared type.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.rl_search_empty, "field 'rlSearchEmpty'");
    target.rlSearchEmpty = (AutoRelativeLayout) finder.castView(view, R.id.rl_search_empty, "field 'rlSearchEmpty'");
    view = finder.findRequiredView(source, R.id.tv_goto_add_friend, "field 'tvGotoAddFriend'");
    target.tvGotoAddFriend = (TextView) finder.castView(view, R.id.tv_goto_add_friend, "field 'tvGotoAddFriend'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.listView = null;
    target.rlSearchEmpty = null;
    target.tvGotoAddFriend = null;
  }
}
