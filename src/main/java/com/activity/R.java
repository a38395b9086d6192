package com.activity;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int icon_img = 0x7f030100;

    public static final int icon_text = 0x7f030101;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_auto_select_false = 0x7f070064;

    public static final int bg_auto_select_true = 0x7f070065;
  }

  public static final class id {
    private id() {}

    public static final int back_page = 0x7f090064;

    public static final int btn_game_time = 0x7f090073;

    public static final int btn_game_time_submit = 0x7f090074;

    public static final int btn_make = 0x7f090075;

    public static final int btn_play = 0x7f090076;

    public static final int cl_direction = 0x7f09009a;

    public static final int cl_game_operate = 0x7f09009b;

    public static final int cl_game_operation = 0x7f09009c;

    public static final int cl_game_play = 0x7f09009d;

    public static final int cl_game_play2 = 0x7f09009e;

    public static final int cl_item = 0x7f09009f;

    public static final int cl_layout = 0x7f0900a0;

    public static final int dk_barrage = 0x7f0900ca;

    public static final int et_content = 0x7f0900e4;

    public static final int et_total_input = 0x7f0900e8;

    public static final int game_anger = 0x7f0900fb;

    public static final int game_auto = 0x7f0900fc;

    public static final int game_fire = 0x7f0900fd;

    public static final int game_operated_coin = 0x7f0900fe;

    public static final int game_repair = 0x7f0900ff;

    public static final int game_show = 0x7f090100;

    public static final int game_skill = 0x7f090101;

    public static final int game_sv1 = 0x7f090102;

    public static final int game_sv2 = 0x7f090103;

    public static final int game_sv3 = 0x7f090104;

    public static final int game_upper_score = 0x7f090105;

    public static final int game_x1 = 0x7f090106;

    public static final int game_x10 = 0x7f090107;

    public static final int game_x3 = 0x7f090108;

    public static final int game_yao = 0x7f090109;

    public static final int iv_arrow = 0x7f090154;

    public static final int iv_barrage = 0x7f090155;

    public static final int iv_btn_direction = 0x7f090158;

    public static final int iv_btn_get = 0x7f090159;

    public static final int iv_btn_img1 = 0x7f09015b;

    public static final int iv_btn_img2 = 0x7f09015c;

    public static final int iv_btn_radio1 = 0x7f09015d;

    public static final int iv_btn_radio2 = 0x7f09015e;

    public static final int iv_close = 0x7f090160;

    public static final int iv_coin_img1 = 0x7f090161;

    public static final int iv_coin_img2 = 0x7f090162;

    public static final int iv_coin_radio1 = 0x7f090163;

    public static final int iv_coin_radio2 = 0x7f090164;

    public static final int iv_customer = 0x7f090168;

    public static final int iv_delivery = 0x7f090169;

    public static final int iv_game_user_img = 0x7f09016e;

    public static final int iv_game_user_vip = 0x7f09016f;

    public static final int iv_icon = 0x7f090173;

    public static final int iv_img = 0x7f090176;

    public static final int iv_layout = 0x7f090178;

    public static final int iv_layout_img1 = 0x7f090179;

    public static final int iv_layout_img2 = 0x7f09017a;

    public static final int iv_layout_radio1 = 0x7f09017b;

    public static final int iv_layout_radio2 = 0x7f09017c;

    public static final int iv_link_img = 0x7f09017d;

    public static final int iv_load_close = 0x7f09017e;

    public static final int iv_load_img = 0x7f09017f;

    public static final int iv_loading = 0x7f090180;

    public static final int iv_log_user_img = 0x7f090181;

    public static final int iv_look = 0x7f090182;

    public static final int iv_look_user_img = 0x7f090183;

    public static final int iv_online = 0x7f090191;

    public static final int iv_online_two = 0x7f090192;

    public static final int iv_position_img = 0x7f090195;

    public static final int iv_record = 0x7f090196;

    public static final int iv_refresh = 0x7f090197;

    public static final int iv_repair = 0x7f090198;

    public static final int iv_show = 0x7f09019e;

    public static final int iv_sound = 0x7f0901a1;

    public static final int iv_transparency_bg = 0x7f0901a9;

    public static final int iv_user_img = 0x7f0901ac;

    public static final int iv_user_online = 0x7f0901ad;

    public static final int iv_user_online2 = 0x7f0901ae;

    public static final int lay_automatic_time = 0x7f0901b4;

    public static final int lay_empty = 0x7f0901bb;

    public static final int lay_game_operate = 0x7f0901bc;

    public static final int lay_lock_time = 0x7f0901bf;

    public static final int lay_online = 0x7f0901c0;

    public static final int lay_other_operate = 0x7f0901c1;

    public static final int lay_user_money = 0x7f0901c4;

    public static final int ll_announcement = 0x7f0901d9;

    public static final int ll_auto_coin = 0x7f0901da;

    public static final int ll_background = 0x7f0901db;

    public static final int ll_barrage = 0x7f0901dc;

    public static final int ll_button = 0x7f0901df;

    public static final int ll_coin = 0x7f0901e0;

    public static final int ll_game_lan = 0x7f0901e1;

    public static final int ll_game_time = 0x7f0901e2;

    public static final int ll_game_time2 = 0x7f0901e3;

    public static final int ll_game_user = 0x7f0901e4;

    public static final int ll_input = 0x7f0901e5;

    public static final int ll_lay_content = 0x7f0901ef;

    public static final int ll_more_horizontal = 0x7f0901f0;

    public static final int ll_online_user = 0x7f0901f4;

    public static final int ll_repair = 0x7f0901f6;

    public static final int mRefreshLayout = 0x7f090204;

    public static final int mv_announcement = 0x7f090205;

    public static final int rl_coin_drop = 0x7f090286;

    public static final int rvGameContent = 0x7f090299;

    public static final int rv_content = 0x7f0902a1;

    public static final int rv_content_num = 0x7f0902a4;

    public static final int rv_content_time = 0x7f0902a5;

    public static final int rv_content_total = 0x7f0902a6;

    public static final int rv_link_user = 0x7f0902a9;

    public static final int rv_look_user = 0x7f0902aa;

    public static final int rv_position_user = 0x7f0902ab;

    public static final int rv_type_content = 0x7f0902ad;

    public static final int seekbar_transparency = 0x7f0902c8;

    public static final int tl_title = 0x7f090331;

    public static final int tv_auto_btn = 0x7f09034e;

    public static final int tv_auto_coin_tip = 0x7f09034f;

    public static final int tv_auto_residue_num = 0x7f090350;

    public static final int tv_auto_submit = 0x7f090351;

    public static final int tv_auto_text = 0x7f090352;

    public static final int tv_automatic_time = 0x7f090353;

    public static final int tv_btn_name1 = 0x7f09035e;

    public static final int tv_btn_name2 = 0x7f09035f;

    public static final int tv_cancel = 0x7f090364;

    public static final int tv_coin_drop1 = 0x7f09036a;

    public static final int tv_coin_drop2 = 0x7f09036b;

    public static final int tv_coin_drop3 = 0x7f09036c;

    public static final int tv_coin_name1 = 0x7f09036e;

    public static final int tv_coin_name2 = 0x7f09036f;

    public static final int tv_coin_num = 0x7f090370;

    public static final int tv_content = 0x7f090373;

    public static final int tv_difference_num = 0x7f09037c;

    public static final int tv_end_time = 0x7f090383;

    public static final int tv_game_countdown = 0x7f090389;

    public static final int tv_game_data = 0x7f09038a;

    public static final int tv_game_look_size = 0x7f09038b;

    public static final int tv_game_name = 0x7f09038d;

    public static final int tv_game_time = 0x7f09038e;

    public static final int tv_game_time2 = 0x7f09038f;

    public static final int tv_game_user_nickname = 0x7f090390;

    public static final int tv_game_x1 = 0x7f090391;

    public static final int tv_game_x10 = 0x7f090392;

    public static final int tv_game_x3 = 0x7f090393;

    public static final int tv_group_name = 0x7f090394;

    public static final int tv_icon_name = 0x7f09039a;

    public static final int tv_jp_name = 0x7f0903a1;

    public static final int tv_layout_name1 = 0x7f0903a2;

    public static final int tv_layout_name2 = 0x7f0903a3;

    public static final int tv_link_nickname = 0x7f0903a6;

    public static final int tv_lock_time = 0x7f0903a8;

    public static final int tv_log_num = 0x7f0903aa;

    public static final int tv_log_time = 0x7f0903ab;

    public static final int tv_log_tip = 0x7f0903ac;

    public static final int tv_look_time = 0x7f0903af;

    public static final int tv_name = 0x7f0903c9;

    public static final int tv_play_time = 0x7f0903dd;

    public static final int tv_position_num = 0x7f0903de;

    public static final int tv_repair_btn = 0x7f0903eb;

    public static final int tv_repair_submit = 0x7f0903ec;

    public static final int tv_repair_time = 0x7f0903ed;

    public static final int tv_repair_tip = 0x7f0903ee;

    public static final int tv_show_time = 0x7f0903f4;

    public static final int tv_submit = 0x7f0903fa;

    public static final int tv_time = 0x7f0903fe;

    public static final int tv_time_num = 0x7f0903ff;

    public static final int tv_tip = 0x7f090400;

    public static final int tv_title = 0x7f090406;

    public static final int tv_user_cost = 0x7f090411;

    public static final int tv_user_nickname = 0x7f090412;

    public static final int v_game_bg = 0x7f090435;

    public static final int v_line_bottom = 0x7f090437;

    public static final int view_content = 0x7f09043f;

    public static final int wv_playing_content = 0x7f090460;

    public static final int wv_tip = 0x7f090461;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_baoshi_machine = 0x7f0c0000;

    public static final int activity_moguicheng_machine = 0x7f0c0025;

    public static final int activity_tuibiji_machine = 0x7f0c002a;

    public static final int activity_virtually_tuibiji_machine = 0x7f0c0032;

    public static final int activity_wawaji_machine = 0x7f0c0033;

    public static final int dialog_game_link_online = 0x7f0c0038;

    public static final int dialog_game_lock = 0x7f0c0039;

    public static final int dialog_game_lock_vertical = 0x7f0c003a;

    public static final int dialog_game_music = 0x7f0c003b;

    public static final int dialog_game_operation = 0x7f0c003c;

    public static final int dialog_game_operation_layout_other = 0x7f0c003d;

    public static final int dialog_game_operation_layout_tbj = 0x7f0c003e;

    public static final int dialog_game_operation_layout_wsy = 0x7f0c003f;

    public static final int dialog_game_repair = 0x7f0c0040;

    public static final int dialog_game_show = 0x7f0c0041;

    public static final int dialog_game_show_vertice = 0x7f0c0042;

    public static final int dialog_game_upper_log = 0x7f0c0043;

    public static final int dialog_game_upper_log_vertical = 0x7f0c0044;

    public static final int dialog_gameroom_barrage = 0x7f0c0045;

    public static final int dialog_gameroom_machine = 0x7f0c0046;

    public static final int dialog_gameroom_speed_coin = 0x7f0c0047;

    public static final int dialog_gameroom_speed_fapao = 0x7f0c0048;

    public static final int dialog_loding = 0x7f0c0060;

    public static final int dialog_start_loading = 0x7f0c0068;

    public static final int dialog_tbj_operated_coin_speed = 0x7f0c0069;

    public static final int dialog_tip = 0x7f0c006a;

    public static final int dialog_wwj_grasping_state = 0x7f0c006f;

    public static final int fragment_game_log = 0x7f0c0071;

    public static final int fragment_game_playing = 0x7f0c0073;

    public static final int fragment_game_upper_log = 0x7f0c0074;

    public static final int frament_game_machine = 0x7f0c007e;

    public static final int item_auto_text_long = 0x7f0c007f;

    public static final int item_game_jp = 0x7f0c0086;

    public static final int item_game_jp_my = 0x7f0c0087;

    public static final int item_game_show = 0x7f0c0090;

    public static final int item_game_upper_log = 0x7f0c0091;

    public static final int item_game_upper_log_my = 0x7f0c0092;

    public static final int item_game_upper_log_text = 0x7f0c0093;

    public static final int item_link_user = 0x7f0c0099;

    public static final int item_lock_card = 0x7f0c009a;

    public static final int item_look_user = 0x7f0c009b;

    public static final int item_position_user = 0x7f0c00a5;

    public static final int item_repair = 0x7f0c00a9;

    public static final int item_wwj_game_log = 0x7f0c00af;

    public static final int layout_game_icon = 0x7f0c00b3;

    public static final int layout_notice_marquee = 0x7f0c00bd;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int dir_btn0 = 0x7f0e0007;

    public static final int dir_btn1 = 0x7f0e0008;

    public static final int dir_btn2 = 0x7f0e0009;

    public static final int dir_btn3 = 0x7f0e000a;

    public static final int dir_btn4 = 0x7f0e000b;

    public static final int game_icon_free = 0x7f0e000c;

    public static final int ic_look_close = 0x7f0e0029;

    public static final int ic_look_open = 0x7f0e002a;

    public static final int icon_arrow_down = 0x7f0e002f;

    public static final int icon_arrow_up = 0x7f0e0032;

    public static final int loading = 0x7f0e003e;

    public static final int play_btn = 0x7f0e0048;

    public static final int play_btn_down = 0x7f0e0049;

    public static final int tbj_auto = 0x7f0e004f;

    public static final int tbj_auto_click = 0x7f0e0050;

    public static final int tbj_gamex1 = 0x7f0e0051;

    public static final int tbj_gamex10 = 0x7f0e0052;

    public static final int tbj_gamex10_big = 0x7f0e0053;

    public static final int tbj_gamex10_big_click = 0x7f0e0054;

    public static final int tbj_gamex10_click = 0x7f0e0055;

    public static final int tbj_gamex1_big = 0x7f0e0056;

    public static final int tbj_gamex1_big_click = 0x7f0e0057;

    public static final int tbj_gamex1_click = 0x7f0e0058;

    public static final int tbj_gamex3 = 0x7f0e0059;

    public static final int tbj_gamex3_big = 0x7f0e005a;

    public static final int tbj_gamex3_big_click = 0x7f0e005b;

    public static final int tbj_gamex3_click = 0x7f0e005c;

    public static final int tbj_repair = 0x7f0e005d;

    public static final int tbj_repair_click = 0x7f0e005e;

    public static final int tbj_show = 0x7f0e005f;

    public static final int tbj_show_click = 0x7f0e0060;

    public static final int tbj_yao = 0x7f0e0061;

    public static final int tbj_yao_click = 0x7f0e0062;

    public static final int wsy_anger = 0x7f0e0063;

    public static final int wsy_anger_click = 0x7f0e0064;

    public static final int wsy_auto = 0x7f0e0065;

    public static final int wsy_auto_click = 0x7f0e0066;

    public static final int wsy_btn_game = 0x7f0e0067;

    public static final int wsy_btn_game_grey = 0x7f0e0068;

    public static final int wsy_btn_game_red = 0x7f0e0069;

    public static final int wsy_btn_reservation = 0x7f0e006a;

    public static final int wsy_coin = 0x7f0e006b;

    public static final int wsy_coin_click = 0x7f0e006c;

    public static final int wsy_direction = 0x7f0e006d;

    public static final int wsy_direction_down = 0x7f0e006e;

    public static final int wsy_direction_left = 0x7f0e006f;

    public static final int wsy_direction_right = 0x7f0e0070;

    public static final int wsy_direction_up = 0x7f0e0071;

    public static final int wsy_enhance = 0x7f0e0072;

    public static final int wsy_enhance_click = 0x7f0e0073;

    public static final int wsy_fapao = 0x7f0e0074;

    public static final int wsy_fapao_click = 0x7f0e0075;

    public static final int wsy_jiaqiang = 0x7f0e0076;

    public static final int wsy_jiaqiang_click = 0x7f0e0077;

    public static final int wsy_skill = 0x7f0e0078;

    public static final int wsy_skill_click = 0x7f0e0079;
  }

  public static final class raw {
    private raw() {}

    public static final int btn = 0x7f100000;

    public static final int count_down_time = 0x7f100004;

    public static final int getmoney = 0x7f100005;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] GameIconView = { 0x7f030100, 0x7f030101 };

    public static final int GameIconView_icon_img = 0;

    public static final int GameIconView_icon_text = 1;
  }
}
