package cn.zalrabex.statistics.constants;

/**
 * Story modules are 01 main page, 02 user center and 04 detail, and 01_04 and 01_05 are not used.
 * Play is 04_04 and pause is 04_03, so the codes do not follow the field order.
 */
public interface StaticsConstantsForCustomStory {

    //模块：启动页面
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
//    内容切换弹窗
    String CLICK_MAIN_PAY_DIALOG = "01_08";
    //支付跳转
    String CLICK_MAIN_PAY = "01_09";

    //模块：个人中心

    //编辑
    String CLICK_USER_EDIT = "02_06";

    //模块：个人中心，点击编辑按钮后显示可编辑界面
    //保存
    String CLICK_USER_SAVE = "02_05";
    //头像
    String CLICK_USER_HEAD = "02_07";
    //姓名
    String CLICK_USER_NAME = "02_01";
    //女
    String CLICK_USER_GIRL = "02_04";
    //男
    String CLICK_USER_BOY = "02_03";
    //生日
    String CLICK_USER_BIRTHDAY = "02_02";
//    模块：详情
    String PARAM_INDEX = "index";
    //向前
    String CLICK_DETAIL_PREVIOUS = "04_01";
    //向后
    String CLICK_DETAIL_NEXT = "04_02";
    //播放（自动）
    String CLICK_DETAIL_PLAY = "04_04";
    //暂停（自动）
    String CLICK_DETAIL_PAUSE = "04_03";


}
