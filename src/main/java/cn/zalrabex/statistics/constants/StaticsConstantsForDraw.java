/*
 * String constants for the drawing app: CLICK_ codes in module_action form and PARAM_ key names,
 * split into user center 02, main screen 01, category content 09, drawing page 08 and my works 04.
 * The 08 codes skip 08_03, 08_12 and 08_13.
 */
package cn.zalrabex.statistics.constants;

public interface StaticsConstantsForDraw {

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
    //编辑
    String CLICK_USER_EDIT = "02_06";
    //头像
    String CLICK_USER_HEAD = "02_07";
//    模块：主模块index和categoryIndex
    //设计和创造
    String PARAM_MAIN_CATEGORY_INDEX = "categoryIndex";
    /**
     * Same string as the coloring interface's content-index key, although the constant names
     * differ.
     */
    String PARAM_MAIN_CATEGORY_CONTENT_INDEX = "categoryContentIndex";


    //个人中心
    String CLICK_MAIN_USER = "01_01";
    //更多
    String CLICK_MAIN_MORE = "01_02";

    //主题选择
    String CLICK_MAIN_CATEGORY_SELECT = "01_04";
    //菜单选择
    String CLICK_MAIN_CATEGORY_DEF = "01_03";

    //主题单个选择
    String CLICK_MAIN_CATEGORY_CONTENT_SELECT = "09_01";

//    模块：填充三级页面
    //向前
    String CLICK_DRAW_OPERATION_PREVIOUS = "08_01";
    //向后
    String CLICK_DRAW_OPERATION_NEXT = "08_02";
    //开启画板提示
    String CLICK_DRAW_MENU_OPEN_PROMPT = "08_04";
    //关闭提示
    String CLICK_DRAW_MENU_CLOSE_PROMPT = "08_05";
    //点击画板
    String CLICK_DRAW_MENU_OPEN_CANVAS = "08_06";
    //关闭画板
    String CLICK_DRAW_MENU_CLOSE_CANVAS = "08_07";
    //返回（保存）
    String CLICK_DRAW_BACK = "08_08";
    //画笔
    String CLICK_DRAW_TOOL_PENCIL = "08_09";
    //橡皮擦
    String CLICK_DRAW_TOOL_RUBBER = "08_10";
    //垃圾桶
    String CLICK_DRAW_TOOL_TRASH = "08_11";
//    index
    String PARAM_DRAW_CANVAS_INDEX = "canvasIndex";
    //加颜色
    String CLICK_DRAW_NUM_ADD = "08_14";
    //减颜色
    String CLICK_DRAW_NUM_REDUCE = "08_15";


    //        模块：我的作品

//      长按弹出菜单
    String CLICK_MY_SAVE_LONG_TOUCH_SHOW_MENU = "04_01";
//      点击菜单
    String CLICK_MY_SAVE_MENU_CANCEL = "04_02";
    /**
     * Declaration order does not follow code order: 04_03 and 04_07 come before 04_04 to 04_06.
     * Since constants are referenced by name, order has no effect.
     */
    String CLICK_MY_SAVE_MENU_DELETE = "04_03";
    String CLICK_MY_SAVE_MENU_SHARE = "04_07";
//      点击删除图片后弹窗
    String CLICK_MY_SAVE_MENU_DELETE_YES = "04_04";
    /**
     * This uses the same 04 section and numbers as the coloring interface's delete dialog, yet
     * 04_01 there is an edit click while here it opens the long-press menu.
     */
    String CLICK_MY_SAVE_MENU_DELETE_NO = "04_05";
    String CLICK_MY_SAVE_MENU_DELETE_YES_AND_NOT_SHOW = "04_06";



}
