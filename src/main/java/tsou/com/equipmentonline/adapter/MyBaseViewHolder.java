/*
 * Row holder that scales its item view with AutoUtils and then binds the subclass's ButterKnife
 * fields to that view.
 */
package tsou.com.equipmentonline.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

public class MyBaseViewHolder extends BaseViewHolder {
    public MyBaseViewHolder(View view) {
        super(view);
        AutoUtils.autoSize(itemView);
        ButterKnife.bind(this, itemView);
    }
}
