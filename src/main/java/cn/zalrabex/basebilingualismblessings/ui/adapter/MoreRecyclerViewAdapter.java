/*
 * Shows one row per MoreItemRootData entry, each with a large image, an icon and a name.
 * onCreateViewHolder inflates the row layout and the Holder looks up its child views once;
 * onBindViewHolder then reads the entry at that position and fills those views, loading both
 * images through ImageUtil with the adapter's context.
 */
package cn.zalrabex.basebilingualismblessings.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.model.MoreItemRootData;
import cn.zalrabex.baseframe.utils.ImageUtil;

import java.util.List;

public class MoreRecyclerViewAdapter extends RecyclerView.Adapter<MoreRecyclerViewAdapter.Holder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so changes to the caller's list show up only after the caller notifies
     * the adapter.
     */
    private List<MoreItemRootData> mDataList;

    public MoreRecyclerViewAdapter(Context aContext, List<MoreItemRootData> aDataList) {
        mContext = aContext;
        mInflater = LayoutInflater.from(mContext);
        mDataList = aDataList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View lView = mInflater.inflate(R.layout.item_more_rv,
                parent, false);
        return new Holder(lView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The image and icon are fetched through ImageUtil.load with the adapter's context, while
        // the name is set directly as text.
        ImageUtil.load(mContext, holder.mImageView, mDataList.get(position).getImage());
        ImageUtil.load(mContext, holder.mIconView, mDataList.get(position).getIcon());
        holder.mNameView.setText(mDataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public ImageView mIconView;
        public TextView mNameView;
        public TextView mDetailView;

        /**
         * Looks up the four child views once per holder so binding a recycled row does not repeat
         * findViewById.
         */
        public Holder(View aItemView) {
            super(aItemView);
            mImageView = (ImageView)itemView.findViewById(R.id.item_more_big_image_iv);
            mIconView = (ImageView)itemView.findViewById(R.id.item_more_icon_iv);
            mNameView = (TextView)itemView.findViewById(R.id.item_more_name_tv);
            mDetailView = (TextView)itemView.findViewById(R.id.item_more_details_tv);
        }

    }
}
