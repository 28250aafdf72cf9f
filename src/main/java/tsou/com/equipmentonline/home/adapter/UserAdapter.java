/*
 * Binds each general user to an item_user row with a circular head image, a display name, the
 * phone and a friend control.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.User;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;

/**
 * 用户列表适配器
 */
public class UserAdapter extends BaseQuickAdapter<User.GeneralListBean, MyBaseViewHolder> {
    public UserAdapter(@Nullable List<User.GeneralListBean> data) {
        super(R.layout.item_user, data);
    }

    @Override
    protected void convert(  MyBaseViewHolder helper,  User.GeneralListBean item) {
        ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_list_user_head), item.getHeadUrl());
        // A blank nickname falls back to the phone. An identity of 1 masks the phone to its first
        // three characters plus eight asterisks, so 12345678901 shows as 123********. Such a phone
        // therefore needs at least three characters.
        helper.setText(R.id.tv_list_user_name, StringUtil.isBland(item.getNickName()) ? item.getIdentity() == 1 ? item.getPhone().substring(0, 3) + "********" : item.getPhone() : item.getNickName());
        helper.setText(R.id.tv_list_user_phone, item.getIdentity() == 1 ? item.getPhone().substring(0, 3) + "********" : item.getPhone());
        // An isFriend of 10 shows the added label and hides the add button; any other value does
        // the reverse.
        helper.setVisible(R.id.tv_list_user_add_friend, item.getIsFriend() == 10 ? false : true);
        helper.setVisible(R.id.tv_list_user_added, item.getIsFriend() == 10 ? true : false);

        helper.addOnClickListener(R.id.tv_list_user_add_friend);
    }

}
