package com.torritor.wx.fx.sdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int sy_fade_in = 0x7f020018;
        public static final int sy_fade_out = 0x7f020019;
        public static final int yw_float_popupwindow_01 = 0x7f01001b;
        public static final int yw_float_popupwindow_02 = 0x7f01001c;

        private anim() {
        }
    }

    public static final class attr {
        public static final int inner_Color = 0x7f0200a3;
        public static final int outer_Color = 0x7f020107;
        public static final int stroke_Width = 0x7f020131;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorAccent = 0x7f040026;
        public static final int colorPrimary = 0x7f040027;
        public static final int colorPrimaryDark = 0x7f040028;
        public static final int default_background_color = 0x7f040029;
        public static final int grey = 0x7f040032;
        public static final int sy_button_blue_default = 0x7f040057;
        public static final int sy_button_orange_default_end = 0x7f040058;
        public static final int sy_button_orange_default_start = 0x7f040059;
        public static final int sy_button_orange_pressed_end = 0x7f04005a;
        public static final int sy_button_orange_pressed_start = 0x7f04005b;
        public static final int sy_float_select_color = 0x7f04005c;
        public static final int sy_height_weight_color = 0x7f04005d;
        public static final int sy_switch_continue_default = 0x7f04005e;
        public static final int sy_switch_continue_pressed = 0x7f04005f;
        public static final int sy_transparency = 0x7f040060;
        public static final int wx_box_quick_login_button = 0x7f040064;
        public static final int wx_box_quick_login_top_left = 0x7f040065;
        public static final int wx_box_quick_login_top_right = 0x7f040066;
        public static final int wx_default_primary_color = 0x7f040067;
        public static final int wx_default_transparency_color = 0x7f040068;
        public static final int yw_activity_container = 0x7f040069;
        public static final int yw_button_blue_default = 0x7f04006a;
        public static final int yw_button_blue_press = 0x7f04006b;
        public static final int yw_button_click_drawable = 0x7f04006c;
        public static final int yw_button_click_focused = 0x7f04006d;
        public static final int yw_button_click_pressed = 0x7f04006e;
        public static final int yw_button_gray_default = 0x7f04006f;
        public static final int yw_button_gray_press = 0x7f040070;
        public static final int yw_button_white_default = 0x7f040071;
        public static final int yw_button_white_press = 0x7f040072;
        public static final int yw_float_window_solid = 0x7f040073;
        public static final int yw_float_window_solids = 0x7f040074;
        public static final int yw_jh_button_orange_default = 0x7f040075;
        public static final int yw_jh_button_orange_press = 0x7f040076;
        public static final int yw_jh_title_bar = 0x7f040077;
        public static final int yw_label_edit_row = 0x7f040078;
        public static final int yw_list_item_click_drawable = 0x7f040079;
        public static final int yw_list_item_click_focused = 0x7f04007a;
        public static final int yw_list_item_click_pressed = 0x7f04007b;
        public static final int yw_test_green = 0x7f04007c;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ActionFloatSize = 0x7f050000;
        public static final int sy_float_ball_red_point_size = 0x7f050074;
        public static final int sy_float_ball_size = 0x7f050075;
        public static final int sy_float_ball_size_padding = 0x7f050076;
        public static final int wx_default_smali_window_corner_radius = 0x7f05007f;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_protocol_splash = 0x7f060057;
        public static final int iyw_activity_container = 0x7f060063;
        public static final int iyw_button_orange = 0x7f060064;
        public static final int iyw_button_orange_default = 0x7f060065;
        public static final int iyw_button_orange_press = 0x7f060066;
        public static final int shape_exit_ysmdsl = 0x7f060084;
        public static final int shape_quick_login_btn = 0x7f060085;
        public static final int shape_quick_login_tv = 0x7f060086;
        public static final int shape_sdk_quick_login = 0x7f060087;
        public static final int shape_sign_up_btn = 0x7f060088;
        public static final int shape_text_dhmx = 0x7f060089;
        public static final int shape_white_corner_10 = 0x7f06008a;
        public static final int sy_age_eight = 0x7f06008c;
        public static final int sy_age_sixteen = 0x7f06008d;
        public static final int sy_age_twelve = 0x7f06008e;
        public static final int sy_box_download_install_dialog_bg = 0x7f06008f;
        public static final int sy_btn_dhcl_left = 0x7f060090;
        public static final int sy_btn_dhcl_right = 0x7f060091;
        public static final int sy_btn_exit_or_switch_right = 0x7f060092;
        public static final int sy_btn_ssxcz_left = 0x7f060093;
        public static final int sy_btn_ssxcz_right = 0x7f060094;
        public static final int sy_btn_ysmdsl_left = 0x7f060095;
        public static final int sy_btn_ysmdsl_right = 0x7f060096;
        public static final int sy_button_blue = 0x7f060097;
        public static final int sy_button_blue_default = 0x7f060098;
        public static final int sy_button_blue_press = 0x7f060099;
        public static final int sy_exit_background = 0x7f06009a;
        public static final int sy_exit_default_image = 0x7f06009b;
        public static final int sy_float_air_bubbles_default_background = 0x7f06009c;
        public static final int sy_float_fall_icon = 0x7f06009d;
        public static final int sy_float_fall_icon_dhmx = 0x7f06009e;
        public static final int sy_float_hide_gif_01 = 0x7f06009f;
        public static final int sy_float_hide_gif_03 = 0x7f0600a0;
        public static final int sy_float_hide_prompt = 0x7f0600a1;
        public static final int sy_float_hide_prompt_circle = 0x7f0600a2;
        public static final int sy_float_hide_prompt_clear = 0x7f0600a3;
        public static final int sy_line_dhcl = 0x7f0600a4;
        public static final int sy_line_ysmdsl = 0x7f0600a5;
        public static final int sy_login_wechat = 0x7f0600a6;
        public static final int sy_red_point = 0x7f0600a7;
        public static final int sy_silent_login_tip_background = 0x7f0600a8;
        public static final int sy_switch_cancel_btn = 0x7f0600a9;
        public static final int sy_switch_switch_btn = 0x7f0600aa;
        public static final int sy_tg2_bg = 0x7f0600ab;
        public static final int sy_tg2_bg2 = 0x7f0600ac;
        public static final int sy_tg2_switch_switch_btn = 0x7f0600ad;
        public static final int sy_tg2_white = 0x7f0600ae;
        public static final int utils_toast_bg = 0x7f0600b8;
        public static final int wx_user_guidance_bg = 0x7f0600b9;
        public static final int wx_user_guidance_btn_agree_bg = 0x7f0600ba;
        public static final int wx_user_guidance_btn_disagree_bg = 0x7f0600bb;
        public static final int wx_user_guidance_dhcl_bg = 0x7f0600bc;
        public static final int wx_user_guidance_ssxcz_bg = 0x7f0600bd;
        public static final int wxsy_dhmx_agree = 0x7f0600be;
        public static final int wxsy_dhmx_bg = 0x7f0600bf;
        public static final int wxsy_dhmx_exit = 0x7f0600c0;
        public static final int wxsy_dhmx_personmsg_text = 0x7f0600c1;
        public static final int wxsy_dhmx_refuse = 0x7f0600c2;
        public static final int yw_button_gray = 0x7f0600c3;
        public static final int yw_button_gray_default = 0x7f0600c4;
        public static final int yw_button_gray_press = 0x7f0600c5;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_agree = 0x7f080047;
        public static final int btn_exit_or_switch_left = 0x7f080048;
        public static final int btn_exit_or_switch_right = 0x7f080049;
        public static final int btn_refuse = 0x7f08004a;
        public static final int fl_image_container = 0x7f080068;
        public static final int glide_custom_view_target_tag = 0x7f08006a;
        public static final int layout_cut = 0x7f080079;
        public static final int ll_box_login = 0x7f080080;
        public static final int ll_guidance = 0x7f080081;
        public static final int ll_guidance_bottom = 0x7f080082;
        public static final int ll_guidance_content = 0x7f080083;
        public static final int ll_test = 0x7f080084;
        public static final int ll_wechat_login_type = 0x7f080085;
        public static final int mi_btn_close = 0x7f08008e;
        public static final int sdk_cancel = 0x7f0800ab;
        public static final int sdk_dialog_title = 0x7f0800ac;
        public static final int sdk_start = 0x7f0800ad;
        public static final int sl_guidance_content = 0x7f0800bd;
        public static final int syWebView = 0x7f0800c9;
        public static final int sy_btn_cancel = 0x7f0800ca;
        public static final int sy_btn_dismiss = 0x7f0800cb;
        public static final int sy_btn_ok = 0x7f0800cc;
        public static final int sy_exit_btn_close = 0x7f0800cd;
        public static final int sy_exit_btn_continue = 0x7f0800ce;
        public static final int sy_exit_iv_picture = 0x7f0800cf;
        public static final int sy_fl_panel = 0x7f0800d0;
        public static final int sy_fl_scroll_container = 0x7f0800d1;
        public static final int sy_fl_web_container = 0x7f0800d2;
        public static final int sy_float_container = 0x7f0800d3;
        public static final int sy_float_fall_iv = 0x7f0800d4;
        public static final int sy_float_prompt_iv = 0x7f0800d5;
        public static final int sy_float_prompt_ll = 0x7f0800d6;
        public static final int sy_float_prompt_tv_tip = 0x7f0800d7;
        public static final int sy_float_red_point = 0x7f0800d8;
        public static final int sy_iv_float_flip_prompt_icon = 0x7f0800d9;
        public static final int sy_ll_switch_account = 0x7f0800da;
        public static final int sy_ll_switch_bottom = 0x7f0800db;
        public static final int sy_progress = 0x7f0800dc;
        public static final int sy_register_account = 0x7f0800dd;
        public static final int sy_register_pass = 0x7f0800de;
        public static final int sy_splash_iv = 0x7f0800df;
        public static final int sy_splash_video = 0x7f0800e0;
        public static final int sy_start_switch_btn_continue = 0x7f0800e1;
        public static final int sy_start_switch_btn_switch = 0x7f0800e2;
        public static final int sy_tv_iv_tag = 0x7f0800e3;
        public static final int sy_tv_switch_account_content = 0x7f0800e4;
        public static final int sy_tv_switch_account_title = 0x7f0800e5;
        public static final int sy_txt_silent_login_tip = 0x7f0800e6;
        public static final int tvCancel = 0x7f0800fb;
        public static final int tvDownload = 0x7f0800fc;
        public static final int tvMessage = 0x7f0800fd;
        public static final int tv_content = 0x7f0800fe;
        public static final int tv_exit_or_switch_content = 0x7f0800ff;
        public static final int tv_exit_or_switch_top = 0x7f080100;
        public static final int tv_register_success = 0x7f080101;
        public static final int tv_show_tip = 0x7f080102;
        public static final int tx_title = 0x7f080103;
        public static final int utvBottomIconView = 0x7f080108;
        public static final int utvLeftIconView = 0x7f080109;
        public static final int utvRightIconView = 0x7f08010a;
        public static final int utvTopIconView = 0x7f08010b;
        public static final int wx_btn_box_login = 0x7f08010f;
        public static final int wx_btn_wechat_login = 0x7f080110;
        public static final int wx_iv_btbox_logo = 0x7f080111;
        public static final int wx_iv_wechat_logo = 0x7f080112;
        public static final int wx_protocol_container = 0x7f080113;
        public static final int wx_protocol_container_top_view = 0x7f080114;
        public static final int wx_tv_other_login_type = 0x7f080115;
        public static final int yw_mi_web_view = 0x7f080116;

        private id() {
        }
    }

    public static final class layout {
        public static final int iyw_lib_view_protocol_web = 0x7f0b001e;
        public static final int iyw_lib_view_user_protocol = 0x7f0b001f;
        public static final int sy_activity_scroll_container = 0x7f0b002b;
        public static final int sy_activity_web_container = 0x7f0b002c;
        public static final int sy_box_download_install_dialog = 0x7f0b002d;
        public static final int sy_box_install_box_yes_dialog = 0x7f0b002e;
        public static final int sy_box_sdk_skip_wxbox_dialog = 0x7f0b002f;
        public static final int sy_float_ball_view = 0x7f0b0030;
        public static final int sy_float_hide_flip_prompt = 0x7f0b0031;
        public static final int sy_float_hide_prompt = 0x7f0b0032;
        public static final int sy_fragment_sign_up_prompt = 0x7f0b0033;
        public static final int sy_fragment_splash_picture = 0x7f0b0034;
        public static final int sy_fragment_splash_video = 0x7f0b0035;
        public static final int sy_fragment_web_loading_view = 0x7f0b0036;
        public static final int sy_fragment_web_view = 0x7f0b0037;
        public static final int sy_popup_exit = 0x7f0b0038;
        public static final int sy_popup_exit_dhcl = 0x7f0b0039;
        public static final int sy_popup_exit_dhmx = 0x7f0b003a;
        public static final int sy_popup_exit_ssxcz = 0x7f0b003b;
        public static final int sy_popup_exit_ysmdsl = 0x7f0b003c;
        public static final int sy_popup_silent_tip = 0x7f0b003d;
        public static final int sy_popup_switch = 0x7f0b003e;
        public static final int utils_toast_view = 0x7f0b003f;
        public static final int wx_lib_protocol_container = 0x7f0b0042;
        public static final int wx_lib_view_guidance = 0x7f0b0043;
        public static final int wx_lib_view_guidance_dhcl = 0x7f0b0044;
        public static final int wx_lib_view_guidance_dhmx = 0x7f0b0045;
        public static final int wx_lib_view_guidance_disagree_tip = 0x7f0b0046;
        public static final int wx_lib_view_guidance_disagree_tip_dhcl = 0x7f0b0047;
        public static final int wx_lib_view_guidance_disagree_tip_dhmx = 0x7f0b0048;
        public static final int wx_lib_view_guidance_disagree_tip_ssxcz = 0x7f0b0049;
        public static final int wx_lib_view_guidance_disagree_tip_ysmdsl = 0x7f0b004a;
        public static final int wx_lib_view_guidance_ssxcz = 0x7f0b004b;
        public static final int wx_lib_view_guidance_ysmdsl = 0x7f0b004c;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_lable_name = 0x7f0c001b;
        public static final int app_name = 0x7f0c001c;
        public static final int hours_ago = 0x7f0c001d;
        public static final int just_now = 0x7f0c0020;
        public static final int login_box = 0x7f0c0022;
        public static final int login_wechat = 0x7f0c0023;
        public static final int minutes_ago = 0x7f0c0024;
        public static final int sy_box_download_install_tip_str = 0x7f0c0028;
        public static final int sy_cancel = 0x7f0c0029;
        public static final int sy_dismiss = 0x7f0c002a;
        public static final int sy_one_key_login_app_quick_login = 0x7f0c002b;
        public static final int sy_one_key_login_other_login_type = 0x7f0c002c;
        public static final int sy_one_key_login_wx_box_name = 0x7f0c002d;
        public static final int wx_person_provider_guidance_disagree_msg = 0x7f0c002e;
        public static final int wx_person_provider_guidance_protocol_msg = 0x7f0c002f;
        public static final int wx_person_provider_guidance_welcome_msg = 0x7f0c0030;
        public static final int yw_jh_quit_btn_continue = 0x7f0c0031;
        public static final int yw_jh_quit_btn_quit = 0x7f0c0032;
        public static final int yw_jh_start_switch_btn_continue = 0x7f0c0033;
        public static final int yw_jh_start_switch_btn_switch = 0x7f0c0034;

        private string() {
        }
    }

    public static final class style {
        public static final int ActivityTranslucent = 0x7f0d0000;
        public static final int SyDefaultAppTheme = 0x7f0d00be;
        public static final int YWAppTheme = 0x7f0d0164;
        public static final int jh_activity_style = 0x7f0d0165;
        public static final int sy_activity_style = 0x7f0d0166;
        public static final int sy_web_activity_style = 0x7f0d0167;
        public static final int sy_web_activity_style_full = 0x7f0d0168;
        public static final int user_protocol_activity = 0x7f0d0169;
        public static final int user_protocol_splash_activity = 0x7f0d016a;
        public static final int yw_activity_container = 0x7f0d016b;
        public static final int yw_float_popwin_anim_style = 0x7f0d016c;
        public static final int yw_jh_quit_btn_continue = 0x7f0d016d;
        public static final int yw_jh_quit_btn_quit = 0x7f0d016e;
        public static final int yw_jh_title_bar = 0x7f0d016f;
        public static final int yw_jh_web_activity_container = 0x7f0d0170;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] StrokeTextView = {0x7f0200a3, 0x7f020107, 0x7f020131};
        public static final int StrokeTextView_inner_Color = 0;
        public static final int StrokeTextView_outer_Color = 1;
        public static final int StrokeTextView_stroke_Width = 2;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f0f0000;
        public static final int sy_file_paths = 0x7f0f0001;
        public static final int util_code_provider_paths = 0x7f0f0002;

        private xml() {
        }
    }
}
