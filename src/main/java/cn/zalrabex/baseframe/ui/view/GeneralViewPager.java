/*
 * Extends ViewPager to report taps and long presses on the current page, and optionally each raw
 * touch event, while the pager keeps its normal scrolling because every event still goes to super.
 * A small state machine tracks the gesture: a press starts it, movement beyond a
 * dimension-resource threshold or a cancel aborts it, and a release while it is still pending
 * reports a click. A Runnable posted on a shared delayed handler reports the long press if the
 * gesture is still pending after the delay.
 */
package cn.zalrabex.baseframe.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.zalrabex.baseframe.R;
import cn.zalrabex.baseframe.frame.SingleManager;

/**
 * 常规ViewPager.
 * <p/>
 * 触摸分两种:①点击,②长按
 */
public class GeneralViewPager extends ViewPager implements Runnable {

    private static final int STATE_NONE = 0; //初始
    private static final int STATE_ACTION = 1; //开始
    private static final int STATE_CLICK = 2; //点击
    private static final int STATE_LONG_CLICK = 3; //长按

    /**
     * STATE_CLICK and STATE_LONG_CLICK last only briefly; both paths reset to STATE_NONE right
     * after reporting.
     */
    private int mOperationState = STATE_NONE;
    /**
     * Milliseconds the press must stay pending before run reports a long click.
     */
    private long mLongClickTime = 700;

    /**
     * Pixel distance on either axis that turns a press into a drag; the default 3 is replaced in
     * init by a dimension resource.
     */
    private float mMaxOffset = 3;
    private float mInitRawX;
    private float mInitRawY;
    private float mCurRawX;
    private float mCurRawY;
    private float mCurX;
    private float mCurY;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private OnItemOperationListener mItemOperationListener;

    public GeneralViewPager(Context aContext) {
        super(aContext);
        init();
    }

    public GeneralViewPager(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        init();
    }

    private void init() {
        mMaxOffset = getContext().getResources().getDimension(R.dimen.sw360_3dp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent aEvent) {
        if (mItemOperationListener != null) {
            mItemOperationListener.onItemOperation(this, aEvent);
        }
        // Gesture tracking is skipped entirely when neither click listener is set.
        if (mItemClickListener != null || mItemLongClickListener != null) {
            mCurX = aEvent.getX();
            mCurY = aEvent.getY();
            mCurRawX = aEvent.getRawX();
            mCurRawY = aEvent.getRawY();
            switch (aEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mInitRawX = mCurRawX;
                    mInitRawY = mCurRawY;
                    mOperationState = STATE_ACTION;
                    if (mItemLongClickListener != null) {
                        // The runnable is posted only when a long-click listener exists, which is
                        // why clear removes it only in that case.
                        SingleManager.POST_DELAYED_HANDLER.postDelayed(this, mLongClickTime);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a still-pending press becomes a click; once a long press has fired, run
                    // has already reset the state, so the release reports nothing.
                    if (mOperationState == STATE_ACTION) {
                        mOperationState = STATE_CLICK;
                        SingleManager.POST_DELAYED_HANDLER.removeCallbacks(this);
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(this, getCurrentItem(), mCurRawX, mCurRawY);
                        }
                    }
                    mOperationState = STATE_NONE;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mOperationState = STATE_NONE;
                    SingleManager.POST_DELAYED_HANDLER.removeCallbacks(this);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: with a 3 px threshold, a press at raw x=100 that moves to x=104
                    // differs by 4 > 3, so the press is dropped and neither a click nor a long
                    // click follows.
                    if (mOperationState == STATE_ACTION && (Math.abs(mCurRawX - mInitRawX) > mMaxOffset || Math.abs(mCurRawY - mInitRawY) > mMaxOffset)) {
                        mOperationState = STATE_NONE;
                        SingleManager.POST_DELAYED_HANDLER.removeCallbacks(this);
                    }
                    break;
            }
        }
        return super.onTouchEvent(aEvent);
    }

    @Override
    public void run() {
        // Reports the most recent raw coordinates, which may differ from the press point by up to
        // the move threshold.
        if (mOperationState == STATE_ACTION && mItemLongClickListener != null) {
            mOperationState = STATE_LONG_CLICK;
            mItemLongClickListener.onItemLongClick(this, getCurrentItem(), mCurRawX, mCurRawY);
        }
        mOperationState = STATE_NONE;
    }

    public void setOnItemClickListener(OnItemClickListener aItemClickListener) {
        mItemClickListener = aItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener aItemLongClickListener) {
        mItemLongClickListener = aItemLongClickListener;
    }

    public void setOnItemOperationListener(OnItemOperationListener aItemOperationListener) {
        mItemOperationListener = aItemOperationListener;
    }

    /**
     * Detaches all three listeners and cancels any pending long press, leaving the state at
     * STATE_NONE.
     */
    public void clear() {
        mOperationState = STATE_NONE;
        if (mItemLongClickListener != null) {
            SingleManager.POST_DELAYED_HANDLER.removeCallbacks(this);
        }
        mItemClickListener = null;
        mItemLongClickListener = null;
        mItemOperationListener = null;
    }

    public interface OnItemClickListener {

        void onItemClick(ViewPager aViewPager, int aPosition, float aRawX, float aRawY);
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(ViewPager aViewPager, int aPosition, float aRawX, float aRawY);
    }

    public interface OnItemOperationListener {
        void onItemOperation(ViewPager aViewPager, MotionEvent aEvent);
    }
}
