/*
 * Binds each supplier company to an item_user row showing a circular head image, the company name,
 * the phone and a follow control whose state comes from isFollow.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Supplier;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * 供应商列表适配器
 */
public class SupplierAdapter extends BaseQuickAdapter<Supplier.CompanyListBean, MyBaseViewHolder> {
    public SupplierAdapter(@Nullable List<Supplier.CompanyListBean> data) {
        super(R.layout.item_user, data);
    }

    @Override
    protected void convert(  final MyBaseViewHolder helper,  Supplier.CompanyListBean item) {
        ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_list_user_head), item.getHeadUrl());
        helper.setText(R.id.tv_list_user_name, item.getCompany());
        helper.setText(R.id.tv_list_user_phone, item.getPhone());
        // Only an isFollow of 20 shows the follow button; any other value hides it and shows the
        // followed label. Both views are set on every bind so that recycled rows stay correct.
        if (item.getIsFollow() == 20) {
            helper.setVisible(R.id.tv_list_user_add_friend,true);
            helper.setVisible(R.id.tv_list_user_added,false);
            helper.setText(R.id.tv_list_user_add_friend,"关注");
        }else {
            helper.setVisible(R.id.tv_list_user_add_friend,false);
            helper.setVisible(R.id.tv_list_user_added,true);
            helper.setText(R.id.tv_list_user_added,"已关注");
        }
        // This is registered on every row, even when the button is hidden, and taps reach
        // BaseQuickAdapter's child-click listener.
        helper.addOnClickListener(R.id.tv_list_user_add_friend);
    }

}
