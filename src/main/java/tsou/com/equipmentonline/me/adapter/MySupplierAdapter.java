/*
 * Binds followed suppliers to item_my_user rows, the same layout MyUserAdapter uses. It shows the
 * avatar, name and phone, with the phone left unmasked.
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

public class MySupplierAdapter extends BaseQuickAdapter<MyCollect.FollowListBean, MyBaseViewHolder> {

    public MySupplierAdapter(@Nullable List<MyCollect.FollowListBean> data) {
        super(R.layout.item_my_user, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, MyCollect.FollowListBean item) {
        ImageLoadUtil.displayCircle(mContext,  (ImageView) helper.getView(R.id.civ_list_user_head), item.getHeadUrl());
        helper.setText(R.id.tv_list_user_name, item.getName());
        helper.setText(R.id.tv_list_user_phone, item.getPhone());
        // The cancel-focus view is registered as a child click on each bind, so taps reach the
        // adapter's item-child click listener with this row's position.
        helper.addOnClickListener(R.id.tv_bbs_cancel_focus);
    }
}
