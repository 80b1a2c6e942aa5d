/*
 * Base class for this app's screens that reports each resume and pause to StaticsProxy after the
 * parent frame class has done its own handling.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import cn.zalrabex.baseframe.ui.frame.FrameAppCompatActivity;
import cn.zalrabex.statisticsproxy.StaticsProxy;

public abstract class BaseActivity extends FrameAppCompatActivity {

    @Override
    protected void onChildrenResume() {
        super.onChildrenResume();
        StaticsProxy.onResume(this);
    }

    @Override
    protected void onChildrenPause() {
        super.onChildrenPause();
        StaticsProxy.onPause(this);
    }
}
