/*
 * Holds the login response's data: a session key plus a nested block of user fields. No code here
 * assigns the outer fields, so they stay null unless a JSON parser fills them.
 * UserManager.UserInfo extends the nested class to add the key back, so a single object can be
 * stored.
 */
package cn.zalrabex.user;

import cn.zalrabex.baseframe.server.entity.IServerDataBean;

/**
 * 登录接口的 data
 */
public class UserServerDataBean implements IServerDataBean {

    /**
     * Field names match the response keys exactly, underscores included.
     */
    private String session_key;
    private UserDataBean user_data;

    public String getSession_key() {
        return session_key;
    }

    public UserDataBean getUser_data() {
        return user_data;
    }

    public static class UserDataBean {
        private String id;
        private String username;
        private String email;
        private String country;
        private String country_id;
        private String sex;
        private String usericon;
        private String pic_id;
        private String allow_child_buy;

        /**
         * The no-argument constructor lets a JSON parser create the object before filling its
         * fields.
         */
        public UserDataBean() {
        }

        /**
         * UserManager.UserInfo calls this to build a user from separate values. Every field is a
         * string, allow_child_buy included.
         */
        public UserDataBean(String id, String username, String email, String country, String country_id,
                            String sex, String usericon, String pic_id, String allow_child_buy) {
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
