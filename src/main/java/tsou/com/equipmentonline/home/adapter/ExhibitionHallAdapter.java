/*
 * Shows a user's showcase images in a RecyclerView as fixed-size cards. The constructor computes
 * the card size once from the screen width, and onBindViewHolder applies it to each card and loads
 * the display URL. A row click is forwarded with its position to the listener set through
 * setOnItemClickListener, if one is set. Each row's views are scaled by AutoUtils and then bound
 * to the holder by ButterKnife.
 */
package tsou.com.equipmentonline.home.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.home.bean.UserDetail;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class ExhibitionHallAdapter extends RecyclerView.Adapter<ExhibitionHallAdapter.ViewHolder> {


    private Context mContext;
    private int mScreenWidth;
    private int mScreenHeight;
    private List<UserDetail.ShowListBean> mLists;
    private FrameLayout.LayoutParams layoutParams;
    private OnItemClickListener onItemClickListener;

    public ExhibitionHallAdapter(Context context, List<UserDetail.ShowListBean> lists) {
        mContext = context;
        // Card width is a third of the screen width after subtracting 50, and height is four
        // thirds of that width, with integer division before the multiply. On a 1080-wide screen:
        // (1080 - 50) / 3 = 343, and (343 / 3) * 4 = 114 * 4 = 456.
        mScreenWidth = (UIUtils.getScreenWidth(mContext) - 50) / 3;
        mScreenHeight = (mScreenWidth / 3) * 4;
        mLists = lists;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ExhibitionHallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_detail_top_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExhibitionHallAdapter.ViewHolder holder, final int position) {
        // The cast requires the card's parent in item_user_detail_top_list to be a FrameLayout.
        // The layoutParams field just holds the card's own params while the size is applied.
        layoutParams = (FrameLayout.LayoutParams) holder.cardview.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        holder.cardview.setLayoutParams(layoutParams);
        ImageLoadUtil.display(mContext, holder.ivUserDetailTop, mLists.get(position).getDisplayUrl());

        // The click handler captures the position passed at bind time and does nothing while no
        // listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so additions or removals appear only after
        // the caller notifies the adapter.
        return mLists.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_user_detail_top)
        ImageView ivUserDetailTop;
        @Bind(R.id.cardview)
        CardView cardview;

        ViewHolder(View view) {
            super(view);
            // AutoUtils scales the inflated row before ButterKnife looks up its views.
            AutoUtils.autoSize(view);
            ButterKnife.bind(this, view);
        }
    }
}
