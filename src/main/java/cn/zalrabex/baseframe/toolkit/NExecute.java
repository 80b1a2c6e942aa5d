/*
 * Counts calls by handing a lazily allocated array of mCount longs to MathUtil.nExecute along with
 * the time window; non-positive constructor arguments fall back to 2 calls and 500.
 */
package cn.zalrabex.baseframe.toolkit;

import cn.zalrabex.baseframe.utils.MathUtil;

/**
 * 在指定时间内执行满N次时返回true，并重新开始计数
 * */
public class NExecute {

	private int mCount;
	private long mTotalTime;
	private long[] mExecuteHits;

	public NExecute(int aCount, long aTotalTime) {
		mCount = aCount <= 0 ? 2 : aCount;
		mTotalTime = aTotalTime <= 0 ? 500 : aTotalTime;
	}

	public boolean execute() {
		if (mExecuteHits == null) {
			mExecuteHits = new long[mCount];
		}
		boolean lResult = MathUtil.nExecute(mExecuteHits, mTotalTime);
		if (lResult) {
			// Dropping the array makes the next call allocate a fresh zeroed one, so counting
			// starts over.
			mExecuteHits = null;
		}
		return lResult;
	}
}
