/*
 * Shows hot users in a RecyclerView as fixed-size cards sized from the screen width. Each card has
 * an avatar, a display name, and either an add-friend or an added label. The name falls back to
 * the phone number when the nickname is blank, masked when the identity value is 1; setIdentity
 * changes that value for later binds. Row clicks and add-friend clicks go to the two methods of
 * one listener, each with the bound position.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.home.bean.User;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class HotUserAdapter extends RecyclerView.Adapter<HotUserAdapter.ViewHolder> {


    private Context mContext;
    private int mScreenWidth;
    private int mScreenHeight;
    private List<User.HotUserBean> mHotUserLists;
    private FrameLayout.LayoutParams layoutParams;
    private OnItemClickListener onItemClickListener;
    private int mIdentity;

    public HotUserAdapter(Context context, List<User.HotUserBean> hotUserLists, int identity) {
        mContext = context;
        // Same sizing rule as the card layout elsewhere: a third of (screen width - 50), and
        // height (width / 3) * 4 with integer division. A 720-wide screen gives 223 wide and 74 *
        // 4 = 296 high.
        mScreenWidth = (UIUtils.getScreenWidth(mContext) - 50) / 3;
        mScreenHeight = (mScreenWidth / 3) * 4;
        mHotUserLists = hotUserLists;
        mIdentity = identity;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HotUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_top_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotUserAdapter.ViewHolder holder, final int position) {
        // The cast requires the card's parent in item_user_top_list to be a FrameLayout; the
        // layoutParams field only carries the card's own params while the size is set.
        layoutParams = (FrameLayout.LayoutParams) holder.cardview.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        holder.cardview.setLayoutParams(layoutParams);

        ImageLoadUtil.displayCircle(mContext, holder.civListUserHead, mHotUserLists.get(position).getHeadUrl());
        // A nickname that StringUtil.isBland reports as blank is replaced by the phone number.
        // With identity 1, only the phone's first three characters followed by eight asterisks are
        // shown; any other identity shows the full phone.
        holder.tvListUserName.setText(StringUtil.isBland(mHotUserLists.get(position).getNickName()) ? (mIdentity == 1 ? mHotUserLists.get(position).getPhone().substring(0, 3) + "********" : mHotUserLists.get(position).getPhone()) : mHotUserLists.get(position).getNickName());
        // Exactly one of the two labels shows: an isFriend value of 10 hides add-friend and shows
        // added, and any other value does the reverse.
        holder.tvListUserAddFriend.setVisibility(mHotUserLists.get(position).getIsFriend() == 10?View.GONE:View.VISIBLE);
        holder.tvAdded.setVisibility(mHotUserLists.get(position).getIsFriend() == 10?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
        // The add-friend label reports the same bind-time position through OnAddFriendItemClick,
        // kept apart from the row click callback.
        holder.tvListUserAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnAddFriendItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHotUserLists.size();
    }

    /**
     * Both callbacks receive the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnAddFriendItemClick(int position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.civ_list_user_head)
        ImageView civListUserHead;
        @Bind(R.id.tv_list_user_name)
        TextView tvListUserName;
        @Bind(R.id.tv_list_user_add_friend)
        TextView tvListUserAddFriend;
        @Bind(R.id.tv_list_user_added)
        TextView tvAdded;
        @Bind(R.id.cardview)
        CardView cardview;


        ViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only rows bound after this call use the new identity; nothing here triggers a rebind, so the
     * caller must notify the adapter for visible rows to change.
     */
    public void setIdentity(int identity){
        mIdentity = identity;
    }
}
