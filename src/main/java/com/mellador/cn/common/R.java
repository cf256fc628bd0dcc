package com.mellador.cn.common;

public final class R {
    private R() {
    }

    public static final class color {
        public static int sdk_theme_color = 2131034798;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher = 2131165386;
        public static int sdk_bg_kuang1 = 2131165852;
        public static int sdk_bg_kuang2 = 2131165853;
        public static int sdk_bg_kuang3 = 2131165854;
        public static int sdk_bg_tanchuang1 = 2131165855;
        public static int sdk_bg_tanchuang2 = 2131165856;
        public static int sdk_btn1 = 2131165857;
        public static int sdk_edit_bg = 2131165858;
        public static int sdk_icon1 = 2131165859;
        public static int sdk_icon2 = 2131165860;
        public static int sdk_id_card_24 = 2131165861;
        public static int sdk_person_24 = 2131165862;
        public static int sdk_shape_blue_5 = 2131165863;
        public static int sdk_shape_gray_5 = 2131165864;
        public static int sdk_shape_title_bg = 2131165865;
        public static int sdk_shape_white_5 = 2131165866;
        public static int wsdk_ad_ic_unlock_close = 2131166056;
        public static int wsdk_ad_sponsor = 2131166057;
        public static int wsdk_ad_voice = 2131166058;
        public static int wsdk_ad_voice_mute = 2131166059;
        public static int wsdk_anim_dialog_loading = 2131166060;
        public static int wsdk_loading = 2131166061;
        public static int wsdk_native_btn_selector = 2131166062;
        public static int wsdk_shape_loading_dialog_bg = 2131166063;
        public static int wsdk_shape_native_btn_bg = 2131166064;
        public static int wsdk_shape_toast_bg = 2131166065;

        private drawable() {
        }
    }

    public static final class id {
        public static int constraint_privacy = 2131230867;
        public static int dialog_view = 2131230901;
        public static int et_id_card = 2131230933;
        public static int et_name = 2131230934;
        public static int iv_close = 2131230989;
        public static int iv_id_card = 2131230991;
        public static int iv_name = 2131231000;
        public static int tv_Title = 2131232230;
        public static int tv_agree = 2131232231;
        public static int tv_content = 2131232237;
        public static int tv_id_input_tips = 2131232240;
        public static int tv_later = 2131232241;
        public static int tv_name_input_tips = 2131232245;
        public static int tv_sure = 2131232249;
        public static int tv_tips = 2131232250;
        public static int tv_toast = 2131232251;
        public static int web_view = 2131232272;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_auth = 2131427356;
        public static int activity_browser = 2131427357;
        public static int activity_minor_tips = 2131427358;
        public static int activity_net_error = 2131427359;
        public static int activity_privacy = 2131427360;
        public static int activity_privacy_retain = 2131427361;
        public static int activity_splash = 2131427362;
        public static int wsdk_layout_toast_custom = 2131427717;
        public static int wsdk_loading_dialog = 2131427718;

        private layout() {
        }
    }

    public static final class string {
        public static int wonder_cn_common_version = 2131689905;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755018;
        public static int SplashTheme = 2131755404;
        public static int TransparentTheme = 2131755742;
        public static int loading_dialog = 2131756102;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131886084;

        private xml() {
        }
    }
}
