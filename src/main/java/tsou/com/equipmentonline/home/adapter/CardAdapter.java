/*
 * Binds a list of picture URLs to a RecyclerView, one card for each entry. onCreateViewHolder
 * inflates item_card_view, ViewHolder looks up its ImageView once, and onBindViewHolder passes the
 * URL at that position to ImageLoadUtil.display.
 */
package tsou.com.equipmentonline.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.utils.ImageLoadUtil;

/**
 * Picture cards of the horizontal carousel (equipment and supplier detail); one picture URL a card.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList;

    public CardAdapter(Context context, List<String> list) {
        mContext = context;
        // The caller's list is kept by reference and not copied. Changes to it appear only once
        // the adapter is notified, and a null list makes getItemCount throw.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_card_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoadUtil.display(mContext, holder.imageView, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
