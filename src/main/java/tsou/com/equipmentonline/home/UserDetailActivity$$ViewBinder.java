/*
 * Looks up each view that UserDetailActivity declares in the inflated source and stores it in the
 * matching field, after the superclass has bound its own views. unbind clears the same ten fields
 * to null after the superclass clears its own. bind must run before any code reads these fields,
 * and both methods must name the same fields so that no field keeps holding a view after
 * unbinding.
 */
package tsou.com.equipmentonline.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity$$ViewBinder;

public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The superclass fields are bound first, before any of this class's own fields.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.civ_user_detail, "field 'civUserDetail'");
        target.civUserDetail = finder.castView(view, R.id.civ_user_detail, "field 'civUserDetail'");
        view = finder.findRequiredView(source, R.id.fl_user_detail_add_friend, "field 'flUserDetailAddFriend'");
        target.flUserDetailAddFriend = finder.castView(view, R.id.fl_user_detail_add_friend, "field 'flUserDetailAddFriend'");
        view = finder.findRequiredView(source, R.id.tv_user_detail_name, "field 'tvUserDetailName'");
        target.tvUserDetailName = finder.castView(view, R.id.tv_user_detail_name, "field 'tvUserDetailName'");
        view = finder.findRequiredView(source, R.id.tv_user_detail_lv, "field 'tvUserDetailLv'");
        target.tvUserDetailLv = finder.castView(view, R.id.tv_user_detail_lv, "field 'tvUserDetailLv'");
        view = finder.findRequiredView(source, R.id.tv_user_detail_dec, "field 'tvUserDetailDec'");
        target.tvUserDetailDec = finder.castView(view, R.id.tv_user_detail_dec, "field 'tvUserDetailDec'");
        view = finder.findRequiredView(source, R.id.tv_user_detail_focus, "field 'tvUserDetailFocus'");
        target.tvUserDetailFocus = finder.castView(view, R.id.tv_user_detail_focus, "field 'tvUserDetailFocus'");
        view = finder.findRequiredView(source, R.id.fl_user_detail_focus, "field 'flUserDetailFocus'");
        target.flUserDetailFocus = finder.castView(view, R.id.fl_user_detail_focus, "field 'flUserDetailFocus'");
        view = finder.findRequiredView(source, R.id.fl_user_detail_chat, "field 'flUserDetailChat'");
        target.flUserDetailChat = finder.castView(view, R.id.fl_user_detail_chat, "field 'flUserDetailChat'");
        // recycler_view becomes mRecyclerView, the list that the activity fills with the user's
        // posts and gives a header view.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        // toolBar is declared as AutoRelativeLayout, so the tool_bar view in the layout has to be
        // of that type for castView to succeed.
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolBar'");
        target.toolBar = finder.castView(view, R.id.tool_bar, "field 'toolBar'");
    }

    @Override
    public void unbind(T target) {
        // The superclass clears its fields first; then every field assigned in bind is set back to
        // null.
        super.unbind(target);

        target.civUserDetail = null;
        target.flUserDetailAddFriend = null;
        target.tvUserDetailName = null;
        target.tvUserDetailLv = null;
        target.tvUserDetailDec = null;
        target.tvUserDetailFocus = null;
        target.flUserDetailFocus = null;
        target.flUserDetailChat = null;
        target.mRecyclerView = null;
        target.toolBar = null;
    }
}
