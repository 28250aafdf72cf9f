/*
 * Builds a row of selectable category labels inside a given LinearLayout and reports taps by
 * index. setSrc inflates one item per category, adds it to the parent and highlights the first. A
 * tap un-highlights the previously selected item, scrolls the strip, notifies the listener with
 * the tapped index and then highlights the tapped item. The position field tracks the highlighted
 * index between taps and is reset to 0 by each setSrc that yields items.
 */
package tsou.com.equipmentonline.video;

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
import tsou.com.equipmentonline.net.VideoService;

public class VideoTypeAdapter  {
    private ArrayList<VideoItem> views;
    private OitemClickListener clickListener;
    private final LinearLayout parentView;
    private final Context context;
    /**
     * Index into views of the highlighted item, read on the next tap to clear the old highlight.
     */
    private int position;

    public VideoTypeAdapter(Context context, LinearLayout view,HorizontalScrollView scrollView){
        this.context = context;
        this.parentView = view;
        this.scrollView = scrollView;
    }

    /**
     * Replaces any existing items, so calling it again rebuilds the strip. A null or empty list
     * leaves the strip empty with nothing newly selected.
     */
    public void setSrc(final List<VideoService.VideoType.ResultBean> list) {
        if (views != null && views.size() != 0) {
            parentView.removeAllViews();
            views.clear();
        }
        if (views == null) {
            views = new ArrayList<VideoItem>();
        }
        if (list != null) {
            for (VideoService.VideoType.ResultBean videoBean : list) {
                final VideoItem item = new VideoItem(context);
                item.setData(videoBean);
                parentView.addView(item.itemView);
                views.add(item);
                item.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position still holds the previous selection here, so that item is
                        // cleared before the new one is marked.
                        views.get(position).setUnselected();
                        onitemSelected(views.indexOf(item),item.itemView.getWidth());
                        Log.e("info",(clickListener != null) + "");
                        if(clickListener != null){
                            // The listener runs before the tapped item is highlighted and before
                            // position changes.
                            clickListener.onClick(views.indexOf(item));
                        }
                        item.setSelected();
                        position = views.indexOf(item);
                    }
                });
            }
        }
        if (views != null && !views.isEmpty()) {
            VideoItem item = views.get(0);
            item.setSelected();
            position = 0;
        }
    }
    public void setOnitemClickListener(OitemClickListener oitemClickListener){
        this.clickListener = oitemClickListener;
    }
    public interface OitemClickListener{
        public void onClick(int position);
    }

    // Scrolls the strip so the selected item sits two item widths from the left edge.
    private void onitemSelected(int position,int width) {
        // Only the last assignment, for i equal to position, stays in effect. With position 5 and
        // width 120 the strip ends at scrollX 360, while positions 0 and 1 give negative values.
        for(int i = 0; i<=position;i++){
            scrollView.setScrollX((i-2) * width);
        }
    }
    private final HorizontalScrollView scrollView;
    /**
     * Holds one inflated label view with its underline, plus the category id it shows.
     */
    class VideoItem {
        private View itemView;
        private final TextView tvVieoType;
        private final View viewLine;
        private int id;
        public final VideoItem VideoItem(Context context) {
            return new VideoItem(context);
        }
        private VideoItem(Context context) {
            // Inflated without a parent, so the item layout's root layout attributes are dropped
            // and addView gives it the parent's default params.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_video_type, null);
            tvVieoType = (TextView) itemView.findViewById(R.id.tv_item_video_type_text);
            viewLine = itemView.findViewById(R.id.view_item_video_type_line);
        }
        public void setData(VideoService.VideoType.ResultBean result) {
            tvVieoType.setText(result.getCategory_name());
            id = result.getId();

        }
        public int getID(){
            return id;
        }
        /**
         * Selection shows as blue text and a visible underline. setUnselected reverts to black
         * text and an invisible line that still keeps its space.
         */
        public void setSelected() {
            tvVieoType.setTextColor(context.getResources().getColor(R.color.blue_color));
            viewLine.setVisibility(View.VISIBLE);
        }
        private void setUnselected(){
            tvVieoType.setTextColor(Color.BLACK);
            viewLine.setVisibility(View.INVISIBLE);
        }
    }
}
