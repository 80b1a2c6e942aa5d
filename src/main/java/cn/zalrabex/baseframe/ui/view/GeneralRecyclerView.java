/*
 * Watches every touch in dispatchTouchEvent without consuming any of them, and turns a press that
 * ends near where it started on an item into a click callback. On DOWN it records the screen point
 * and the item under it. MOVE beyond the tolerance or CANCEL turns the press into a drag and tells
 * the cancel listener, and UP reports either a registered child view under the finger or the whole
 * item. The touch state lives in the fields and is reset on UP, CANCEL and clear().
 */
package cn.zalrabex.baseframe.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.zalrabex.baseframe.R;

/**
 * 常规RecyclerView.
 * <p/>
 * 触摸分两种:①点击条目,②点击条目中的指定子控件；拖动不算点击
 */
public class GeneralRecyclerView extends RecyclerView {

    private static final int STATE_NONE = 0; //初始
    private static final int STATE_ACTION = 1; //开始

    /**
     * STATE_ACTION lasts from a DOWN over an item until UP, CANCEL or movement past the tolerance,
     * and only UP in that state yields a click.
     */
    private int mOperationState = STATE_NONE;

    /**
     * Movement tolerance in pixels, from a dimension resource as in GeneralViewPager.
     */
    private float mMaxOffset;
    /**
     * Raw screen coordinates are used, so the drift check measures finger movement even while the
     * list scrolls under it.
     */
    private float mInitRawX;
    private float mInitRawY;
    private View mDownView;

    /**
     * Null or empty means that taps are never routed to a child view.
     */
    private int[] mChildViewIds;

    private OnItemClickListener mItemClickListener;
    private OnItemChildViewClickListener mItemChildViewClickListener;
    private OnCancelDownViewTouchListener mCancelDownViewTouchListener;

    public GeneralRecyclerView(Context aContext) {
        super(aContext);
        init();
    }

    public GeneralRecyclerView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        init();
    }

    private void init() {
        // getDimension returns the value already converted to pixels for this screen's density.
        mMaxOffset = getContext().getResources().getDimension(R.dimen.sw360_3dp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent aEvent) {
        float lRawX = aEvent.getRawX();
        float lRawY = aEvent.getRawY();
        switch (aEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitRawX = lRawX;
                mInitRawY = lRawY;
                // findChildViewUnder takes view-local coordinates, unlike the raw ones kept for
                // the drag check, and returns null when DOWN lands outside any item.
                mDownView = findChildViewUnder(aEvent.getX(), aEvent.getY());
                mOperationState = mDownView != null ? STATE_ACTION : STATE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past mMaxOffset on either axis turns the tap into a drag.
                if (mOperationState == STATE_ACTION && (Math.abs(lRawX - mInitRawX) > mMaxOffset || Math.abs(lRawY - mInitRawY) > mMaxOffset)) {
                    // For example, with a 9-pixel tolerance a 10-pixel move on x alone cancels,
                    // and the state then stays NONE so the following UP reports nothing.
                    cancelDownView();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mOperationState == STATE_ACTION) {
                    mOperationState = STATE_NONE;
                    // The UP position, not the DOWN position, decides which child view was hit.
                    performItemClick(mDownView, lRawX, lRawY);
                }
                mDownView = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mOperationState == STATE_ACTION) {
                    cancelDownView();
                }
                mDownView = null;
                break;
        }
        // Each event still goes to the base class, so scrolling and the items' own touch handling
        // run as usual.
        return super.dispatchTouchEvent(aEvent);
    }

    private void cancelDownView() {
        mOperationState = STATE_NONE;
        // The listener receives the item view, for example to undo a pressed look.
        if (mCancelDownViewTouchListener != null && mDownView != null) {
            mCancelDownViewTouchListener.onCancelTouchView(this, mDownView);
        }
    }

    /**
     * A tap on one of the registered child views reports that child; any other tap reports the
     * item.
     */
    private void performItemClick(View aItemView, float aRawX, float aRawY) {
        int lPosition = getChildAdapterPosition(aItemView);
        // An item being removed, or not bound to a position, is not reported.
        if (lPosition == NO_POSITION) {
            return;
        }
        ViewHolder lViewHolder = getChildViewHolder(aItemView);
        if (mItemChildViewClickListener != null && mChildViewIds != null) {
            // The ids are tried in the given order, so when registered children overlap, the
            // earlier id wins.
            for (int lChildViewId : mChildViewIds) {
                View lChildView = aItemView.findViewById(lChildViewId);
                // isShown also requires every ancestor to be visible, so a hidden child never
                // takes the tap.
                if (lChildView != null && lChildView.isShown() && isInView(lChildView, aRawX, aRawY)) {
                    mItemChildViewClickListener.onItemChildViewClick(this, lViewHolder, lChildView, lPosition, aRawX, aRawY);
                    return;
                }
            }
        }
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(this, lViewHolder, lPosition, aRawX, aRawY);
        }
    }

    private static boolean isInView(View aView, float aRawX, float aRawY) {
        int[] lLocation = new int[2];
        aView.getLocationOnScreen(lLocation);
        // The bounds are half-open, so a point exactly at left plus width lies outside.
        return aRawX >= lLocation[0] && aRawX < lLocation[0] + aView.getWidth()
                && aRawY >= lLocation[1] && aRawY < lLocation[1] + aView.getHeight();
    }

    public void setOnItemClickListener(OnItemClickListener aItemClickListener) {
        mItemClickListener = aItemClickListener;
    }

    /**
     * @param aChildViewIds ids of the item's child views whose taps are reported to the listener
     */
    public void setOnItemChildViewClickListener(OnItemChildViewClickListener aListener, int... aChildViewIds) {
        mItemChildViewClickListener = aListener;
        // Calling with no ids gives an empty array, so only item clicks are then reported.
        mChildViewIds = aChildViewIds;
    }

    public void setOnCancelDownViewTouchListener(OnCancelDownViewTouchListener aListener) {
        mCancelDownViewTouchListener = aListener;
    }

    /**
     * Drops all listeners and the touch state, so a gesture still in progress ends without any
     * callback.
     */
    public void clear() {
        mOperationState = STATE_NONE;
        mDownView = null;
        mItemClickListener = null;
        mItemChildViewClickListener = null;
        mCancelDownViewTouchListener = null;
        mChildViewIds = null;
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView aRecyclerView, ViewHolder aViewHolder, int aPosition, float aRawX, float aRawY);
    }

    public interface OnItemChildViewClickListener {

        void onItemChildViewClick(RecyclerView aRecyclerView, ViewHolder aViewHolder, View aChildView, int aPosition, float aRawX, float aRawY);
    }

    public interface OnCancelDownViewTouchListener {

        void onCancelTouchView(RecyclerView aRecyclerView, View aItemView);
    }
}
