/*
 * On Android 6.0 (API 23) and above, collects the permissions in the array that the activity has
 * not yet been granted and requests only those, in one call with the given request code. Below
 * that level, or when every permission is already granted, it does nothing, so no result callback
 * follows.
 */
package cn.zalrabex.baseframe.toolkit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>描述：权限检测管理器，只在android6.0及以上请求未授予的权限</strong> <br/>
 * 
 * */
public class PermissionManager {

	public static void checkPermission(Activity aActivity, String[] aPermissionArr, int aRequestCode){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> lRequestPer = new ArrayList<String>();
			for (String per : aPermissionArr) {
				if (aActivity.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
					lRequestPer.add(per);
				}
			}
			if(lRequestPer.size() > 0){
				aActivity.requestPermissions(lRequestPer.toArray(new String[lRequestPer.size()]), aRequestCode);
			}
		}
	}
}
