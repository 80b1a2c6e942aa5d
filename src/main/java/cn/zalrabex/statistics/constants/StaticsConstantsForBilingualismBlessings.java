package cn.zalrabex.statistics.constants;

/**
 * Modules here are 01 main page, 02 user center, 04 detail and 05 child management, and no 03 code
 * appears. PARAM_CHILD_INDEX is the key "child", not "childIndex". Field order differs from code
 * order, so check the values rather than the position before adding a code.
 */
public interface StaticsConstantsForBilingualismBlessings {

    //模块：启动页面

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



//    模块：个人中心

//    childIndex
    String PARAM_CHILD_INDEX = "child";

    //编辑
    String CLICK_USER_EDIT = "02_06";

//    模块：个人中心，点击编辑按钮后显示可编辑界面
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

    //向前
    String CLICK_DETAIL_PREVIOUS = "04_01";
    //向后
    String CLICK_DETAIL_NEXT = "04_02";
    //全部
    String CLICK_DETAIL_VOICE_ALL = "04_03";
    //中文
    String CLICK_DETAIL_VOICE_ZH = "04_04";
    //英文
    String CLICK_DETAIL_VOICE_EN = "04_05";
    //祝福语
    String CLICK_DETAIL_VOICE_CHILD = "04_06";

    //返回
    String CLICK_DETAIL_BACK = "04_07";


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
