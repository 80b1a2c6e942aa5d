/*
 * Binds a list of strings to rows that each hold two ImageViews, showing one and hiding the other
 * according to an orientation flag. setDataList replaces the list and the flag together;
 * onBindViewHolder then picks the visible view and hands it, with the string for that position, to
 * ImageUtil.load.
 */
package cn.zalrabex.basebilingualismblessings.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.baseframe.utils.ImageUtil;

import java.util.List;

public class MoreDetailRecyclerViewAdapter
        extends RecyclerView.Adapter<MoreDetailRecyclerViewAdapter.Holder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDataList;

    /**
     * 0 selects the horizontal image view and any other value selects the vertical one; it stays 0
     * until setDataList sets it.
     */
    private int mOrientation;

    public MoreDetailRecyclerViewAdapter(Context aContext, List<String> aDataList) {
        mContext = aContext;
        mInflater = LayoutInflater.from(mContext);
        mDataList = aDataList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View lView = mInflater.inflate(R.layout.item_more_detail_rv,
                parent, false);
        return new Holder(lView);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after swapping data
     * or orientation.
     */
    public void setDataList(List<String> aDataList, int aOrientation){
        mDataList = aDataList;
        mOrientation = aOrientation;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Both visibilities are set on each bind because a recycled holder may still carry the
        // state of the other orientation.
        holder.mImageView.setVisibility((mOrientation==0) ? View.VISIBLE : View.GONE);
        holder.mImageViewVertical.setVisibility((mOrientation==0) ? View.GONE : View.VISIBLE);
        ImageUtil.load(mContext,
                (mOrientation==0) ? holder.mImageView : holder.mImageViewVertical,
                mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public ImageView mImageViewVertical;

        public Holder(View aItemView) {
            super(aItemView);
            mImageView = (ImageView)itemView.findViewById(R.id.item_more_detail_iv);
            mImageViewVertical = (ImageView)itemView.findViewById(R.id.item_more_detail_vertical_iv);
        }

    }
}
