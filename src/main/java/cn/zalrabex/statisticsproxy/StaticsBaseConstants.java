package cn.zalrabex.statisticsproxy;

/**
 * Page ids and action ids may share a value, as both here are "50". StaticsProxy.onEvent joins
 * them as "50_50".
 */
public interface StaticsBaseConstants {

    /**
     * 页面事件的page id - 登录
     */
    public static final String PAGE_LOGIN = "50"; // 登录页
    /**
     * 页面事件的action id - 后退
     */
    public static final String CLICK_BACK = "50"; // 后退
    /**
     * 页面id和行为id的分隔符
     */
    public static final String SEPARATOR = "_";

}
