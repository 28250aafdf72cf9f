/*
 * Fills each supplier search-result row in the item_user layout with a round head image, company
 * name and phone. It shows either a follow button or a followed label, depending on isFollow. Only
 * the follow button is registered for child clicks.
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

/**
 * <p>更多供应商的适配器</p>
 */
public class MoreSupplierAdapter extends BaseQuickAdapter<Search.CompanyListBean, MyBaseViewHolder> {
    public MoreSupplierAdapter(@Nullable List<Search.CompanyListBean> data) {
        super(R.layout.item_user, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Search.CompanyListBean item) {
        ImageLoadUtil.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_list_user_head), item.getHeadUrl());
        helper.setText(R.id.tv_list_user_name, item.getCompany());
        helper.setText(R.id.tv_list_user_phone, item.getPhone());
        // Only an isFollow of exactly 20 shows the follow button; any other value shows the
        // followed label.
        if ( item.getIsFollow() == 20 ) {
            //关注
            helper.setVisible(R.id.tv_list_user_add_friend, true);
            helper.setVisible(R.id.tv_list_user_added, false);
            // Both labels are set on every bind, and exactly one of the two views is visible
            // afterwards.
            helper.setText(R.id.tv_list_user_add_friend, "关注");
        } else {
            //已关注
            helper.setVisible(R.id.tv_list_user_add_friend, false);
            helper.setVisible(R.id.tv_list_user_added, true);
            helper.setText(R.id.tv_list_user_added, "已关注");
        }
        // Registered even when hidden by the else branch.
        helper.addOnClickListener(R.id.tv_list_user_add_friend);
    }
}
