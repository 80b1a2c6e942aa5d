/*
 * Base Application that stores itself as a static instance in onCreate, records a channel string
 * and initialises XUtilsManager; subclasses supply the user session key.
 */
package cn.zalrabex.baseframe.frame;

import android.app.Application;

import cn.zalrabex.baseframe.third.tookit.XUtilsManager;
import cn.zalrabex.baseframe.utils.SystemUtil;

public abstract class FrameApp extends Application {
	public static final String TAG = FrameApp.class.getName();

	protected static FrameApp mApp;
	public static String CHANNEL;

	/**
	 * Returns null until onCreate has run.
	 */
	public static FrameApp getInstance() {
		return mApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		CHANNEL = SystemUtil.getUmengChannel();
		XUtilsManager.init(mApp);
	}

	public abstract String getUserSessionKey();

	/**
	 * Returns null for any name and parameters unless a subclass overrides it.
	 */
	public Object execBS(String aBS, Object... aParams) {
		return null;
	}
}
