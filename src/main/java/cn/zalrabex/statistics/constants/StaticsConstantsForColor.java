/*
 * String constants for the coloring app: CLICK_ codes in module_action form, grouped by screen
 * prefix (01 main, 05 coloring page, 06 content list, 02 user center, 04 my works), plus PARAM_
 * key names for category, content and selected color values.
 */
package cn.zalrabex.statistics.constants;

public interface StaticsConstantsForColor {

    //模块：主界面
    String PARAM_MAIN_CATEGORY_INDEX = "categoryIndex";
    /**
     * Same string as the content-index key in the drawing interface, so both use one key name for
     * this value.
     */
    String PARAM_CATEGORY_CONTENT_INDEX = "categoryContentIndex";

    //个人中心
    String CLICK_MAIN_USER = "01_01";
    //更多
    String CLICK_MAIN_MORE = "01_02";
    //主题选择
    String CLICK_MAIN_CATEGORY_SELECT = "01_03";
    //内容选择
    String CLICK_CATEGORY_CONTENT_SELECT = "06_01";

//    模块：填充三级页面
    //向前
    String CLICK_COLOR_OPERATION_PREVIOUS = "05_01";
    //向后
    String CLICK_COLOR_OPERATION_NEXT = "05_02";
    //清空
    String CLICK_COLOR_OPERATION_CLEAR = "05_03";
    //自动填色
    String CLICK_COLOR_OPERATION_AUTO_COLOR = "05_04";
    //点击自动填色后弹出管道
    String CLICK_COLOR_OPERATION_AUTO_COLOR_PIPE = "05_05";
    //返回（保存到我的作品）
    String CLICK_COLOR_BACK = "05_06";
//    填充的主题色
    String PARAM_COLOR_SELECT_COLOR = "selectColor";
    //选择色块
    String CLICK_COLOR_SELECT = "05_07";
    //合并到一起
    String CLICK_COLOR_MERGE = "05_19";


//    模块：个人中心
    //姓名
    String CLICK_USER_NAME = "02_01";
    //男孩
    String CLICK_USER_BOY = "02_03";
    //女孩
    String CLICK_USER_GIRL = "02_04";
    //生日
    String CLICK_USER_BIRTHDAY = "02_02";
    //保存
    String CLICK_USER_SAVE = "02_05";
    //编辑按钮
    String CLICK_USER_EDIT = "02_06";
    //头像
    String CLICK_USER_HEAD = "02_07";


//    模块：我的作品
    //编辑
    String CLICK_MY_SAVE_EDIT = "04_01";
//      点击菜单
    String CLICK_MY_SAVE_MENU_DELETE = "04_02";

//      点击删除图片后弹窗
    String CLICK_MY_SAVE_MENU_DELETE_YES = "04_03";
    /**
     * Action numbers under 04 run on from 04_03 without gaps; CLICK_COLOR_MERGE instead jumps to
     * 05_19, so codes within a module need not be contiguous.
     */
    String CLICK_MY_SAVE_MENU_DELETE_NO = "04_04";
    String CLICK_MY_SAVE_MENU_DELETE_YES_AND_NOT_SHOW = "04_05";
    String CLICK_MY_SAVE_MENU_SHARE = "04_06";



}
