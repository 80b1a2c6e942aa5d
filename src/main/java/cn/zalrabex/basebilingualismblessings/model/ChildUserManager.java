/*
 * Holds one child profile in memory and in the SPManager file child_info, stored there as JSON
 * under a key of the same name. getInstance lazily creates the single manager. setUserInfo updates
 * the cache, persists the profile and notifies observers, while getUserInfo reads storage only
 * when the cache is empty. UserInfo is the serializable profile record with an avatar index, name,
 * birthday and sex.
 */
package cn.zalrabex.basebilingualismblessings.model;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.baseframe.data.SPManager;
import cn.zalrabex.baseframe.frame.ObservableDefault;
import cn.zalrabex.baseframe.server.JsonUtil;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ChildUserManager extends ObservableDefault {

    public static final String SP_CHILD_INFO_NAME = "child_info";

    private static ChildUserManager mUserManager;
    public static final int[] ALL_DEFAULT_HEAD_ID = {
            R.mipmap.user_head_default_0,
            R.mipmap.user_head_default_1,
            R.mipmap.user_head_default_2,
            R.mipmap.user_head_default_3,
            R.mipmap.user_head_default_4,
            R.mipmap.user_head_default_5
    };

    private SPManager mSPManager;

    private UserInfo mUserInfo;


    private ChildUserManager() {
        mSPManager = new SPManager(SP_CHILD_INFO_NAME);

    }

    public static ChildUserManager getInstance() {
        if (mUserManager == null) {
            mUserManager = new ChildUserManager();
        }
        return mUserManager;
    }

    public void setUserInfo(UserInfo aUserInfo) {
        mUserInfo = aUserInfo;
        if (aUserInfo == null) {
            // Writing null clears the stored profile, and the cache is null as well, so a later
            // getUserInfo reads storage again.
            mSPManager.applyString(SP_CHILD_INFO_NAME, null);
        } else {
            mSPManager.applyString(SP_CHILD_INFO_NAME, JSON.toJSONString(aUserInfo));
        }
        // Observers receive the manager itself, both for a new profile and for a cleared one.
        updateObserver(this);
    }

    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            // Only a null cache triggers the parse, so once a non-null profile is cached, storage
            // is not read again until setUserInfo changes the cache.
            mUserInfo = JsonUtil.parse(mSPManager.getString(SP_CHILD_INFO_NAME), UserInfo.class);
        }
        return mUserInfo;
    }


    public static class UserInfo implements Serializable {

        private int headIndex;
        private String name;
        private String birthday;
        private int sex;

        public UserInfo() {
        }

        public UserInfo(int headIndex, String name, String birthday, int sex) {
            this.headIndex = headIndex;
            this.name = name;
            this.birthday = birthday;
            this.sex = sex;
        }

        public UserInfo copy() {
            // Builds a separate UserInfo with the same field values, so edits to the copy leave
            // the cached profile untouched until it is passed back through setUserInfo.
            return new UserInfo(headIndex, name, birthday, sex);
        }

        public int getHeadIndex() {
            return headIndex;
        }

        public void setHeadIndex(int headIndex) {
            this.headIndex = headIndex;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "headIndex=" + headIndex +
                    ", name='" + name + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", sex=" + sex +
                    '}';
        }
    }
}
