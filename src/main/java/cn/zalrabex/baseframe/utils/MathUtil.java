package cn.zalrabex.baseframe.utils;

import android.os.SystemClock;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数学工具类
 */
public class MathUtil {

    /**
     * Records one call in aHits (the oldest drops out) and tells whether the last aHits.length
     * calls, this one included, fell within aTotalTime milliseconds. For example, with 3 slots and
     * 1000 ms, the third call 800 ms after the first gives true.
     */
    public static boolean nExecute(long[] aHits, long aTotalTime) {
        System.arraycopy(aHits, 1, aHits, 0, aHits.length - 1);
        aHits[aHits.length - 1] = SystemClock.uptimeMillis();
        return aHits[0] > 0 && aHits[aHits.length - 1] - aHits[0] <= aTotalTime;
    }

    /**
     * Keeps aScale decimal places of aValue, rounded with BigDecimal's rounding mode aRoundingMode
     * (1 = ROUND_DOWN). For example, 2.56 with 1 and 1 gives 2.5.
     */
    public static float retentionAccuracy(double aValue, int aScale, int aRoundingMode) {
        return BigDecimal.valueOf(aValue).setScale(aScale, RoundingMode.valueOf(aRoundingMode)).floatValue();
    }
}
