package com.telleren.synlearning;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int LearnIndex0=0x7f05000f;
        public static final int LearnIndex1=0x7f050010;
        public static final int TextColorBlack=0x7f050011;
        /**
         * 灰色
         */
        public static final int TextColorGray=0x7f050013;
        public static final int TextColorWhite=0x7f050012;
        public static final int ToastBgColor=0x7f050014;
        /**
         * 主要背景颜色
         */
        public static final int background_color=0x7f050003;
        public static final int background_color2=0x7f050004;
        public static final int bgColor=0x7f050019;
        public static final int bt_blue=0x7f05000c;
        public static final int btnColor=0x7f050015;
        public static final int catalg_divider_color=0x7f05002a;
        public static final int catalog_list_nologin=0x7f050020;
        /**
         *深绿色
         */
        public static final int deepgreen=0x7f050001;
        public static final int dialog_tiltle_blue=0x7f05001f;
        public static final int downLoadBackFocus=0x7f05001d;
        public static final int downLoadBackNomal=0x7f05001c;
        public static final int downLoadBackPressed=0x7f05001e;
        public static final int downLoadTextNomal=0x7f05001a;
        public static final int downLoadTextPressed=0x7f05001b;
        public static final int exam_title_color=0x7f05002b;
        public static final int fdbk_bt_bound=0x7f050024;
        public static final int fdbk_edit_bg=0x7f050026;
        /**
         * 一级文字颜色
         */
        public static final int font_color=0x7f050006;
        /**
         * 二级文字颜色
         */
        public static final int font_color2=0x7f050007;
        public static final int font_color3=0x7f050008;
        /**
         * 绿色
         */
        public static final int green=0x7f050000;
        public static final int listitem_presscolor=0x7f05000d;
        /**
         * 通知背景色
         */
        public static final int notif_bg=0x7f050025;
        public static final int notify_item_bg=0x7f05002c;
        public static final int personal_fontcolor=0x7f050009;
        public static final int popwind_item=0x7f050027;
        /**
         * 分割线
         */
        public static final int pzrpt_list_divider=0x7f050028;
        public static final int pzrpt_unitrpt_title=0x7f050029;
        public static final int secondbtntextColor=0x7f050017;
        public static final int textColorforCheckBox=0x7f050018;
        public static final int textColorforItemTitle=0x7f050016;
        public static final int text_color3=0x7f050021;
        public static final int text_copright=0x7f050022;
        public static final int text_help_small=0x7f050023;
        public static final int tongbulian_fontcolor=0x7f05000a;
        public static final int tongbulian_fontcolor1=0x7f05000b;
        public static final int transparent=0x7f050005;
        /**
         * 白色
         */
        public static final int white=0x7f050002;
        public static final int xiti_font_color=0x7f05000e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int answer_height=0x7f06001c;
        public static final int big_grid_height=0x7f060064;
        public static final int big_grid_width=0x7f060063;
        public static final int big_pic_height=0x7f060071;
        public static final int font_size_15=0x7f060026;
        public static final int font_size_16=0x7f060027;
        public static final int font_size_18=0x7f060028;
        public static final int font_size_20=0x7f060029;
        public static final int font_size_43=0x7f06002a;
        public static final int grid_text_height=0x7f060066;
        public static final int grid_text_width=0x7f060065;
        public static final int height_0=0x7f06001b;
        public static final int height_0_5=0x7f06001a;
        public static final int height_1=0x7f060019;
        public static final int height_100=0x7f06000e;
        public static final int height_125=0x7f06000d;
        public static final int height_135_5=0x7f06000c;
        public static final int height_150=0x7f060009;
        public static final int height_152=0x7f06000b;
        public static final int height_163=0x7f06000a;
        public static final int height_191=0x7f060008;
        public static final int height_200=0x7f060007;
        public static final int height_211=0x7f060006;
        public static final int height_262=0x7f060005;
        public static final int height_277=0x7f060004;
        public static final int height_30=0x7f060018;
        public static final int height_337=0x7f060003;
        public static final int height_36=0x7f060017;
        public static final int height_38=0x7f060016;
        public static final int height_40=0x7f060015;
        public static final int height_436=0x7f060002;
        public static final int height_48=0x7f060014;
        public static final int height_49=0x7f060013;
        public static final int height_50=0x7f060012;
        public static final int height_52=0x7f060011;
        public static final int height_70=0x7f060010;
        public static final int height_73=0x7f06000f;
        public static final int margin=0x7f060070;
        public static final int margin_0_5=0x7f06002b;
        public static final int margin_1=0x7f06002c;
        public static final int margin_10=0x7f060034;
        public static final int margin_12=0x7f060035;
        public static final int margin_13=0x7f060036;
        public static final int margin_14=0x7f060037;
        public static final int margin_15=0x7f060038;
        public static final int margin_16=0x7f060039;
        public static final int margin_17=0x7f06003a;
        public static final int margin_18=0x7f06003b;
        public static final int margin_19=0x7f06003c;
        public static final int margin_2=0x7f06002d;
        public static final int margin_20=0x7f06003d;
        public static final int margin_21=0x7f06003e;
        public static final int margin_22=0x7f06003f;
        public static final int margin_24=0x7f060040;
        public static final int margin_25=0x7f060041;
        public static final int margin_26=0x7f060042;
        public static final int margin_27=0x7f060043;
        public static final int margin_28=0x7f060044;
        public static final int margin_3=0x7f06002e;
        public static final int margin_30=0x7f060046;
        public static final int margin_31=0x7f060045;
        public static final int margin_32=0x7f060047;
        public static final int margin_34=0x7f060048;
        public static final int margin_35=0x7f060049;
        public static final int margin_37=0x7f06004a;
        public static final int margin_38=0x7f06004b;
        public static final int margin_4=0x7f06002f;
        public static final int margin_40=0x7f06004c;
        public static final int margin_48=0x7f06004d;
        public static final int margin_5=0x7f060030;
        public static final int margin_50=0x7f06004e;
        public static final int margin_53=0x7f06004f;
        public static final int margin_55=0x7f060050;
        public static final int margin_60=0x7f060051;
        public static final int margin_64=0x7f060052;
        public static final int margin_7=0x7f060031;
        public static final int margin_70=0x7f060053;
        public static final int margin_72=0x7f060054;
        public static final int margin_75=0x7f060055;
        public static final int margin_8=0x7f060032;
        public static final int margin_82=0x7f060056;
        public static final int margin_84=0x7f060057;
        public static final int margin_89=0x7f060058;
        public static final int margin_9=0x7f060033;
        public static final int margin_Right=0x7f06006d;
        public static final int margin_bottom=0x7f06006f;
        public static final int margin_left=0x7f06006c;
        public static final int margin_top=0x7f06006e;
        public static final int padding=0x7f06006b;
        public static final int padding_10=0x7f06005b;
        public static final int padding_15=0x7f06005c;
        public static final int padding_2=0x7f060059;
        public static final int padding_20=0x7f06005d;
        public static final int padding_30=0x7f06005e;
        public static final int padding_5=0x7f06005a;
        public static final int padding_Right=0x7f060068;
        public static final int padding_bottom=0x7f06006a;
        public static final int padding_left=0x7f060067;
        public static final int padding_top=0x7f060069;
        public static final int practice_font=0x7f06005f;
        public static final int small_grid_height=0x7f060062;
        public static final int small_grid_width=0x7f060061;
        public static final int topHeight=0x7f060073;
        public static final int widht_1=0x7f060025;
        public static final int width_100=0x7f060024;
        public static final int width_110=0x7f060023;
        public static final int width_113_5=0x7f060022;
        public static final int width_121=0x7f060021;
        public static final int width_150=0x7f060020;
        public static final int width_200=0x7f06001f;
        public static final int width_305=0x7f06001e;
        public static final int width_330=0x7f06001d;
        public static final int word_index_width=0x7f060072;
        public static final int yuedu_blank=0x7f060060;
    }
    public static final class drawable {
        public static final int add_book_click=0x7f020000;
        public static final int add_book_normal=0x7f020001;
        public static final int add_book_selector=0x7f020002;
        public static final int add_btn_selector=0x7f020003;
        public static final int addbook_click=0x7f020004;
        public static final int addbook_normal=0x7f020005;
        public static final int albums_bg=0x7f020006;
        public static final int animate_progress=0x7f020007;
        public static final int ansshit_item_brown=0x7f020008;
        public static final int ansshit_item_gray=0x7f020009;
        public static final int ansshit_item_green=0x7f02000a;
        public static final int ansshit_item_red=0x7f02000b;
        public static final int anssubmit_btn_click=0x7f02000c;
        public static final int anssubmit_btn_normal=0x7f02000d;
        public static final int arrow_down=0x7f02000e;
        public static final int arrow_up=0x7f02000f;
        public static final int back_btn_selector=0x7f020010;
        public static final int back_click=0x7f020011;
        public static final int back_main_click=0x7f020012;
        public static final int back_main_normal=0x7f020013;
        public static final int back_main_selector=0x7f020014;
        public static final int back_normal=0x7f020015;
        public static final int book_focused=0x7f020016;
        public static final int btn_selector=0x7f020017;
        public static final int button_green=0x7f020018;
        public static final int check0_type1=0x7f020019;
        public static final int check1_type1=0x7f02001a;
        public static final int content_tongbulian_click=0x7f02001b;
        public static final int content_tongbulian_no_login=0x7f02001c;
        public static final int content_tongbulian_normal=0x7f02001d;
        public static final int content_tongbuxue_click=0x7f02001e;
        public static final int content_tongbuxue_no_login=0x7f02001f;
        public static final int content_tongbuxue_normal=0x7f020020;
        public static final int content_xuedanci_click=0x7f020021;
        public static final int content_xuedanci_nologin=0x7f020022;
        public static final int content_xuedanci_normal=0x7f020023;
        public static final int content_xuejuzi_click=0x7f020024;
        public static final int content_xuejuzi_no_login=0x7f020025;
        public static final int content_xuejuzi_normal=0x7f020026;
        public static final int dailypractice_click=0x7f020027;
        public static final int dailypractice_normal=0x7f020028;
        public static final int dailypractice_selector=0x7f020029;
        public static final int dailypractice_title=0x7f02002a;
        public static final int datiqu_bg=0x7f02002b;
        public static final int dialog_bg_click=0x7f02002c;
        public static final int dialog_bg_normal=0x7f02002d;
        public static final int dialog_button_colorlist=0x7f02002e;
        public static final int dialog_button_submit=0x7f02002f;
        public static final int dialog_buy_click=0x7f020030;
        public static final int dialog_buy_normal=0x7f020031;
        public static final int dialog_buyong_click=0x7f020032;
        public static final int dialog_buyong_normal=0x7f020033;
        public static final int dialog_cancle_click=0x7f020034;
        public static final int dialog_cancle_normal=0x7f020035;
        public static final int dialog_cut_line=0x7f020036;
        public static final int dialog_login_click=0x7f020037;
        public static final int dialog_login_normal=0x7f020038;
        public static final int dialog_queding_click=0x7f020039;
        public static final int dialog_queding_normal=0x7f02003a;
        public static final int dialog_recommend_click=0x7f02003b;
        public static final int dialog_recommend_normal=0x7f02003c;
        public static final int dialog_register_click=0x7f02003d;
        public static final int dialog_register_normal=0x7f02003e;
        public static final int dialog_split_h=0x7f02003f;
        public static final int dialog_split_v=0x7f020040;
        public static final int dialog_submit_click=0x7f020041;
        public static final int dialog_submit_normal=0x7f020042;
        public static final int dialog_tuichu_click=0x7f020043;
        public static final int dialog_tuichu_normal=0x7f020044;
        public static final int dialog_zuoti_click=0x7f020045;
        public static final int dialog_zuoti_normal=0x7f020046;
        public static final int drag_checked=0x7f020047;
        public static final int drag_normal=0x7f020048;
        public static final int drag_selector=0x7f020049;
        public static final int edit_bg=0x7f02004a;
        public static final int edit_focused=0x7f02004b;
        public static final int edit_normal=0x7f02004c;
        public static final int edit_selector=0x7f02004d;
        public static final int exam_input_edit_focused=0x7f02004e;
        public static final int exam_input_edit_normal=0x7f02004f;
        public static final int exam_is_answered=0x7f020050;
        public static final int exam_is_answering=0x7f020051;
        public static final int exam_no_answered=0x7f020052;
        public static final int friends_sends_pictures_no=0x7f020053;
        public static final int friends_sends_pictures_select_icon_selected=0x7f020054;
        public static final int grade1_down_normal=0x7f020055;
        public static final int grade1_up_normal=0x7f020056;
        public static final int grade2_down_normal=0x7f020057;
        public static final int grade2_up_normal=0x7f020058;
        public static final int grade3_down_normal=0x7f020059;
        public static final int grade3_up_normal=0x7f02005a;
        public static final int grade4_down_normal=0x7f02005b;
        public static final int grade4_up_normal=0x7f02005c;
        public static final int grade5_down_normal=0x7f02005d;
        public static final int grade5_up_normal=0x7f02005e;
        public static final int grade6_down_normal=0x7f02005f;
        public static final int grade6_normal=0x7f020060;
        public static final int grade6_up_normal=0x7f020061;
        public static final int ic_launcher=0x7f020062;
        public static final int image_progress=0x7f020063;
        public static final int jingyan_img=0x7f020064;
        public static final int learn_index_selector=0x7f020065;
        public static final int learnword_playtext=0x7f020066;
        public static final int learnword_title=0x7f020067;
        public static final int library_bg=0x7f020068;
        public static final int library_book_selector=0x7f020069;
        public static final int library_jianqiao_selector=0x7f02006a;
        public static final int library_renjiao_selector=0x7f02006b;
        public static final int library_schoolbag_click=0x7f02006c;
        public static final int library_schoolbag_normal=0x7f02006d;
        public static final int library_schoolbag_selector=0x7f02006e;
        public static final int library_title=0x7f02006f;
        public static final int libry_camb_click=0x7f020070;
        public static final int libry_camb_normal=0x7f020071;
        public static final int libry_dialog_bg=0x7f020072;
        public static final int libry_dialog_btn_click=0x7f020073;
        public static final int libry_dialog_btn_normal=0x7f020074;
        public static final int libry_dialog_divider=0x7f020075;
        public static final int libry_mybag_click=0x7f020076;
        public static final int libry_mybag_normal=0x7f020077;
        public static final int libry_renjiao_click=0x7f020078;
        public static final int libry_renjiao_normal=0x7f020079;
        public static final int list_bg=0x7f02007a;
        public static final int list_text_selector=0x7f02007b;
        public static final int locked=0x7f02007c;
        public static final int menu_parent0=0x7f02007d;
        public static final int menu_parent_selector=0x7f02007e;
        public static final int menu_ranking0=0x7f02007f;
        public static final int menu_ranking_selector=0x7f020080;
        public static final int menu_task0=0x7f020081;
        public static final int menu_task_selector=0x7f020082;
        public static final int mybag_addbook_click=0x7f020083;
        public static final int mybag_addbook_normal=0x7f020084;
        public static final int mybag_book_bg_click=0x7f020085;
        public static final int mybag_book_bg_normal=0x7f020086;
        public static final int mybag_book_down=0x7f020087;
        public static final int mybag_bookinfo_bg=0x7f020088;
        public static final int mybag_edit_click=0x7f020089;
        public static final int mybag_edit_close=0x7f02008a;
        public static final int mybag_edit_finish_click=0x7f02008b;
        public static final int mybag_edit_finish_normal=0x7f02008c;
        public static final int mybag_edit_normal=0x7f02008d;
        public static final int mybag_grade3_down=0x7f02008e;
        public static final int mybag_grade3_up=0x7f02008f;
        public static final int mybag_grade4_dwon=0x7f020090;
        public static final int mybag_grade4_up=0x7f020091;
        public static final int mybag_grade5_down=0x7f020092;
        public static final int mybag_grade5_up=0x7f020093;
        public static final int mybag_grade6_all=0x7f020094;
        public static final int mybag_grade6_down=0x7f020095;
        public static final int mybag_grade6_up=0x7f020096;
        public static final int navigation_bar_click=0x7f020097;
        public static final int navigation_bar_normal=0x7f020098;
        public static final int navigation_bar_selector=0x7f020099;
        public static final int panduan_choice_false_click=0x7f02009a;
        public static final int panduan_choice_false_normal=0x7f02009b;
        public static final int panduan_choice_false_selector=0x7f02009c;
        public static final int panduan_choice_true_click=0x7f02009d;
        public static final int panduan_choice_true_normal=0x7f02009e;
        public static final int panduan_choice_true_selector=0x7f02009f;
        public static final int parentzone_addiction=0x7f0200a0;
        public static final int parentzone_buy=0x7f0200a1;
        public static final int parentzone_help=0x7f0200a2;
        public static final int parentzone_personinfo=0x7f0200a3;
        public static final int parentzone_rightarrow=0x7f0200a4;
        public static final int parentzone_scorereport=0x7f0200a5;
        public static final int parentzone_setting=0x7f0200a6;
        public static final int pause=0x7f0200a7;
        public static final int pay_ali0=0x7f0200a8;
        public static final int pay_ali1=0x7f0200a9;
        public static final int pay_ali2=0x7f0200aa;
        public static final int pay_ali3=0x7f0200ab;
        public static final int pay_btn0=0x7f0200ac;
        public static final int pay_btn1=0x7f0200ad;
        public static final int pay_btn2=0x7f0200ae;
        public static final int pay_button_selector=0x7f0200af;
        public static final int pay_check0=0x7f0200b0;
        public static final int pay_check1=0x7f0200b1;
        public static final int pay_text_selector1=0x7f0200b2;
        public static final int pay_text_selector2=0x7f0200b3;
        public static final int pazone_set_notif=0x7f0200b4;
        public static final int pazone_setpwd_circle_click=0x7f0200b5;
        public static final int pazone_setpwd_click=0x7f0200b6;
        public static final int pazone_setpwd_normal=0x7f0200b7;
        public static final int personal_divide=0x7f0200b8;
        public static final int personal_setusericon_bg=0x7f0200b9;
        public static final int personal_textbg=0x7f0200ba;
        public static final int personal_title=0x7f0200bb;
        public static final int personcenter_add_click=0x7f0200bc;
        public static final int personcenter_add_normal=0x7f0200bd;
        public static final int phone=0x7f0200be;
        public static final int play=0x7f0200bf;
        public static final int point_normal=0x7f0200c0;
        public static final int point_select=0x7f0200c1;
        public static final int popu_bg=0x7f0200c2;
        public static final int popup_bg=0x7f0200c3;
        public static final int popwin_bg=0x7f0200c4;
        public static final int popwin_bg_small=0x7f0200c5;
        public static final int popwin_divider=0x7f0200c6;
        public static final int popwin_parents=0x7f0200c7;
        public static final int popwin_rank=0x7f0200c8;
        public static final int popwin_task=0x7f0200c9;
        public static final int practice_answer_bg=0x7f0200ca;
        public static final int practice_bigpic_bg0=0x7f0200cb;
        public static final int practice_bigpic_bg1=0x7f0200cc;
        public static final int practice_btn_false0=0x7f0200cd;
        public static final int practice_btn_false1=0x7f0200ce;
        public static final int practice_btn_select0=0x7f0200cf;
        public static final int practice_btn_select1=0x7f0200d0;
        public static final int practice_btn_select2=0x7f0200d1;
        public static final int practice_btn_true0=0x7f0200d2;
        public static final int practice_btn_true1=0x7f0200d3;
        public static final int practice_pic_bg0=0x7f0200d4;
        public static final int practice_pic_bg1=0x7f0200d5;
        public static final int practice_pic_bg2=0x7f0200d6;
        public static final int practice_pic_false0=0x7f0200d7;
        public static final int practice_pic_false1=0x7f0200d8;
        public static final int practice_pic_true0=0x7f0200d9;
        public static final int practice_pic_true1=0x7f0200da;
        public static final int practice_pic_unanswer0=0x7f0200db;
        public static final int practice_pic_unanswer1=0x7f0200dc;
        public static final int practice_read_bg=0x7f0200dd;
        public static final int progress_loading=0x7f0200de;
        public static final int pz_avatar_default=0x7f0200df;
        public static final int pz_helpcenter_q1=0x7f0200e0;
        public static final int pz_helpcenter_q10=0x7f0200e1;
        public static final int pz_helpcenter_q11=0x7f0200e2;
        public static final int pz_helpcenter_q12=0x7f0200e3;
        public static final int pz_helpcenter_q2=0x7f0200e4;
        public static final int pz_helpcenter_q3=0x7f0200e5;
        public static final int pz_helpcenter_q4=0x7f0200e6;
        public static final int pz_helpcenter_q5=0x7f0200e7;
        public static final int pz_helpcenter_q6=0x7f0200e8;
        public static final int pz_helpcenter_q7=0x7f0200e9;
        public static final int pz_helpcenter_q8=0x7f0200ea;
        public static final int pz_helpcenter_q9=0x7f0200eb;
        public static final int pz_psinfo_slc_city=0x7f0200ec;
        public static final int pz_psinfo_slc_city_dropdown=0x7f0200ed;
        public static final int pz_rpt_rj=0x7f0200ee;
        public static final int pz_rpt_star_dark=0x7f0200ef;
        public static final int pz_rpt_star_light=0x7f0200f0;
        public static final int pz_rpt_wy=0x7f0200f1;
        public static final int pz_set_about_dial=0x7f0200f2;
        public static final int pz_set_about_icon=0x7f0200f3;
        public static final int pz_set_about_mail=0x7f0200f4;
        public static final int pz_set_about_sina=0x7f0200f5;
        public static final int pz_set_about_version=0x7f0200f6;
        public static final int pz_set_about_weixin=0x7f0200f7;
        public static final int pz_set_pwd_digit_bkspce_click=0x7f0200f8;
        public static final int pz_set_pwd_digit_bkspce_normal=0x7f0200f9;
        public static final int pz_set_pwd_digitbg_click=0x7f0200fa;
        public static final int pz_set_pwd_digitbg_normal=0x7f0200fb;
        public static final int pz_share_moments_click=0x7f0200fc;
        public static final int pz_share_moments_normal=0x7f0200fd;
        public static final int pz_share_sina_click=0x7f0200fe;
        public static final int pz_share_sina_normal=0x7f0200ff;
        public static final int pz_share_tentcent_click=0x7f020100;
        public static final int pz_share_tentcent_normal=0x7f020101;
        public static final int pz_share_weixin_click=0x7f020102;
        public static final int pz_share_weixin_normal=0x7f020103;
        public static final int ranking_icon1=0x7f020104;
        public static final int ranking_icon2=0x7f020105;
        public static final int ranking_icon3=0x7f020106;
        public static final int ranking_iconbg=0x7f020107;
        public static final int ranking_textbg=0x7f020108;
        public static final int ranking_title=0x7f020109;
        public static final int reading_continue=0x7f02010a;
        public static final int reading_continue0=0x7f02010b;
        public static final int reading_continue1=0x7f02010c;
        public static final int reading_follow=0x7f02010d;
        public static final int reading_follow0=0x7f02010e;
        public static final int reading_follow1=0x7f02010f;
        public static final int reading_left=0x7f020110;
        public static final int reading_left0=0x7f020111;
        public static final int reading_left1=0x7f020112;
        public static final int reading_line0=0x7f020113;
        public static final int reading_line1=0x7f020114;
        public static final int reading_mic=0x7f020115;
        public static final int reading_pause=0x7f020116;
        public static final int reading_pause0=0x7f020117;
        public static final int reading_pause1=0x7f020118;
        public static final int reading_play=0x7f020119;
        public static final int reading_play0=0x7f02011a;
        public static final int reading_play1=0x7f02011b;
        public static final int reading_playrecord=0x7f02011c;
        public static final int reading_playrecord0=0x7f02011d;
        public static final int reading_playrecord1=0x7f02011e;
        public static final int reading_playsource=0x7f02011f;
        public static final int reading_playsource0=0x7f020120;
        public static final int reading_playsource1=0x7f020121;
        public static final int reading_record=0x7f020122;
        public static final int reading_record0=0x7f020123;
        public static final int reading_record1=0x7f020124;
        public static final int reading_recordbg=0x7f020125;
        public static final int reading_right=0x7f020126;
        public static final int reading_right0=0x7f020127;
        public static final int reading_right1=0x7f020128;
        public static final int reading_section=0x7f020129;
        public static final int reading_section0=0x7f02012a;
        public static final int reading_section1=0x7f02012b;
        public static final int reading_stop=0x7f02012c;
        public static final int reading_stop0=0x7f02012d;
        public static final int reading_stop1=0x7f02012e;
        public static final int reading_textbg=0x7f02012f;
        public static final int reading_textline=0x7f020130;
        public static final int reading_top0=0x7f020131;
        public static final int reading_top1=0x7f020132;
        public static final int reading_top2=0x7f020133;
        public static final int reading_top3=0x7f020134;
        public static final int rect_pz_bkrpt=0x7f020135;
        public static final int rect_pz_fdbk_bt=0x7f020136;
        public static final int rect_pz_fdbk_edit=0x7f020137;
        public static final int refresh=0x7f020138;
        public static final int refresh_button=0x7f020139;
        public static final int refresh_push=0x7f02013a;
        public static final int seekbar_bg=0x7f02013b;
        public static final int seekbar_img=0x7f02013c;
        public static final int seekbar_progress=0x7f02013d;
        public static final int select_grade=0x7f02013e;
        public static final int selector_ansbt=0x7f02013f;
        public static final int selector_ansimg=0x7f020140;
        public static final int selector_anssubmit=0x7f020141;
        public static final int selector_book_bg=0x7f020142;
        public static final int selector_camb=0x7f020143;
        public static final int selector_catalog_btm_point=0x7f020144;
        public static final int selector_cleancache_checkbox=0x7f020145;
        public static final int selector_content_tongbulian=0x7f020146;
        public static final int selector_content_tongbuxue=0x7f020147;
        public static final int selector_content_xuedanci=0x7f020148;
        public static final int selector_content_xuejuzi=0x7f020149;
        public static final int selector_edit_finish_mybag=0x7f02014a;
        public static final int selector_edit_mybag=0x7f02014b;
        public static final int selector_input_edit=0x7f02014c;
        public static final int selector_libry_dialog_addbook=0x7f02014d;
        public static final int selector_mybag=0x7f02014e;
        public static final int selector_mybag_addbook=0x7f02014f;
        public static final int selector_parentzone_item_bg=0x7f020150;
        public static final int selector_popwin_text=0x7f020151;
        public static final int selector_popwind=0x7f020152;
        public static final int selector_pzrpt_list_item=0x7f020153;
        public static final int selector_pzsetpwd_top_point=0x7f020154;
        public static final int selector_renjiao=0x7f020155;
        public static final int selector_rpt_title1=0x7f020156;
        public static final int selector_set_pwd_bckspce=0x7f020157;
        public static final int selector_set_pwd_digit=0x7f020158;
        public static final int selector_shareapp_sina=0x7f020159;
        public static final int selector_shareapp_tencentwb=0x7f02015a;
        public static final int selector_shareapp_weixin=0x7f02015b;
        public static final int selector_shareapp_weixinmoments=0x7f02015c;
        public static final int selector_shouye_everyday=0x7f02015d;
        public static final int selector_shouye_happylearn=0x7f02015e;
        public static final int selector_shouye_libry=0x7f02015f;
        public static final int selector_shouye_mybag=0x7f020160;
        public static final int selector_spinner=0x7f020161;
        public static final int sentence_frame0=0x7f020162;
        public static final int sentence_frame1=0x7f020163;
        public static final int sentence_frame2=0x7f020164;
        public static final int sentence_icon=0x7f020165;
        public static final int sentence_line=0x7f020166;
        public static final int sentence_sound=0x7f020167;
        public static final int setting_click=0x7f020168;
        public static final int setting_normal=0x7f020169;
        public static final int shape=0x7f02016a;
        public static final int shape_droptarget=0x7f02016b;
        public static final int shouye_add_jinbi_click=0x7f02016c;
        public static final int shouye_add_jinbi_normal=0x7f02016d;
        public static final int shouye_add_jinbi_selector=0x7f02016e;
        public static final int shouye_everyday_click=0x7f02016f;
        public static final int shouye_everyday_normal=0x7f020170;
        public static final int shouye_happylearn_click=0x7f020171;
        public static final int shouye_happylearn_normal=0x7f020172;
        public static final int shouye_libry_click=0x7f020173;
        public static final int shouye_libry_normal=0x7f020174;
        public static final int shouye_mybag_click=0x7f020175;
        public static final int shouye_mybag_normal=0x7f020176;
        public static final int shouye_popwin=0x7f020177;
        public static final int single_choice_selector=0x7f020178;
        public static final int spinner_nor=0x7f020179;
        public static final int spinner_sel=0x7f02017a;
        public static final int ssdk_auth_title_back=0x7f02017b;
        public static final int ssdk_back_arr=0x7f02017c;
        public static final int ssdk_logo=0x7f02017d;
        public static final int ssdk_title_div=0x7f02017e;
        public static final int star_icon_dark=0x7f02017f;
        public static final int star_icon_light=0x7f020180;
        public static final int start0=0x7f020181;
        public static final int start1=0x7f020182;
        public static final int start2=0x7f020183;
        public static final int start3=0x7f020184;
        public static final int start4=0x7f020185;
        public static final int student_bg=0x7f020186;
        public static final int student_dialog_bg=0x7f020187;
        public static final int student_dialog_buy_btn_selector=0x7f020188;
        public static final int student_dialog_buyong_btn_selector=0x7f020189;
        public static final int student_dialog_cancle_btn_selector=0x7f02018a;
        public static final int student_dialog_close_btn_selector=0x7f02018b;
        public static final int student_dialog_close_click=0x7f02018c;
        public static final int student_dialog_close_normal=0x7f02018d;
        public static final int student_dialog_login_btn_selector=0x7f02018e;
        public static final int student_dialog_queding_btn_selector=0x7f02018f;
        public static final int student_dialog_recommend_btn_selector=0x7f020190;
        public static final int student_dialog_register_btn_selector=0x7f020191;
        public static final int student_dialog_submit_btn_selector=0x7f020192;
        public static final int student_dialog_tuichu_btn_selector=0x7f020193;
        public static final int student_dialog_zuoti_btn_selector=0x7f020194;
        public static final int student_shouye_image=0x7f020195;
        public static final int student_shouye_jinbi=0x7f020196;
        public static final int student_shouye_jinbi_count=0x7f020197;
        public static final int student_shouye_jingyan_bg=0x7f020198;
        public static final int student_top_back_click=0x7f020199;
        public static final int student_top_back_normal=0x7f02019a;
        public static final int student_top_back_selector=0x7f02019b;
        public static final int student_top_bar_bg=0x7f02019c;
        public static final int text_selector=0x7f02019d;
        public static final int title=0x7f02019e;
        public static final int title_background=0x7f02019f;
        public static final int toadytask_bg0=0x7f0201a0;
        public static final int toadytask_bg1=0x7f0201a1;
        public static final int toadytask_finish=0x7f0201a2;
        public static final int toadytask_num0=0x7f0201a3;
        public static final int toadytask_num1=0x7f0201a4;
        public static final int toadytask_num2=0x7f0201a5;
        public static final int toadytask_num3=0x7f0201a6;
        public static final int toadytask_num4=0x7f0201a7;
        public static final int toadytask_num5=0x7f0201a8;
        public static final int toadytask_num6=0x7f0201a9;
        public static final int toadytask_num7=0x7f0201aa;
        public static final int toadytask_num8=0x7f0201ab;
        public static final int toadytask_num9=0x7f0201ac;
        public static final int todaytask_title=0x7f0201ad;
        public static final int tong_bu_xue_en=0x7f0201ae;
        public static final int tongbuxue=0x7f0201af;
        public static final int underline_active0=0x7f0201b0;
        public static final int underline_active1=0x7f0201b1;
        public static final int underline_select=0x7f0201b2;
        public static final int unit_lock=0x7f0201b3;
        public static final int vertical_line=0x7f0201b4;
        public static final int wave_phone=0x7f0201b5;
        public static final int word_exchange0=0x7f0201b6;
        public static final int word_exchange1=0x7f0201b7;
        public static final int word_exchange_selector=0x7f0201b8;
        public static final int word_frame0=0x7f0201b9;
        public static final int word_frame1=0x7f0201ba;
        public static final int word_frame2=0x7f0201bb;
        public static final int word_line=0x7f0201bc;
        public static final int xiti_next_click=0x7f0201bd;
        public static final int xiti_next_normal=0x7f0201be;
        public static final int xiti_next_selector=0x7f0201bf;
        public static final int xiti_set_selector=0x7f0201c0;
        public static final int xiti_up_click=0x7f0201c1;
        public static final int xiti_up_normal=0x7f0201c2;
        public static final int xiti_up_selector=0x7f0201c3;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f0a0026;
        public static final int ImageButton02=0x7f0a01b6;
        public static final int ImageButton03=0x7f0a01b5;
        public static final int LinearLayout03=0x7f0a012d;
        public static final int LinearLayout04=0x7f0a012b;
        public static final int LinearLayout1=0x7f0a0000;
        public static final int LinearLayout2=0x7f0a00ac;
        public static final int RelativeLayout1=0x7f0a0004;
        public static final int TableRow1=0x7f0a0017;
        public static final int TextView01=0x7f0a0132;
        public static final int TextView02=0x7f0a0130;
        public static final int TextView03=0x7f0a0150;
        public static final int TextView04=0x7f0a0151;
        public static final int TextView05=0x7f0a0188;
        public static final int TextView1=0x7f0a0153;
        public static final int TextView11=0x7f0a014f;
        public static final int TextView12=0x7f0a014e;
        public static final int TextView13=0x7f0a014d;
        public static final int TextView14=0x7f0a014c;
        public static final int TextView15=0x7f0a014b;
        public static final int TextView16=0x7f0a014a;
        public static final int TextView17=0x7f0a0149;
        public static final int TextView18=0x7f0a0148;
        public static final int TextView19=0x7f0a0147;
        public static final int TextView20=0x7f0a0146;
        public static final int action_settings=0x7f0a021f;
        public static final int addCoins=0x7f0a0015;
        public static final int answershit_gridview=0x7f0a0002;
        public static final int answershit_gridview_item_txt=0x7f0a0028;
        public static final int answershit_relative=0x7f0a0001;
        public static final int answershit_submit=0x7f0a0003;
        public static final int asasas=0x7f0a0145;
        public static final int babbblabal=0x7f0a015e;
        public static final int bar_thre_pat_addbook=0x7f0a002b;
        public static final int bar_thre_pat_back_bt=0x7f0a0029;
        public static final int bar_thre_pat_center=0x7f0a002a;
        public static final int bnbnbn=0x7f0a0144;
        public static final int book_container=0x7f0a00e4;
        public static final int book_content_item_image=0x7f0a0031;
        public static final int book_cover=0x7f0a00e0;
        public static final int book_delete=0x7f0a00e3;
        public static final int book_unit_num=0x7f0a00e2;
        public static final int book_viewpager=0x7f0a002d;
        public static final int book_volume=0x7f0a00e1;
        public static final int bookimglayout=0x7f0a00df;
        public static final int bt_pswd_reset_submmit=0x7f0a0135;
        public static final int btn_refresh=0x7f0a0027;
        public static final int buttonTitle=0x7f0a0117;
        public static final int child_grid=0x7f0a0116;
        public static final int child_image=0x7f0a0119;
        public static final int content_ctlg_container=0x7f0a001f;
        public static final int content_listview=0x7f0a0020;
        public static final int dailypractice_button=0x7f0a003d;
        public static final int dialog_book_unit_title=0x7f0a004b;
        public static final int dialog_button_group=0x7f0a0042;
        public static final int dialog_content_view=0x7f0a0041;
        public static final int dialog_divider=0x7f0a003f;
        public static final int dialog_message=0x7f0a0040;
        public static final int dialog_split_v=0x7f0a0044;
        public static final int dialog_title=0x7f0a003e;
        public static final int down_gridview=0x7f0a0050;
        public static final int drag_image=0x7f0a0051;
        public static final int et_newpwd=0x7f0a0131;
        public static final int et_newpwd2=0x7f0a0134;
        public static final int et_origpwd=0x7f0a012f;
        public static final int exam_bt_ctgry=0x7f0a000c;
        public static final int exam_bt_essay=0x7f0a000a;
        public static final int exam_bt_listen=0x7f0a0007;
        public static final int exam_bt_reading=0x7f0a0009;
        public static final int exam_bt_readwrite=0x7f0a000b;
        public static final int exam_bt_translation=0x7f0a0008;
        public static final int exam_content=0x7f0a0006;
        public static final int exam_essay_input=0x7f0a0070;
        public static final int exam_essay_title=0x7f0a006f;
        public static final int exam_listen_inputtype_container=0x7f0a00af;
        public static final int exam_listeninput_title=0x7f0a00a8;
        public static final int exam_reading_inputtype_container=0x7f0a0090;
        public static final int exam_reading_inputtype_img=0x7f0a008f;
        public static final int exam_readinginput_title=0x7f0a008e;
        public static final int experience=0x7f0a021b;
        public static final int find_button=0x7f0a0057;
        public static final int find_pass=0x7f0a0055;
        public static final int find_repass=0x7f0a0056;
        public static final int frame=0x7f0a0030;
        public static final int framelayout=0x7f0a0118;
        public static final int grade_name=0x7f0a011b;
        public static final int group_listview=0x7f0a011c;
        public static final int hhhhkk=0x7f0a0177;
        public static final int hjjhj=0x7f0a0180;
        public static final int imageView1=0x7f0a0186;
        public static final int image_back=0x7f0a0214;
        public static final int imgbt_camb=0x7f0a0022;
        public static final int imgbt_renjiao=0x7f0a0021;
        public static final int imgbt_tongbulian=0x7f0a003a;
        public static final int imgbt_tongbuxue=0x7f0a0039;
        public static final int include1=0x7f0a0005;
        public static final int jiaocai_close_image=0x7f0a01e8;
        public static final int jiaocai_dialog_text=0x7f0a01e9;
        public static final int jkjhkjhgh=0x7f0a01c1;
        public static final int jkjkjkj=0x7f0a0178;
        public static final int jkljlkjl=0x7f0a0196;
        public static final int jllljhh=0x7f0a00dd;
        public static final int kljlkjl=0x7f0a01c2;
        public static final int klklkl=0x7f0a00de;
        public static final int layout=0x7f0a011f;
        public static final int left_button=0x7f0a0043;
        public static final int library_down_left=0x7f0a0064;
        public static final int library_down_left_add=0x7f0a0065;
        public static final int library_down_left_title=0x7f0a0066;
        public static final int library_down_middle=0x7f0a0060;
        public static final int library_down_middle_add=0x7f0a0061;
        public static final int library_down_middle_title=0x7f0a0062;
        public static final int library_down_right=0x7f0a0067;
        public static final int library_down_right_add=0x7f0a0068;
        public static final int library_down_right_title=0x7f0a0069;
        public static final int library_down_row1=0x7f0a005f;
        public static final int library_down_row2=0x7f0a0063;
        public static final int library_gridview=0x7f0a00cd;
        public static final int library_gridview_item_add=0x7f0a00cf;
        public static final int library_gridview_item_image=0x7f0a00ce;
        public static final int library_gridview_item_title=0x7f0a00d0;
        public static final int library_jianqiao_radio=0x7f0a00cb;
        public static final int library_prompt_text=0x7f0a0058;
        public static final int library_radiogroup=0x7f0a00c9;
        public static final int library_renjiao_radio=0x7f0a00ca;
        public static final int library_up_left=0x7f0a0059;
        public static final int library_up_left_add=0x7f0a005a;
        public static final int library_up_left_title=0x7f0a005b;
        public static final int library_up_right=0x7f0a005c;
        public static final int library_up_right_add=0x7f0a005d;
        public static final int library_up_right_title=0x7f0a005e;
        public static final int library_viewpager=0x7f0a00cc;
        public static final int libry_dg_close=0x7f0a0046;
        public static final int libry_dialog_addbook=0x7f0a004a;
        public static final int libry_dialog_bookimage=0x7f0a0047;
        public static final int libry_dialog_bookinfo=0x7f0a0048;
        public static final int libry_dialog_listview=0x7f0a0049;
        public static final int linearLayout1=0x7f0a012e;
        public static final int list_grades=0x7f0a011a;
        public static final int lklkl=0x7f0a0032;
        public static final int login_button=0x7f0a00d6;
        public static final int login_find_pass=0x7f0a00d8;
        public static final int login_pass=0x7f0a00d5;
        public static final int login_phone=0x7f0a00d4;
        public static final int login_register=0x7f0a00d7;
        public static final int mAccount=0x7f0a00ea;
        public static final int mActionLayout=0x7f0a0205;
        public static final int mAnswerLayout=0x7f0a01fb;
        public static final int mAnswerlayout=0x7f0a0209;
        public static final int mBtn1=0x7f0a0103;
        public static final int mBtn2=0x7f0a0104;
        public static final int mBtn4=0x7f0a0105;
        public static final int mBtn5=0x7f0a0106;
        public static final int mBtnBack=0x7f0a01da;
        public static final int mBtnCancel=0x7f0a01c0;
        public static final int mBtnExchange=0x7f0a00bf;
        public static final int mBtnFalse=0x7f0a0204;
        public static final int mBtnFollow=0x7f0a00c6;
        public static final int mBtnHide=0x7f0a0207;
        public static final int mBtnLayout=0x7f0a00c4;
        public static final int mBtnLeft=0x7f0a002e;
        public static final int mBtnLine=0x7f0a01bf;
        public static final int mBtnNext=0x7f0a01d4;
        public static final int mBtnOK=0x7f0a01be;
        public static final int mBtnOpen=0x7f0a01fe;
        public static final int mBtnParent=0x7f0a001c;
        public static final int mBtnPause=0x7f0a01d9;
        public static final int mBtnPay0=0x7f0a00f8;
        public static final int mBtnPay1=0x7f0a00fc;
        public static final int mBtnPlay=0x7f0a00c5;
        public static final int mBtnPlayText=0x7f0a00c8;
        public static final int mBtnPrev=0x7f0a01d3;
        public static final int mBtnRanking=0x7f0a001e;
        public static final int mBtnRecord=0x7f0a01dd;
        public static final int mBtnRight=0x7f0a002f;
        public static final int mBtnSection=0x7f0a01d7;
        public static final int mBtnStop=0x7f0a01d8;
        public static final int mBtnTask=0x7f0a001d;
        public static final int mBtnTrue=0x7f0a0203;
        public static final int mCkPay0=0x7f0a00f7;
        public static final int mCkPay1=0x7f0a00fb;
        public static final int mDefaultLayout=0x7f0a01fc;
        public static final int mGridView=0x7f0a00be;
        public static final int mImageView=0x7f0a006a;
        public static final int mInfo0=0x7f0a0101;
        public static final int mInfo1=0x7f0a0102;
        public static final int mIvBigPic=0x7f0a01ff;
        public static final int mIvFlag=0x7f0a006d;
        public static final int mIvIcon=0x7f0a01ce;
        public static final int mIvQuestion=0x7f0a01f9;
        public static final int mIvSmallPic=0x7f0a0201;
        public static final int mIvTaskFlag=0x7f0a0213;
        public static final int mIvUserIcon=0x7f0a010a;
        public static final int mLayout=0x7f0a00b9;
        public static final int mLayout1=0x7f0a00eb;
        public static final int mLayout2=0x7f0a00f1;
        public static final int mLayout4=0x7f0a00fd;
        public static final int mLayout9=0x7f0a00e6;
        public static final int mLayoutTop=0x7f0a01d2;
        public static final int mLayoutTop1=0x7f0a01d5;
        public static final int mLine1=0x7f0a00ec;
        public static final int mLine2=0x7f0a00ee;
        public static final int mLine5=0x7f0a00f9;
        public static final int mListIndex=0x7f0a00bd;
        public static final int mListView=0x7f0a006e;
        public static final int mLvAnswer=0x7f0a0208;
        public static final int mPlayRecord=0x7f0a01dc;
        public static final int mPlaySource=0x7f0a01db;
        public static final int mProgressbar=0x7f0a01bd;
        public static final int mSoundFlag=0x7f0a00bc;
        public static final int mStartPay=0x7f0a0100;
        public static final int mTaskLayout=0x7f0a020f;
        public static final int mTopBar=0x7f0a002c;
        public static final int mTopTitle=0x7f0a0115;
        public static final int mTvAction1=0x7f0a01fd;
        public static final int mTvAction2=0x7f0a0206;
        public static final int mTvAnswer=0x7f0a01fa;
        public static final int mTvAnswer1=0x7f0a020a;
        public static final int mTvAnswer2=0x7f0a020b;
        public static final int mTvAnswer3=0x7f0a020c;
        public static final int mTvAnswer4=0x7f0a020d;
        public static final int mTvCamera=0x7f0a0108;
        public static final int mTvChinese=0x7f0a00bb;
        public static final int mTvCoin=0x7f0a0211;
        public static final int mTvContent=0x7f0a01d6;
        public static final int mTvCorrect=0x7f0a0202;
        public static final int mTvCount=0x7f0a006c;
        public static final int mTvEnglish=0x7f0a00ba;
        public static final int mTvExp=0x7f0a0212;
        public static final int mTvExplain=0x7f0a00c3;
        public static final int mTvIndex=0x7f0a00b8;
        public static final int mTvInfo=0x7f0a01cf;
        public static final int mTvInfo1=0x7f0a01d0;
        public static final int mTvKey0=0x7f0a01f7;
        public static final int mTvKey1=0x7f0a01f8;
        public static final int mTvLayout=0x7f0a00c7;
        public static final int mTvLocal=0x7f0a0109;
        public static final int mTvMoney=0x7f0a00ff;
        public static final int mTvPay0=0x7f0a00e7;
        public static final int mTvPay1=0x7f0a00e9;
        public static final int mTvPay10=0x7f0a00fe;
        public static final int mTvPay2=0x7f0a00e8;
        public static final int mTvPay3=0x7f0a00ed;
        public static final int mTvPay4=0x7f0a00ef;
        public static final int mTvPay5=0x7f0a00f0;
        public static final int mTvPay8=0x7f0a00f2;
        public static final int mTvPay9=0x7f0a00f3;
        public static final int mTvQuestion=0x7f0a0200;
        public static final int mTvRank=0x7f0a01d1;
        public static final int mTvTaskInfo=0x7f0a0210;
        public static final int mTvTitle=0x7f0a006b;
        public static final int mTvUserCity=0x7f0a010d;
        public static final int mTvUserDays=0x7f0a0111;
        public static final int mTvUserGolds=0x7f0a0113;
        public static final int mTvUserGrade=0x7f0a010e;
        public static final int mTvUserLevel=0x7f0a010f;
        public static final int mTvUserName=0x7f0a010b;
        public static final int mTvUserRanking=0x7f0a0110;
        public static final int mTvUserSchool=0x7f0a010c;
        public static final int mTvUserType=0x7f0a0112;
        public static final int mTvWord=0x7f0a00c0;
        public static final int mType0=0x7f0a0189;
        public static final int mViewPager=0x7f0a00c1;
        public static final int mWebView=0x7f0a0107;
        public static final int mWordList=0x7f0a00c2;
        public static final int mZongHePaiMing=0x7f0a01cd;
        public static final int mainView=0x7f0a0024;
        public static final int multinput_1=0x7f0a0078;
        public static final int multinput_10=0x7f0a008a;
        public static final int multinput_2=0x7f0a007a;
        public static final int multinput_3=0x7f0a007c;
        public static final int multinput_4=0x7f0a007e;
        public static final int multinput_5=0x7f0a0080;
        public static final int multinput_6=0x7f0a0082;
        public static final int multinput_7=0x7f0a0084;
        public static final int multinput_8=0x7f0a0086;
        public static final int multinput_9=0x7f0a0088;
        public static final int multinput_container=0x7f0a0077;
        public static final int multinputp1_1=0x7f0a0092;
        public static final int multinputp1_10=0x7f0a00a4;
        public static final int multinputp1_2=0x7f0a0094;
        public static final int multinputp1_3=0x7f0a0096;
        public static final int multinputp1_4=0x7f0a0098;
        public static final int multinputp1_5=0x7f0a009a;
        public static final int multinputp1_6=0x7f0a009c;
        public static final int multinputp1_7=0x7f0a009e;
        public static final int multinputp1_8=0x7f0a00a0;
        public static final int multinputp1_9=0x7f0a00a2;
        public static final int mybag_addbook=0x7f0a00e5;
        public static final int mybag_gridview=0x7f0a00dc;
        public static final int mybag_topbar_back_bt=0x7f0a00d9;
        public static final int mybag_topbar_center=0x7f0a00da;
        public static final int mybag_topbar_editbook=0x7f0a00db;
        public static final int mybag_viewpg_container=0x7f0a0023;
        public static final int parentzone_anti_addiction=0x7f0a0125;
        public static final int parentzone_grade_report=0x7f0a0123;
        public static final int parentzone_help_center=0x7f0a0127;
        public static final int parentzone_personal_info=0x7f0a0122;
        public static final int parentzone_shop_month=0x7f0a0126;
        public static final int parentzone_system_set=0x7f0a0124;
        public static final int pay_1=0x7f0a00f4;
        public static final int pay_2=0x7f0a00f6;
        public static final int pay_3=0x7f0a00fa;
        public static final int pay_layout=0x7f0a00f5;
        public static final int pazone_anti_turnon=0x7f0a012c;
        public static final int pazone_system_set_notification=0x7f0a01ca;
        public static final int pazone_system_setpwd=0x7f0a01c4;
        public static final int pazoneinfo=0x7f0a015f;
        public static final int play=0x7f0a00d1;
        public static final int play_time=0x7f0a00d3;
        public static final int progressBar1=0x7f0a0120;
        public static final int pz_aces_ctrl_cancel=0x7f0a012a;
        public static final int pz_aces_ctrl_toset=0x7f0a0129;
        public static final int pz_dlg_cancelbt=0x7f0a0156;
        public static final int pz_dlg_surebt=0x7f0a0155;
        public static final int pz_fdbk_contact=0x7f0a0136;
        public static final int pz_fdbk_content=0x7f0a0137;
        public static final int pz_fdbk_submit=0x7f0a0138;
        public static final int pz_info_addschool=0x7f0a0159;
        public static final int pz_info_spin_tv=0x7f0a015a;
        public static final int pz_nologin_cancle=0x7f0a015d;
        public static final int pz_nologin_ok=0x7f0a015c;
        public static final int pz_nologin_txt=0x7f0a015b;
        public static final int pz_notify_brief=0x7f0a019a;
        public static final int pz_notify_checkbox=0x7f0a0198;
        public static final int pz_notify_itemlyout=0x7f0a0195;
        public static final int pz_notify_time=0x7f0a0199;
        public static final int pz_notify_title=0x7f0a0197;
        public static final int pz_psinfo_avatar=0x7f0a0160;
        public static final int pz_psinfo_city=0x7f0a0162;
        public static final int pz_psinfo_class_exp=0x7f0a0164;
        public static final int pz_psinfo_classrank=0x7f0a0165;
        public static final int pz_psinfo_coins=0x7f0a0169;
        public static final int pz_psinfo_grade=0x7f0a0163;
        public static final int pz_psinfo_nickname=0x7f0a0158;
        public static final int pz_psinfo_school=0x7f0a0161;
        public static final int pz_psinfo_studydays=0x7f0a0166;
        public static final int pz_psinfo_usertype=0x7f0a0167;
        public static final int pz_psinfo_usertype_remaindays=0x7f0a0168;
        public static final int pz_rpt_bookrpt_everyday=0x7f0a017a;
        public static final int pz_rpt_bookrpt_tongbu=0x7f0a0179;
        public static final int pz_rpt_everyday=0x7f0a013a;
        public static final int pz_rpt_ltv_item_name=0x7f0a013f;
        public static final int pz_rpt_ltv_item_star1=0x7f0a0140;
        public static final int pz_rpt_ltv_item_star2=0x7f0a0141;
        public static final int pz_rpt_ltv_item_star3=0x7f0a0142;
        public static final int pz_rpt_ltv_item_time=0x7f0a0143;
        public static final int pz_rpt_ltv_item_version=0x7f0a013e;
        public static final int pz_rpt_ltview=0x7f0a013c;
        public static final int pz_rpt_nomoney_notice=0x7f0a013d;
        public static final int pz_rpt_single_errorcount=0x7f0a0170;
        public static final int pz_rpt_single_itemcount=0x7f0a016e;
        public static final int pz_rpt_single_piechart1=0x7f0a0172;
        public static final int pz_rpt_single_piechart2=0x7f0a0173;
        public static final int pz_rpt_single_usetime=0x7f0a016d;
        public static final int pz_rpt_single_wordnm=0x7f0a016f;
        public static final int pz_rpt_slctbook_cover=0x7f0a0174;
        public static final int pz_rpt_slctbook_grade=0x7f0a0175;
        public static final int pz_rpt_slctbook_grdv1=0x7f0a016c;
        public static final int pz_rpt_slctbook_jqb=0x7f0a016b;
        public static final int pz_rpt_slctbook_rjb=0x7f0a016a;
        public static final int pz_rpt_slctbook_unitnum=0x7f0a0176;
        public static final int pz_rpt_slctedbook_rpt_tv1=0x7f0a017b;
        public static final int pz_rpt_slctedbook_rpt_tv2=0x7f0a017c;
        public static final int pz_rpt_slctedbook_rpt_tv3=0x7f0a017d;
        public static final int pz_rpt_slctedbook_rpt_tv4=0x7f0a017e;
        public static final int pz_rpt_slctedbook_rpt_tv5=0x7f0a017f;
        public static final int pz_rpt_slctedbook_rpt_tv6=0x7f0a0181;
        public static final int pz_rpt_slctedbook_rpt_tv7=0x7f0a0182;
        public static final int pz_rpt_slctedbook_rpt_tv8=0x7f0a0183;
        public static final int pz_rpt_tongbu=0x7f0a0139;
        public static final int pz_rpt_zh_datagraphic=0x7f0a0184;
        public static final int pz_rpt_zh_trendgraphic=0x7f0a0185;
        public static final int pz_set_about_tv=0x7f0a0187;
        public static final int pz_set_audiocache=0x7f0a018f;
        public static final int pz_set_cleancache_dlg_cancel=0x7f0a0191;
        public static final int pz_set_cleancache_dlg_ok=0x7f0a0190;
        public static final int pz_set_cleanche_sucess_sure=0x7f0a0193;
        public static final int pz_set_cleanche_sucess_title=0x7f0a0192;
        public static final int pz_set_clearaudio=0x7f0a018e;
        public static final int pz_set_clearimgcache=0x7f0a018c;
        public static final int pz_set_cleartxtcache=0x7f0a018a;
        public static final int pz_set_imgcache=0x7f0a018d;
        public static final int pz_set_notify=0x7f0a0194;
        public static final int pz_set_pwd_digit0=0x7f0a01af;
        public static final int pz_set_pwd_digit1=0x7f0a01a2;
        public static final int pz_set_pwd_digit2=0x7f0a01a3;
        public static final int pz_set_pwd_digit3=0x7f0a01a4;
        public static final int pz_set_pwd_digit4=0x7f0a01a6;
        public static final int pz_set_pwd_digit5=0x7f0a01a7;
        public static final int pz_set_pwd_digit6=0x7f0a01a8;
        public static final int pz_set_pwd_digit7=0x7f0a01aa;
        public static final int pz_set_pwd_digit8=0x7f0a01ab;
        public static final int pz_set_pwd_digit9=0x7f0a01ac;
        public static final int pz_set_pwd_digit_bkspce=0x7f0a01ae;
        public static final int pz_set_pwd_digit_nextstep=0x7f0a01b0;
        public static final int pz_set_pwd_guideword=0x7f0a019b;
        public static final int pz_set_pwd_toppoint1=0x7f0a019d;
        public static final int pz_set_pwd_toppoint2=0x7f0a019e;
        public static final int pz_set_pwd_toppoint3=0x7f0a019f;
        public static final int pz_set_pwd_toppoint4=0x7f0a01a0;
        public static final int pz_set_txtcache=0x7f0a018b;
        public static final int pz_set_update_checkupdate=0x7f0a01bb;
        public static final int pz_set_update_update=0x7f0a01b9;
        public static final int pz_share_cancel=0x7f0a01b7;
        public static final int pz_share_sina=0x7f0a01b1;
        public static final int pz_share_tencentwb=0x7f0a01b2;
        public static final int pz_share_weixin_moments=0x7f0a01b4;
        public static final int pz_share_weixin_sendtochat=0x7f0a01b3;
        public static final int pz_system_set_about=0x7f0a01c7;
        public static final int pz_system_set_clearcache=0x7f0a01c5;
        public static final int pz_system_set_exit_app=0x7f0a01cc;
        public static final int pz_system_set_feedback=0x7f0a01c8;
        public static final int pz_system_set_notificaction=0x7f0a01c9;
        public static final int pz_system_set_parentpwd=0x7f0a01c3;
        public static final int pz_system_set_shareapp=0x7f0a01cb;
        public static final int pz_system_set_update=0x7f0a01c6;
        public static final int rd_in_type1_Layout=0x7f0a0073;
        public static final int rd_in_type1_bigstem=0x7f0a0074;
        public static final int rd_in_type1_collapse=0x7f0a0075;
        public static final int rd_in_type1_stem=0x7f0a0076;
        public static final int rd_in_type1_toptitle=0x7f0a0072;
        public static final int rd_in_type_stem=0x7f0a0091;
        public static final int rd_in_typep1_input1=0x7f0a0093;
        public static final int rd_in_typep1_input10=0x7f0a00a5;
        public static final int rd_in_typep1_input2=0x7f0a0095;
        public static final int rd_in_typep1_input3=0x7f0a0097;
        public static final int rd_in_typep1_input4=0x7f0a0099;
        public static final int rd_in_typep1_input5=0x7f0a009b;
        public static final int rd_in_typep1_input6=0x7f0a009d;
        public static final int rd_in_typep1_input7=0x7f0a009f;
        public static final int rd_in_typep1_input8=0x7f0a00a1;
        public static final int rd_in_typep1_input9=0x7f0a00a3;
        public static final int rd_in_typepnull_input1=0x7f0a0079;
        public static final int rd_in_typepnull_input10=0x7f0a008b;
        public static final int rd_in_typepnull_input2=0x7f0a007b;
        public static final int rd_in_typepnull_input3=0x7f0a007d;
        public static final int rd_in_typepnull_input4=0x7f0a007f;
        public static final int rd_in_typepnull_input5=0x7f0a0081;
        public static final int rd_in_typepnull_input6=0x7f0a0083;
        public static final int rd_in_typepnull_input7=0x7f0a0085;
        public static final int rd_in_typepnull_input8=0x7f0a0087;
        public static final int rd_in_typepnull_input9=0x7f0a0089;
        public static final int register_button=0x7f0a01e1;
        public static final int register_checkcode=0x7f0a01e4;
        public static final int register_find_msg=0x7f0a01e6;
        public static final int register_find_ok=0x7f0a01e7;
        public static final int register_msg=0x7f0a01e3;
        public static final int register_next=0x7f0a01e5;
        public static final int register_pass=0x7f0a01de;
        public static final int register_phone=0x7f0a01e2;
        public static final int register_repass=0x7f0a01df;
        public static final int register_select_grade=0x7f0a01e0;
        public static final int relativeLayout1=0x7f0a008d;
        public static final int result_gridview=0x7f0a01ea;
        public static final int result_submit=0x7f0a01eb;
        public static final int right_button=0x7f0a0045;
        public static final int sb=0x7f0a00d2;
        public static final int section_info=0x7f0a0034;
        public static final int setpwd_line=0x7f0a019c;
        public static final int sgleinput_p1_img=0x7f0a00a7;
        public static final int sgleinput_p1_input=0x7f0a00aa;
        public static final int sgleinput_p1_stem=0x7f0a00a9;
        public static final int sgleinput_p1_title=0x7f0a00a6;
        public static final int sgleinput_p3_img=0x7f0a00ae;
        public static final int sgleinput_p3_input=0x7f0a00b1;
        public static final int sgleinput_p3_stem=0x7f0a00b0;
        public static final int sgleinput_p3_toptitle=0x7f0a00ad;
        public static final int sgleinput_pnull_Layout=0x7f0a00b3;
        public static final int sgleinput_pnull_bigstem=0x7f0a00b4;
        public static final int sgleinput_pnull_collapse=0x7f0a00b5;
        public static final int sgleinput_pnull_input=0x7f0a00b7;
        public static final int sgleinput_pnull_stem=0x7f0a00b6;
        public static final int sgleinput_pnull_toptitle=0x7f0a00b2;
        public static final int sgleinput_reference=0x7f0a00ab;
        public static final int shouye_kuailexue_linear=0x7f0a001b;
        public static final int shouye_library_linear=0x7f0a0018;
        public static final int shouye_meirilian_linear=0x7f0a001a;
        public static final int shouye_pop_icon=0x7f0a011d;
        public static final int shouye_pop_tv=0x7f0a011e;
        public static final int shouye_schoolbag_linear=0x7f0a0019;
        public static final int shouye_tblyout=0x7f0a0016;
        public static final int shouye_user_image=0x7f0a0010;
        public static final int spin_add_grade=0x7f0a0157;
        public static final int spin_city=0x7f0a0154;
        public static final int spin_province=0x7f0a0152;
        public static final int star1=0x7f0a0036;
        public static final int star2=0x7f0a0037;
        public static final int star3=0x7f0a0038;
        public static final int staricon_container=0x7f0a0035;
        public static final int student_dialog_close_image=0x7f0a01ec;
        public static final int student_dialog_left_btn=0x7f0a01f1;
        public static final int student_dialog_middle_btn=0x7f0a01ef;
        public static final int student_dialog_one_linear=0x7f0a01ee;
        public static final int student_dialog_right_btn=0x7f0a01f2;
        public static final int student_dialog_text=0x7f0a01ed;
        public static final int student_dialog_two_linear=0x7f0a01f0;
        public static final int student_shouye_expLevel=0x7f0a0012;
        public static final int student_shouye_jinbi=0x7f0a0014;
        public static final int student_shouye_jingyan=0x7f0a000f;
        public static final int student_shouye_level=0x7f0a0011;
        public static final int student_shouye_name=0x7f0a0013;
        public static final int student_top_left_back=0x7f0a01f3;
        public static final int student_top_right_image=0x7f0a01f5;
        public static final int student_top_title=0x7f0a01f4;
        public static final int synpractice_viewpager=0x7f0a01f6;
        public static final int tableRow1=0x7f0a01a1;
        public static final int tableRow2=0x7f0a01a5;
        public static final int tableRow3=0x7f0a01a9;
        public static final int tableRow4=0x7f0a01ad;
        public static final int test_book_viewpager=0x7f0a003c;
        public static final int test_frame=0x7f0a003b;
        public static final int textView1=0x7f0a0128;
        public static final int textView2=0x7f0a0171;
        public static final int textView3=0x7f0a013b;
        public static final int textView_showinfo=0x7f0a0121;
        public static final int textview=0x7f0a0133;
        public static final int topBack=0x7f0a0114;
        public static final int topBar=0x7f0a000d;
        public static final int top_left_img=0x7f0a0215;
        public static final int top_left_txt=0x7f0a0216;
        public static final int top_right_text=0x7f0a0218;
        public static final int top_title=0x7f0a0217;
        public static final int tv_pz_set_update_askupdate=0x7f0a01ba;
        public static final int tv_pz_set_update_checkupdate=0x7f0a01bc;
        public static final int unit_title=0x7f0a0033;
        public static final int up_gridview=0x7f0a004e;
        public static final int updatelayout=0x7f0a01b8;
        public static final int userLayout=0x7f0a000e;
        public static final int viewpager=0x7f0a0219;
        public static final int webView=0x7f0a0025;
        public static final int welcome_image=0x7f0a021a;
        public static final int xiti_close_image=0x7f0a021c;
        public static final int xiti_lianxi=0x7f0a020e;
        public static final int xiti_linear=0x7f0a0052;
        public static final int xiti_listview=0x7f0a0053;
        public static final int xiti_next=0x7f0a021e;
        public static final int xiti_result=0x7f0a004f;
        public static final int xiti_text=0x7f0a0054;
        public static final int xiti_tigan=0x7f0a004c;
        public static final int xiti_tihao=0x7f0a004d;
        public static final int xiti_up=0x7f0a021d;
        public static final int yuedu_reference=0x7f0a008c;
        public static final int zuowen_reference=0x7f0a0071;
    }
    public static final class layout {
        public static final int activity_answershit=0x7f030000;
        public static final int activity_examdemo=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_mybagcontent=0x7f030003;
        public static final int activity_mybagmain=0x7f030004;
        public static final int alipay=0x7f030005;
        public static final int alipay_title=0x7f030006;
        public static final int answershit_grid_item=0x7f030007;
        public static final int bar_three_part=0x7f030008;
        public static final int book_content=0x7f030009;
        public static final int book_item=0x7f03000a;
        public static final int content_listview_item=0x7f03000b;
        public static final int content_test=0x7f03000c;
        /**
         * 每日一练界面
         */
        public static final int dailypractice=0x7f03000d;
        /**
         * 自定义对话框
         */
        public static final int dialog_alert=0x7f03000e;
        public static final int dialog_libry_book_detail=0x7f03000f;
        /**
         * 教材列表的Item
         */
        public static final int dialog_libry_list_item=0x7f030010;
        public static final int drag_image=0x7f030011;
        /**
         * 可拖拽的图片题型
         */
        public static final int drag_image_item=0x7f030012;
        public static final int drag_text=0x7f030013;
        public static final int drag_text2=0x7f030014;
        public static final int drag_text_item=0x7f030015;
        public static final int find_pass=0x7f030016;
        public static final int first_library=0x7f030017;
        public static final int folder_item=0x7f030018;
        public static final int folder_list=0x7f030019;
        public static final int fragment_main=0x7f03001a;
        public static final int frgmt_essay_input_type=0x7f03001b;
        /**
         * 模块多输入（无标题）
         */
        public static final int frgmt_multinput_pnull=0x7f03001c;
        /**
         * 模块多输入（有标题）
         */
        public static final int frgmt_multiple_p1=0x7f03001d;
        /**
         * 模块单输入（有标题）
         */
        public static final int frgmt_sgleinput_p1=0x7f03001e;
        public static final int frgmt_sgleinput_p3=0x7f03001f;
        /**
         * 模块单输入（有标题，有展开，无图片）
         */
        public static final int frgmt_sgleinput_pnull=0x7f030020;
        /**
         * 索引item
         */
        public static final int learn_index_item=0x7f030021;
        /**
         * 句子Item1
         */
        public static final int learn_sentence_item1=0x7f030022;
        /**
         * 句子item2
         */
        public static final int learn_sentence_item2=0x7f030023;
        /**
         * 句子列表
         */
        public static final int learn_sentence_list=0x7f030024;
        /**
         * 生词列表item
         */
        public static final int learn_vocabulary_item=0x7f030025;
        /**
         * 单词列表
         */
        public static final int learn_word_list=0x7f030026;
        /**
         * Item1
         */
        public static final int learn_word_listitem1=0x7f030027;
        /**
         * Item2
         */
        public static final int learn_word_listitem2=0x7f030028;
        /**
         * 单词列表
         */
        public static final int learn_word_main=0x7f030029;
        /**
         * Item1
         */
        public static final int learn_word_mainitem1=0x7f03002a;
        /**
         * Item2
         */
        public static final int learn_word_mainitem2=0x7f03002b;
        public static final int library=0x7f03002c;
        public static final int library_gridview=0x7f03002d;
        /**
         * 教材书实体
         */
        public static final int library_gridview_item=0x7f03002e;
        public static final int listen=0x7f03002f;
        public static final int listview_item=0x7f030030;
        public static final int login=0x7f030031;
        public static final int mybag_bar_three_part=0x7f030032;
        public static final int mybag_vpg_item=0x7f030033;
        public static final int mybagmain_gridview_item=0x7f030034;
        public static final int mybagmain_gridview_item_addbook=0x7f030035;
        public static final int pay_coupon_activity=0x7f030036;
        public static final int pay_details_activity=0x7f030037;
        public static final int pay_home_activity=0x7f030038;
        /**
         * 其他支付方式
         */
        public static final int pay_other_activity=0x7f030039;
        public static final int personal_seticondialog=0x7f03003a;
        /**
         * 个人中心
         */
        public static final int personalcenteractivity=0x7f03003b;
        public static final int photo_activity=0x7f03003c;
        public static final int photo_item=0x7f03003d;
        public static final int popu=0x7f03003e;
        public static final int popu_item=0x7f03003f;
        public static final int popwin_list=0x7f030040;
        public static final int popwin_list_item=0x7f030041;
        public static final int popwin_list_item_small=0x7f030042;
        public static final int popwin_list_small=0x7f030043;
        public static final int progressbar_show=0x7f030044;
        public static final int pz=0x7f030045;
        public static final int pz_access_ctrl_dialog=0x7f030046;
        public static final int pz_anti=0x7f030047;
        public static final int pz_editpwd=0x7f030048;
        public static final int pz_feedback=0x7f030049;
        public static final int pz_gradereport=0x7f03004a;
        public static final int pz_grdrpt_ltv_item=0x7f03004b;
        public static final int pz_helpcenter=0x7f03004c;
        public static final int pz_info_addcity_dialog=0x7f03004d;
        public static final int pz_info_addgrade_dialog=0x7f03004e;
        public static final int pz_info_addschool_dialog=0x7f03004f;
        public static final int pz_info_spin_item=0x7f030050;
        public static final int pz_nologin_rpt_dialog=0x7f030051;
        public static final int pz_perosninfo=0x7f030052;
        public static final int pz_rpt_selectbook=0x7f030053;
        public static final int pz_rpt_single_rpt=0x7f030054;
        public static final int pz_rpt_slctbook_grdv_item=0x7f030055;
        public static final int pz_rpt_slctedbook_rpt=0x7f030056;
        public static final int pz_set_aboutapp=0x7f030057;
        public static final int pz_set_cleancache_dialog=0x7f030058;
        public static final int pz_set_cleanche_sucess_dlg=0x7f030059;
        public static final int pz_set_notification=0x7f03005a;
        public static final int pz_set_notify_lst_item=0x7f03005b;
        public static final int pz_set_pwd_dlg=0x7f03005c;
        public static final int pz_set_shareapp_dlg=0x7f03005d;
        public static final int pz_set_update_dialog=0x7f03005e;
        public static final int pz_systemset=0x7f03005f;
        /**
         * 排行榜界面
         */
        public static final int ranking_activity=0x7f030060;
        /**
         * 排行榜Item
         */
        public static final int ranking_item=0x7f030061;
        /**
         * 朗读界面对话框
         */
        public static final int reading_dialog=0x7f030062;
        /**
         * 朗读录音
         */
        public static final int reading_record=0x7f030063;
        public static final int register=0x7f030064;
        public static final int register_find=0x7f030065;
        public static final int register_find_dialog=0x7f030066;
        public static final int select_jiaocai_dialog=0x7f030067;
        public static final int show_result=0x7f030068;
        public static final int student_dialog=0x7f030069;
        public static final int student_top_bar=0x7f03006a;
        public static final int synpractice=0x7f03006b;
        public static final int synpractice_answer_item=0x7f03006c;
        public static final int synpractice_gridview_item_small=0x7f03006d;
        public static final int synpractice_panduan=0x7f03006e;
        /**
         * 同步练习_选择
         */
        public static final int synpractice_xuanze1=0x7f03006f;
        public static final int synpractice_xuanze2=0x7f030070;
        public static final int text=0x7f030071;
        /**
         * 每日一练界面
         */
        public static final int todaytask_activity=0x7f030072;
        /**
         * 每日一练每项
         */
        public static final int todaytask_item=0x7f030073;
        public static final int top_bar=0x7f030074;
        public static final int welcome=0x7f030075;
        public static final int welcome_item=0x7f030076;
        public static final int xiti_dialog=0x7f030077;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int city=0x7f040000;
    }
    public static final class string {
        public static final int TextView_Ellipse_Max=0x7f0700a0;
        public static final int TextView_Ellipse_Min=0x7f07009f;
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int cancel=0x7f070030;
        public static final int cancel_install_alipay=0x7f070037;
        public static final int cancel_install_msp=0x7f070036;
        public static final int confirm_title=0x7f07002e;
        public static final int content_description_icon=0x7f070031;
        public static final int download=0x7f070034;
        public static final int download_fail=0x7f070035;
        public static final int edit_repass=0x7f07000d;
        public static final int ensure=0x7f07002f;
        public static final int exam_reading_input=0x7f0700a1;
        public static final int find_pass=0x7f07000a;
        public static final int hello_world=0x7f070001;
        public static final int hint_pass=0x7f070006;
        public static final int hint_phone_find_pass=0x7f070005;
        /**
         * 注册登录页面的提示信息
         */
        public static final int hint_phone_num=0x7f070003;
        public static final int hint_phone_pass=0x7f070004;
        public static final int install_alipay=0x7f07003a;
        public static final int install_msp=0x7f070039;
        public static final int kuailexue=0x7f070018;
        public static final int library_jianqiao_text=0x7f07003d;
        public static final int library_renjiao_text=0x7f07003c;
        public static final int library_text1=0x7f07003b;
        public static final int login=0x7f070007;
        public static final int msg1=0x7f07001a;
        public static final int msg10=0x7f070023;
        public static final int msg11=0x7f070024;
        public static final int msg111=0x7f070027;
        public static final int msg12=0x7f070025;
        public static final int msg13=0x7f070026;
        public static final int msg2=0x7f07001b;
        public static final int msg210=0x7f070028;
        public static final int msg220=0x7f070029;
        public static final int msg230=0x7f07002a;
        public static final int msg240=0x7f07002b;
        public static final int msg3=0x7f07001c;
        public static final int msg4=0x7f07001d;
        public static final int msg5=0x7f07001e;
        public static final int msg6=0x7f07001f;
        public static final int msg7=0x7f070020;
        public static final int msg8=0x7f070021;
        public static final int msg9=0x7f070022;
        public static final int new_pass=0x7f07000b;
        public static final int next=0x7f070013;
        public static final int ok=0x7f070014;
        /**
         * 这里是家长专区
         */
        public static final int parentzone_addiction=0x7f070056;
        public static final int parentzone_buy=0x7f070057;
        public static final int parentzone_help=0x7f070058;
        public static final int parentzone_personinfo=0x7f070053;
        public static final int parentzone_scorereport=0x7f070054;
        public static final int parentzone_setting=0x7f070055;
        public static final int pass=0x7f070008;
        /**
         * 支付等
         */
        public static final int pay_explainName=0x7f07002c;
        public static final int pay_explainInfo=0x7f07002d;
        public static final int pazone_about=0x7f07005c;
        public static final int pazone_anti_lock=0x7f070065;
        public static final int pazone_anti_turnon=0x7f070064;
        public static final int pazone_cleancache=0x7f07005a;
        public static final int pazone_feedback=0x7f07005d;
        public static final int pazone_notification=0x7f07005e;
        public static final int pazone_share=0x7f07005f;
        /**
         * ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~父母专区~~~~~~~~~~~~~~~~~~
         */
        public static final int pazone_txt1=0x7f070060;
        public static final int pazone_txt2=0x7f070061;
        public static final int pazone_txt3=0x7f070062;
        public static final int pazone_txt4=0x7f070063;
        public static final int pazone_update=0x7f07005b;
        public static final int pazone_systemsetpwd=0x7f070059;
        public static final int personcenter_addcity=0x7f07009b;
        public static final int personcenter_addgrade=0x7f07009e;
        public static final int personcenter_addnickname=0x7f07009c;
        public static final int personcenter_addschool=0x7f07009d;
        public static final int personcenter_basicinfo=0x7f07008c;
        public static final int personcenter_city=0x7f070090;
        public static final int personcenter_currentrank=0x7f070094;
        public static final int personcenter_goldcoin=0x7f070099;
        public static final int personcenter_goldcoin_count=0x7f07009a;
        public static final int personcenter_grade=0x7f070091;
        public static final int personcenter_image=0x7f07008d;
        public static final int personcenter_levelrank=0x7f070092;
        public static final int personcenter_nickname=0x7f07008e;
        public static final int personcenter_payuser=0x7f070097;
        public static final int personcenter_school=0x7f07008f;
        public static final int personcenter_setmeal=0x7f070098;
        public static final int personcenter_studytime=0x7f070095;
        public static final int personcenter_userlevel=0x7f070093;
        public static final int personcenter_usertype=0x7f070096;
        public static final int processing=0x7f070033;
        /**
         * for parentzone
         */
        public static final int pz_confirm_pwd=0x7f070068;
        public static final int pz_fdbk_content=0x7f070072;
        public static final int pz_fdbk_guideword=0x7f070071;
        public static final int pz_fdbk_user=0x7f070073;
        /**
         * 帮助中心帮助文档
         */
        public static final int pz_helpcenter10a=0x7f070087;
        public static final int pz_helpcenter10q=0x7f070086;
        public static final int pz_helpcenter11a=0x7f070089;
        public static final int pz_helpcenter11q=0x7f070088;
        public static final int pz_helpcenter12a=0x7f07008b;
        public static final int pz_helpcenter12q=0x7f07008a;
        public static final int pz_helpcenter1a=0x7f070075;
        public static final int pz_helpcenter1q=0x7f070074;
        public static final int pz_helpcenter2a=0x7f070077;
        public static final int pz_helpcenter2q=0x7f070076;
        public static final int pz_helpcenter3a=0x7f070079;
        public static final int pz_helpcenter3q=0x7f070078;
        public static final int pz_helpcenter4a=0x7f07007b;
        public static final int pz_helpcenter4q=0x7f07007a;
        public static final int pz_helpcenter5a=0x7f07007d;
        public static final int pz_helpcenter5q=0x7f07007c;
        public static final int pz_helpcenter6a=0x7f07007f;
        public static final int pz_helpcenter6q=0x7f07007e;
        public static final int pz_helpcenter7a=0x7f070081;
        public static final int pz_helpcenter7q=0x7f070080;
        public static final int pz_helpcenter8a=0x7f070083;
        public static final int pz_helpcenter8q=0x7f070082;
        public static final int pz_helpcenter9a=0x7f070085;
        public static final int pz_helpcenter9q=0x7f070084;
        public static final int pz_hint1=0x7f070069;
        public static final int pz_hint2=0x7f07006a;
        public static final int pz_hint3=0x7f07006b;
        public static final int pz_info_city=0x7f07006d;
        public static final int pz_info_grade=0x7f07006e;
        public static final int pz_info_school=0x7f07006c;
        public static final int pz_new_pwd=0x7f070067;
        public static final int pz_orig_pwd=0x7f070066;
        public static final int pz_rpt_single_graphic=0x7f070070;
        public static final int pz_rpt_single_ocassion=0x7f07006f;
        public static final int redo=0x7f070038;
        public static final int refresh=0x7f070032;
        public static final int register=0x7f070009;
        public static final int register_over=0x7f07000f;
        public static final int register_select_grade=0x7f070017;
        public static final int register_success=0x7f070016;
        public static final int reset_success=0x7f070015;
        public static final int select_grade=0x7f07000e;
        public static final int share_text=0x7f0700ae;
        public static final int share_title=0x7f0700ad;
        public static final int share_to_qzone_default=0x7f0700ab;
        public static final int share_url=0x7f0700af;
        /**
         * 新浪微博
         */
        public static final int sinaweibo=0x7f0700a6;
        public static final int student_dialog_text1=0x7f07003e;
        public static final int student_dialog_text10=0x7f070049;
        public static final int student_dialog_text11=0x7f07004a;
        public static final int student_dialog_text12=0x7f07004b;
        public static final int student_dialog_text13=0x7f07004c;
        public static final int student_dialog_text14=0x7f07004d;
        public static final int student_dialog_text15=0x7f07004e;
        public static final int student_dialog_text16=0x7f07004f;
        public static final int student_dialog_text17=0x7f070050;
        public static final int student_dialog_text18=0x7f070051;
        public static final int student_dialog_text19=0x7f070052;
        public static final int student_dialog_text1_1=0x7f07003f;
        public static final int student_dialog_text2=0x7f070040;
        public static final int student_dialog_text3=0x7f070041;
        public static final int student_dialog_text4=0x7f070042;
        public static final int student_dialog_text5=0x7f070043;
        public static final int student_dialog_text6=0x7f070044;
        public static final int student_dialog_text7=0x7f070045;
        public static final int student_dialog_text7_1=0x7f070046;
        public static final int student_dialog_text8=0x7f070047;
        public static final int student_dialog_text9=0x7f070048;
        public static final int submit_success=0x7f070019;
        /**
         * 腾讯微博
         */
        public static final int tencentweibo=0x7f0700a7;
        public static final int txt_checkcode=0x7f070011;
        public static final int txt_get_checkcode=0x7f070012;
        public static final int txt_phone_num=0x7f070010;
        public static final int txt_repass=0x7f07000c;
        public static final int use_login_button=0x7f0700ac;
        /**
         * oauth
         */
        public static final int weibo_oauth_regiseter=0x7f0700a2;
        public static final int weibo_upload_content=0x7f0700a4;
        public static final int wechat=0x7f0700a8;
        /**
         * 微信客户端不可用
         */
        public static final int wechat_client_inavailable=0x7f0700a5;
        public static final int wechatfavorite=0x7f0700aa;
        /**
         * 微信朋友圈
         */
        public static final int wechatmoments=0x7f0700a9;
        /**
         * 网站
         */
        public static final int website=0x7f0700a3;
    }
    public static final class style {
        public static final int AlertDialog=0x7f080002;
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int Dialog=0x7f080003;
        public static final int PsInfoDialog=0x7f080004;
        public static final int pzDialog=0x7f080005;
        public static final int button_style=0x7f080007;
        public static final int edit_style=0x7f080006;
        public static final int text_style=0x7f080008;
        public static final int text_style2=0x7f080009;
        public static final int tigan_style=0x7f08000a;
        public static final int content_style=0x7f08000b;
        public static final int spinner_style=0x7f08000c;
    }
}
