/*
 * String constants for the more-apps screen: three click codes under prefix 03 and an appId key.
 */
package cn.zalrabex.statistics.constants;

public interface StaticsConstantsForMoreApp {

    //直接参数了
    String PARAM_MORE_APP_ID = "appId";
    //点击观察（也就是弹窗）
    String CLICK_MORE_LOOK = "03_01";
    //点击下载或者打开
    String CLICK_MORE_DOWNLOAD_OR_OPEN = "03_02";
    //隐私政策
    String CLICK_MORE_PRIVACY_POLICY = "03_03";

}
