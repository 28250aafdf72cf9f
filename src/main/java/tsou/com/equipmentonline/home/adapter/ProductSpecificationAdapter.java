/*
 * Lists equipment specification attributes as key and value rows. getAttrName with a colon
 * appended goes into tv_key, and getAttrKey goes into tv_value.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.EquipmentDetail;

/**
 * <p>设备详情的产品参数规格适配器</p>
 */
public class ProductSpecificationAdapter extends BaseQuickAdapter<EquipmentDetail.SpecListBean, MyBaseViewHolder> {
    private InfoDetailReplyAdapter infoDetailReplyAdapter;

    public ProductSpecificationAdapter(@Nullable List<EquipmentDetail.SpecListBean> data) {
        super(R.layout.item_product_specification, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, EquipmentDetail.SpecListBean item) {
        // A trailing colon is appended to the name, e.g. "Weight" becomes "Weight:".
        helper.setText(R.id.tv_key, item.getAttrName() + ":");
        // The value column shows getAttrKey.
        helper.setText(R.id.tv_value, item.getAttrKey());
    }
}
