package com.app.home;

public final class R {
  private R() {}

  public static final class id {
    public static final int b_gift_pack_img = 2131296353;

    public static final int b_home_img = 2131296354;

    public static final int barLayout = 2131296357;

    public static final int br_gift_banner = 2131296367;

    public static final int br_home_banner = 2131296368;

    public static final int br_recharge_banner = 2131296369;

    public static final int br_show_banner = 2131296370;

    public static final int clDeviceListTitle = 2131296409;

    public static final int cl_item = 2131296415;

    public static final int cl_order_lay = 2131296418;

    public static final int cl_top = 2131296419;

    public static final int dialog_layout = 2131296457;

    public static final int et_code = 2131296483;

    public static final int et_num_input = 2131296486;

    public static final int et_phone = 2131296487;

    public static final int et_user_card = 2131296489;

    public static final int et_user_name = 2131296490;

    public static final int fl_arrow = 2131296503;

    public static final int fl_free = 2131296505;

    public static final int fl_refresh = 2131296506;

    public static final int homeCollapsingToolbarLayout = 2131296547;

    public static final int homeCoordinatorLayout = 2131296548;

    public static final int homeRefreshLayout = 2131296549;

    public static final int iv_bottom_bg = 2131296599;

    public static final int iv_btn_img1 = 2131296603;

    public static final int iv_btn_img2 = 2131296604;

    public static final int iv_btn_radio1 = 2131296605;

    public static final int iv_btn_radio2 = 2131296606;

    public static final int iv_card_icon = 2131296607;

    public static final int iv_close = 2131296608;

    public static final int iv_coin_img1 = 2131296609;

    public static final int iv_coin_img2 = 2131296610;

    public static final int iv_coin_radio1 = 2131296611;

    public static final int iv_coin_radio2 = 2131296612;

    public static final int iv_content_bg = 2131296613;

    public static final int iv_copy = 2131296614;

    public static final int iv_cost = 2131296615;

    public static final int iv_dian = 2131296618;

    public static final int iv_free = 2131296620;

    public static final int iv_game_logo = 2131296621;

    public static final int iv_icon = 2131296627;

    public static final int iv_icon_img = 2131296629;

    public static final int iv_img = 2131296630;

    public static final int iv_item_icon = 2131296631;

    public static final int iv_layout_img1 = 2131296633;

    public static final int iv_layout_img2 = 2131296634;

    public static final int iv_layout_radio1 = 2131296635;

    public static final int iv_layout_radio2 = 2131296636;

    public static final int iv_mailbox_delete = 2131296646;

    public static final int iv_mailbox_icon = 2131296647;

    public static final int iv_main_home = 2131296648;

    public static final int iv_main_mine = 2131296649;

    public static final int iv_main_shop = 2131296650;

    public static final int iv_main_show = 2131296651;

    public static final int iv_marquee_user_img = 2131296652;

    public static final int iv_marquee_vip_img = 2131296653;

    public static final int iv_mine_card = 2131296655;

    public static final int iv_mine_cost = 2131296656;

    public static final int iv_pay_wx = 2131296659;

    public static final int iv_pay_zfb = 2131296660;

    public static final int iv_show_icon = 2131296671;

    public static final int iv_sign_img = 2131296672;

    public static final int iv_start_time = 2131296674;

    public static final int iv_switch1 = 2131296675;

    public static final int iv_switch2 = 2131296676;

    public static final int iv_switch3 = 2131296677;

    public static final int iv_top_bg = 2131296679;

    public static final int iv_top_up = 2131296680;

    public static final int iv_transparency_bg = 2131296681;

    public static final int iv_user_appellation = 2131296682;

    public static final int iv_user_frame = 2131296683;

    public static final int iv_user_img = 2131296684;

    public static final int iv_user_vip = 2131296687;

    public static final int iv_vip_end = 2131296689;

    public static final int iv_vip_start = 2131296691;

    public static final int lay_btn = 2131296696;

    public static final int lay_coin = 2131296697;

    public static final int lay_content = 2131296698;

    public static final int lay_item = 2131296701;

    public static final int lay_layout = 2131296702;

    public static final int lay_transparency = 2131296707;

    public static final int layout_home = 2131296711;

    public static final int layout_mine = 2131296712;

    public static final int layout_shop = 2131296715;

    public static final int layout_show = 2131296716;

    public static final int llHomeBanner = 2131296725;

    public static final int llRechargeBanner = 2131296726;

    public static final int llRechargeContent = 2131296727;

    public static final int llShowBanner = 2131296728;

    public static final int ll_btn = 2131296734;

    public static final int ll_item1 = 2131296742;

    public static final int ll_item2 = 2131296743;

    public static final int ll_item3 = 2131296744;

    public static final int ll_item4 = 2131296745;

    public static final int ll_item5 = 2131296746;

    public static final int ll_item6 = 2131296747;

    public static final int ll_item7 = 2131296748;

    public static final int ll_item8 = 2131296749;

    public static final int ll_item9 = 2131296750;

    public static final int ll_lay_content = 2131296751;

    public static final int ll_notice = 2131296754;

    public static final int ll_notice_show = 2131296755;

    public static final int ll_receive_cost = 2131296757;

    public static final int mRefreshLayout = 2131296772;

    public static final int mv_notice = 2131296835;

    public static final int mv_notice_show = 2131296836;

    public static final int nv_achieve_details = 2131296853;

    public static final int nv_content = 2131296854;

    public static final int pb_vip_progress = 2131296875;

    public static final int rvGameContent = 2131296921;

    public static final int rvItemContent = 2131296922;

    public static final int rvMailbox = 2131296923;

    public static final int rvRechargeContent = 2131296924;

    public static final int rvShowContent = 2131296925;

    public static final int rvUserCard = 2131296926;

    public static final int rvUserCost = 2131296927;

    public static final int rv_content = 2131296929;

    public static final int rv_content_img = 2131296931;

    public static final int rv_home_icon = 2131296936;

    public static final int rv_recharge_data = 2131296940;

    public static final int seekbar_transparency = 2131296968;

    public static final int status_bar_top = 2131297016;

    public static final int title_top = 2131297069;

    public static final int tlGroupClass = 2131297070;

    public static final int tlLayout = 2131297071;

    public static final int tlTitle = 2131297072;

    public static final int top_title = 2131297081;

    public static final int tv_album = 2131297098;

    public static final int tv_all_cost = 2131297099;

    public static final int tv_allget_num = 2131297100;

    public static final int tv_awards_content = 2131297112;

    public static final int tv_awards_title = 2131297113;

    public static final int tv_balance = 2131297114;

    public static final int tv_btn_cancel = 2131297115;

    public static final int tv_btn_code = 2131297116;

    public static final int tv_btn_delete = 2131297117;

    public static final int tv_btn_name1 = 2131297118;

    public static final int tv_btn_name2 = 2131297119;

    public static final int tv_btn_phone = 2131297120;

    public static final int tv_btn_receive = 2131297121;

    public static final int tv_btn_submit = 2131297122;

    public static final int tv_btn_title = 2131297123;

    public static final int tv_cancel = 2131297124;

    public static final int tv_card_btn = 2131297125;

    public static final int tv_card_name = 2131297126;

    public static final int tv_card_show = 2131297127;

    public static final int tv_card_time = 2131297128;

    public static final int tv_card_title = 2131297129;

    public static final int tv_coin_name1 = 2131297134;

    public static final int tv_coin_name2 = 2131297135;

    public static final int tv_coin_num = 2131297136;

    public static final int tv_coin_title = 2131297137;

    public static final int tv_content = 2131297139;

    public static final int tv_content_tip = 2131297140;

    public static final int tv_content_title = 2131297141;

    public static final int tv_cost_num = 2131297143;

    public static final int tv_coupon_select = 2131297144;

    public static final int tv_coupon_title = 2131297145;

    public static final int tv_description = 2131297147;

    public static final int tv_discount_amount = 2131297150;

    public static final int tv_discount_amount_title = 2131297151;

    public static final int tv_end_time_content = 2131297156;

    public static final int tv_end_time_title = 2131297157;

    public static final int tv_free = 2131297159;

    public static final int tv_game_coin = 2131297160;

    public static final int tv_game_name = 2131297165;

    public static final int tv_game_time = 2131297166;

    public static final int tv_icon_name = 2131297178;

    public static final int tv_item_coin = 2131297182;

    public static final int tv_item_mark = 2131297183;

    public static final int tv_item_name = 2131297184;

    public static final int tv_layout_name1 = 2131297186;

    public static final int tv_layout_name2 = 2131297187;

    public static final int tv_layout_title = 2131297188;

    public static final int tv_log = 2131297193;

    public static final int tv_login_out = 2131297197;

    public static final int tv_mailbox_time = 2131297205;

    public static final int tv_mailbox_title = 2131297206;

    public static final int tv_main_home = 2131297207;

    public static final int tv_main_mine = 2131297208;

    public static final int tv_main_shop = 2131297209;

    public static final int tv_main_show = 2131297210;

    public static final int tv_marquee_content = 2131297211;

    public static final int tv_member_bonus = 2131297212;

    public static final int tv_member_bonus_title = 2131297213;

    public static final int tv_mine_card_num = 2131297214;

    public static final int tv_mine_card_title = 2131297215;

    public static final int tv_mine_cost_num = 2131297216;

    public static final int tv_mine_cost_title = 2131297217;

    public static final int tv_money = 2131297218;

    public static final int tv_money_line = 2131297219;

    public static final int tv_more_gift = 2131297221;

    public static final int tv_name = 2131297225;

    public static final int tv_name_show = 2131297226;

    public static final int tv_name_title = 2131297227;

    public static final int tv_num = 2131297228;

    public static final int tv_num_add = 2131297229;

    public static final int tv_num_minus = 2131297230;

    public static final int tv_num_title = 2131297231;

    public static final int tv_order_name = 2131297233;

    public static final int tv_order_no = 2131297234;

    public static final int tv_order_num = 2131297235;

    public static final int tv_order_num_title = 2131297236;

    public static final int tv_order_price = 2131297237;

    public static final int tv_order_state = 2131297238;

    public static final int tv_order_time = 2131297239;

    public static final int tv_order_time_title = 2131297240;

    public static final int tv_pay_wx = 2131297241;

    public static final int tv_pay_zfb = 2131297242;

    public static final int tv_phone = 2131297243;

    public static final int tv_photograph = 2131297244;

    public static final int tv_quota = 2131297254;

    public static final int tv_ranking = 2131297255;

    public static final int tv_real_name = 2131297256;

    public static final int tv_recharge_bg = 2131297257;

    public static final int tv_release_time = 2131297258;

    public static final int tv_reward_content = 2131297263;

    public static final int tv_reward_title = 2131297265;

    public static final int tv_show = 2131297267;

    public static final int tv_sign_btn = 2131297270;

    public static final int tv_start_time_content = 2131297272;

    public static final int tv_start_time_title = 2131297273;

    public static final int tv_submit = 2131297274;

    public static final int tv_tc_num = 2131297276;

    public static final int tv_tc_num_title = 2131297277;

    public static final int tv_time = 2131297278;

    public static final int tv_title = 2131297286;

    public static final int tv_total_coin = 2131297287;

    public static final int tv_total_coin_title = 2131297288;

    public static final int tv_total_money = 2131297289;

    public static final int tv_total_money_title = 2131297290;

    public static final int tv_transparency_title = 2131297292;

    public static final int tv_up_room = 2131297295;

    public static final int tv_user_code = 2131297296;

    public static final int tv_user_cost = 2131297297;

    public static final int tv_user_nickname = 2131297298;

    public static final int tv_user_vip = 2131297299;

    public static final int tv_val1 = 2131297300;

    public static final int tv_val2 = 2131297301;

    public static final int tv_val3 = 2131297302;

    public static final int tv_val4 = 2131297303;

    public static final int tv_val5 = 2131297304;

    public static final int tv_vip_btn = 2131297305;

    public static final int tv_vip_num = 2131297306;

    public static final int tv_vip_privilege = 2131297307;

    public static final int tv_vip_tip = 2131297308;

    public static final int tv_vip_title = 2131297309;

    public static final int tv_vote_title = 2131297310;

    public static final int tv_zc_num = 2131297311;

    public static final int tv_zc_num_title = 2131297312;

    public static final int v_bg_card = 2131297322;

    public static final int v_bg_code = 2131297323;

    public static final int v_bg_content = 2131297324;

    public static final int v_bg_cost = 2131297325;

    public static final int v_bg_img = 2131297326;

    public static final int v_bg_name = 2131297327;

    public static final int v_code_copy = 2131297330;

    public static final int v_data_bg = 2131297331;

    public static final int v_dot = 2131297332;

    public static final int v_line = 2131297334;

    public static final int v_line_bottom = 2131297335;

    public static final int v_line_center = 2131297336;

    public static final int v_line_top = 2131297337;

    public static final int v_name = 2131297338;

    public static final int v_number = 2131297339;

    public static final int v_top_bg = 2131297340;

    public static final int v_user_bg = 2131297341;

    public static final int v_vip_bg = 2131297342;

    public static final int vpContent = 2131297363;

    public static final int vpGameLog = 2131297364;

    public static final int vpMachine = 2131297365;

    public static final int vp_home = 2131297366;

    public static final int wv_content = 2131297375;

    private id() {}
  }

  public static final class layout {
    public static final int activity_game_log = 2131492894;

    public static final int activity_game_operate = 2131492895;

    public static final int activity_logout = 2131492897;

    public static final int activity_mailbox = 2131492898;

    public static final int activity_main = 2131492899;

    public static final int activity_member_center = 2131492900;

    public static final int activity_privacy_settings = 2131492903;

    public static final int activity_strategy_guide = 2131492905;

    public static final int activity_user_card = 2131492907;

    public static final int activity_user_cost = 2131492908;

    public static final int activity_user_data = 2131492909;

    public static final int activity_user_pay_cost = 2131492910;

    public static final int activity_user_recharge = 2131492911;

    public static final int activity_user_set = 2131492912;

    public static final int activity_user_show = 2131492913;

    public static final int banner_gift_pack = 2131492918;

    public static final int banner_home = 2131492919;

    public static final int dialog_gift_code = 2131492957;

    public static final int dialog_gift_pack = 2131492958;

    public static final int dialog_look_mail_box = 2131492962;

    public static final int dialog_pay_recharge = 2131492963;

    public static final int dialog_pay_recharge_select_card = 2131492964;

    public static final int dialog_real_name = 2131492966;

    public static final int dialog_sign = 2131492967;

    public static final int dialog_user_data_edit_img = 2131492971;

    public static final int dialog_user_data_edit_name = 2131492972;

    public static final int dialog_user_phone = 2131492973;

    public static final int fragment_game_list = 2131492976;

    public static final int fragment_game_log = 2131492977;

    public static final int fragment_game_operate = 2131492978;

    public static final int fragment_mailbox = 2131492982;

    public static final int fragment_main_home = 2131492983;

    public static final int fragment_main_mine = 2131492984;

    public static final int fragment_main_recharge = 2131492985;

    public static final int fragment_main_show = 2131492986;

    public static final int fragment_strategy_guide = 2131492987;

    public static final int fragment_user_cost = 2131492988;

    public static final int fragment_user_pay_cost = 2131492989;

    public static final int item_card = 2131492995;

    public static final int item_cost = 2131492997;

    public static final int item_home_icon = 2131493016;

    public static final int item_mailbox = 2131493022;

    public static final int item_main_mine = 2131493023;

    public static final int item_main_show = 2131493024;

    public static final int item_member_center = 2131493025;

    public static final int item_my_game_log = 2131493028;

    public static final int item_recharge_content = 2131493031;

    public static final int item_recharge_list = 2131493032;

    public static final int item_select_card = 2131493034;

    public static final int item_show_img = 2131493035;

    public static final int item_sign = 2131493036;

    public static final int item_user_pay_cost = 2131493037;

    public static final int item_user_show = 2131493038;

    public static final int layout_marquee = 2131493051;

    private layout() {}
  }
}
