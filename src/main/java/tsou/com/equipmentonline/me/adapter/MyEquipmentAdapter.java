/*
 * Binds collected equipment entries to item_equipment_list rows: cover image, type name, equipment
 * name, company, creation time, and the comment and collection counts.
 */
package tsou.com.equipmentonline.me.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.me.bean.MyCollect;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * 我的设备
 */

public class MyEquipmentAdapter extends BaseQuickAdapter<MyCollect.CollectionListBean, MyBaseViewHolder> {


    public MyEquipmentAdapter(@Nullable List<MyCollect.CollectionListBean> data) {
        super(R.layout.item_equipment_list, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, MyCollect.CollectionListBean item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_list_equipment_photo), item.getHeadUrl());
        // The recommended badge shows only when getIsRecommend returns exactly 10. Any other value
        // hides it, which also clears a badge left behind by a recycled row.
        helper.setVisible(R.id.iv_list_equipment_recommended, item.getIsRecommend() == 10 ? true : false);
        helper.setText(R.id.tv_list_equipment_state, item.getTypeName());
        helper.setText(R.id.tv_list_equipment_title, item.getEquipName());
        helper.setText(R.id.tv_list_equipment_dec, item.getCompany());
        helper.setText(R.id.tv_list_equipment_time, item.getCreateTime());
        // Counts go through "%d" with the default locale rather than String.valueOf, so locales
        // that have their own digits show the counts in those digits.
        helper.setText(R.id.tv_list_equipment_comments, String.format(Locale.getDefault(), "%d", item.getEvaluateTotal()));
        helper.setText(R.id.tv_list_equipment_focus, String.format(Locale.getDefault(), "%d", item.getCollectionTotal()));
    }
}
