/*
 * Binds a grid of image URLs and marks the ones in a selection list with a check image. setDelete
 * replaces that list and redraws every row. convert shows the mark when the row's URL is in the
 * list, compared by string equality, so rows with the same URL are marked together.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class ExhibitionHallListAdapter extends BaseQuickAdapter<String, MyBaseViewHolder> {

    /**
     * Starts empty, so no row is marked before setDelete is first called.
     */
    private List<String> mPositionList = new ArrayList<>();

    public ExhibitionHallListAdapter(@Nullable List<String> data) {
        super(R.layout.item_exhibition_hall_list, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, String item) {
        ImageLoadUtil.display(mContext, (ImageView) helper.getView(R.id.iv_user_detail_top), item);
        if (mPositionList.contains(item)) {
            helper.setVisible(R.id.iv_user_detail_choose, true);
        } else {
            helper.setVisible(R.id.iv_user_detail_choose, false);
        }
    }

    public void setDelete(List<String> positionList) {
        mPositionList = positionList;
        // A full data-set change rebinds every visible row so each mark matches the new list.
        notifyDataSetChanged();
    }
}
