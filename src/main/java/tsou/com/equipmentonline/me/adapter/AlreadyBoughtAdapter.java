/*
 * Binds each purchased-equipment record to one item_already_bought row, filling name,
 * manufacturer, a model line built from the R.string.model format, and a creation time rewritten
 * with slashes.
 */
package tsou.com.equipmentonline.me.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.me.bean.AlreadyBought;
import tsou.com.equipmentonline.utils.StringUtil;

public class AlreadyBoughtAdapter extends BaseQuickAdapter<AlreadyBought, MyBaseViewHolder> {

    public AlreadyBoughtAdapter(@Nullable List<AlreadyBought> data) {
        super(R.layout.item_already_bought, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, AlreadyBought item) {
        helper.setText(R.id.tv_already_bought_title, item.getName());
        helper.setText(R.id.tv_already_bought_company, item.getManufacturer());
        helper.setText(R.id.tv_already_bought_model, String.format(Locale.getDefault(), mContext.getString(R.string.model), item.getModel()));
        // When StringUtil.isBland returns false, the time is split on dashes and its first three
        // parts are joined with slashes, so "A-B-C" shows as "A/B/C"; otherwise the value is shown
        // as received.
        if (!StringUtil.isBland(item.getCreateTime())) {
            String[] strings = item.getCreateTime().split("-");
            helper.setText(R.id.tv_already_bought_time, strings[0] + "/" + strings[1] + "/" + strings[2]);
        } else {
            helper.setText(R.id.tv_already_bought_time, item.getCreateTime());
        }
    }
}
