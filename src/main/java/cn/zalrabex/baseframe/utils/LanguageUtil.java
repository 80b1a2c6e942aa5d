package cn.zalrabex.baseframe.utils;

import java.util.Locale;

/**
 * 系统语言工具类
 */
public class LanguageUtil {

    public static final int LANGUAGE_ZH_CN = 1;
    public static final int LANGUAGE_ZH_TW = 2;
    public static final int LANGUAGE_EN = 3;
    public static final int LANGUAGE_JA = 4;
    public static final int LANGUAGE_KO = 5;

    /**
     * The system language as the server's lang_id. Chinese in Taiwan, Hong Kong, Macao or in
     * traditional script counts as traditional; languages without their own id count as English.
     */
    public static int getLanguageType() {
        Locale lLocale = Locale.getDefault();
        String lLanguage = lLocale.getLanguage();
        if ("zh".equals(lLanguage)) {
            String lCountry = lLocale.getCountry();
            boolean lTraditional = "Hant".equals(lLocale.getScript())
                    || "TW".equals(lCountry) || "HK".equals(lCountry) || "MO".equals(lCountry);
            return lTraditional ? LANGUAGE_ZH_TW : LANGUAGE_ZH_CN;
        } else if ("ja".equals(lLanguage)) {
            return LANGUAGE_JA;
        } else if ("ko".equals(lLanguage)) {
            return LANGUAGE_KO;
        }
        return LANGUAGE_EN;
    }
}
