package com.lh.app;

public final class R {

    private R() {
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131689472;

        private navigation() {
        }
    }

    public static final class font {
        public static final int you_light = 2131230720;

        private font() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_menu_main = 2131558400;
        public static final int menu_sub = 2131558401;

        private menu() {
        }
    }

    public static final class drawable {
        public static final int add_small_icon = 2131165270;
        public static final int back = 2131165273;
        public static final int bg_boarder = 2131165274;
        public static final int button_style = 2131165283;
        public static final int cursor_style = 2131165303;
        public static final int dc = 2131165304;
        public static final int hyt = 2131165312;
        public static final int ic_dashboard_black_24dp = 2131165314;
        public static final int ic_home_black_24dp = 2131165315;
        public static final int ic_launcher = 2131165317;
        public static final int ic_launcher_background = 2131165318;
        public static final int ic_launcher_foreground = 2131165319;
        public static final int ic_launcher_round = 2131165320;
        public static final int ic_my_location = 2131165325;
        public static final int ic_no_picture = 2131165326;
        public static final int ic_notifications_black_24dp = 2131165327;
        public static final int img_add = 2131165328;
        public static final int img_cat = 2131165329;
        public static final int img_delete = 2131165330;
        public static final int img_detail = 2131165331;
        public static final int img_dog1 = 2131165332;
        public static final int img_dog2 = 2131165333;
        public static final int img_dog3 = 2131165334;
        public static final int img_honor = 2131165335;
        public static final int img_honor_style = 2131165336;
        public static final int img_memo = 2131165337;
        public static final int img_memo1 = 2131165338;
        public static final int img_mine = 2131165339;
        public static final int img_qq = 2131165340;
        public static final int img_test = 2131165341;
        public static final int pyy = 2131165375;
        public static final int remove_large_icon = 2131165376;
        public static final int sl_tab_color = 2131165377;
        public static final int success = 2131165378;
        public static final int wyz1 = 2131165382;
        public static final int wz = 2131165383;
        public static final int yyqx = 2131165384;

        private drawable() {
        }
    }

    public static final class style {
        public static final int Theme_RommteStory = 2131886546;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820571;
        public static final int hello_blank_fragment = 2131820602;
        public static final int menuTitle = 2131820626;
        public static final int title_dashboard = 2131820671;
        public static final int title_detail = 2131820672;
        public static final int title_home = 2131820673;
        public static final int title_honor = 2131820674;
        public static final int title_memo = 2131820675;
        public static final int title_mine = 2131820676;
        public static final int title_notifications = 2131820677;

        private string() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int color_TopPart = 2131034159;
        public static final int purple_200 = 2131034314;
        public static final int purple_500 = 2131034315;
        public static final int purple_700 = 2131034316;
        public static final int teal_200 = 2131034330;
        public static final int teal_700 = 2131034331;
        public static final int white = 2131034336;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;

        private dimen() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int activity_story = 2131492893;
        public static final int add_memo_activity_layout = 2131492894;
        public static final int fragment_detail = 2131492911;
        public static final int fragment_honor = 2131492912;
        public static final int fragment_memo = 2131492913;
        public static final int fragment_mine = 2131492914;
        public static final int honor_img = 2131492915;
        public static final int honor_item = 2131492916;
        public static final int item_listview = 2131492917;
        public static final int memo_item = 2131492932;
        public static final int top_part_04 = 2131492987;
        public static final int top_part_2 = 2131492988;

        private layout() {
        }
    }

    public static final class id {
        public static final int L = 2131296261;
        public static final int Top = 2131296271;
        public static final int add_but = 2131296326;
        public static final int allMemo_Rel = 2131296332;
        public static final int back_button = 2131296343;
        public static final int body_rel = 2131296349;
        public static final int btn_all = 2131296352;
        public static final int btn_clearHonor = 2131296353;
        public static final int btn_clear_story = 2131296354;
        public static final int btn_fb = 2131296355;
        public static final int btn_getLocation = 2131296356;
        public static final int btn_location = 2131296357;
        public static final int btn_lsy = 2131296358;
        public static final int btn_lzh = 2131296359;
        public static final int btn_tzh = 2131296360;
        public static final int but_addHonor = 2131296361;
        public static final int but_backHonor = 2131296362;
        public static final int but_back_04 = 2131296363;
        public static final int but_clear = 2131296364;
        public static final int but_removeHonor = 2131296365;
        public static final int but_remove_story = 2131296366;
        public static final int but_sureHonor = 2131296367;
        public static final int ck_select = 2131296385;
        public static final int ckb_honorItem = 2131296386;
        public static final int ckb_isMarried = 2131296387;
        public static final int clear_btn = 2131296388;
        public static final int clock = 2131296392;
        public static final int content_edt = 2131296399;
        public static final int content_tev = 2131296400;
        public static final int dataTime = 2131296409;
        public static final int date_tv = 2131296411;
        public static final int ed_birthday = 2131296440;
        public static final int ed_height = 2131296441;
        public static final int ed_hobby = 2131296442;
        public static final int ed_name = 2131296443;
        public static final int ed_sno = 2131296444;
        public static final int ed_weight = 2131296445;
        public static final int edt_contentHonor = 2131296447;
        public static final int empty_tv = 2131296449;
        public static final int empty_tv_story = 2131296450;
        public static final int image_img = 2131296491;
        public static final int img_back_showInfo = 2131296492;
        public static final int img_headPicture = 2131296493;
        public static final int img_honor = 2131296494;
        public static final int img_imgHonor = 2131296495;
        public static final int img_list = 2131296496;
        public static final int is_select = 2131296500;
        public static final int item_revise_introduce = 2131296502;
        public static final int item_show_curve = 2131296503;
        public static final int lil_btn = 2131296512;
        public static final int lil_showInfo = 2131296513;
        public static final int line = 2131296514;
        public static final int line_1 = 2131296517;
        public static final int line_2 = 2131296518;
        public static final int line_3 = 2131296519;
        public static final int line_4 = 2131296520;
        public static final int line_5 = 2131296521;
        public static final int line_6 = 2131296522;
        public static final int line_7 = 2131296523;
        public static final int ll_inputHonor = 2131296527;
        public static final int mViewPager = 2131296528;
        public static final int mapView = 2131296529;
        public static final int memo_image = 2131296550;
        public static final int menu = 2131296551;
        public static final int mobile_navigation = 2131296555;
        public static final int nav_view = 2131296589;
        public static final int navigation_communicate = 2131296594;
        public static final int navigation_dashboard = 2131296595;
        public static final int navigation_detail = 2131296596;
        public static final int navigation_home = 2131296598;
        public static final int navigation_memo = 2131296599;
        public static final int navigation_mine = 2131296600;
        public static final int navigation_notifications = 2131296601;
        public static final int radioGroup = 2131296630;
        public static final int recycleView_horizontal = 2131296633;
        public static final int recycleView_story = 2131296634;
        public static final int remove_btn = 2131296635;
        public static final int roommate1 = 2131296641;
        public static final int roommate1_img = 2131296642;
        public static final int roommate1_star = 2131296643;
        public static final int roommate2 = 2131296644;
        public static final int roommate2_img = 2131296645;
        public static final int roommate2_star = 2131296646;
        public static final int roommate3 = 2131296647;
        public static final int roommate3_img = 2131296648;
        public static final int roommate3_star = 2131296649;
        public static final int rv_honor = 2131296652;
        public static final int scr_enterIfo = 2131296657;
        public static final int show_img_curve = 2131296681;
        public static final int source_button = 2131296689;
        public static final int submenu = 2131296709;
        public static final int success_button = 2131296712;
        public static final int sure_but = 2131296713;
        public static final int text = 2131296732;
        public static final int text_Account = 2131296739;
        public static final int text_birthday = 2131296740;
        public static final int text_birthday2 = 2131296741;
        public static final int text_describe = 2131296742;
        public static final int text_height = 2131296743;
        public static final int text_height2 = 2131296744;
        public static final int text_hobby = 2131296745;
        public static final int text_hobby2 = 2131296746;
        public static final int text_hobby3 = 2131296747;
        public static final int text_location = 2131296751;
        public static final int text_name = 2131296752;
        public static final int text_name1 = 2131296753;
        public static final int text_weight = 2131296754;
        public static final int text_weight2 = 2131296755;
        public static final int timeText = 2131296763;
        public static final int title_edt = 2131296766;
        public static final int title_tev = 2131296768;
        public static final int title_text = 2131296769;
        public static final int tv_content_default = 2131296782;
        public static final int tv_content_showInfo = 2131296783;
        public static final int tv_date_default = 2131296784;
        public static final int tv_date_showInfo = 2131296785;
        public static final int tv_describe = 2131296786;
        public static final int tv_emptyHonor = 2131296787;
        public static final int tv_roommate_default = 2131296788;
        public static final int tv_roommate_showInfo = 2131296789;
        public static final int tv_title = 2131296790;
        public static final int tv_title_04 = 2131296791;
        public static final int tv_title_default = 2131296792;
        public static final int tv_title_showInfo = 2131296793;

        private id() {
        }
    }
}
