/*
 * Binds home feed rows: a photo from the head URL, the title, and the origin placed into the
 * localized source string. It also shows the evaluation and collection totals, rendered with %d in
 * the default locale.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Home;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class HomeAdapter extends BaseQuickAdapter<Home, MyBaseViewHolder> {
    public HomeAdapter(@Nullable List<Home> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Home item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_list_home_photo), item.getHeadUrl());
        helper.setText(R.id.tv_list_home_title, item.getTitle());
        // The source resource must contain a format specifier that getOrigin() fills; the
        // formatted text replaces any label from an earlier item.
        helper.setText(R.id.tv_list_home_source, String.format(Locale.getDefault(), mContext.getString(R.string.source), item.getOrigin()));
        helper.setText(R.id.tv_list_home_comments, String.format(Locale.getDefault(), "%d", item.getEvaluateTotal()));
        helper.setText(R.id.tv_list_home_focus,  String.format(Locale.getDefault(), "%d", item.getCollectionTotal()));
    }
}
