package cn.zalrabex.baseframe.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd_HH-mm-ss-SSS";

    /**
     * @return 当前时间，格式为 DEFAULT_TIME_FORMAT
     */
    public static String getTime() {
        return getTime(null);
    }

    /**
     * getTime
     *
     * @param aFormat, a date format
     * @return time string
     */
    public static String getTime(String aFormat) {
        String lDateFormatType = TextUtils.isEmpty(aFormat) ? DEFAULT_TIME_FORMAT : aFormat;
        SimpleDateFormat lSdf = new SimpleDateFormat(lDateFormatType);
        return lSdf.format(new Date());
    }

    /**
     * @param aStartTime start time
     * @return elapsed milliseconds, 0 if aStartTime is not positive
     */
    public static long getUseTime(long aStartTime) {
        // A start time of zero or less counts as not started and gives 0.
        return aStartTime > 0 ? System.currentTimeMillis() - aStartTime : 0;
    }
}
