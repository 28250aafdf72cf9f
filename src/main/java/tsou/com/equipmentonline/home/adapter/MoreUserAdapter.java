/*
 * Fills each user search-result row in the item_user layout with a round head image, a display
 * name and a phone line. When identity is 1 the phone is masked. An add button or an added label
 * is shown according to isFriend.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;

/**
 * <p>更多用户的适配器</p>
 */
public class MoreUserAdapter extends BaseQuickAdapter<Search.UserListBean, MyBaseViewHolder> {
    public MoreUserAdapter(@Nullable List<Search.UserListBean> data) {
        super(R.layout.item_user, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Search.UserListBean item) {
        ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_list_user_head), item.getHeadUrl());
        // Uses the nickname unless it is blank; otherwise the phone, masked when identity is 1,
        // e.g. "12345678901" becomes "123********". Masking needs a phone of at least 3
        // characters.
        helper.setText(R.id.tv_list_user_name, StringUtil.isBland(item.getNickName()) ? item.getIdentity() == 1 ? item.getPhone().substring(0, 3) + "********" : item.getPhone() : item.getNickName());
        // The same masking rule applies to the phone line whether or not a nickname exists.
        helper.setText(R.id.tv_list_user_phone, item.getIdentity() == 1 ? item.getPhone().substring(0, 3) + "********" : item.getPhone());
        // isFriend of exactly 10 shows the added label; every other value shows the add button, so
        // exactly one of the two is visible.
        helper.setVisible(R.id.tv_list_user_add_friend, item.getIsFriend() != 10);
        helper.setVisible(R.id.tv_list_user_added, item.getIsFriend() == 10);
        helper.addOnClickListener(R.id.tv_list_user_add_friend);
    }
}
