package com.fast.mixsdk;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int fast_mixsdk_activity_permission = 2131034112;
        public static int fast_mixsdk_activity_privacy_agr = 2131034113;
        public static int fast_mixsdk_bar_webview = 2131034114;
        public static int fast_mixsdk_cus_webview = 2131034115;
        public static int fast_mixsdk_dialog_cus_webview = 2131034116;
        public static int fast_mixsdk_dialog_privacy_agr = 2131034117;
        public static int fast_mixsdk_double_btn_dialog = 2131034118;
        public static int fast_mixsdk_progress_dialog = 2131034119;
        public static int fast_mixsdk_single_btn_dialog = 2131034120;
        public static int permissionx_default_dialog_layout = 2131034126;
        public static int permissionx_permission_item = 2131034127;

        private layout() {
        }
    }

    public static final class color {
        public static int fast_mixsdk_bg_dark = 2130771970;
        public static int fast_mixsdk_bg_white = 2130771971;
        public static int fast_mixsdk_button_content_white_color = 2130771972;
        public static int fast_mixsdk_dark_color = 2130771973;
        public static int fast_mixsdk_default_dialog_bg = 2130771974;
        public static int fast_mixsdk_gray_color = 2130771975;
        public static int fast_mixsdk_loading_bg_dark = 2130771976;
        public static int fast_mixsdk_main_color = 2130771977;
        public static int fast_mixsdk_split_line = 2130771978;
        public static int fast_mixsdk_text_color = 2130771979;
        public static int fast_mixsdk_tint_color = 2130771980;
        public static int fast_mixsdk_tips_content_color = 2130771981;

        private color() {
        }
    }

    public static final class dimen {
        public static int fast_mixsdk_dialog_tittle_size = 2130837506;
        public static int fast_mixsdk_option_btn_text_size = 2130837507;
        public static int fast_mixsdk_tips_content_size = 2130837508;
        public static int fast_mixsdk_tips_title_size = 2130837509;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int fast_mixsdk_agree_btn_bg = 2130903040;
        public static int fast_mixsdk_cancel_button_bg = 2130903041;
        public static int fast_mixsdk_cancel_button_bg_selector = 2130903042;
        public static int fast_mixsdk_cancel_button_normal_shape = 2130903043;
        public static int fast_mixsdk_cancel_button_pressed_shape = 2130903044;
        public static int fast_mixsdk_confirm_button_bg_selector = 2130903045;
        public static int fast_mixsdk_confirm_button_normal_shape = 2130903046;
        public static int fast_mixsdk_confirm_button_pressed_shape = 2130903047;
        public static int fast_mixsdk_custom_dialog_bg = 2130903048;
        public static int fast_mixsdk_loading = 2130903049;
        public static int fast_mixsdk_permission_title_shape = 2130903050;
        public static int fast_mixsdk_progress_bar = 2130903051;
        public static int permissionx_default_dialog_bg = 2130903074;
        public static int permissionx_ic_alert = 2130903075;
        public static int permissionx_ic_install = 2130903076;
        public static int permissionx_ic_notification = 2130903077;
        public static int permissionx_ic_setting = 2130903078;

        private drawable() {
        }
    }

    public static final class id {
        public static int fast_mixsdk_btn_agree = 2130968576;
        public static int fast_mixsdk_btn_back = 2130968577;
        public static int fast_mixsdk_btn_bar_cancel = 2130968578;
        public static int fast_mixsdk_btn_denied = 2130968579;
        public static int fast_mixsdk_btn_forward = 2130968580;
        public static int fast_mixsdk_btn_main_cancel = 2130968581;
        public static int fast_mixsdk_btn_refresh = 2130968582;

        public static int fast_mixsdk_double_btn_dialog_left_btn = 2130968583;
        public static int fast_mixsdk_double_btn_dialog_msg = 2130968584;
        public static int fast_mixsdk_double_btn_dialog_right_btn = 2130968585;
        public static int fast_mixsdk_double_btn_dialog_title = 2130968586;
        public static int fast_mixsdk_ll_parent = 2130968587;
        public static int fast_mixsdk_privacy_progress_bar = 2130968588;
        public static int fast_mixsdk_privacy_tittle = 2130968589;
        public static int fast_mixsdk_progress_dialog_center_view = 2130968590;
        public static int fast_mixsdk_progress_dialog_progress_bar = 2130968591;
        public static int fast_mixsdk_progress_dialog_progress_msg = 2130968592;
        public static int fast_mixsdk_progress_dialog_progress_tv = 2130968593;
        public static int fast_mixsdk_single_btn_dialog_btn = 2130968594;
        public static int fast_mixsdk_single_btn_dialog_msg = 2130968595;
        public static int fast_mixsdk_single_btn_dialog_title = 2130968596;
        public static int fast_mixsdk_tv_tittle = 2130968597;
        public static int fast_mixsdk_view_fastwebview = 2130968598;
        public static int fast_mixsdk_webview_bar = 2130968599;
        public static int fast_mixsdk_wv_cus = 2130968600;
        public static int fast_mixsdk_wv_privacy = 2130968601;
        public static int fast_mixsdk_wv_progress_bar = 2130968602;
        public static int fast_permission_button_black = 2130968603;
        public static int fast_permission_cancel_bt = 2130968604;
        public static int fast_permission_confirm_bt = 2130968605;
        public static int fast_permission_settings_bt = 2130968606;
        public static int fast_permission_tips_tv = 2130968607;
        public static int fast_permission_title_tv = 2130968608;
        public static int fast_root_permission_activity = 2130968609;
        public static int ll_bar = 2130968610;
        public static int ll_container_btn = 2130968611;

        public static int messageText = 2130968612;
        public static int negativeBtn = 2130968613;
        public static int negativeLayout = 2130968614;

        public static int permissionIcon = 2130968645;
        public static int permissionText = 2130968646;
        public static int permissionsLayout = 2130968647;
        public static int positiveBtn = 2130968648;
        public static int positiveLayout = 2130968649;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131165189;
        public static int fast_mixsdk_access_background_location = 2131165190;
        public static int fast_mixsdk_body_sensor_background = 2131165191;
        public static int fast_mixsdk_custom_dialog_message = 2131165192;
        public static int fast_mixsdk_custom_dialog_title = 2131165193;
        public static int fast_mixsdk_dialog_option_agree = 2131165194;
        public static int fast_mixsdk_dialog_option_denied = 2131165195;
        public static int fast_mixsdk_dialog_tittle_privacy_agr = 2131165196;
        public static int fast_mixsdk_manage_external_storage = 2131165197;
        public static int fast_mixsdk_permission_cancel_button = 2131165198;
        public static int fast_mixsdk_permission_confirm_button = 2131165199;
        public static int fast_mixsdk_permission_settings_button = 2131165200;
        public static int fast_mixsdk_permission_title = 2131165201;
        public static int fast_mixsdk_post_notification = 2131165202;
        public static int fast_mixsdk_request_install_packages = 2131165203;
        public static int fast_mixsdk_system_alert_window = 2131165204;
        public static int fast_mixsdk_write_settings = 2131165205;

        private string() {
        }
    }

    public static final class style {
        public static int PermissionXDefaultDialog = 2131230721;
        public static int fast_mixsdk_custom_dialog_fullScreen = 2131230724;
        public static int fast_mixsdk_custom_dialog_style = 2131230725;

        private style() {
        }
    }

    public static final class mipmap{
        public static int fast_mixsdk_icon_big_close = 2131099649;
        public static int fast_mixsdk_icon_close = 2131099650;

        public static int fast_mixsdk_icon_left = 2131099651;
        public static int fast_mixsdk_icon_refresh = 2131099652;
        public static int fast_mixsdk_icon_right = 2131099653;
        private mipmap(){
        }
    }

    public static final class xml {
        public static int fast_file_paths = 2131296256;

        private xml() {
        }
    }

}
