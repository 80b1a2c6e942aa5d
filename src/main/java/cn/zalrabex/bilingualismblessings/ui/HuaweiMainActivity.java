/*
 * Main screen that, after the base setup in onCreateAfter has finished, connects the HMS agent
 * with a default handler and then starts its update check.
 */
package cn.zalrabex.bilingualismblessings.ui;

import cn.zalrabex.basebilingualismblessings.ui.activity.MainActivity;

import com.huawei.android.hms.agent.DefaultConnectHandler;
import com.huawei.android.hms.agent.HMSAgent;

public class HuaweiMainActivity extends MainActivity {

    @Override
    protected void onCreateAfter() {
        super.onCreateAfter();
        /*初始化华为HMS服务模块*/
        HMSAgent.connect(this,new DefaultConnectHandler());
        /*检查更新*/
        HMSAgent.checkUpdate(this);
    }

}
