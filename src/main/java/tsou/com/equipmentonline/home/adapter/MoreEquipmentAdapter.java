/*
 * Fills each equipment search-result row with its photo, recommended badge, type, name, company,
 * creation time, and comment and collection counts. Only the focus count view is registered for
 * child clicks, so taps on it go through the base adapter's child-click callback.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * <p>更多设备的适配器</p>
 */
public class MoreEquipmentAdapter extends BaseQuickAdapter<Search.EquipListBean, MyBaseViewHolder> {
    public MoreEquipmentAdapter(@Nullable List<Search.EquipListBean> data) {
        super(R.layout.item_equipment_list, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Search.EquipListBean item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_list_equipment_photo), item.getHeadUrl());
        // The badge shows only when isRecommend is exactly 10; any other value hides it, which
        // also resets recycled rows.
        helper.setVisible(R.id.iv_list_equipment_recommended, item.getIsRecommend() == 10);
        helper.setText(R.id.tv_list_equipment_state, item.getTypeName());
        helper.setText(R.id.tv_list_equipment_title, item.getEquipName());
        helper.setText(R.id.tv_list_equipment_dec, item.getCompany());
        helper.setText(R.id.tv_list_equipment_time, item.getCreateTime());
        // Counts use %d with the default locale, so the digits follow the device's locale.
        helper.setText(R.id.tv_list_equipment_comments, String.format(Locale.getDefault(), "%d", item.getEvaluateTotal()));
        helper.setText(R.id.tv_list_equipment_focus, String.format(Locale.getDefault(), "%d", item.getCollectionTotal()));
        // The only view in the row registered for child clicks.
        helper.addOnClickListener(R.id.tv_list_equipment_focus);
    }
}
