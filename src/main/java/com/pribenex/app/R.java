package com.pribenex.app;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int anim_marquee_in = 0x7f01000c;

    public static final int anim_marquee_out = 0x7f01000d;

    public static final int btn_click = 0x7f010014;

    public static final int design_bottom_sheet_slide_in = 0x7f01001b;

    public static final int design_bottom_sheet_slide_out = 0x7f01001c;

    public static final int design_left_sheet_slide_in = 0x7f01001d;

    public static final int design_left_sheet_slide_out = 0x7f01001e;

    public static final int design_right_sheet_slide_in = 0x7f01001f;

    public static final int design_right_sheet_slide_out = 0x7f010020;
  }

  public static final class attr {
    private attr() {}

    /**
     * 按下的透明度
     */
    public static final int alpha_pressed = 0x7f03002b;

    public static final int boldWidth = 0x7f03006d;

    /**
     * 按下的颜色
     */
    public static final int color_pressed = 0x7f0300e9;

    public static final int shape_type = 0x7f030311;

    public static final int src_click = 0x7f03032b;

    public static final int tv_boldWidth = 0x7f03042c;

    public static final int tv_clickType = 0x7f03042d;

    public static final int tv_strokeColor = 0x7f03042e;

    public static final int tv_strokeWidth = 0x7f03042f;

    public static final int tv_textSize = 0x7f030430;

    public static final int view_radius = 0x7f030446;
  }

  public static final class color {
    private color() {}

    public static final int app_bg = 0x7f05001e;

    public static final int app_color = 0x7f05001f;

    public static final int background = 0x7f050020;

    public static final int black = 0x7f050028;

    public static final int blue = 0x7f050029;

    public static final int color_017EF5 = 0x7f05003a;

    public static final int color_018786 = 0x7f05003b;

    public static final int color_03dac5 = 0x7f05003c;

    public static final int color_0F57F3 = 0x7f05003d;

    public static final int color_0a4d87 = 0x7f05003e;

    public static final int color_233fb4 = 0x7f05003f;

    public static final int color_2488FF = 0x7f050040;

    public static final int color_26FFFFFF = 0x7f050041;

    public static final int color_2d96f1 = 0x7f050042;

    public static final int color_333333 = 0x7f050043;

    public static final int color_3700b3 = 0x7f050044;

    public static final int color_37b64a = 0x7f050045;

    public static final int color_421009 = 0x7f050046;

    public static final int color_48d89a = 0x7f050047;

    public static final int color_501B00 = 0x7f050048;

    public static final int color_5787f9 = 0x7f050049;

    public static final int color_5B97FF = 0x7f05004a;

    public static final int color_60C84B = 0x7f05004b;

    public static final int color_6200ee = 0x7f05004c;

    public static final int color_633B00 = 0x7f05004d;

    public static final int color_666666 = 0x7f05004e;

    public static final int color_6FA3FE = 0x7f05004f;

    public static final int color_6b90cf = 0x7f050050;

    public static final int color_71A4FF = 0x7f050051;

    public static final int color_802d96f1 = 0x7f050052;

    public static final int color_858dd3 = 0x7f050053;

    public static final int color_94c6e6 = 0x7f050054;

    public static final int color_989898 = 0x7f050055;

    public static final int color_999999 = 0x7f050056;

    public static final int color_9ccaf7 = 0x7f050057;

    public static final int color_BBDAFF = 0x7f050058;

    public static final int color_C8CCCF = 0x7f050059;

    public static final int color_CCCCCC = 0x7f05005a;

    public static final int color_E47509 = 0x7f05005b;

    public static final int color_E7E8EB = 0x7f05005c;

    public static final int color_EEAA00 = 0x7f05005d;

    public static final int color_EEEEEE = 0x7f05005e;

    public static final int color_EFEFEF = 0x7f05005f;

    public static final int color_F0F1F5 = 0x7f050060;

    public static final int color_F0F2F5 = 0x7f050061;

    public static final int color_F2F2F5 = 0x7f050062;

    public static final int color_FA8C33 = 0x7f050063;

    public static final int color_FF1414 = 0x7f050064;

    public static final int color_ac650d = 0x7f050065;

    public static final int color_bb86fc = 0x7f050066;

    public static final int color_c98909 = 0x7f050067;

    public static final int color_d1d1d1 = 0x7f050068;

    public static final int color_d42623 = 0x7f050069;

    public static final int color_e10000 = 0x7f05006a;

    public static final int color_e2dafd = 0x7f05006b;

    public static final int color_e56536 = 0x7f05006c;

    public static final int color_e5e5e5 = 0x7f05006d;

    public static final int color_e66b2b = 0x7f05006e;

    public static final int color_ebebeb = 0x7f05006f;

    public static final int color_eec374 = 0x7f050070;

    public static final int color_f2f4f5 = 0x7f050071;

    public static final int color_f5f1c4 = 0x7f050072;

    public static final int color_f6797e = 0x7f050073;

    public static final int color_fba464 = 0x7f050074;

    public static final int color_fbb11b = 0x7f050075;

    public static final int color_fbe093 = 0x7f050076;

    public static final int color_fbe945 = 0x7f050077;

    public static final int color_fdde34 = 0x7f050078;

    public static final int color_fe656b = 0x7f050079;

    public static final int color_ff7e83 = 0x7f05007a;

    public static final int color_ffc524 = 0x7f05007b;

    public static final int color_pressed = 0x7f05007c;

    public static final int color_text = 0x7f05007d;

    public static final int color_yellow = 0x7f050081;

    public static final int green = 0x7f0500b0;

    public static final int red = 0x7f05014c;

    public static final int transparent = 0x7f050162;

    public static final int white = 0x7f05017e;

    public static final int yellow = 0x7f05017f;

    public static final int yellow_lian = 0x7f050180;
  }

  public static final class dimen {
    private dimen() {}

    public static final int status_bar_height = 0x7f060199;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_1a37b64a_r10 = 0x7f070058;

    public static final int bg_1a666666_r10 = 0x7f070059;

    public static final int bg_1af50000_r10 = 0x7f07005a;

    public static final int bg_1af50000_r3 = 0x7f07005b;

    public static final int bg_66000000_left_r6 = 0x7f07005d;

    public static final int bg_66000000_r5 = 0x7f07005e;

    public static final int bg_66000000_r6_frame_000000 = 0x7f07005f;

    public static final int bg_6ba8ff_gradient_247eff_r8 = 0x7f070060;

    public static final int bg_80000000_r6 = 0x7f070061;

    public static final int bg_app = 0x7f070062;

    public static final int bg_app_top = 0x7f070063;

    public static final int bg_black = 0x7f070067;

    public static final int bg_blue = 0x7f070068;

    public static final int bg_btn_cancel = 0x7f070069;

    public static final int bg_btn_cheng = 0x7f07006a;

    public static final int bg_btn_login = 0x7f07006b;

    public static final int bg_btn_recharge = 0x7f07006c;

    public static final int bg_btn_release = 0x7f07006d;

    public static final int bg_btn_submit = 0x7f07006e;

    public static final int bg_btn_submit_r13 = 0x7f07006f;

    public static final int bg_btn_vip = 0x7f070070;

    public static final int bg_comment_bg = 0x7f070072;

    public static final int bg_d4d4d4_r3 = 0x7f070073;

    public static final int bg_deebfe_r3 = 0x7f070074;

    public static final int bg_dialog = 0x7f070075;

    public static final int bg_e10000_r2 = 0x7f070079;

    public static final int bg_e10000_r6 = 0x7f07007a;

    public static final int bg_eef5fe_r10 = 0x7f07007b;

    public static final int bg_eef5fe_r12 = 0x7f07007c;

    public static final int bg_f9f9f9_r10 = 0x7f07007d;

    public static final int bg_f9f9f9_r6 = 0x7f07007e;

    public static final int bg_ffffff_r10_frame_ebebeb = 0x7f07007f;

    public static final int bg_frame_dddddd = 0x7f070080;

    public static final int bg_game_level = 0x7f070086;

    public static final int bg_hui_kyuan = 0x7f07008e;

    public static final int bg_hui_r8 = 0x7f07008f;

    public static final int bg_input = 0x7f070090;

    public static final int bg_login_wx = 0x7f070092;

    public static final int bg_mine_vip = 0x7f070093;

    public static final int bg_mine_vip_btn = 0x7f070094;

    public static final int bg_msg = 0x7f070095;

    public static final int bg_progressbar = 0x7f070097;

    public static final int bg_r3_ff7700 = 0x7f070098;

    public static final int bg_r4_frame_dddddd = 0x7f070099;

    public static final int bg_red_k8 = 0x7f07009a;

    public static final int bg_red_yuan = 0x7f07009b;

    public static final int bg_repair_true = 0x7f07009c;

    public static final int bg_sign_true = 0x7f07009d;

    public static final int bg_toast = 0x7f07009e;

    public static final int bg_toast_bk = 0x7f07009f;

    public static final int bg_white_bottom = 0x7f0700a0;

    public static final int bg_white_r10 = 0x7f0700a1;

    public static final int bg_white_r8 = 0x7f0700a2;

    public static final int bg_white_top = 0x7f0700a3;

    public static final int bg_white_yuan = 0x7f0700a4;

    public static final int progress_horizontal = 0x7f07012e;

    public static final int shape_xu_heng = 0x7f070132;
  }

  public static final class font {
    private font() {}

    public static final int heavy = 0x7f080000;
  }

  public static final class id {
    private id() {}

    public static final int back_page = 0x7f090064;

    public static final int cl_list = 0x7f0900a1;

    public static final int empty_view = 0x7f0900dd;

    public static final int img = 0x7f090146;

    public static final int iv_machine_img = 0x7f090185;

    public static final int lay_empty = 0x7f0901bb;

    public static final int lay_top = 0x7f0901c2;

    public static final int ll_btn = 0x7f0901de;

    public static final int ll_lay_content = 0x7f0901ef;

    public static final int logo = 0x7f090202;

    public static final int mRefreshLayout = 0x7f090204;

    public static final int nestedScrollView = 0x7f09024a;

    public static final int no = 0x7f09024c;

    public static final int nsv_content = 0x7f090254;

    public static final int progressbar = 0x7f090282;

    public static final int rectangle = 0x7f090285;

    public static final int round = 0x7f090295;

    public static final int rv_content = 0x7f0902a1;

    public static final int shape = 0x7f0902cf;

    public static final int size = 0x7f0902d6;

    public static final int title_top = 0x7f09032d;

    public static final int toast_message = 0x7f090332;

    public static final int top = 0x7f090336;

    public static final int top_title = 0x7f090339;

    public static final int tv_cancel = 0x7f090364;

    public static final int tv_content = 0x7f090373;

    public static final int tv_empty_title = 0x7f090382;

    public static final int tv_level = 0x7f0903a5;

    public static final int tv_load = 0x7f0903a7;

    public static final int tv_machine_name = 0x7f0903b2;

    public static final int tv_machine_price = 0x7f0903b3;

    public static final int tv_machine_state = 0x7f0903b4;

    public static final int tv_submit = 0x7f0903fa;

    public static final int tv_title = 0x7f090406;

    public static final int tv_txt = 0x7f09040d;

    public static final int wv_content = 0x7f09045f;

    public static final int xframe_loading_message = 0x7f090462;

    public static final int xframe_loading_progressbar = 0x7f090463;

    public static final int xframe_loading_view = 0x7f090464;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_online_service = 0x7f0c0026;

    public static final int activity_public_details = 0x7f0c0028;

    public static final int activity_wx_entry = 0x7f0c0035;

    public static final int dialog_loading = 0x7f0c005f;

    public static final int dialog_public_tip = 0x7f0c0065;

    public static final int dialog_version_update = 0x7f0c006e;

    public static final int item_game_machine_data = 0x7f0c008f;

    public static final int layout_base_title = 0x7f0c00b0;

    public static final int layout_empty_view = 0x7f0c00b2;

    public static final int layout_list = 0x7f0c00b5;

    public static final int layout_list_no_all = 0x7f0c00b6;

    public static final int layout_list_no_footer = 0x7f0c00b7;

    public static final int layout_list_no_footer_white = 0x7f0c00b8;

    public static final int layout_list_no_header = 0x7f0c00b9;

    public static final int layout_list_view = 0x7f0c00ba;

    public static final int layout_marquee_string = 0x7f0c00bc;

    public static final int layout_toast = 0x7f0c00c4;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int app_logo = 0x7f0e0000;

    public static final int app_user_img = 0x7f0e0001;

    public static final int bg_home_sign = 0x7f0e0002;

    public static final int bg_vip = 0x7f0e0004;

    public static final int check_false = 0x7f0e0005;

    public static final int check_true = 0x7f0e0006;

    public static final int home_icon_arrow_up = 0x7f0e0017;

    public static final int home_icon_free = 0x7f0e0018;

    public static final int home_icon_free_true = 0x7f0e0019;

    public static final int home_icon_refresh = 0x7f0e001a;

    public static final int ic_arrow_down = 0x7f0e001b;

    public static final int ic_arrow_up = 0x7f0e001c;

    public static final int ic_arrow_white = 0x7f0e001d;

    public static final int ic_back = 0x7f0e001e;

    public static final int ic_card = 0x7f0e001f;

    public static final int ic_close = 0x7f0e0020;

    public static final int ic_copy = 0x7f0e0021;

    public static final int ic_cost = 0x7f0e0022;

    public static final int ic_delete = 0x7f0e0023;

    public static final int ic_dialog_close = 0x7f0e0024;

    public static final int ic_img_bk = 0x7f0e0025;

    public static final int ic_login_phone = 0x7f0e0027;

    public static final int ic_login_pwd = 0x7f0e0028;

    public static final int ic_notice = 0x7f0e002b;

    public static final int ic_pay_ali = 0x7f0e002c;

    public static final int ic_pay_wx = 0x7f0e002d;

    public static final int ic_right = 0x7f0e002e;

    public static final int icon_arrow_down_white = 0x7f0e0031;

    public static final int icon_game_free = 0x7f0e0033;

    public static final int icon_game_lock = 0x7f0e0034;

    public static final int icon_game_repair = 0x7f0e0035;

    public static final int icon_jb = 0x7f0e0036;

    public static final int icon_lock = 0x7f0e0037;

    public static final int icon_mailbox = 0x7f0e0038;

    public static final int icon_mailbox_dot = 0x7f0e0039;

    public static final int icon_sq = 0x7f0e003a;

    public static final int icon_zk = 0x7f0e003b;

    public static final int img_bg_game_btn = 0x7f0e003c;

    public static final int img_default = 0x7f0e003d;

    public static final int login_bg = 0x7f0e003f;

    public static final int main_tab_home = 0x7f0e0040;

    public static final int main_tab_home_true = 0x7f0e0041;

    public static final int main_tab_my = 0x7f0e0042;

    public static final int main_tab_my_true = 0x7f0e0043;

    public static final int main_tab_shop = 0x7f0e0044;

    public static final int main_tab_shop_true = 0x7f0e0045;

    public static final int main_tab_show = 0x7f0e0046;

    public static final int main_tab_show_true = 0x7f0e0047;

    public static final int radio_false = 0x7f0e004a;

    public static final int radio_true = 0x7f0e004b;

    public static final int speed_btn = 0x7f0e004c;

    public static final int switch_false = 0x7f0e004d;

    public static final int switch_true = 0x7f0e004e;
  }

  public static final class raw {
    private raw() {}

    public static final int click_btn = 0x7f100001;

    public static final int click_btn2 = 0x7f100002;

    public static final int click_btn3 = 0x7f100003;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f11001c;
  }

  public static final class style {
    private style() {}

    public static final int BottomDialogAnimation = 0x7f1200e7;

    public static final int CustomAppTheme = 0x7f1200eb;

    public static final int HomeLoadingDialog = 0x7f1200ed;

    public static final int LeftDialogAnimation = 0x7f1200ee;

    public static final int LoadingBottomDialog = 0x7f1200ef;

    public static final int LoadingCenterDialog = 0x7f1200f0;

    public static final int LoadingDialogTranslucent = 0x7f1200f1;

    public static final int LoadingLeftDialog = 0x7f1200f2;

    public static final int LoadingRightDialog = 0x7f1200f3;

    public static final int RightDialogAnimation = 0x7f120113;

    public static final int StartAppTheme = 0x7f12013b;

    public static final int Theme_ImagePreview = 0x7f1201bc;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] BoldTextView = { 0x7f03006d };

    public static final int BoldTextView_boldWidth = 0;

    public static final int[] MarqueeStringView = { 0x7f030430 };

    public static final int MarqueeStringView_tv_textSize = 0;

    public static final int[] MaskImageView = { 0x7f03002b, 0x7f0300e9, 0x7f030311, 0x7f03032b, 0x7f030446 };

    public static final int MaskImageView_alpha_pressed = 0;

    public static final int MaskImageView_color_pressed = 1;

    public static final int MaskImageView_shape_type = 2;

    public static final int MaskImageView_src_click = 3;

    public static final int MaskImageView_view_radius = 4;

    public static final int[] StrokeTextView = { 0x7f03042c, 0x7f03042d, 0x7f03042e, 0x7f03042f };

    /**
     * 字体加粗的厚度
     */
    public static final int StrokeTextView_tv_boldWidth = 0;

    public static final int StrokeTextView_tv_clickType = 1;

    public static final int StrokeTextView_tv_strokeColor = 2;

    public static final int StrokeTextView_tv_strokeWidth = 3;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0x7f140002;
  }
}
