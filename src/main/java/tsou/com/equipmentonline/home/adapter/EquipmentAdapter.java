/*
 * Binds equipment list rows, one per Equipment.EquipListBean. Each row shows a photo, the type
 * name, equipment name, company and creation time. It also shows evaluation and collection counts,
 * both formatted with %d in the default locale.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Equipment;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class EquipmentAdapter extends BaseQuickAdapter<Equipment.EquipListBean, MyBaseViewHolder> {

    public EquipmentAdapter(@Nullable List<Equipment.EquipListBean> data) {
        super(R.layout.item_equipment_list, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Equipment.EquipListBean item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_list_equipment_photo), item.getHeadUrl());
        // The recommended badge shows only when getIsRecommend() equals 10; any other value hides
        // it, so a recycled row never keeps a badge from a previous item.
        helper.setVisible(R.id.iv_list_equipment_recommended, item.getIsRecommend() == 10);
        helper.setText(R.id.tv_list_equipment_state, item.getTypeName());
        helper.setText(R.id.tv_list_equipment_title, item.getEquipName());
        helper.setText(R.id.tv_list_equipment_dec, item.getCompany());
        helper.setText(R.id.tv_list_equipment_time, item.getCreateTime());
        helper.setText(R.id.tv_list_equipment_comments, String.format(Locale.getDefault(), "%d", item.getEvaluateTotal()));
        helper.setText(R.id.tv_list_equipment_focus, String.format(Locale.getDefault(), "%d", item.getCollectionTotal()));
    }
}
