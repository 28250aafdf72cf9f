/*
 * Binds the user's fans to item_user rows with a circular avatar, name, phone and friend state,
 * and exposes the add-friend button as a child click.
 */
package tsou.com.equipmentonline.me.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;

public class MyFansAdapter extends BaseQuickAdapter<MyCollect.FansListBean, MyBaseViewHolder> {

    public MyFansAdapter(@Nullable List<MyCollect.FansListBean> data) {
        super(R.layout.item_user, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, MyCollect.FansListBean item) {
        ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_list_user_head), item.getHeadUrl());
        // An isFriend value of 10 shows the added label and hides the add button. Any other value
        // does the reverse, so exactly one of the two is visible.
        helper.setVisible(R.id.tv_list_user_add_friend, item.getIsFriend() != 10);
        helper.setVisible(R.id.tv_list_user_added, item.getIsFriend() == 10);
        // The nickname is used unless StringUtil.isBland is true for it, in which case the phone
        // stands in. For identity 1 that phone keeps its first three characters followed by eight
        // asterisks, so an eleven-digit number still shows eleven characters.
        helper.setText(R.id.tv_list_user_name, StringUtil.isBland(item.getNickName()) ? item.getIdentity() == 1 ? item.getPhone().substring(0, 3) + "********" : item.getPhone() : item.getNickName());
        helper.setText(R.id.tv_list_user_phone, item.getIdentity() == 1 ? item.getPhone().substring(0, 3) + "********" : item.getPhone());
        helper.addOnClickListener(R.id.tv_list_user_add_friend);
    }
}
