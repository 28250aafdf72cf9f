/*
 * Shows a list of image URLs as cards of one fixed size in a RecyclerView. The size is worked out
 * once from the screen width, and each card's image is loaded on bind while its delete icon stays
 * hidden. Holders scale the item with AutoUtils and then bind their fields with ButterKnife. Row
 * clicks go to an optional listener together with the position.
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

public class ModifyEquipmentAdapter extends RecyclerView.Adapter<ModifyEquipmentAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mLists;
    private OnItemClickListener onItemClickListener;
    /**
     * Card width and height, not screen size; both are set once in the constructor and reused for
     * every row.
     */
    private int mScreenWidth, mScreenHeight;
    /**
     * Shared scratch field that only holds the params of the card bound last.
     */
    private RelativeLayout.LayoutParams layoutParams;

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public ModifyEquipmentAdapter(Context context, List<String> lists) {
        mContext = context;
        mLists = lists;
        // Example: a screen width of 1080 gives (1080 - 50) / 2 = 515 wide, then 515 / 5 * 3 = 103
        // * 3 = 309 high; integer division before the multiply drops the remainder.
        mScreenWidth = (UIUtils.getScreenWidth(mContext) - 50) / 2;
        mScreenHeight = mScreenWidth / 5 * 3;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ModifyEquipmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes are not applied against
        // the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_modify_equipment, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModifyEquipmentAdapter.ViewHolder holder, final int position) {
        // The cast requires the card's parent in item_modify_equipment to be a RelativeLayout,
        // otherwise a ClassCastException is thrown.
        layoutParams = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenHeight;
        holder.cardView.setLayoutParams(layoutParams);
        // The delete icon is hidden on every bind, so it never shows in this list.
        holder.ivThemePostDelete.setVisibility(View.GONE);
        ImageLoadUtil.display(mContext, holder.ivThemePost, mLists.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( onItemClickListener != null ) {
                    // Reports the position as it was when this holder was last bound.
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mLists must be non-null; it is the same list passed to the constructor.
        return mLists.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_theme_post)
        ImageView ivThemePost;
        @Bind(R.id.iv_theme_post_delete)
        ImageView ivThemePostDelete;
        @Bind(R.id.cardview_modify_equipment)
        CardView cardView;

        ViewHolder(View view) {
            super(view);
            // Scales the item view for the screen before ButterKnife binds the fields.
            AutoUtils.autoSize(view);
            ButterKnife.bind(this, view);
        }
    }
}
