package com.lanneza.third.fx.shiyi;

public final class R {
  private R() {}

  public static final class color {
    public static final int colorAccent = 2130968614;

    public static final int colorPrimary = 2130968615;

    public static final int colorPrimaryDark = 2130968616;

    public static final int transparent = 2130968713;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 2131034309;

    public static final int activity_vertical_margin = 2131034319;

    private dimen() {}
  }

  public static final class drawable {
    public static final int hjht_bg_pop_content_left = 2131099877;

    public static final int hjht_bg_pop_content_right = 2131099854;

    public static final int hjht_ic_account = 2131099856;

    public static final int hjht_ic_arrow = 2131099862;

    public static final int hjht_ic_email = 2131099871;

    public static final int hjht_ic_key = 2131099870;

    public static final int hjht_ic_launcher = 2131099850;

    public static final int hjht_ic_phone = 2131099867;

    public static final int hjht_icon_pop_change = 2131099879;

    public static final int qk_game_load01 = 2131099847;

    public static final int qk_game_load02 = 2131099860;

    public static final int qk_game_load03 = 2131099861;

    public static final int qk_game_load04 = 2131099864;

    public static final int qk_game_load05 = 2131099866;

    public static final int qk_game_load06 = 2131099857;

    public static final int qk_game_load07 = 2131099858;

    public static final int qk_game_load08 = 2131099859;

    public static final int qk_game_loadbg = 2131099863;

    public static final int qk_game_loading = 2131099849;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_config_switch = 2131231028;

    public static final int btn_config_switch_platform = 2131231050;

    public static final int btn_float_dismiss = 2131231005;

    public static final int btn_float_show = 2131231016;

    public static final int btn_host_show = 2131231068;

    public static final int btn_host_show_platform = 2131231001;

    public static final int btn_login = 2131231030;

    public static final int btn_logout = 2131231024;

    public static final int btn_pay = 2131231004;

    public static final int btn_report = 2131231061;

    public static final int btn_report_create_role = 2131231042;

    public static final int btn_report_create_role_page = 2131231063;

    public static final int btn_report_enter_game = 2131231037;

    public static final int btn_report_server_page = 2131231043;

    public static final int btn_report_upgrade_level = 2131231053;

    public static final int btn_splash = 2131231038;

    public static final int btn_stimulate_ad = 2131231007;

    public static final int btn_switch_account = 2131231062;

    public static final int btn_vip = 2131231065;

    public static final int btn_vip_check = 2131231046;

    public static final int edit_level = 2131231031;

    public static final int edit_money = 2131231066;

    public static final int qk_img_loading = 2131231044;

    private id() {}
  }

  public static final class layout {
    public static final int qk_game_view_loading = 2131427410;

    public static final int wxfx_activity_main = 2131427414;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131755009;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131492892;

    public static final int fx_app_name = 2131492946;

    public static final int sy_demo_btn_Splash = 2131492961;

    public static final int sy_demo_btn_ad_up_data = 2131492931;

    public static final int sy_demo_btn_enter_game = 2131492921;

    public static final int sy_demo_btn_float_dismiss = 2131492950;

    public static final int sy_demo_btn_float_show = 2131492935;

    public static final int sy_demo_btn_host_show = 2131492949;

    public static final int sy_demo_btn_host_show_platform = 2131492947;

    public static final int sy_demo_btn_login = 2131492932;

    public static final int sy_demo_btn_logout = 2131492926;

    public static final int sy_demo_btn_pay = 2131492954;

    public static final int sy_demo_btn_pay_success_report = 2131492937;

    public static final int sy_demo_btn_platform_release = 2131492945;

    public static final int sy_demo_btn_release = 2131492920;

    public static final int sy_demo_btn_report_long = 2131492943;

    public static final int sy_demo_btn_role_create = 2131492955;

    public static final int sy_demo_btn_role_create_page = 2131492934;

    public static final int sy_demo_btn_role_up_level = 2131492940;

    public static final int sy_demo_btn_server_select = 2131492928;

    public static final int sy_demo_btn_switch_account = 2131492953;

    public static final int sy_demo_edit_default_Level = 2131492918;

    public static final int sy_demo_edit_default_money = 2131492930;

    public static final int sy_demo_edit_level_default_hint = 2131492944;

    public static final int sy_demo_edit_money_default_hint = 2131492956;

    public static final int sy_demo_vip = 2131492929;

    public static final int sy_demo_vip_check = 2131492964;

    public static final int sy_xml_Perm_test = 2131492939;

    private string() {}
  }

  public static final class style {
    public static final int AppBaseTheme = 2131558858;

    public static final int AppTheme = 2131558856;

    public static final int Theme_Sdk_FullScreen = 2131624294;

    public static final int Theme_Third_shi_yi_v2 = 2131624295;

    public static final int qk_game_style_loading = 2131558787;

    private style() {}
  }

  public static final class xml {
    public static final int filepaths = 2131689475;

    private xml() {}
  }
}
