/*
 * Keeps one process-wide holder of the logged-in user. It caches the user in memory and mirrors it
 * as fastjson JSON in its own preferences file, under a key with the same name. Writes go to both
 * the cache and the store. Reads use the cache and fall back to parsing the store.
 */
package cn.zalrabex.user;

import cn.zalrabex.baseframe.data.SPManager;
import cn.zalrabex.baseframe.server.JsonUtil;

import com.alibaba.fastjson.JSON;

/**
 * 登录用户（家长帐号）管理，保存在 SharedPreferences 中
 */
public class UserManager {

    public static final String SP_USER_INFO_NAME = "user_info";

    private static UserManager mUserManager;

    private SPManager mSPManager;

    private UserInfo mUserInfo;

    private UserManager() {
        mSPManager = new SPManager(SP_USER_INFO_NAME);
    }

    public static UserManager getInstance() {
        // The instance is created on first use.
        if (mUserManager == null) {
            mUserManager = new UserManager();
        }
        return mUserManager;
    }

    /**
     * null clears the stored user (logout).
     */
    public void setUserInfo(UserInfo aUserInfo) {
        mUserInfo = aUserInfo;
        // Passing null stores null, so getUserInfo after a restart finds no user.
        mSPManager.applyString(SP_USER_INFO_NAME, aUserInfo == null ? null : JSON.toJSONString(aUserInfo));
    }

    /**
     * null while no user is logged in.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            // The store is parsed only while nothing is cached. After a logout, every call reads
            // the store again.
            mUserInfo = JsonUtil.parse(mSPManager.getString(SP_USER_INFO_NAME), UserInfo.class);
        }
        return mUserInfo;
    }

    /**
     * The login's user data with its session key. The getters are what fastjson writes to the
     * stored JSON.
     */
    public static class UserInfo extends UserServerDataBean.UserDataBean {

        /**
         * This is the key returned with the login, kept next to the user data it came with.
         */
        private String session_key;

        public UserInfo() {
        }

        public UserInfo(String session_key, String id, String username, String email, String country, String country_id,
                        String sex, String usericon, String pic_id, String allow_child_buy) {
            super(id, username, email, country, country_id, sex, usericon, pic_id, allow_child_buy);
            this.session_key = session_key;
        }

        public String getSession_key() {
            return session_key;
        }
    }
}
