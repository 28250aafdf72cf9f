/*
 * Lists TypeSelect entries as single text rows in select_model_textview, each showing its type
 * name.
 */
package tsou.com.equipmentonline.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.adapter.MyBaseViewHolder;
import tsou.com.equipmentonline.home.bean.TypeSelect;

public class SelectModelAdapter extends BaseQuickAdapter<TypeSelect, MyBaseViewHolder> {
    public SelectModelAdapter(@Nullable List<TypeSelect> data) {
        super(R.layout.select_model_textview, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, TypeSelect item) {
        helper.setText(R.id.textView, item.getTypeName());
        // Registers the text view for BaseQuickAdapter's child-click callback, so a selection is
        // handled by whichever listener is set there.
        helper.addOnClickListener(R.id.textView);
    }

}
