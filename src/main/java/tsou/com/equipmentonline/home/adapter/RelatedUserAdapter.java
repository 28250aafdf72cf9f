/*
 * Shows search-result users as fixed-size tiles using the same item_related_user layout as the
 * supplier tiles, with a circular head image and the user's nickname. The tile size is fixed in
 * the constructor from the screen width and applied to rl_related_user on each bind. Each tap
 * reports the bound index to the optional listener. The list is held by reference and must not be
 * null.
 */
package tsou.com.equipmentonline.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class RelatedUserAdapter extends RecyclerView.Adapter<RelatedUserAdapter.ViewHolder> {
    private Context mContext;
    private List<Search.UserListBean> mLists;
    private int mScreenWidth;
    private int mScreenHeight;
    private FrameLayout.LayoutParams layoutParams;
    private OnItemClickListener onItemClickListener;

    public RelatedUserAdapter(Context mContext, List<Search.UserListBean> mLists) {
        this.mContext = mContext;
        // For a screen width of 720, the tile width is (720 - 120) / 5 = 120.
        this.mScreenWidth = (UIUtils.getScreenWidth(mContext) - 120) / 5;
        // Dividing before multiplying floors the width to a multiple of 3 first, so 120 gives 120
        // / 3 * 4 = 160.
        this.mScreenHeight = this.mScreenWidth / 3 * 4;
        this.mLists = mLists;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_related_user, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Casting to FrameLayout.LayoutParams only works while rl_related_user's direct parent in
        // the layout is a FrameLayout.
        layoutParams = (FrameLayout.LayoutParams) holder.rlRelatedUser.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        holder.rlRelatedUser.setLayoutParams(layoutParams);
        ImageLoadUtil.displayCircle(mContext, holder.civRelatedUser, mLists.get(position).getHeadUrl());
        // Unlike the supplier tiles, the label comes from getNickName.
        holder.tvRelatedUser.setText(mLists.get(position).getNickName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position captured when this holder was bound; with no
                // listener set, the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.OnUserItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.civ_related_user)
        ImageView civRelatedUser;
        @Bind(R.id.tv_related_user)
        TextView tvRelatedUser;
        @Bind(R.id.rl_related_user)
        AutoRelativeLayout rlRelatedUser;

        ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnItemClickListener{
        void OnUserItemClick(int position);
    }
}
