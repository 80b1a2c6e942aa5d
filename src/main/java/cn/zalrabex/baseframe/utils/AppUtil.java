package cn.zalrabex.baseframe.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用（安装、打开、市场）工具类
 */
public class AppUtil {

    private static final String TAG = AppUtil.class.getName();

    /**
     * True when the package is installed and has a launcher entry.
     */
    public static boolean canOpenApp(Context aContext, String aPackageName) {
        return !TextUtils.isEmpty(aPackageName)
                && aContext.getPackageManager().getLaunchIntentForPackage(aPackageName) != null;
    }

    /**
     * Starts the package's launcher entry; does nothing when it has none.
     */
    public static void openApp(Context aContext, String aPackageName) {
        Intent lIntent = aContext.getPackageManager().getLaunchIntentForPackage(aPackageName);
        if (lIntent != null) {
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aContext.startActivity(lIntent);
        }
    }

    /**
     * Opens the package's page in an app market; without a market the URL is opened instead.
     */
    public static void openAppMarket(Context aContext, String aPackageName, String aUrl) {
        try {
            aContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aPackageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, e);
            aContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Asks the system to install the APK file.
     */
    public static void install(Context aContext, File aApkFile) {
        Intent lIntent = new Intent(Intent.ACTION_VIEW);
        lIntent.setDataAndType(Uri.fromFile(aApkFile), "application/vnd.android.package-archive");
        lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aContext.startActivity(lIntent);
    }
}
