/*
 * Converts between lists and separator-joined strings, and reads maps whose values are lists as if
 * those lists were laid end to end. The map helpers share one counting rule. Each key's list adds
 * its size in turn, and null lists add nothing. With order keys, the walk follows those keys;
 * otherwise it follows the map's own iteration order. getMapStartChildSize counts the items that
 * come before a key position. getMapKeyIndex and getMapChild turn a flat item index back into its
 * key or item by subtracting each list's size until the index falls inside one list.
 */
package cn.zalrabex.baseframe.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ArrayUtil {
    /**
     * Default separator. toList passes it to String.split, so it is read as a regular expression,
     * while toString inserts it literally.
     */
    public static final String REGEX_SEPARATOR = ", #";

    /**
     * 列表转换成字符串
     *
     * @param aList 列表
     * @return 带 {@link #REGEX_SEPARATOR} 格式的字符串
     */
    public static String toString(List<?> aList) {
        return toString(aList, REGEX_SEPARATOR);
    }

    /**
     * 列表转换成字符串
     *
     * @param aList 列表
     * @return 指定格式的字符串
     */
    public static String toString(List<?> aList, String aRegexSeparator) {
        String lResult = "";
        if (aList != null) {
            // A null or empty separator falls back to the default.
            if (aRegexSeparator == null || aRegexSeparator.length() == 0) {
                aRegexSeparator = REGEX_SEPARATOR;
            }
            // Each item is followed by the separator, so [a, b] with the default first becomes "a,
            // #b, #".
            for (Object lItem : aList) {
                // Items are turned into text by string concatenation, so a null item appears as
                // "null".
                lResult += lItem + aRegexSeparator;
            }
            // Drops the one separator left after the last item, giving "a, #b"; for an empty list
            // the result stays empty.
            lResult = lResult.length() > 0 ? lResult.substring(0, lResult.length() - aRegexSeparator.length()) : "";
        }
        return lResult;
    }

    /**
     * 字符串经指定分割符，解析成列表
     *
     * @param aString 字符串
     * @return 字符串列表 {@link #REGEX_SEPARATOR}
     */
    public static List<String> toList(String aString) {
        return toList(aString, REGEX_SEPARATOR);
    }

    /**
     * 字符串经指定分割符，解析成列表
     *
     * @param aString         字符串
     * @param aRegexSeparator 分割符
     * @return 字符串列表
     */
    public static List<String> toList(String aString, String aRegexSeparator) {
        List<String> lResultList = new ArrayList<String>();
        // Null or empty input gives an empty list rather than a one-element list.
        if (aString != null && aString.length() != 0) {
            // String.split drops trailing empty pieces, so "a, #" gives [a].
            String lSplitClips[] = aString.split(aRegexSeparator);
            // Copied into an ArrayList so the caller can add to or remove from the returned list.
            lResultList.addAll(Arrays.asList(lSplitClips));
        }
        return lResultList;
    }

    /**
     * 判断列表是否为空
     *
     * @param aList 列表
     * @return true，列表为空
     */
    public static <T> boolean isEmpty(List<T> aList) {
        return (aList == null || aList.isEmpty());
    }


    /**
     * 获取列表中指定索引下保存的元素
     *
     * @param aList  列表
     * @param aIndex 列表索引
     * @return aIndex列表索引下的元素 or null
     */
    public static <T> T getElement(List<T> aList, int aIndex) {
        T lTElement = null;
        // A null or empty list, or an index outside 0..size-1, gives null instead of an exception.
        if (!ArrayUtil.isEmpty(aList) && (aIndex >= 0 && aIndex < aList.size())) {
            lTElement = aList.get(aIndex);
        }
        return lTElement;
    }

    /**
     * 获取map中所有的子
     *
     * @param aMap 列表
     * @return map列表中的子总个数
     */
    public static <K, T> int getMapChildSize(Map<K, List<T>> aMap) {
        // Sums the sizes of all value lists; a null map gives 0 and null lists are skipped.
        int lCount = 0;
        if (aMap != null) {
            List<T> lList;
            for (Map.Entry<K, List<T>> lEntry : aMap.entrySet()) {
                lList = lEntry.getValue();
                if (lList != null) {
                    lCount += lList.size();
                }
            }
        }
        return lCount;
    }

    /**
     * 通过指定键值索引获取map中前aKeyIndex个键值下所有项的总个数
     *
     * @param aMap       map列表
     * @param aKeyIndex  结束的键值索引
     * @param aOrderKeys 键值的有序的Key值
     * @return 获取map中前aKeyIndex个键值下所有项的总个数
     */
    public static <K, T> int getMapStartChildSize(Map<K, List<T>> aMap, int aKeyIndex, K... aOrderKeys) {
        int lCount = 0;
        // A key index of zero or less counts nothing.
        if (aMap != null && aKeyIndex > 0) {
            if (aOrderKeys == null || aOrderKeys.length == 0) {
                List<T> lList;
                for (Map.Entry<K, List<T>> lEntry : aMap.entrySet()) {
                    // Without order keys, the first aKeyIndex entries in the map's iteration order
                    // are counted, and an entry with a null list still uses up a slot. For
                    // example, sizes 2, 3, 4 with aKeyIndex 2 give 5.
                    aKeyIndex--;
                    lList = lEntry.getValue();
                    if (lList != null) {
                        lCount += lList.size();
                    }
                    if (aKeyIndex <= 0) {
                        break;
                    }
                }
            } else {
                // With order keys, only the first aKeyIndex of them are looked up, and absent keys
                // add nothing. Keys [B, A] with sizes A=2, B=3 and aKeyIndex 1 give 3.
                for (int i = 0; i < aKeyIndex && i < aOrderKeys.length; i++) {
                    List<T> lList = aMap.get(aOrderKeys[i]);
                    if (lList != null) {
                        lCount += lList.size();
                    }
                }
            }
        }
        return lCount;
    }

    /**
     * 通过ChildIndex序号,按照指定的OrderKey的顺序反向推测键值
     *
     * @param aMap        列表
     * @param aChildIndex 子序号
     * @param aOrderKeys  排序的Key
     * @return ChildIndex序号代表的对应的键值
     */
    public static <K, T> K getMapKeyIndex(Map<K, List<T>> aMap, int aChildIndex, K... aOrderKeys) {
        // Maps a flat index back to its key. For lists A=[a,b], B=[c] in that order, index 2 skips
        // A's 2 items, leaving 0, which falls in B, so B is returned.
        if (aMap != null && aChildIndex >= 0) {
            if (aOrderKeys == null || aOrderKeys.length == 0) {
                List<T> lList;
                for (Map.Entry<K, List<T>> lEntry : aMap.entrySet()) {
                    lList = lEntry.getValue();
                    // Null lists are skipped without reducing the index.
                    if (lList != null) {
                        if (aChildIndex >= lList.size()) {
                            aChildIndex -= lList.size();
                            continue;
                        } else {
                            return lEntry.getKey();
                        }
                    }
                }
            } else {
                for (int i = 0; i < aOrderKeys.length; i++) {
                    K lKey = aOrderKeys[i];
                    // Null order keys and keys without a list are skipped without using up any of
                    // the index.
                    if (lKey != null) {
                        List<T> lList = aMap.get(lKey);
                        if (lList != null) {
                            if (aChildIndex < lList.size()) {
                                return lKey;
                            } else {
                                aChildIndex -= lList.size();
                            }
                        }
                    }
                }
            }
        }
        // Reached for a null map, a negative index, or an index past the total item count.
        return null;
    }

    /**
     * 通过ChildIndex序号,按照指定的OrderKey的顺序获取对应的子
     *
     * @param aMap        列表
     * @param aChildIndex 子序号
     * @param aOrderKeys  排序的Key
     * @return ChildIndex序号对应的子 or null
     */
    public static <K, T> T getMapChild(Map<K, List<T>> aMap, int aChildIndex, K... aOrderKeys) {
        // Same walk as getMapKeyIndex, but returns the item itself. With A=[a,b], B=[c], index 2
        // gives c and index 3 gives null.
        if (aMap != null) {
            if (aOrderKeys == null || aOrderKeys.length == 0) {
                List<T> lList;
                for (Map.Entry<K, List<T>> lEntry : aMap.entrySet()) {
                    lList = lEntry.getValue();
                    if (lList != null) {
                        if (aChildIndex >= lList.size()) {
                            aChildIndex -= lList.size();
                            continue;
                        } else {
                            return lList.get(aChildIndex);
                        }
                    }
                }
            } else {
                for (K lEntry : aOrderKeys) {
                    if (lEntry != null) {
                        List<T> lList = aMap.get(lEntry);
                        if (lList != null) {
                            if (aChildIndex < lList.size()) {
                                return lList.get(aChildIndex);
                            } else {
                                aChildIndex -= lList.size();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
