package cn.zalrabex.baseframe.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalrabex.baseframe.frame.FrameApp;

/**
 * SharedPreferences 管理类；用完后调用 destroy()
 */
public class SPManager {

    private SharedPreferences mSP;

    /**
     * The application's default file, named after its package.
     */
    public SPManager() {
        this(FrameApp.getInstance().getPackageName());
    }

    public SPManager(String aName) {
        mSP = FrameApp.getInstance().getSharedPreferences(aName, Context.MODE_PRIVATE);
    }

    public void applyInt(String aKey, int aValue) {
        mSP.edit().putInt(aKey, aValue).apply();
    }

    /**
     * 0 when the key is absent.
     */
    public int getInt(String aKey) {
        return getInt(aKey, 0);
    }

    public int getInt(String aKey, int aDefault) {
        return mSP.getInt(aKey, aDefault);
    }

    /**
     * A null value removes the key.
     */
    public void applyString(String aKey, String aValue) {
        mSP.edit().putString(aKey, aValue).apply();
    }

    /**
     * null when the key is absent.
     */
    public String getString(String aKey) {
        return mSP.getString(aKey, null);
    }

    public void destroy() {
        mSP = null;
    }
}
