/*
 * Replaces the platform's SANS_SERIF typeface through reflection with a font loaded from the app's
 * assets, so text drawn with that default face uses the bundled font; any failure is only logged
 * and the original face stays.
 */
package cn.zalrabex.baseframe.toolkit;

import android.graphics.Typeface;

import cn.zalrabex.baseframe.frame.FrameApp;
import cn.zalrabex.baseframe.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * <strong>描述：全局字体管理器</strong> <br/>
 * 
 * 
 * */
public class FontManager {
	private static final String TAG = FontManager.class.getName();

	public static void init(){
		try {
			Field lField = Typeface.class.getDeclaredField("SANS_SERIF");
			lField.setAccessible(true);
			lField.set(null, Typeface.createFromAsset(FrameApp.getInstance().getAssets(), "fonts/sino_font.ttf"));
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
	}
}
