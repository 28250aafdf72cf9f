/*
 * Fills each official-release row with its photo, title, creation time and a read count formatted
 * through R.string.reading. It uses the same layout and bindings as the study search results, but
 * takes Study items.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Study;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * <p>官方发布的适配器</p>
 */
public class OfficalReleaseAdapter extends BaseQuickAdapter<Study, MyBaseViewHolder> {
    public OfficalReleaseAdapter(@Nullable List<Study> data) {
        super(R.layout.item_official_release, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Study item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_official_release_photo), item.getHeadUrl());
        helper.setText(R.id.tv_official_release_title, item.getTitle());
        helper.setText(R.id.tv_official_release_time, item.getCreateTime());
        // getReadTotal() is the only argument to the R.string.reading pattern, formatted under the
        // default locale.
        helper.setText(R.id.tv_official_release_reading, String.format(Locale.getDefault(), mContext.getString(R.string.reading), item.getReadTotal()));
    }
}
