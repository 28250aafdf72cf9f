/*
 * Fills each information search-result row in the item_home layout with its photo, title, source
 * line, and comment and collection counts. The collection count view is registered as a child
 * click for the host to handle.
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
 * <p>更多资讯的适配器</p>
 */
public class MoreInfoAdapter extends BaseQuickAdapter<Search.InformationListBean, MyBaseViewHolder> {
    public MoreInfoAdapter(@Nullable List<Search.InformationListBean> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Search.InformationListBean item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_list_home_photo), item.getHeadUrl());
        helper.setText(R.id.tv_list_home_title, item.getTitle());
        // R.string.source is used as a format pattern with getOrigin() as its only argument.
        helper.setText(R.id.tv_list_home_source, String.format(Locale.getDefault(),mContext.getString(R.string.source),item.getOrigin()));
        // Both counts are formatted with %d under the default locale, so their digits follow the
        // device's locale.
        helper.setText(R.id.tv_list_home_comments, String.format(Locale.getDefault(), "%d", item.getEvaluateTotal()));
        helper.setText(R.id.tv_list_home_focus, String.format(Locale.getDefault(), "%d", item.getCollectionTotal()));
        // Only this view is registered for child clicks.
        helper.addOnClickListener(R.id.tv_list_home_focus);
    }
}
