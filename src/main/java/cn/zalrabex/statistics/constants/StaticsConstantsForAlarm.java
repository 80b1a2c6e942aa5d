package cn.zalrabex.statistics.constants;

/**
 * Click codes are "module_item" strings made of two two-digit parts, and the first part groups the
 * screen; for example, 05_xx is the new-reminder screen. A code is unique only inside this
 * interface. Here 01_03 is the timer switch, while the other interfaces use 01_03 for the user
 * center. PARAM_ values are key names, not click codes.
 */
public interface StaticsConstantsForAlarm {

//    模块：启动页面
    //启动页切换
    String CLICK_MAIN_TIMER = "01_03";

//    模块：启动页面
    //选择星期
    String PARAM_WEEK = "week";
    //选择分钟
    String PARAM_MINUTE = "minute";
    //选择类型
    String PARAM_TYPE = "type";

    //更多
    String CLICK_MAIN_MORE = "01_02";
    //新建提醒
    String CLICK_MAIN_ALARM = "01_04";

//    模块：新建提醒
    //点击选定干的事（弹窗，长时间停留），确保收到正确的type值并且有对应变量
    String CLICK_ALARM_USE_SPECIFIC_DATA_SELECT = "05_06";
    //不要建议的闹钟
    String CLICK_ALARM_NOT_USE_SPECIFIC_DATA = "05_05";
    //保存推荐闹钟
    String CLICK_ALARM_USE_SPECIFIC_DATA = "05_04";
    //从第二个页面获得，提醒我做，补充编辑，动画弹窗
    String CLICK_ALARM_ANIM = "05_01";
    //点击选择动画弹窗,是已提醒确认的意思
    String CLICK_ALARM_ANIM_SELECT = "05_02";
    //点击观察动画弹窗,是“不，看一看”的意思
    String CLICK_ALARM_ANIM_LOOK = "05_03";
    //选择铃声
    String CLICK_ALARM_DIABOLO_SELECT = "05_08";
    //自定义铃声（在模块选定干的事弹出的页面下的另一页面弹出的页面）
    String CLICK_ALARM_SOUND_SELECT = "05_07";
    //ok 保存
    String CLICK_ALARM_SAVE = "05_09";

//    模块：新建倒计时，传入条目
    //取消
    String CLICK_TIMER_CANCEL = "04_04";
    //重置
    String CLICK_TIMER_RESET = "04_02";
    //选择模板弹窗
    String CLICK_TIMER_DIABOLO = "04_05";
    //添加
    String CLICK_TIMER_ADD = "04_01";
    //确定
    String CLICK_TIMER_OK = "04_03";

//    模块：倒计时启动页1，长时间停留
    String PARAM_INDEX = "index";
//    模块：启动页面根据条目，如果有删除条目需传入该条目
    String CLICK_MAIN_ALARM_DELETE = "02_01";
    //条目删除（显示充值时调用,showPay）,该项目在点击删除弹窗后参数应该发生改变
    String CLICK_MAIN_ALARM_DELETE_YES_AND_NOT_SHOW = "02_04";

//    模块：倒计时启动页2
    //条目删除
    String CLICK_MAIN_ALARM_DELETE_YES = "02_02";
    //条目删除取消
    String CLICK_MAIN_ALARM_DELETE_NO = "02_03";

//    模块：倒计时结束弹窗
    //不帮你留着
    String CLICK_TIMER_END_EXIT = "06_01";
//    模块：闹钟结束弹窗
    //小声提示结束
    String CLICK_ALARM_END_WAIT = "07_02";
    //关闭提醒
    String CLICK_ALARM_END_EXIT = "07_01";

}
