/*
 * Supplies a default IConfigAdapter base whose user screen is always UserActivity, leaving the
 * login screen and pay strategy to subclasses.
 */
package cn.zalrabex.basebilingualismblessings.bs;

import android.app.Activity;

import cn.zalrabex.basebilingualismblessings.ui.activity.UserActivity;

/**
 * 说明：ConfigAdapter接口抽象实现类
 */
public abstract class AbsConfigAdapter implements IConfigAdapter {

    @Override
    public Class<? extends Activity> getUserActivity() {
        return UserActivity.class;
    }
}
