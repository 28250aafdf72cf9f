/*
 * Shows search-result companies as fixed-size tiles, each with a circular head image and the
 * company name, and reports taps by index. The constructor computes the tile size once from the
 * screen width. onBindViewHolder applies that size to the rl_related_user container, loads the
 * picture through ImageLoadUtil and attaches a listener that forwards the bound position to the
 * optional OnItemClickListener. The list is kept by reference, not copied, and must not be null
 * because getItemCount and binding read it directly.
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

public class RelatedSuppliersAdapter extends RecyclerView.Adapter<RelatedSuppliersAdapter.ViewHolder> {
    private Context mContext;
    private List<Search.CompanyListBean> mLists;
    private int mScreenWidth;
    private int mScreenHeight;
    private FrameLayout.LayoutParams layoutParams;
    private OnItemClickListener onItemClickListener;

    public RelatedSuppliersAdapter(Context mContext, List<Search.CompanyListBean> mLists) {
        this.mContext = mContext;
        // For a screen width of 1080 from UIUtils, the tile width is (1080 - 120) / 5 = 192.
        this.mScreenWidth = (UIUtils.getScreenWidth(mContext) - 120) / 5;
        // Integer division runs first, so the height is 192 / 3 * 4 = 256; a width of 193 also
        // gives 256.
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
        // The cast requires rl_related_user to sit directly inside a FrameLayout in
        // item_related_user. This field only ever holds the params of the holder bound last.
        layoutParams = (FrameLayout.LayoutParams) holder.rlRelatedUser.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        holder.rlRelatedUser.setLayoutParams(layoutParams);
        ImageLoadUtil.displayCircle(mContext, holder.civRelatedUser, mLists.get(position).getHeadUrl());
        holder.tvRelatedUser.setText(mLists.get(position).getCompany());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setOnItemClickListener has been given a listener, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.OnSuppliersItemClick(position);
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
        void OnSuppliersItemClick(int position);
    }
}
