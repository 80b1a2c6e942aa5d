/*
 * Picks the smallest or largest of a varargs list of ints by a linear scan, chosen by a type flag.
 */
package cn.zalrabex.baseframe.utils;

public class NumberUtil {

    /** 获取最小值 */
    public static final int TYPE_MIN = 0;

    /** 获取最大值 */
    public static final int TYPE_MAX = 1;

    /**
     * 获得指定类型的值
     * @param aGetType 类型TYPE_MIN/TYPE_MAX
     * @param aArr 待判定的数据
     */
    public static int getInt(int aGetType, int... aArr) {
        // At least one value is needed: an empty call throws ArrayIndexOutOfBoundsException. An
        // unknown type returns this first value unchanged.
        int lResult = aArr[0];
        for (int i = 1; i < aArr.length; i++) {
            if (aGetType == TYPE_MAX) {
                if (aArr[i] > lResult) {
                    lResult = aArr[i];
                }
            } else if (aGetType == TYPE_MIN) {
                if (aArr[i] < lResult) {
                    lResult = aArr[i];
                }
            }
        }
        return lResult;
    }

}
