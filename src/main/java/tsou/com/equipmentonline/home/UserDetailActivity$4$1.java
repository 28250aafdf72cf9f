/*
 * Dismisses the owner's progress dialog, shows the search_new string resource as a toast, and
 * hides the owner activity's add-friend frame. Because it changes views, it has to run on the
 * thread that owns them.
 */
package tsou.com.equipmentonline.home;

import android.view.View;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.utils.UIUtils;

class UserDetailActivity$4$1 implements Runnable {
    final UserDetailActivity$4 owner;

    UserDetailActivity$4$1(UserDetailActivity$4 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.progressDialog.dismiss();
        String searchText = this.owner.activity.getResources().getString(R.string.search_new);
        UIUtils.showToast(searchText);
        this.owner.activity.flUserDetailAddFriend.setVisibility(View.GONE);
    }
}
