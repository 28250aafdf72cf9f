/*
 * Drives an editable image grid. Each string in the list is shown as an image with a delete badge,
 * and while fewer than six are present, one extra trailing slot shows an add icon. getItemCount
 * decides whether that slot exists, and onBindViewHolder recognises it by position ==
 * mLists.size(). Add and delete taps go to the optional OnItemClickListener along with the slot
 * index. The list is held by reference and must not be null.
 */
package tsou.com.equipmentonline.home.adapter;

import android.content.Context;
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

public class ThemePostAdapter extends RecyclerView.Adapter<ThemePostAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mLists;
    private int mScreenWidth;
    private int mScreenHeight;
    private RelativeLayout.LayoutParams layoutParams;
    private ThemePostAdapter.OnItemClickListener onItemClickListener;

    public ThemePostAdapter(Context mContext, List<String> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
        // For a screen width of 1080, this gives (1080 - 50) / 3 = 343.
        this.mScreenWidth = (UIUtils.getScreenWidth(mContext) - 50) / 3;
        // Dividing by 3 and then multiplying by 3 rounds the width down to a multiple of 3, so a
        // width of 343 gives a height of 342.
        this.mScreenHeight = this.mScreenWidth / 3 * 3;
    }

    public void setOnItemClickListener(ThemePostAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ThemePostAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_theme_post, null);
        return new ThemePostAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThemePostAdapter.ViewHolder holder, final int position) {
        // The cast requires iv_theme_post's parent in item_theme_post to be a RelativeLayout.
        layoutParams = (RelativeLayout.LayoutParams) holder.ivThemePost.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        holder.ivThemePost.setLayoutParams(layoutParams);
        // Only the trailing add slot has a position equal to the list size, because list indexes
        // stop one below it.
        if (position == mLists.size()) {
            holder.ivThemePost.setImageResource(R.mipmap.icon_theme_post);
            holder.ivThemePostDelete.setVisibility(View.GONE);
            if (position == 6) {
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
            // Without this, a recycled holder that last showed the add slot would keep firing
            // OnAddPhotoClick on a real photo.
            holder.ivThemePost.setOnClickListener(null);
            ImageLoadUtil.display(mContext, holder.ivThemePost, mLists.get(position));
        }
        // This is set on every slot, but the badge is hidden on the add slot, so it only fires for
        // real photos.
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
        // 最多6张图片，未满时末尾多一项添加按钮
        return mLists.size() == 6 ? mLists.size() : mLists.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_theme_post)
        ImageView ivThemePost;
        @Bind(R.id.iv_theme_post_delete)
        ImageView ivThemePostDelete;

        ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void OnAddPhotoClick(int position);

        void OnDeletePhotoClick(int position);
    }
}
