/*
 * Fills each study search-result row in the item_official_release layout with its photo, title,
 * creation time and a formatted read count. No views are registered for clicks.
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
 * <p>更多学习的适配器</p>
 */
public class MoreStudyAdapter extends BaseQuickAdapter<Search.StudyListBean, MyBaseViewHolder> {
    public MoreStudyAdapter(@Nullable List<Search.StudyListBean> data) {
        super(R.layout.item_official_release, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Search.StudyListBean item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_official_release_photo), item.getHeadUrl());
        helper.setText(R.id.tv_official_release_title, item.getTitle());
        helper.setText(R.id.tv_official_release_time, item.getCreateTime());
        // R.string.reading is used as a format pattern with getReadTotal() as its only argument,
        // formatted under the default locale.
        helper.setText(R.id.tv_official_release_reading, String.format(Locale.getDefault(), mContext.getString(R.string.reading), item.getReadTotal()));
    }
}
