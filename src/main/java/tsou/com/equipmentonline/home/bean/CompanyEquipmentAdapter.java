/*
 * Binds each CompanyEquipment in the adapter's list to one row of the item_equipment_list layout.
 * The base adapter keeps the list given to the constructor and calls convert with a row holder and
 * its item, which loads the photo and fills the badge and text views.
 */
package tsou.com.equipmentonline.home.bean;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class CompanyEquipmentAdapter extends BaseQuickAdapter<CompanyEquipment, MyBaseViewHolder> {

    public CompanyEquipmentAdapter(@Nullable List<CompanyEquipment> data) {
        super(R.layout.item_equipment_list, data);
    }


    @Override
    protected void convert(MyBaseViewHolder helper, CompanyEquipment item) {
        ImageLoadUtil.display(mContext, ((ImageView) helper.getView(R.id.iv_list_equipment_photo)), item.getHeadUrl());

        // The recommended badge shows only when getIsRecommend returns exactly 10; any other value
        // hides it.
        helper.setVisible(R.id.iv_list_equipment_recommended, item.getIsRecommend() == 10);
        helper.setText(R.id.tv_list_equipment_state, item.getTypeName())
                .setText(R.id.tv_list_equipment_title, item.getEquipName())
                .setText(R.id.tv_list_equipment_dec, item.getCompany())
                .setText(R.id.tv_list_equipment_time, item.getCreateTime())
                .setText(R.id.tv_list_equipment_comments, String.format(Locale.getDefault(), "%d", item.getEvaluateTotal()))
                .setText(R.id.tv_list_equipment_focus, String.format(Locale.getDefault(), "%d", item.getCollectionTotal()));
    }
}
