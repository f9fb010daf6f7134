package com.huawei.digital.tv;

public final class  R {
    public static final class color {

        public static final int dialog_button_text_color = 0x67050006;

        public static final int dialog_message_bg_color = 0x67050005;

        public static final int dialog_message_text_color = 0x67050004;

        public static final int dialog_nagative_button_bg_color = 0x67050008;

        public static final int dialog_positive_button_bg_color = 0x67050007;

        public static final int dialog_title_bg_color = 0x67050002;

        public static final int dialog_title_notice_text_color = 0x67050003;

        public static final int pay_result_notice_bg = 0x67050000;

        public static final int pay_result_notice_text = 0x67050001;

        public static final int remider_text_color = 0x67050009;
    }

    public static final class drawable {

        public static final int checkbox = 0x67020000;

        public static final int checkedbox_select = 0x67020001;

        public static final int close = 0x67020002;

        public static final int ic_launcher = 0x67020003;

        public static final int icon_loading = 0x67020004;

        public static final int innerprogress_medium = 0x67020005;

        public static final int loading = 0x67020006;

        public static final int loading_bg = 0x67020007;

        public static final int nagative_button_shape = 0x67020008;

        public static final int payment_successful = 0x67020009;

        public static final int position_button_shape = 0x6702000a;

        public static final int progress_medium = 0x6702000b;

        public static final int selector_checkbox_bg = 0x6702000c;

        public static final int webview_bg = 0x6702000d;
    }

    public static final class id {

        public static final int cancel_btn = 0x67080003;

        public static final int cancel_btn_remider = 0x6708000a;

        public static final int contentView = 0x67080005;

        public static final int contentView_remider = 0x6708000c;

        public static final int dialog_progress = 0x67080010;

        public static final int download_btn_remider = 0x6708000b;

        public static final int layout_upgrade_btn = 0x67080002;

        public static final int layout_upgrade_btn_remider = 0x67080009;

        public static final int not_remider = 0x6708000e;

        public static final int not_remider_text = 0x6708000f;

        public static final int restart_btn = 0x67080004;

        public static final int rl_loading = 0x67080013;

        public static final int title_layout = 0x67080000;

        public static final int title_layout_remider = 0x67080007;

        public static final int upgrade_content = 0x67080006;

        public static final int upgrade_content_remider = 0x6708000d;

        public static final int upgrade_title = 0x67080001;

        public static final int upgrade_title_remider = 0x67080008;

        public static final int web_all = 0x67080011;

        public static final int web_main = 0x67080012;
    }
    public static final class layout {

        public static final int activity_forced_upgrade_land = 0x67030000;

        public static final int activity_remider_upgrade_land = 0x67030001;

        public static final int innerloading_progress_dialog = 0x67030002;

        public static final int loading_progress_dialog = 0x67030003;

        public static final int pay_webview = 0x67030004;

        public static final int webviewloadservice = 0x67030005;
    }

    public static final class raw {

        public static final int config = 0x67040000;

        public static final int fct = 0x67040001;

        public static final int libtvsdk = 0x67040002;

        public static final int sub = 0x67040003;
    }
    public static final class string {

        public static final int app_name = 0x67060000;

        public static final int dialog_button_cancel = 0x67060015;

        public static final int mdtry_updt_dlg_ccl_btn_txt = 0x67060019;

        public static final int mdtry_updt_dlg_ctt = 0x67060017;

        public static final int mdtry_updt_dlg_rstrt_btn_txt = 0x67060018;

        public static final int mdtry_updt_dlg_tit = 0x67060016;

        public static final int notice_nagative_button_cancel_chinese = 0x6706000b;

        public static final int notice_nagative_button_cancel_english = 0x6706000c;

        public static final int notice_nagative_button_text_chinese = 0x67060009;

        public static final int notice_nagative_button_text_english = 0x6706000a;

        public static final int notice_payment_webview_open_error = 0x6706000d;

        public static final int notice_positive_button_ok_english = 0x67060008;

        public static final int notice_positive_button_text_chinese = 0x67060006;

        public static final int notice_positive_button_text_english = 0x67060007;

        public static final int payment_notice_content_text_cancel_english = 0x67060005;

        public static final int payment_notice_text_success_chinese = 0x67060001;

        public static final int payment_notice_text_success_english = 0x67060002;

        public static final int payment_notice_title_text_cancel_chinese = 0x67060003;

        public static final int payment_notice_title_text_cancel_english = 0x67060004;

        public static final int payment_number_hint = 0x6706000f;

        public static final int payment_password_hint = 0x67060011;

        public static final int payment_verification_hint = 0x67060010;

        public static final int payment_webview_loading = 0x6706000e;

        public static final int tv_dialog_do_upgrade = 0x67060012;

        public static final int tv_force_update_restart = 0x67060014;

        public static final int tv_force_update_tip = 0x67060013;

        public static final int updt_dlg_ccl_btn_txt = 0x6706001d;

        public static final int updt_dlg_ctt = 0x6706001b;

        public static final int updt_dlg_dnt_rmnd_ltr = 0x6706001e;

        public static final int updt_dlg_rstrt_btn_txt = 0x6706001c;

        public static final int updt_dlg_tit = 0x6706001a;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x67070000;

        public static final int AppTheme = 0x67070001;

        public static final int btn_bottom_height_dimens_land = 0x67070007;

        public static final int btn_distance_layout_dimes_land = 0x67070009;

        public static final int checkbox_style = 0x6707000c;

        public static final int common_dialog = 0x67070002;

        public static final int noremider_position_style_land = 0x6707000b;

        public static final int noremider_update_context_style_land = 0x6707000d;

        public static final int remider_btn_layout_dimes_land = 0x67070008;

        public static final int remider_dialog_body_land = 0x6707000a;

        public static final int remider_title_land = 0x67070006;

        public static final int title_height_layout_dimes_land = 0x67070005;

        public static final int update_dialog_body_land = 0x6707000e;

        public static final int web = 0x67070003;

        public static final int web_dialog = 0x67070004;
    }
}
