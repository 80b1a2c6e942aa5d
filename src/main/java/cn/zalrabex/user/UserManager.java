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
        mSPManager.applyString(SP_USER_INFO_NAME, aUserInfo == null ? null : JSON.toJSONString(aUserInfo));
    }

    /**
     * null while no user is logged in.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = JsonUtil.parse(mSPManager.getString(SP_USER_INFO_NAME), UserInfo.class);
        }
        return mUserInfo;
    }

    /**
     * The getters are what fastjson writes to the stored JSON.
     */
    public static class UserInfo {

        private String session_key;
        private String id;
        private String username;
        private String email;
        private String country;
        private String country_id;
        private String sex;
        private String usericon;
        private String pic_id;
        private String allow_child_buy;

        public UserInfo() {
        }

        public UserInfo(String session_key, String id, String username, String email, String country, String country_id,
                        String sex, String usericon, String pic_id, String allow_child_buy) {
            this.session_key = session_key;
            this.id = id;
            this.username = username;
            this.email = email;
            this.country = country;
            this.country_id = country_id;
            this.sex = sex;
            this.usericon = usericon;
            this.pic_id = pic_id;
            this.allow_child_buy = allow_child_buy;
        }

        public String getSession_key() {
            return session_key;
        }

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_id() {
            return country_id;
        }

        public String getSex() {
            return sex;
        }

        public String getUsericon() {
            return usericon;
        }

        public String getPic_id() {
            return pic_id;
        }

        public String getAllow_child_buy() {
            return allow_child_buy;
        }
    }
}
