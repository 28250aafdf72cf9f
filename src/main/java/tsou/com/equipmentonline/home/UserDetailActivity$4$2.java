/*
 * Dismisses the owner's progress dialog and shows a toast made of the Open_group_members_invited
 * string followed by the message of e. The exception is captured at construction so that its
 * message is still available when run executes.
 */
package tsou.com.equipmentonline.home;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.utils.UIUtils;

class UserDetailActivity$4$2 implements Runnable {
    final UserDetailActivity$4 owner;
    final Exception e;

    UserDetailActivity$4$2(UserDetailActivity$4 owner, Exception e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        this.owner.progressDialog.dismiss();
        String failureText = this.owner.activity.getResources().getString(R.string.Open_group_members_invited);
        UIUtils.showToast(failureText + this.e.getMessage());
    }
}
