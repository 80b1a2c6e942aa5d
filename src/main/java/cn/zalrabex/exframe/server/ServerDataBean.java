/*
 * Holds the common data part of server answers under the server's own key names. JsonUtil fills it
 * through fastjson with non-public field support, because it has no setters. Keys that are missing
 * leave ints at 0 and objects and lists null.
 */
package cn.zalrabex.exframe.server;

import cn.zalrabex.baseframe.server.entity.IServerDataBean;

import java.util.List;

/**
 * 服务器通用 data：购买状态、版本更新、更多应用
 */
public class ServerDataBean implements IServerDataBean {

    /**
     * A missing key reads as 0, the same as not bought.
     */
    private int is_buy;
    private int is_new;
    /**
     * Null when the answer carried no version information.
     */
    private LatestVersionBean latest_version;
    private AppBean app_one;
    /**
     * May be null when the key is absent, so callers must check it before iterating.
     */
    private List<AppBean> app_list;

    /**
     * 1 已购买
     */
    public int getIs_buy() {
        return is_buy;
    }

    /**
     * 1 有新版本
     */
    public int getIs_new() {
        return is_new;
    }

    public LatestVersionBean getLatest_version() {
        return latest_version;
    }

    /**
     * 推荐的应用
     */
    public AppBean getApp_one() {
        return app_one;
    }

    public List<AppBean> getApp_list() {
        return app_list;
    }

    @Override
    public String toString() {
        // Only the two flags are printed, and the nested beans are left out.
        return "ServerDataBean{is_buy=" + is_buy + ", is_new=" + is_new + "}";
    }

    public static class LatestVersionBean {
        private String url;
        private int force;
        private String intro;

        public String getUrl() {
            return url;
        }

        /**
         * 1 强制更新
         */
        public int getForce() {
            return force;
        }

        public String getIntro() {
            return intro;
        }
    }

    /**
     * Carries the same values that MoreItemRootData's constructor takes, under the server's key
     * names.
     */
    public static class AppBean {
        private String id;
        private int cross;
        private String big_img;
        private String icon;
        private String app_name;
        private String app_desc;
        /**
         * May be null, and MoreItemRootData turns a null list into an empty one.
         */
        private List<String> app_imgs;
        private String down_url;
        private String pack_name;

        public String getId() {
            return id;
        }

        /**
         * 预览图方向：0 横向，1 纵向
         */
        public int getCross() {
            return cross;
        }

        public String getBig_img() {
            return big_img;
        }

        public String getIcon() {
            return icon;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getApp_desc() {
            return app_desc;
        }

        public List<String> getApp_imgs() {
            return app_imgs;
        }

        public String getDown_url() {
            return down_url;
        }

        public String getPack_name() {
            return pack_name;
        }
    }
}
