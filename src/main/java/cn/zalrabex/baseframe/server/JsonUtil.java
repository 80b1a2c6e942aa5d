package cn.zalrabex.baseframe.server;

import android.text.TextUtils;

import cn.zalrabex.baseframe.utils.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * JSON 解析工具类（fastjson）
 */
public class JsonUtil {

    private static final String TAG = JsonUtil.class.getName();

    /**
     * Parses aJson into aClass, filling fields through setters or, where a bean has none, directly.
     * null for null, empty or unreadable text.
     */
    public static <T> T parse(String aJson, Class<T> aClass) {
        if (TextUtils.isEmpty(aJson)) {
            return null;
        }
        try {
            return JSON.parseObject(aJson, aClass, Feature.SupportNonPublicField);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }
}
