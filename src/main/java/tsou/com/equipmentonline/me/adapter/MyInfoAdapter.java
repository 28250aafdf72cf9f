/*
 * Binds collected news articles to item_home rows with a cover image, title, source line, and
 * comment and collection counts; the collection-count view is exposed as a child click.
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
 * 我的资讯
 */

public class MyInfoAdapter extends BaseQuickAdapter<MyCollect.CollectionListBean, MyBaseViewHolder> {

    public MyInfoAdapter(@Nullable List<MyCollect.CollectionListBean> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, MyCollect.CollectionListBean item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_list_home_photo), item.getHeadUrl());
        helper.setText(R.id.tv_list_home_title, item.getTitle());
        // The origin is passed as the only argument to the R.string.source format resource, so the
        // resource's placeholder decides where the origin appears in the line.
        helper.setText(R.id.tv_list_home_source, String.format(Locale.getDefault(), mContext.getString(R.string.source), item.getOrigin()));
        helper.setText(R.id.tv_list_home_comments, String.format(Locale.getDefault(), "%d", item.getEvaluateTotal()));
        helper.setText(R.id.tv_list_home_focus, String.format(Locale.getDefault(), "%d", item.getCollectionTotal()));
        // Taps on the count go to the adapter's item-child click listener, which is separate from
        // a tap on the whole row.
        helper.addOnClickListener(R.id.tv_list_home_focus);
    }
}
