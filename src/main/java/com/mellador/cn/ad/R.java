package com.mellador.cn.ad;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int btn_bg_blue = 2131165360;
        public static int btn_bg_red = 2131165361;
        public static int dislike_icon = 2131165375;
        public static int mediation_btn_bg_creative = 2131165827;
        public static int tt_ad_cover_btn_begin_bg = 2131165893;
        public static int tt_dislike = 2131165930;
        public static int tt_mute = 2131165959;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_contentPanel = 2131230791;
        public static int ad_title_creative_btn_layout = 2131230792;
        public static int app_info = 2131230803;
        public static int app_name = 2131230804;
        public static int author_name = 2131230808;
        public static int btn_listitem_creative = 2131230829;
        public static int btn_listitem_remove = 2131230830;
        public static int btn_listitem_stop = 2131230831;
        public static int icon_source_layout = 2131230974;
        public static int iv_listitem_dislike = 2131230992;
        public static int iv_listitem_dislike_layout = 2131230993;
        public static int iv_listitem_icon = 2131230994;
        public static int iv_listitem_image = 2131230995;
        public static int iv_listitem_image1 = 2131230996;
        public static int iv_listitem_image2 = 2131230997;
        public static int iv_listitem_image3 = 2131230998;
        public static int iv_listitem_video = 2131230999;
        public static int layout_image_group = 2131231666;
        public static int package_size = 2131231964;
        public static int permissions_content = 2131231977;
        public static int permissions_url = 2131231978;
        public static int privacy_agreement = 2131231983;
        public static int tt_ad_logo = 2131232203;
        public static int tv_listitem_ad_desc = 2131232242;
        public static int tv_listitem_ad_source = 2131232243;
        public static int tv_listitem_ad_title = 2131232244;
        public static int tv_source_desc_layout = 2131232248;
        public static int version_name = 2131232257;

        private id() {
        }
    }

    public static final class layout {
        public static int mediation_listitem_ad_download_btn_layout = 2131427625;
        public static int mediation_listitem_ad_group_pic = 2131427626;
        public static int mediation_listitem_ad_icon_source_layout = 2131427627;
        public static int mediation_listitem_ad_large_pic = 2131427628;
        public static int mediation_listitem_ad_large_video = 2131427629;
        public static int mediation_listitem_ad_small_pic = 2131427630;
        public static int mediation_listitem_ad_title_creative_btn_layout = 2131427631;
        public static int mediation_listitem_ad_vertical_pic = 2131427632;

        private layout() {
        }
    }

    public static final class string {
        public static int wonder_cn_gromore_version = 2131689906;

        private string() {
        }
    }

    public static final class xml {
        public static int gdt_file_path = 2131886081;
        public static int mb_provider_paths = 2131886083;
        public static int network_security_config = 2131886084;
        public static int pangle_file_paths = 2131886085;
        public static int sigmob_provider_paths = 2131886086;

        private xml() {
        }
    }
}
