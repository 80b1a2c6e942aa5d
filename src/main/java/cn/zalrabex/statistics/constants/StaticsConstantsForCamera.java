/*
 * String constants for the camera app's screens, with no behavior of their own. Each CLICK_ value
 * is a code of the form module_action, two digits each, and each PARAM_ value is a key name for an
 * accompanying value. As interface fields, all are implicitly public static final and are used by
 * name without an instance. The module prefixes here are 01, 02, 04, 05, 06 and 07, and the
 * collage section spans both 05 and 06.
 */
package cn.zalrabex.statistics.constants;

/**
 * Every code value in this interface is distinct, so a code maps back to one constant here. Other
 * interfaces in this package reuse the same strings, such as 01_01, for different actions, so a
 * code names an action only together with the interface it belongs to.
 */
public interface StaticsConstantsForCamera {

    //模块：个人中心
    //用户头像点击
    String CLICK_USER_HEAD = "01_08";
    //宝贝姓名
    String CLICK_USER_NAME = "01_01";
    //怀孕宝宝
    String CLICK_USER_PREGNANCY = "01_05";
    //生日
    String CLICK_USER_BIRTHDAY = "01_02";
    //男宝贝
    String CLICK_USER_BOY = "01_03";
    //女宝贝
    String CLICK_USER_GIRL = "01_04";
    //保存
    String CLICK_USER_SAVE = "01_06";
    //编辑
    String CLICK_USER_EDIT = "01_07";


    //模块：相机功能使用
    //灯光
    String CLICK_CAMERA_LIGHT = "02_03";
    //拍摄
    String CLICK_CAMERA_CAPTURE = "02_02";
    //切换摄像头
    String CLICK_CAMERA_SWITCH = "02_01";
    //选择相框菜单
    String CLICK_CAMERA_PHOTO_FRAME_BTN = "02_04";
    //选择详细相框
    String CLICK_CAMERA_PHOTO_FRAME_SELECT = "02_05";
    //语音
    String CLICK_CAMERA_SOUND_BTN = "02_06";
    //选择具体文案
    String CLICK_CAMERA_SOUND_SELECT = "02_07";
    //播放&查看
    String CLICK_CAMERA_SOUND_PLAY = "02_08";
    //停止
    String CLICK_CAMERA_SOUND_STOP = "02_09";

    //模块：拍摄拼图选择和保存
    String PARAM_COUNT = "count";

    //选择
    String CLICK_COLLAGE_SELECT_OK = "05_01";
    //顺时针
    String CLICK_COLLAGE_COMPOSE_LEFT = "06_01";
    //逆时针
    String CLICK_COLLAGE_COMPOSE_RIGHT = "06_02";

    //模块：照片、拼图编辑

    //删除
    String CLICK_PHOTO_EDIT_MENU_DEL = "04_01";
    //保存
    String CLICK_PHOTO_EDIT_SAVE = "04_11";
    //分享
    String CLICK_PHOTO_EDIT_SHARE = "04_10";
    //打开文案菜单
    String CLICK_PHOTO_EDIT_MENU_WORDS = "04_02";

//    index
    String PARAM_INDEX = "index";

    //选择文案
    String CLICK_PHOTO_EDIT_WORDS_SELECT = "04_06";
    //打开装饰菜单
    String CLICK_PHOTO_EDIT_MENU_DECORATION = "04_03";
    //选中的装饰物
    String CLICK_PHOTO_EDIT_DECORATION_SELECT = "04_07";
    //打开文案添加菜单
    String CLICK_PHOTO_EDIT_MENU_TEXT = "04_04";
    //选择字体位置等
    String CLICK_PHOTO_EDIT_TEXT_SELECT = "04_08";
    //打开相框菜单
    String CLICK_PHOTO_EDIT_MENU_PHOTO_FRAME = "04_05";
    //选择相框
    String CLICK_PHOTO_EDIT_PHOTO_FRAME_SELECT = "04_09";

    //模块：更多素材
    //打开相框素材
    String CLICK_MORE_MATERIAL_PHOTO_FRAME = "07_01";
    //打开装饰素材
    String CLICK_MORE_MATERIAL_DECORATION = "07_02";
    //打开文案素材
    String CLICK_MORE_MATERIAL_WORDS = "07_03";
    //打开语音素材
    String CLICK_MORE_MATERIAL_SOUND = "07_04";
    //打开海报素材
    String CLICK_MORE_MATERIAL_POSTER = "07_05";


}
