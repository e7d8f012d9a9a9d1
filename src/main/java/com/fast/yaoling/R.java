package com.fast.yaoling;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131165189;

        private string() {
        }
    }

    public static final class xml {
        public static int ouni_file_paths = 2131296257;

        private xml() {
        }
    }

    public static final class layout {
        public static int ouni_auth_layout = 2131034121;
        public static int ouni_dialog_auth_personal_info_guide = 2131034122;
        public static int ouni_dialog_user_agreement = 2131034123;
        public static int ouni_updata_layout = 2131034124;
        public static int ouni_upload_loading_view = 2131034125;

        private layout() {
        }
    }

    public static final class id {
        public static int ouni_auth_bottom_tip1 = 2130968615;
        public static int ouni_auth_bottom_tip2 = 2130968616;
        public static int ouni_auth_bottom_tip3 = 2130968617;
        public static int ouni_auth_bottom_tip4 = 2130968618;
        public static int ouni_auth_logo = 2130968619;
        public static int ouni_auth_logolayout = 2130968620;
        public static int ouni_auth_personal_Info_guide_text_content = 2130968621;
        public static int ouni_auth_personal_Info_guide_title = 2130968622;
        public static int ouni_auth_personal_Info_guide_tv_continue = 2130968623;
        public static int ouni_auth_personal_Info_guide_tv_exit = 2130968624;
        public static int ouni_auth_rootlayout = 2130968625;
        public static int ouni_auth_tip1 = 2130968626;
        public static int ouni_auth_tip2 = 2130968627;
        public static int ouni_auth_tip3 = 2130968628;
        public static int ouni_auth_tip4 = 2130968629;
        public static int ouni_auth_tiplayout = 2130968630;
        public static int ouni_auth_tiplayout_bottom = 2130968631;
        public static int ouni_updata_content = 2130968632;
        public static int ouni_updata_download = 2130968633;
        public static int ouni_updata_loading_img = 2130968634;
        public static int ouni_updata_real = 2130968635;
        public static int ouni_updata_speed = 2130968636;
        public static int ouni_updata_sum = 2130968637;
        public static int ouni_upload_loading_iv = 2130968638;
        public static int ouni_upload_loading_llay = 2130968639;
        public static int ouni_upload_loading_tv = 2130968640;
        public static int ouni_user_agreement_iv_back = 2130968641;
        public static int ouni_user_agreement_layout = 2130968642;
        public static int ouni_user_agreement_title = 2130968643;
        public static int ouni_user_agreement_web = 2130968644;

        private id() {
        }
    }

    public static final class drawable {
        public static int ouni_background_bottom_blue_radius_15dp = 2130903052;
        public static int ouni_background_loading_large = 2130903053;
        public static int ouni_background_white_radius_15dp = 2130903054;
        public static int ouni_ic_back_gray = 2130903055;
        public static int ouni_ic_loading_large = 2130903056;
        public static int ouni_loading_01 = 2130903057;
        public static int ouni_loading_02 = 2130903058;
        public static int ouni_loading_03 = 2130903059;
        public static int ouni_loading_04 = 2130903060;
        public static int ouni_loading_05 = 2130903061;
        public static int ouni_loading_06 = 2130903062;
        public static int ouni_loading_07 = 2130903063;
        public static int ouni_loading_08 = 2130903064;
        public static int ouni_loading_09 = 2130903065;
        public static int ouni_updata_background = 2130903066;
        public static int ouni_updata_bt = 2130903067;
        public static int ouni_updata_icon = 2130903068;
        public static int ouni_updata_loading = 2130903069;
        public static int ouni_updata_loading1 = 2130903070;
        public static int ouni_updata_loading2 = 2130903071;
        public static int ouni_upload_loading = 2130903072;
        public static int ouni_upload_loading_bg = 2130903073;

        private drawable() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2130837504;
        public static int activity_vertical_margin = 2130837505;

        private dimen() {
        }
    }

    public static final class color {
        public static int black = 2130771968;
        public static int editor_bg = 2130771969;
        public static int login_link_blue = 2130771982;
        public static int primary = 2130771983;
        public static int primary_dark = 2130771984;
        public static int secondary = 2130771985;
        public static int secondary_dark = 2130771986;
        public static int white = 2130771987;

        private color() {
        }
    }
}
