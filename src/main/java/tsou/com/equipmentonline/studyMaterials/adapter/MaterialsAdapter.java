/*
 * Binds one study-material row into the item_materials layout for a RecyclerView list. convert
 * picks a file-type icon from the row's numeric type, fills in the title, visit count, description
 * and an info line, and loads the thumbnail. configTime reshapes the raw creation timestamp for
 * that info line.
 */
package tsou.com.equipmentonline.studyMaterials.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.net.StudyMaterials.MaterialsListBean;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class MaterialsAdapter extends BaseQuickAdapter<MaterialsListBean.ResultBean.RowsBean, BaseViewHolder> {

    public MaterialsAdapter(@Nullable List<MaterialsListBean.ResultBean.RowsBean> data) {
        super(R.layout.item_materials, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialsListBean.ResultBean.RowsBean item) {
        // Types 1 to 5 each map to one icon drawable; any other type sets no icon in this method.
        switch (item.getType()){
            case 1:
                ImageLoadUtil.display(mContext, R.drawable.file, (ImageView) helper.getView(R.id.iv_item_materials_typeImg));
                break;
            case 2:
                ImageLoadUtil.display(mContext, R.drawable.doc, (ImageView) helper.getView(R.id.iv_item_materials_typeImg));
                break;
            case 3:
                ImageLoadUtil.display(mContext, R.drawable.pdf, (ImageView) helper.getView(R.id.iv_item_materials_typeImg));
                break;
            case 4:
                ImageLoadUtil.display(mContext, R.drawable.ppt, (ImageView) helper.getView(R.id.iv_item_materials_typeImg));
                break;
            case 5:
                ImageLoadUtil.display(mContext, R.drawable.xls, (ImageView) helper.getView(R.id.iv_item_materials_typeImg));
                break;

        }
        helper.setText(R.id.tv_item_materials_tittle, item.getCw_name());
        // The visit count is turned into text before it is set.
        helper.setText(R.id.tv_item_materials_sum,item.getVisit_sum()+"");
        helper.setText(R.id.tv_item_materials_desc, item.getCw_desc());
        // The info line joins size, uploader and the formatted creation time, behind the Chinese
        // labels for size, uploader and upload time.
        helper.setText(R.id.tv_item_materials_info, "大小:"+item.getCw_size()+" 上传人:"+
                item.getCw_author() + " 上传时间:" + configTime(item.getCreated_at()));
        ImageLoadUtil.display(mContext,(ImageView) helper.getView(R.id.iv_item_materials_img),item.getImg_thumbnail());
    }

    /**
     * Turns an ISO-style timestamp into a "date time" string: every "T" becomes a space and only
     * the first 19 characters are kept, so "yyyy-MM-ddTHH:mm:ss.SSSZ" comes out as "yyyy-MM-dd
     * HH:mm:ss". Null gives an empty string, and a non-null value shorter than 19 characters makes
     * substring throw.
     */
    private String configTime(String created_at) {
        if(created_at != null){
            String replace = created_at.replace("T", " ");
            return replace.substring(0,19);
        }else{
            return "";
        }
    }
}
