/*
 * A GridLayoutManager whose scrolling can be switched off at run time. While it is off, it reports
 * that it can scroll in neither direction, so the RecyclerView ignores drags and flings.
 */
package cn.zalrabex.baseframe.ui.model;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可禁止滚动的 GridLayoutManager
 */
public class ScrollEnabledGridLayoutManager extends GridLayoutManager {

    private boolean mScrollEnabled = true;

    public ScrollEnabledGridLayoutManager(Context aContext, int aSpanCount) {
        super(aContext, aSpanCount);
    }

    public void setScrollEnabled(boolean aScrollEnabled) {
        mScrollEnabled = aScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The base answer still has to agree, so turning scrolling back on never allows scrolling
        // along the axis the orientation does not scroll.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
