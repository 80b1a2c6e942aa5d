package cn.zalrabex.statistics.constants;

/**
 * New Year modules are 01 main page, 02 user center and 04 detail. Main page codes run from 01_01
 * to 01_09 with no gaps. In detail, play is 04_04 and pause is 04_03.
 */
public interface StaticsConstantsForFingertipNewYear {

    //        模块：启动页面

    //语音开关
    String PARAM_INDEX = "index";
    //设置
    String CLICK_MAIN_SET = "01_01";
    //关闭
    String CLICK_MAIN_CLOSE = "01_02";
    //个人中心
    String CLICK_MAIN_USER = "01_03";
    //听力/音乐关闭
    String CLICK_MAIN_MUSIC_CLOSE = "01_04";
    //听力/音乐开启
    String CLICK_MAIN_MUSIC_OPEN = "01_05";
    //更多
    String CLICK_MAIN_MORE = "01_06";
    //内容切换
    String CLICK_MAIN_CONTENT = "01_07";
    //内容切换弹窗
    String CLICK_MAIN_PAY_DIALOG = "01_08";
    //支付跳转
    String CLICK_MAIN_PAY = "01_09";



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



//    模块：详情
    //向前
    String CLICK_DETAIL_PREVIOUS = "04_01";
    //向后
    String CLICK_DETAIL_NEXT = "04_02";
    //播放（自动）
    String CLICK_DETAIL_PLAY = "04_04";
    //暂停（自动）
    String CLICK_DETAIL_PAUSE = "04_03";


}
