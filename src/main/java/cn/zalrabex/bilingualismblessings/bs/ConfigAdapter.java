/*
 * Supplies the build-specific classes the base app asks for: the user screen and the login screen
 * to launch, and a payment strategy.
 */
package cn.zalrabex.bilingualismblessings.bs;

import android.app.Activity;

import cn.zalrabex.basebilingualismblessings.bs.AbsConfigAdapter;
import cn.zalrabex.bilingualismblessings.model.PayStrategy;
import cn.zalrabex.bilingualismblessings.ui.HuaweiUserActivity;
import cn.zalrabex.login.HWLoginActivity;
import cn.zalrabex.paybase.IPayStrategy;

public class ConfigAdapter extends AbsConfigAdapter {
    @Override
    public Class<? extends Activity> getUserActivity() {
        return HuaweiUserActivity.class;
    }

    @Override
    public Class<? extends Activity> getLoginActivity() {
        return HWLoginActivity.class;
    }

    @Override
    public IPayStrategy getPayStrategyNewInstance() {
        // A new strategy is created on every call; nothing is cached.
        return new PayStrategy();
    }
}
