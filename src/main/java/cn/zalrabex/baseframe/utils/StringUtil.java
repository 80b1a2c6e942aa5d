package cn.zalrabex.baseframe.utils;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * The server writes line breaks in its texts as the two characters "\n"; they become real
     * line breaks here. null stays null.
     */
    public static String formatServerDescribe(String aDescribe) {
        return aDescribe == null ? null : aDescribe.replace("\\n", "\n");
    }
}
