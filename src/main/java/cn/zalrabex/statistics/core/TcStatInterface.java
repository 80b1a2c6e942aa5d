package cn.zalrabex.statistics.core;

import android.content.Context;

import java.util.HashMap;

/**
 * 统计的静态入口：initialize 创建记录器（TcStaticsManager），之后的页面和事件都交给它记录、保存并按上传策略发送
 */
public class TcStatInterface {

	/**
	 * 上传策略
	 */
	public enum UploadPolicy {
		/**
		 * 开发模式：每条记录保存后立即发送
		 */
		UPLOAD_POLICY_DEVELOPMENT
	}

	private static TcStaticsManager mManager;
	private static UploadPolicy mUploadPolicy = UploadPolicy.UPLOAD_POLICY_DEVELOPMENT;

	/**
	 * Reads the config file aJsonFileName from the assets. When it is missing or unreadable,
	 * nothing is recorded until a later initialize succeeds.
	 *
	 * @return whether the recorder is ready
	 */
	public static boolean initialize(Context aContext, String aJsonFileName, IReportlistener aListener) {
		if (mManager != null) {
			mManager.onRelease();
			mManager = null;
		}
		TcStaticsManager lManager = new TcStaticsManagerImpl(aContext);
		if (lManager.onInit(aJsonFileName, aListener)) {
			mManager = lManager;
		}
		return mManager != null;
	}

	/**
	 * @param aInterval upload interval in seconds for interval policies; the development policy,
	 *                  the only one here, sends at once and has no use for it
	 */
	public static void setUploadPolicy(UploadPolicy aUploadPolicy, int aInterval) {
		mUploadPolicy = aUploadPolicy;
	}

	public static void onEvent(String aEventName) {
		onEvent(aEventName, null);
	}

	public static void onEvent(String aEventName, HashMap<String, String> aParams) {
		if (mManager != null) {
			mManager.onEvent(aEventName, aParams);
			storeAndSend();
		}
	}

	public static void recordPageStart(Context aContext) {
		if (mManager != null) {
			mManager.onRecordPageStart(aContext);
		}
	}

	/**
	 * Ends the page started last and records its duration.
	 */
	public static void recordPageEnd() {
		if (mManager != null) {
			mManager.onRrecordPageEnd();
			storeAndSend();
		}
	}

	/**
	 * Parameters of the current page, recorded with it when it ends.
	 */
	public static void setPageParameter(HashMap<String, String> aParams) {
		if (mManager != null) {
			mManager.onPageParameter(aParams);
		}
	}

	private static void storeAndSend() {
		mManager.onStore();
		if (mUploadPolicy == UploadPolicy.UPLOAD_POLICY_DEVELOPMENT) {
			mManager.onSend();
		}
	}
}
