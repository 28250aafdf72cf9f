/*
 * Shows two sections in one RecyclerView: every company entry first, then every information entry.
 * Adapter positions below the company count map to company rows, and the rest are shifted down by
 * that count into the information list. The first row of each section shows its heading. Clicks go
 * out by position through an optional OnItemClickListener. Both lists are kept by reference, so
 * the caller changes them in place and then notifies the adapter.
 */
package tsou.com.equipmentonline.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Locale;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.recommend.bean.Recommend;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private final int SUPPLIER = 1;
    private final int INFO = 2;
    private Context mContext;
    /**
     * The size of this list marks where the information section begins.
     */
    private List<Recommend.CompanyListBean> mCompanyList;
    private List<Recommend.InfomationListBean> mInfoList;

    public RecommendAdapter(Context context, List<Recommend.CompanyListBean> companyListBeen, List<Recommend.InfomationListBean> infoListBeen) {
        mCompanyList = companyListBeen;
        mContext = context;
        mInfoList = infoListBeen;
    }


    /**
     * May stay null; each click handler checks it before calling.
     */
    private RecommendAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(RecommendAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 3 companies, positions 0 to 2 give SUPPLIER and position 3 onward gives
        // INFO.
        if (position < mCompanyList.size()) {
            return SUPPLIER;
        } else {
            return INFO;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than SUPPLIER gets an information row.
        if (viewType == SUPPLIER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recom_supplier, parent, false);
            holder = new ItemSupplierViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recom_info, parent, false);
            holder = new ItemInfoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch goes by holder class, which matches the view type chosen above.
        if (holder instanceof ItemSupplierViewHolder) {
            ItemSupplierViewHolder viewHolder = ((ItemSupplierViewHolder) holder);
            initSupplier(viewHolder, position);
        } else {
            ItemInfoViewHolder viewHolder1 = ((ItemInfoViewHolder) holder);
            // Example: with 3 companies, adapter position 5 binds information item 2.
            initInfo(viewHolder1, position - mCompanyList.size());
        }
        // A new listener replaces the old one on each bind. It reports the adapter position
        // captured at that bind, not the index within a section.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.OnItemClick(position);
            }
        });
    }

    private void initInfo(ItemInfoViewHolder viewHolder, int position) {
        // Only a section's first item shows the heading. Other rows set it to GONE, so a recycled
        // holder does not keep a heading from its earlier row.
        if (position == 0) {
            viewHolder.popularInformation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.popularInformation.setVisibility(View.GONE);
        }
        ImageLoadUtil.display(mContext, viewHolder.ivListHomePhoto, mInfoList.get(position).getHeadUrl());
        viewHolder.tvListHomeTitle.setText(mInfoList.get(position).getTitle());
        // The origin is filled into the R.string.source format.
        viewHolder.tvListHomeSource.setText(String.format(Locale.getDefault(), mContext.getString(R.string.source), mInfoList.get(position).getOrigin()));
        // The totals are formatted in the default locale.
        viewHolder.tvListHomeComments.setText(String.format(Locale.getDefault(), "%d", mInfoList.get(position).getEvaluateTotal()));
        viewHolder.tvListHomeFocus.setText(String.format(Locale.getDefault(), "%d", mInfoList.get(position).getCollectionTotal()));

    }

    private void initSupplier(ItemSupplierViewHolder viewHolder, final int position) {
        if (position == 0) {
            viewHolder.HighQualitySuppliers.setVisibility(View.VISIBLE);
        } else {
            viewHolder.HighQualitySuppliers.setVisibility(View.GONE);
        }
        ImageLoadUtil.displayCircle(mContext, viewHolder.civListUserHead, mCompanyList.get(position).getHeadUrl());
        viewHolder.tvListUserName.setText(mCompanyList.get(position).getCompany());
        viewHolder.tvListUserPhone.setText(mCompanyList.get(position).getPhone());

        //20 未关注，其余为已关注
        if (mCompanyList.get(position).getIsFollow() == 20) {
            // Both views are set in each branch because a recycled holder may still show the other
            // state.
            viewHolder.tvListUserAddFriend.setVisibility(View.VISIBLE);
            viewHolder.tvListUserAdded.setVisibility(View.GONE);
            viewHolder.tvListUserAddFriend.setText("关注");
        } else {
            viewHolder.tvListUserAddFriend.setVisibility(View.GONE);
            viewHolder.tvListUserAdded.setVisibility(View.VISIBLE);
            viewHolder.tvListUserAdded.setText("已关注");
        }

        // Here the position is also the company index, because company rows start at adapter
        // position 0.
        viewHolder.tvListUserAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.OnAddFriendItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both lists must be non-null, since their sizes are read here and in getItemViewType.
        return mCompanyList.size() + mInfoList.size();
    }

    /**
     * 资讯
     */
    class ItemInfoViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.cardview)
        CardView cardview;
        @Bind(R.id.iv_list_home_photo)
        ImageView ivListHomePhoto;
        @Bind(R.id.popular_information)
        TextView popularInformation;
        @Bind(R.id.tv_list_home_title)
        TextView tvListHomeTitle;
        @Bind(R.id.tv_list_home_source)
        TextView tvListHomeSource;
        @Bind(R.id.tv_list_home_comments)
        TextView tvListHomeComments;
        @Bind(R.id.tv_list_home_focus)
        TextView tvListHomeFocus;


        /**
         * AutoUtils.autoSize adjusts the inflated row before ButterKnife binds its views into the
         * fields.
         */
        ItemInfoViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * 供应商
     */
    class ItemSupplierViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.civ_list_user_head)
        ImageView civListUserHead;
        @Bind(R.id.tv_list_user_name)
        TextView tvListUserName;
        @Bind(R.id.tv_list_user_phone)
        TextView tvListUserPhone;
        @Bind(R.id.tv_list_user_add_friend)
        TextView tvListUserAddFriend;
        @Bind(R.id.tv_list_user_added)
        TextView tvListUserAdded;
        @Bind(R.id.high_quality_suppliers)
        TextView HighQualitySuppliers;



        /**
         * The setup order is the same as in the information holder: autoSize first, then bind.
         */
        ItemSupplierViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * OnItemClick receives the adapter position. OnAddFriendItemClick receives the company index,
     * and for supplier rows the two are the same number.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);

        void OnAddFriendItemClick(int position);
    }


}
