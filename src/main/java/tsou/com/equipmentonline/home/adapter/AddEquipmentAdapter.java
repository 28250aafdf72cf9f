/*
 * Shows the photos in the list as fixed-size cards, followed by one trailing slot for adding a
 * photo until the list holds four. Each card is half the screen width less 50 pixels, and its
 * height is three fifths of that width. Taps on the add slot and on a photo's delete icon go to
 * the registered listener with the slot position; the caller changes the list itself.
 */
package tsou.com.equipmentonline.home.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 修改设备
 */

public class AddEquipmentAdapter extends RecyclerView.Adapter<AddEquipmentAdapter.ViewHolder> {

    private List<String> mLists;
    private Context mContext;
    private int mScreenWidth;
    private int mScreenHeight;
    private RelativeLayout.LayoutParams layoutParams;
    private OnItemClickListener onItemClickListener;


    public interface OnItemClickListener {

        void OnAddPhotoClick(int position);

        void OnDeletePhotoClick(int position);
    }


    public AddEquipmentAdapter(Context mContext, List<String> lists) {
        this.mContext = mContext;
        this.mLists = lists;
        // Integer division happens before the multiply. For a 1080-pixel screen the width is (1080
        // - 50) / 2 = 515 and the height is 515 / 5 * 3 = 309.
        mScreenWidth = (UIUtils.getScreenWidth(mContext) - 50) / 2;
        mScreenHeight = mScreenWidth / 5 * 3;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_modify_equipment, null);

        return new ViewHolder(inflate);

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // The same LayoutParams object is changed in place and set back on the card, so every row
        // gets the same size whatever the layout declares.
        layoutParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        holder.cardView.setLayoutParams(layoutParams);


        // The position one past the last photo is the add slot: it shows the add icon and hides
        // the delete icon.
        if (position == mLists.size()) {
            holder.ivThemePost.setImageResource(R.mipmap.icon_theme_post);
            holder.ivThemePostDelete.setVisibility(View.GONE);
            if (position == 4) {
                holder.ivThemePost.setVisibility(View.GONE);
            } else {
                holder.ivThemePost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnAddPhotoClick(position);
                        }
                    }
                });
            }


        } else {
            holder.ivThemePostDelete.setVisibility(View.VISIBLE);
            // A recycled holder may still carry the add slot's listener, so it is cleared before a
            // photo is shown.
            holder.ivThemePost.setOnClickListener(null);
            ImageLoadUtil.display(mContext, holder.ivThemePost, mLists.get(position));

        }
        //删除图片
        holder.ivThemePostDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {

                    onItemClickListener.OnDeletePhotoClick(position);

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // With four photos there is no add slot; with fewer, one extra row is added for it. For
        // example, 2 photos give 3 rows.
        if (mLists.size() == 4) {
            return mLists.size();
        }
        return mLists.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_theme_post)
        ImageView ivThemePost;
        @Bind(R.id.iv_theme_post_delete)
        ImageView ivThemePostDelete;
        @Bind(R.id.cardview_modify_equipment)
        CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
