/*
 * Wraps Android system services, reached mostly through the FrameApp instance: launching share and
 * settings screens, building a persistent device identifier, reading package, manifest meta-data
 * and process details, managing audio focus, rewriting a context's display configuration, and
 * leaving or relaunching the app. Three static fields hold shared state: the cached package name
 * reused by several methods, the cached identifier, and the last listener given audio focus. Most
 * methods log and swallow exceptions, returning false, 0, null or a fallback value instead.
 */
package cn.zalrabex.baseframe.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.IWindowManager;

import cn.zalrabex.baseframe.frame.FrameApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SystemUtil {

	private static final String TAG = SystemUtil.class.getName();

	/** 当前应用配置的AudioFocus的Listener */
	private static AudioManager.OnAudioFocusChangeListener mLastListener;
	/** 记录唯一码 */
	private static String mOnlyFlag;
	/** 当前应用包名 */
	private static String mPackageName;

	// 系统功能使用类

		/**
		 * 分享图片
		 * 
		 * @param aContext 上下文
		 * @param aPath 图片路径
		 * @param aActivityTitle 分享窗口的标题
		 * @return 执行结果
		 */
		public static boolean shareImage(Context aContext, String aPath,
				String aActivityTitle) {
			// True only when the path is non-empty, the file exists and the chooser is launched
			// without throwing.
			boolean lResult = false;
			if (!TextUtils.isEmpty(aPath)) {
				try {
					File lFile = new File(aPath);
					if (lFile.exists()) {
						Uri lUri = Uri.fromFile(lFile);
						Intent lIntent = new Intent(Intent.ACTION_SEND); // 设置分享类型为图片
						lIntent.setType("image/*");
						lIntent.putExtra(Intent.EXTRA_STREAM, lUri); // 添加需要分享的图片信息
						lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从其它地方开启intent也要添加
						aContext.startActivity(Intent.createChooser(lIntent,
								aActivityTitle)); // 开始分享
						lResult = true;
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
			return lResult;
		}

		/**
		 * 分享多张图片(起始只是执行了分享，但最终可用的图片有几张就不知道了!)
		 * @param aContext 上下文
		 * @param aPaths 图片路径
		 * @return 返回调用系统执行分享时使用的图片数量
		 */
		public static int shareImages(Context aContext, String... aPaths) {
			int lResult = 0;
			try {
				// A null array makes Arrays.asList throw, which is caught and gives 0.
				lResult = shareImages(aContext, Arrays.asList(aPaths));
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			return lResult;
		}

		/**
		 * 分享多张图片(起始只是执行了分享，但最终可用的图片有几张就不知道了!)
		 * @param aContext 上下文
		 * @param aPaths 图片路径集合
		 * @return 返回调用系统执行分享时使用的图片数量
		 */
		public static int shareImages(Context aContext, List<String> aPaths) {
			int lResult = 0;
			if (aPaths != null) {
				try {
					List<File> lFileList = new ArrayList<>();
					for (String lPath : aPaths) {
						if (!TextUtils.isEmpty(lPath)) {
							if (lPath.startsWith("file://")) {
								lPath = lPath.substring("file://".length());
							}
							lFileList.add(new File(lPath));
						}
					}
					// Existence is not checked here; the File overload drops missing files and
					// returns the real count.
					if (lFileList.size() > 0) {
						lResult = shareImages(aContext,
								lFileList.toArray(new File[lFileList.size()]));
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
			return lResult;
		}

		/**
		 * 分享多张图片(起始只是执行了分享，但最终可用的图片有几张就不知道了!)
		 * @param aContext 上下文
		 * @param aFiles 图片文件集合
		 * @return 返回调用系统执行分享时使用的图片数量
		 */
		public static int shareImages(Context aContext, File... aFiles) {
			int lResult = 0;
			if (aFiles != null) {
				try {
					ArrayList<Uri> lImageUris = new ArrayList<>();
					for (File lFile : aFiles) {
						if (lFile != null && lFile.exists()) {
							lImageUris.add(Uri.fromFile(lFile));
						}
					}
					// The count is of existing files only: three paths with one missing give 2.
					// Unlike the single-image share, no chooser wraps this intent.
					lResult = lImageUris.size();
					if (lResult > 0) {
						Intent lIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						lIntent.setType("image/*");
						lIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
								lImageUris);
						lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从其它地方开启intent也要添加
						aContext.startActivity(lIntent);
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e);
					// A failed start resets the count so callers never see a positive result
					// without a launched share.
					lResult = 0; // 分享未能开始
				}
			}
			return lResult;
		}

		/**
		 * 按文本方式分享
		 * 
		 * @param aText 分享的正文
		 * @param aActivityTitle 分享列表的标题
		 */
		public static boolean shareText(Context aContext, String aText,
				String aActivityTitle) {
			boolean lResult = false;
			// Empty or null text returns false without launching anything.
			if (!TextUtils.isEmpty(aText)) {
				try {
					Intent lIntent = new Intent(Intent.ACTION_SEND);
					lIntent.setType("text/plain");
					lIntent.putExtra(Intent.EXTRA_TEXT, aText);
					// 设置分享列表的标题，并且每次都显示分享列表
					lIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 从其它地方开启intent也要添加
					aContext.startActivity(Intent.createChooser(lIntent,
							aActivityTitle)); // 开始分享
					lResult = true;
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
			return lResult;
		}

		/**
		 * 进入当前应用的设置页面
		 */
		public static void toSelfAppSystemSetting(Context aContext) {
			try {
				Intent lIntent = new Intent();
				lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package: URI names this app, so the settings screen opens on its details
				// page.
				lIntent.setData(Uri.fromParts("package", getPackageName(), null));
				aContext.startActivity(lIntent);
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}

		// 唯一标识符使用类

		/**
		 * 获得机器的唯一标识符
		 * 
		 * @return 机器的唯一标识符
		 */
		public static String getOnlyFlag() {
			// The value is computed once per process and cached; an empty cache is treated the
			// same as null.
			if (mOnlyFlag == null || mOnlyFlag.length() == 0) {
				SharedPreferences lSP = FrameApp.getInstance()
						.getSharedPreferences("SYSTEM_INFO", Context.MODE_PRIVATE);
				// A source stored by an earlier run wins, so the identifier stays stable across
				// launches. Otherwise the sources are tried in order: serial number, device ID,
				// Android ID, then a random UUID.
				String lSourceFlag = lSP.getString("SourceFlag", "");
				LogUtil.i(TAG, "getOnlyFlag -> getString = " + lSourceFlag);
				if (lSourceFlag.length() == 0) {
					lSourceFlag = getSerialNumber();
					LogUtil.i(TAG, "getOnlyFlag -> getSerialNumber = "
							+ lSourceFlag);
					if (lSourceFlag == null || lSourceFlag.length() == 0) {
						lSourceFlag = getDeviceId();
						LogUtil.i(TAG, "getOnlyFlag -> getDeviceId = "
								+ lSourceFlag);
					}
					if (lSourceFlag == null || lSourceFlag.length() == 0) {
						lSourceFlag = getAndroidId();
						LogUtil.i(TAG, "getOnlyFlag -> getAndroidId = "
								+ lSourceFlag);
					}
					if (lSourceFlag == null || lSourceFlag.length() == 0) {
						lSourceFlag = UUID.randomUUID().toString();
						LogUtil.i(TAG, "getOnlyFlag -> randomUUID = "
								+ lSourceFlag);
					}
					// Only the source is stored, without the model suffix, so the suffix is
					// appended again on each computation.
					lSP.edit().putString("SourceFlag", lSourceFlag).apply(); // 为保证生成UUID的一致性，暂时记录该值
				}
				try {
					// Example: source abc on a device whose model is X becomes abcX before
					// hashing.
					lSourceFlag += Build.MODEL;
					LogUtil.i(TAG, "getOnlyFlag -> lSourceFlag = " + lSourceFlag);
					mOnlyFlag = EncodeUtil.encodeMD5(lSourceFlag);
					LogUtil.i(TAG, "getOnlyFlag -> encodeMD5 = " + mOnlyFlag);
				} catch (Exception e) {
					// 附加的项不重要
					LogUtil.e(TAG, e);
					LogUtil.i(TAG, "getOnlyFlag -> mOnlyFlag = " + mOnlyFlag);
				}
				// If hashing throws or returns empty, the unhashed source plus model (when the
				// append succeeded) is used.
				if (mOnlyFlag == null || mOnlyFlag.length() == 0) {
					mOnlyFlag = lSourceFlag;
				}
			}
			return mOnlyFlag;
		}

		/**
		 * 获取移动设备的唯一标识 <br>
		 * <br>
		 * 使用前需要配置权限
		 * android.permission.READ_PHONE_STATE
		 */
		@SuppressLint("MissingPermission")
		public static String getDeviceId() {
			try {
				TelephonyManager tm = (TelephonyManager) FrameApp.getInstance()
						.getSystemService(Context.TELEPHONY_SERVICE);
				// Any exception, including a missing phone-state permission, is logged and gives
				// null so getOnlyFlag moves to the next source.
				return tm.getDeviceId();
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			return null;
		}

		/**
		 * 获取android的设置ID(恢复出厂值时可能会改变)
		 */
		public static String getAndroidId() {
			try {
				// Returns null on failure, which getOnlyFlag treats as an absent source.
				return Settings.System.getString(FrameApp.getInstance()
						.getApplicationContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			return null;
		}

		/**
		 * 获取手机硬件的序列号
		 * <br>
		 * 获取不到时改用SIM卡序列号<br>
		 */
		@SuppressLint("MissingPermission")
		public static String getSerialNumber() {
			String lRealSerialNumber = null;
			try {
				lRealSerialNumber = Build.SERIAL;
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			// Falls back to the SIM serial when Build.SERIAL is null or empty; either way the
			// result can still be null.
			if (TextUtils.isEmpty(lRealSerialNumber)) {
				try {
					lRealSerialNumber = ((TelephonyManager) FrameApp
							.getInstance().getSystemService(
									Context.TELEPHONY_SERVICE))
							.getSimSerialNumber();
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
			return lRealSerialNumber;
		}

		// 本地程序信息使用类

		/**
		 * 获得当前app的包名
		 */
		public static String getPackageName() {
			// Cached on first call; later calls reuse it without touching the context.
			if (mPackageName == null) {
				mPackageName = FrameApp.getInstance().getApplicationContext()
						.getPackageName();
			}
			return mPackageName;
		}

		/**
		 * 获取Manifest.xml下配置的umeng的appKey
		 */
		public static String getUmengChannelID() {
			// Reads the app-key meta-data entry, not the channel entry that getUmengChannel reads.
			return getMetaValue("UMENG_APPKEY");
		}

		/**
		 * 获取Manifest.xml下配置的umeng的channel
		 * @return 对应的渠道id
		 */
		public static String getUmengChannel() {
			return getMetaValue("UMENG_CHANNEL");
		}

		/**
		 * Returns the string meta-data under aMetaKey: null when the key is absent, and "" only
		 * when there is no meta-data bundle or the lookup throws.
		 */
		public static String getMetaValue(String aMetaKey) {
			try {
				ApplicationInfo lApplicationInfo = FrameApp.getInstance()
						.getPackageManager().getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				if (lApplicationInfo != null) {
					Bundle lMetaData = lApplicationInfo.metaData;
					if (lMetaData != null) {
						return lMetaData.getString(aMetaKey);
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			return "";
		}

		/**
		 * Bundle.getInt gives 0 for an absent key, so 0 means missing while -2 means no meta-data
		 * bundle or a failed lookup.
		 */
		public static int getMetaIntValue(String aMetaKey) {
			try {
				ApplicationInfo lApplicationInfo = FrameApp.getInstance()
						.getPackageManager().getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				if (lApplicationInfo != null) {
					Bundle lMetaData = lApplicationInfo.metaData;
					if (lMetaData != null) {
						return lMetaData.getInt(aMetaKey);
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			return -2;
		}

		/**
		 * 获取当前进程的名称
		 * 
		 * @return 当前进程的名称
		 */
		public static String getProcessName() {
			return getProcessName(Process.myPid());
		}

		/**
		 * 获取指定进程PID的名称
		 * 
		 * @param aPid 进程PID
		 * 
		 * @return 指定进程PID的名称
		 */
		public static String getProcessName(int aPid) {
			// Scans the running processes for a matching PID; null when none matches, the list is
			// null or the call throws.
			try {
				ActivityManager lActivityManager = (ActivityManager) FrameApp
						.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> lRunningApps = lActivityManager
						.getRunningAppProcesses();
				if (lRunningApps != null) {
					for (ActivityManager.RunningAppProcessInfo lRunningInfo : lRunningApps) {
						if (lRunningInfo.pid == aPid) {
							return lRunningInfo.processName;
						}
					}
				}
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
			return null;
		}

		/**
		 * Passes true, which selects the request branch of changeMusic, so the listener asks for
		 * music-stream focus.
		 */
		public static boolean closeMusic(AudioManager.OnAudioFocusChangeListener aListener) {
			return changeMusic(aListener, true);
		}

		public static boolean changeMusic(AudioManager.OnAudioFocusChangeListener aListener, boolean aIsClose) {
			// Uses the FrameApp instance as the context.
			return changeMusic(FrameApp.getInstance(), aListener, aIsClose);
		}

		/**
		 * Only one listener is tracked. A different previous listener gives up focus before the
		 * new one asks for it. Returns true only when focus is granted. With aIsClose false the
		 * listener gives its focus up instead, and true means it was released. A null context or
		 * listener changes nothing and returns false.
		 */
		@TargetApi(Build.VERSION_CODES.FROYO) // 声明目标API必须大于8
		public static boolean changeMusic(Context aContext,
										  AudioManager.OnAudioFocusChangeListener aListener, boolean aIsClose) {
			boolean lResult = false;
			if (aContext != null) {
				try {
					AudioManager am = (AudioManager) aContext.getSystemService(Context.AUDIO_SERVICE); // 本地创建AudioManager来管理音频焦点
					if (am != null && aListener != null) {
						if (!aIsClose) { // 释放当前监听的音频焦点
							// Releasing does not clear mLastListener, so a later request by
							// another listener still abandons it first.
							lResult = am.abandonAudioFocus(aListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
						} else { // 释放上一个监听的焦点后为当前监听申请音频焦点
							// Compared by identity, so the same listener asking again does not
							// abandon its own focus.
							if (mLastListener != null && mLastListener != aListener) {
								am.abandonAudioFocus(mLastListener);
							}
							// Stored before the request, so it is tracked even if focus is denied.
							mLastListener = aListener;
							lResult = am.requestAudioFocus(aListener,
									AudioManager.STREAM_MUSIC,
									AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
						}
					}
				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
			}
			return lResult;
		}

	/**
	 * Forces font scale 1 and, when it can be read, the display's initial density onto aNewBase.
	 * The Configuration and DisplayMetrics taken from its resources are changed in place, then
	 * applied through a new configuration context on API 17 and later, or through
	 * updateConfiguration before that.
	 */
	public static Context checkNewBaseContext(Context aNewBase) {
		Configuration lConfiguration = aNewBase.getResources().getConfiguration();
		DisplayMetrics lDisplayMetrics = aNewBase.getResources().getDisplayMetrics();
		float lCurFontScale = lConfiguration.fontScale;
		int lCurDpi = lDisplayMetrics.densityDpi;
		float lCurScaledDensity = lDisplayMetrics.scaledDensity;
		int lCurSmallestScreenWidthDp = lConfiguration.smallestScreenWidthDp;
		if (lCurFontScale != 1) {
			lConfiguration.fontScale = 1;
		}
		// 获取物理Dpi
		int realDpi = 0;
		try {
			// Reaches the window manager through the hidden ServiceManager API; any Throwable,
			// including a missing class or method, leaves realDpi at 0 and the density unchanged.
			realDpi = IWindowManager.Stub.asInterface(
					ServiceManager.checkService(Context.WINDOW_SERVICE))
					.getInitialDisplayDensity(Display.DEFAULT_DISPLAY);
		} catch (Throwable e) {
			LogUtil.e(TAG, e);
		}
		if (realDpi > 0) {
			lConfiguration.densityDpi = realDpi;
			// Example: realDpi 480 gives scaledDensity 480/160 = 3.0, and a 1080 x 2160 pixel
			// screen gives smallestScreenWidthDp 1080/3 = 360.
			lDisplayMetrics.scaledDensity = realDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			lConfiguration.smallestScreenWidthDp = (int) (Math.min(
					lDisplayMetrics.widthPixels, lDisplayMetrics.heightPixels)
					/ lDisplayMetrics.scaledDensity);
		}
		// Before and after values go to standard output, not through LogUtil.
		System.out.println("屏幕密度：改前=" + lCurDpi + ", 改后=" + realDpi + ", 字体缩放比例：改前="
				+ lCurFontScale + ", 改后=" + lConfiguration.fontScale + ", 缩放比例：改前="
				+ lCurScaledDensity + ", 改后=" + lDisplayMetrics.scaledDensity
				+ ", smallestScreenWidthDp：改前=" + lCurSmallestScreenWidthDp + ", 改后="
				+ lConfiguration.smallestScreenWidthDp);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			aNewBase = aNewBase.createConfigurationContext(lConfiguration);
		} else {
			aNewBase.getResources().updateConfiguration(lConfiguration, lDisplayMetrics);
		}
		return aNewBase;
	}

	/**
	 * 退回桌面并结束当前进程
	 */
	public static void exit(Activity aActivity) {
		// On API levels above ECLAIR_MR1 the home screen is shown and System.exit(0) then runs
		// even if that launch failed; older levels call restartPackage for this app instead.
		if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.ECLAIR_MR1){
			try{
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				aActivity.startActivity(startMain);
			}catch (Throwable t){
				LogUtil.e(TAG, t);
			}
			System.exit(0);
		}else{
			try {
				ActivityManager am = (ActivityManager) aActivity
						.getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(getPackageName());
			} catch (Throwable e) {
				LogUtil.e(TAG, e);
			}
		}
	}
	public static void restartApp(Context aContext){
		if(aContext != null){
			try {
				// When the package has no launch intent nothing happens; the process itself is not
				// ended here.
				Intent mStartActivity = aContext.getPackageManager().getLaunchIntentForPackage(getPackageName());
				if(mStartActivity != null){
					mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					aContext.startActivity(mStartActivity);
				}
			}catch (Throwable e){
				LogUtil.e(TAG, e);
			}
		}
	}
}
