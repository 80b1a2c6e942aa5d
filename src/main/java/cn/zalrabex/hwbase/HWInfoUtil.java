/*
 * Shows the two service prompts used when the Huawei connection fails, each by passing a string
 * resource id to InfoUtil.show.
 */
package cn.zalrabex.hwbase;

import cn.zalrabex.baseframe.utils.InfoUtil;

/**
 * 华为信息工具类
 *
 */
public class HWInfoUtil {

    /**
     * 显示华为服务apk需要更新框
     */
    public static void showServiceUpdate() {
        InfoUtil.show(R.string.hw_service_update_version);
    }

    /**
     * 显示华为服务apk需要卸载重新安装框
     */
    public static void showServiceUninstall() {
        InfoUtil.show(R.string.hw_service_uninstall);
    }

}
