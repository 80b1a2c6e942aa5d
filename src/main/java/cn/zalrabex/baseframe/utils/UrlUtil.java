package cn.zalrabex.baseframe.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
	
	/** 本类名称 */
	public static final String TAG = UrlUtil.class.getName();

	/**
	 * 格式化Android中的网络路径。<br>
	 * 【http://127.0.0.1:8080/3G门户/高清图片/888888.jpg?'88=88\&d==/d】 --> <br>
	 * 【http://127.0.0.1:8080/3G%E9%97%A8%E6%88%B7/%E9%AB%98%E6%B8%85%E5%9B%BE%E7%89%87/888888.jpg?'88=88\&d==/d】
	 * 
	 * @param aUrl 需要转换的网络路径
	 * @return 转换后的网络路径
	 */
	public static String formatUrl(String aUrl) {
		// Only strings starting with "http" change, and only the last path segment is
		// percent-encoded. Spaces in the rest of the path and in the query become %20. A URL with
		// no slash comes back unchanged.
		if (!TextUtils.isEmpty(aUrl) && aUrl.startsWith("http")) {
			// The last slash before the query, so a slash inside the query is not taken for it.
			int lEndIndex = aUrl.indexOf("?");
			int lStartIndex = aUrl.lastIndexOf("/", lEndIndex < 0 ? aUrl.length() : lEndIndex) + 1;
			if (lStartIndex >= 1) {
				String lName;
				if (lEndIndex <= lStartIndex) {
					lName = aUrl.substring(lStartIndex);
				} else {
					lName = aUrl.substring(lStartIndex, lEndIndex);
				}
				aUrl = aUrl.substring(0, lStartIndex).replace(" ", "%20")
						+ encode(lName) + (lEndIndex > lStartIndex ? aUrl.substring(lEndIndex).replace(" ", "%20") : "");
			}
		}
		return aUrl;
	}
	
	public static String encode(String aStr) {
		// Characters in the second argument are left as they are, so existing % escapes and URL
		// delimiters survive. Others, such as Chinese characters, become UTF-8 percent escapes as
		// in the example above.
		String result = Uri.encode(aStr, ":/?=&@%+;#$\\|~^");
		LogUtil.i(TAG, "--->>> url encode [" + aStr + "] -> " + result);
		return result;
	}

}
