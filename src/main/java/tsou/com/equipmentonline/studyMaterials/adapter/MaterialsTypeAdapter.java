/*
 * Builds a horizontal row of category tabs, one per category bean, inside a LinearLayout held by a
 * HorizontalScrollView. setSrc inflates a VideoItem for each bean, adds its view to the row, keeps
 * the item in views in the same order, and marks the first tab selected. A click on a tab
 * unselects the tab at the stored position, scrolls the row toward the clicked tab and reports its
 * index to the registered listener. It then selects the tab and stores its index as the new
 * position.
 */
package tsou.com.equipmentonline.studyMaterials.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mabeijianxi.smallvideorecord2.Log;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.net.StudyMaterials.MaterialsTypeBean;
import tsou.com.equipmentonline.video.VideoTypeAdapter;

/**
 * 资料分类数据适配器
 *
 */
public class MaterialsTypeAdapter {
    private final Context context;
    private final LinearLayout parentView;

    /**
     * Tabs in the same order as parentView's children; position indexes the one currently
     * selected.
     */
    private ArrayList<VideoItem> views;
    private int position;
    private final HorizontalScrollView scrollView;

    public MaterialsTypeAdapter(Context context, LinearLayout view, HorizontalScrollView scrollView) {
        this.context = context;
        this.parentView = view;
        this.scrollView = scrollView;
    }

    public void setSrc(List<MaterialsTypeBean.ResultBean> list) {
        // Calling setSrc again removes the old tabs from both the layout and the list before the
        // new ones are added.
        if (views != null&&views.size()!=0) {
            parentView.removeAllViews();
            views.clear();
        }
        if (views == null)
            views = new ArrayList<>();
        for (MaterialsTypeBean.ResultBean bean : list) {
            final VideoItem item = new VideoItem(context);
            item.setData(bean);
            parentView.addView(item.itemView);
            views.add(item);
            // indexOf finds this exact item, because VideoItem does not override equals.
            item.itemView.setOnClickListener(v -> {
                // The old tab is unselected before the new one is selected, so a click on the tab
                // that is already selected still leaves it selected.
                views.get(position).setUnselected();
                onitemSelected(views.indexOf(item), item.itemView.getWidth());
                Log.e("info",(clickListener!=null)+"");
                if (clickListener != null)
                    clickListener.onClick(views.indexOf(item));
                item.setSelected();
                position = views.indexOf(item);
            });
        }
        if (views != null && !views.isEmpty()) {
            final VideoItem tmpItem = views.get(0);
            tmpItem.setSelected();
            position = 0;
        }
    }

    private VideoTypeAdapter.OitemClickListener clickListener;

    public void setOnitemClickListener(VideoTypeAdapter.OitemClickListener oitemClickListener) {
        this.clickListener = oitemClickListener;
    }

    public interface OitemClickListener {
        void onClick(int position);
    }

    /**
     * Only the last loop pass counts, so the offset ends at (position - 2) * scrollSpace. With
     * equal-width tabs this puts the clicked tab about two tabs from the left edge: position 5
     * with 120-pixel tabs gives 360. Positions 0 and 1 give a negative value, which
     * HorizontalScrollView clamps into its scroll range.
     */
    private void onitemSelected(int position, int scrollSpace) {

        for (int i = 0; i <= position; i++) {
            scrollView.setScrollX((i-2)*scrollSpace);
        }
    }

  class VideoItem {

        private final TextView tvVieoType;
        private final View viewLine;
        private View itemView;
        private int id;

        public final MaterialsTypeAdapter.VideoItem VideoItem(Context context) {
            return new MaterialsTypeAdapter.VideoItem(context);
        }

        private VideoItem(Context context) {
            // Inflated with no parent, so the root's layout attributes from the XML are not
            // applied; addView later gives the view the LinearLayout's default parameters.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_video_type, null);
            tvVieoType = (TextView) itemView.findViewById(R.id.tv_item_video_type_text);
            viewLine = itemView.findViewById(R.id.view_item_video_type_line);
        }

        public void setData(MaterialsTypeBean.ResultBean bean) {
            tvVieoType.setText(bean.getCategory_name());
            id = bean.getId();
        }

        public int getID() {
            return id;
        }

        public void setSelected() {
            tvVieoType.setTextColor(context.getResources().getColor(R.color.blue_color));
            viewLine.setVisibility(View.VISIBLE);
        }

        /**
         * INVISIBLE rather than GONE keeps the underline's space, so the tab's height stays the
         * same when the selection moves.
         */
        private void setUnselected() {
            tvVieoType.setTextColor(Color.BLACK);
            viewLine.setVisibility(View.INVISIBLE);
        }
    }
}
