/*
 * Shows drawable images from an array of resource IDs in a RecyclerView and overlays a lock view
 * on every item at or after a start index. The caller sets that index through setShowLockIndex,
 * and isLock decides per position, both while binding and for any caller checking a tapped item.
 */
package cn.zalrabex.basebilingualismblessings.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.baseframe.utils.ViewUtil;

public class ChildRecyclerViewAdapter
        extends RecyclerView.Adapter<ChildRecyclerViewAdapter.Holder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private int[] mImgIDs;

    /**
     * Integer.MAX_VALUE keeps every position unlocked until setShowLockIndex is called.
     */
    private int mShowLockStartIndex = Integer.MAX_VALUE;

    public ChildRecyclerViewAdapter(Context aContext, int[] aImgIDs) {
        mContext = aContext;
        mInflater = LayoutInflater.from(mContext);
        mImgIDs = aImgIDs;
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old lock state until the
     * caller refreshes them.
     */
    public void setShowLockIndex(int aShowLockStartIndex){
        mShowLockStartIndex = aShowLockStartIndex;
    }

    /**
     * With a start index of 3 and five images, positions 3 and 4 are locked and 0 to 2 are not.
     */
    public boolean isLock(int position){
        return position >= mShowLockStartIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View lView = mInflater.inflate(R.layout.item_child_recycler_view,
                parent, false);
        ViewUtil.addTouchAnim(lView);
        return new Holder(lView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.mImageView.setImageResource(mImgIDs[position]);
        holder.mLockView.setVisibility(isLock(position)?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return mImgIDs.length;
    }

    /**
     * Drops the context and inflater; onCreateViewHolder then cannot inflate, so call this only
     * once the list stops creating rows.
     */
    public void clear() {
        mInflater = null;
        mContext = null;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public View mLockView;

        public Holder(View aItemView) {
            super(aItemView);
            mImageView = (ImageView)itemView.findViewById(R.id.item_child_iv);
            mLockView = itemView.findViewById(R.id.item_child_lock_view);
        }

    }
}
