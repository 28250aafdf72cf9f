/*
 * Binds entertainment list rows in the item_entertainment layout: a cover image loaded from the
 * head URL, the title, the brief text and a read count.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.Entertainment;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class EntertainmentAdapter extends BaseQuickAdapter<Entertainment, MyBaseViewHolder> {

    public EntertainmentAdapter(@Nullable List<Entertainment> data) {
        super(R.layout.item_entertainment, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, Entertainment item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_entertainment_photo), item.getHeadUrl());
        helper.setText(R.id.tv_entertainment_title, item.getTitle());
        helper.setText(R.id.tv_entertainment_dec, item.getBiref());
        // The read total is substituted into the localized reading string resource, so that
        // resource must contain a format specifier that accepts this value; number formatting
        // follows the default locale.
        helper.setText(R.id.tv_entertainment_comments, String.format(Locale.getDefault(), mContext.getString(R.string.reading), item.getReadTotal()));
    }
}
