/*
 * Lists the default head icons from ChildUserManager.ALL_DEFAULT_HEAD_ID and outlines the one
 * picked. The host reports a choice through setSelectedIndexAndNotify, which stores the index and
 * rebinds every row so the border moves; getSelectedIndex reads the choice back.
 */
package cn.zalrabex.basebilingualismblessings.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.model.ChildUserManager;

public class UserSelectHeadRecyclerViewAdapter
        extends RecyclerView.Adapter<UserSelectHeadRecyclerViewAdapter.Holder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Refers to the shared array, so the item count and order follow that array.
     */
    private int[] mIconIDs = ChildUserManager.ALL_DEFAULT_HEAD_ID;
    /**
     * -1 matches no position, so no border is shown until a selection is made.
     */
    private int mSelectedIndex = -1;

    public UserSelectHeadRecyclerViewAdapter(Context aContext) {
        mContext = aContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setSelectedIndexAndNotify(int aSelectedIndex){
        mSelectedIndex = aSelectedIndex;
        // Rebinding all rows clears the border on the previously selected item as well as drawing
        // it on the new one.
        notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return mSelectedIndex;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View lView = mInflater.inflate(R.layout.item_user_select_head_recycler_view,
                parent, false);
        return new Holder(lView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.mImageView.setImageResource(mIconIDs[position]);
        holder.mSelectedBorder.setVisibility(
                (mSelectedIndex == position) ? View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return mIconIDs.length;
    }

    /**
     * Releases the context and inflater; call only after the list stops creating rows, since
     * onCreateViewHolder needs the inflater.
     */
    public void clear() {
        mInflater = null;
        mContext = null;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public View mSelectedBorder;

        public Holder(View aItemView) {
            super(aItemView);
            mImageView = (ImageView)itemView.findViewById(R.id.item_user_head_iv);
            mSelectedBorder = itemView.findViewById(R.id.item_user_selected_border);
        }

    }

}
