/*
 * Declares what an app build must supply: the user and login activity classes and a new payment
 * strategy.
 */
package cn.zalrabex.basebilingualismblessings.bs;

import android.app.Activity;

import cn.zalrabex.paybase.IPayStrategy;

public interface IConfigAdapter {

    Class<? extends Activity> getUserActivity();

    Class<? extends Activity> getLoginActivity();

    /**
     * 获取支付接口配置类
     */
    IPayStrategy getPayStrategyNewInstance();

}
