/*
 * Binds followed users to item_my_user rows with a circular avatar, name and phone, and exposes
 * the cancel-focus view as a child click.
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

public class MyUserAdapter extends BaseQuickAdapter<MyCollect.FollowListBean, MyBaseViewHolder> {

    public MyUserAdapter(@Nullable List<MyCollect.FollowListBean> data) {
        super(R.layout.item_my_user, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, MyCollect.FollowListBean item) {
        ImageLoadUtil.displayCircle(mContext,  (ImageView) helper.getView(R.id.civ_list_user_head), item.getHeadUrl());
        // The name falls back to the phone when StringUtil.isBland is true for it. For identity 1,
        // that phone, here and on the next line, keeps its first three characters and replaces the
        // rest with eight asterisks.
        helper.setText(R.id.tv_list_user_name, StringUtil.isBland(item.getName()) ? item.getIdentity() == 1 ? item.getPhone().substring(0, 3) + "********" : item.getPhone() : item.getName());
        helper.setText(R.id.tv_list_user_phone, item.getIdentity() == 1 ? item.getPhone().substring(0, 3) + "********" : item.getPhone());
        helper.addOnClickListener(R.id.tv_bbs_cancel_focus);
    }
}
