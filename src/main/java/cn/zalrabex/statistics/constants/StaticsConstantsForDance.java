package cn.zalrabex.statistics.constants;

/**
 * Dance modules are 01 main page, 02 user center and 05 child management. The PARAM_ values are
 * key names, not click codes.
 */
public interface StaticsConstantsForDance {

    //        模块：启动页面

    //模块index
    String PARAM_INDEX = "index";

    //子模块childIndex
    String PARAM_CHILD_INDEX = "child";
    /**
     * These are the keys "url" and "duration", and nothing here fixes a unit for the duration.
     */
    String PARAM_URL = "url";
    String PARAM_DURATION = "duration";

    //设置
    String CLICK_MAIN_SET = "01_01";
    //关闭
    String CLICK_MAIN_CLOSE = "01_02";
    //个人中心
    String CLICK_MAIN_USER = "01_03";
    //更多
    String CLICK_MAIN_MORE = "01_06";
    //内容切换
    String CLICK_MAIN_CONTENT = "01_07";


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


//    模块：孩子管理

    //内容，孩子列表
    String CLICK_CHILD_CONTENT = "05_01";
    //返回
    String CLICK_CHILD_BACK = "05_02";
    //购买和解锁，弹窗
    String CLICK_CHILD_PAY_DIALOG = "05_03";
    //到购买页面之后这一项无意义
    String CLICK_CHILD_PAY = "05_04";


}
