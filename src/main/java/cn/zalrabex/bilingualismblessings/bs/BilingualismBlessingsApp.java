/*
 * Application class for this build. It initializes the HMS agent after the base app setup and
 * registers an analytics tracker config ahead of the base statistics setup. It also lazily
 * supplies the ConfigAdapter that maps the base screens and payment to this build's classes.
 */
package cn.zalrabex.bilingualismblessings.bs;

import cn.zalrabex.basebilingualismblessings.bs.App;
import cn.zalrabex.basebilingualismblessings.bs.IConfigAdapter;
import cn.zalrabex.bilingualismblessings.R;
import cn.zalrabex.statisticsproxy.StaticsProxy;

import com.huawei.android.hms.agent.HMSAgent;

public class BilingualismBlessingsApp extends App {
    private ConfigAdapter mConfigAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        /*华为HMS(Huawei Mobile Services - 华为移动服务)-base初始化*/
        HMSAgent.init(this);
    }

    @Override
    protected void initStatics() {
        // The config is set before super runs the base statistics initialization.
        StaticsProxy.setGoogleConfig(R.xml.global_tracker);//设置谷歌统计配置文件
        super.initStatics();
    }

    @Override
    public IConfigAdapter getConfigAdapter() {
        // Created on the first call and then reused.
        if (mConfigAdapter == null) {
            mConfigAdapter = new ConfigAdapter();
        }
        return mConfigAdapter;
    }
}
