package cn.zalrabex.statistics.constants;

/**
 * These codes match the bilingual blessings interface number for number. The differences are that
 * 04_06 is the knowledge card talk and that there is no "child" key. Modules are 01 main, 02 user
 * center, 04 detail and 05 child management.
 */
public interface StaticsConstantsForWordCard {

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
    //全部
    String CLICK_DETAIL_VOICE_ALL = "04_03";
    //中文
    String CLICK_DETAIL_VOICE_ZH = "04_04";
    //英文
    String CLICK_DETAIL_VOICE_EN = "04_05";
    //知识卡片探讨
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
