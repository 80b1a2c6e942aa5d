package cn.zalrabex.login;

public final class R {
    public static final class style {
        public static final int upsdkDlDialog = 0x7f0a0163;
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 0x7f080034;
        public static final int getting_message_fail_prompt_toast = 0x7f080035;
        public static final int hms_abort = 0x7f080036;
        public static final int hms_abort_message = 0x7f080037;
        public static final int hms_bindfaildlg_message = 0x7f080038;
        public static final int hms_bindfaildlg_title = 0x7f080087;
        public static final int hms_cancel = 0x7f080039;
        public static final int hms_check_failure = 0x7f08003a;
        public static final int hms_check_no_update = 0x7f08003b;
        public static final int hms_checking = 0x7f08003c;
        public static final int hms_confirm = 0x7f08003d;
        public static final int hms_download_failure = 0x7f08003e;
        public static final int hms_download_no_space = 0x7f08003f;
        public static final int hms_download_retry = 0x7f080040;
        public static final int hms_downloading = 0x7f080041;
        public static final int hms_downloading_loading = 0x7f080042;
        public static final int hms_downloading_new = 0x7f080043;
        public static final int hms_gamebox_name = 0x7f08004d;
        public static final int hms_install = 0x7f08004e;
        public static final int hms_install_message = 0x7f08004f;
        public static final int hms_retry = 0x7f080051;
        public static final int hms_update = 0x7f080052;
        public static final int hms_update_message = 0x7f080053;
        public static final int hms_update_message_new = 0x7f080054;
        public static final int hms_update_title = 0x7f080055;
        public static final int no_available_network_prompt_toast = 0x7f080056;
        public static final int third_app_dl_cancel_download_prompt_ex = 0x7f080057;
        public static final int third_app_dl_install_failed = 0x7f080058;
        public static final int third_app_dl_sure_cancel_download = 0x7f080059;
        public static final int upsdk_app_dl_installing = 0x7f08005a;
        public static final int upsdk_app_download_info_new = 0x7f08005b;
        public static final int upsdk_app_size = 0x7f08005c;
        public static final int upsdk_app_version = 0x7f08005d;
        public static final int upsdk_cancel = 0x7f08005e;
        public static final int upsdk_checking_update_prompt = 0x7f08005f;
        public static final int upsdk_choice_update = 0x7f080060;
        public static final int upsdk_detail = 0x7f080061;
        public static final int upsdk_install = 0x7f080062;
        public static final int upsdk_ota_app_name = 0x7f080063;
        public static final int upsdk_ota_cancel = 0x7f080064;
        public static final int upsdk_ota_force_cancel_new = 0x7f080065;
        public static final int upsdk_ota_notify_updatebtn = 0x7f080066;
        public static final int upsdk_ota_title = 0x7f080067;
        public static final int upsdk_update_check_no_new_version = 0x7f080068;
        public static final int upsdk_updating = 0x7f080069;
    }

    public static final class layout {
        public static final int activity_hw_login = 0x7f04001c;
        public static final int hms_download_progress = 0x7f040024;
        public static final int upsdk_app_dl_progress_dialog = 0x7f040048;
        public static final int upsdk_ota_update_view = 0x7f040049;
    }

    public static final class id {
        public static final int action = 0x7f0d00e4;
        public static final int appsize_textview = 0x7f0d00ef;
        public static final int cancel_imageview = 0x7f0d00e7;
        public static final int content_layout = 0x7f0d00f0;
        public static final int content_textview = 0x7f0d00f1;
        public static final int divider = 0x7f0d00e9;
        public static final int download_info_progress = 0x7f0d00a3;
        public static final int hms_message_text = 0x7f0d00a0;
        public static final int hms_progress_bar = 0x7f0d00a2;
        public static final int hms_progress_text = 0x7f0d00a1;
        /**
         * 用于显示loading状态
         */
        public static final int hw_login_center_image = 0x7f0d006b;
        public static final int name = 0x7f0d00f2;
        public static final int name_layout = 0x7f0d00ea;
        public static final int name_textview = 0x7f0d00eb;
        public static final int size = 0x7f0d00f4;
        public static final int size_layout = 0x7f0d00ee;
        public static final int third_app_dl_progress_text = 0x7f0d00e5;
        public static final int third_app_dl_progressbar = 0x7f0d00e8;
        public static final int third_app_warn_text = 0x7f0d00e6;
        public static final int version = 0x7f0d00f3;
        public static final int version_layout = 0x7f0d00ec;
        public static final int version_textview = 0x7f0d00ed;
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 0x7f020099;
        public static final int upsdk_cancel_normal = 0x7f02009a;
        public static final int upsdk_cancel_pressed = 0x7f02009b;
        public static final int upsdk_third_download_bg = 0x7f02009c;
        public static final int upsdk_update_all_button = 0x7f02009d;
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 0x7f090953;
        public static final int upsdk_dialog_subtitle_size = 0x7f090954;
    }

    public static final class color {
        public static final int upsdk_black = 0x7f0c0056;
        public static final int upsdk_blue_text_007dff = 0x7f0c0057;
        public static final int upsdk_category_button_select_pressed = 0x7f0c0058;
        public static final int upsdk_category_button_select_stroke = 0x7f0c0059;
        public static final int upsdk_white = 0x7f0c005a;
    }
}
