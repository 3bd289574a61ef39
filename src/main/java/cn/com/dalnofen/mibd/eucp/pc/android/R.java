package cn.com.dalnofen.mibd.eucp.pc.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f04001b;
        public static final int slide_in_from_top=0x7f04001c;
        public static final int slide_out_to_bottom=0x7f04001f;
        public static final int slide_out_to_top=0x7f040020;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010000;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrMode=0x7f010004;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrDrawable=0x7f010006;
    }
    public static final class change_password {
        public static final int btn_cancel=0x7f0e0004;
        public static final int btn_finish=0x7f0e0005;
        public static final int edt_password_new=0x7f0e0002;
        public static final int edt_password_new_repeat=0x7f0e0003;
        public static final int edt_password_old=0x7f0e0001;
        public static final int txt_title=0x7f0e0000;
    }
    public static final class color {
        public static final int aqua=0x7f06003d;
        public static final int aquamarine=0x7f060031;
        public static final int azure=0x7f060028;
        public static final int beige=0x7f060025;
        public static final int bisque=0x7f060015;
        public static final int black=0x7f06000c;
        public static final int blue=0x7f060043;
        public static final int brown=0x7f06004e;
        public static final int chartreuse=0x7f060032;
        public static final int coral=0x7f06001c;
        public static final int cornflower_blue=0x7f060038;
        public static final int crimson=0x7f06002e;
        public static final int cyan=0x7f06003e;
        public static final int dark_blue=0x7f060044;
        public static final int dark_cyan=0x7f060040;
        public static final int dark_gray=0x7f06004d;
        public static final int dark_green=0x7f060042;
        public static final int dark_magenta=0x7f060052;
        public static final int dark_orange=0x7f06001b;
        public static final int dark_red=0x7f060053;
        public static final int dark_slateblue=0x7f060039;
        public static final int deep_pink=0x7f06001f;
        public static final int deep_skyblue=0x7f06003f;
        public static final int dimgray=0x7f060036;
        public static final int flower_white=0x7f060011;
        public static final int fuchsia=0x7f060020;
        public static final int gainsboro=0x7f06002d;
        public static final int gold=0x7f060017;
        public static final int gray=0x7f06002f;
        public static final int green=0x7f060041;
        public static final int green_yellow=0x7f06004b;
        public static final int ivory=0x7f06000d;
        public static final int khaki=0x7f060029;
        public static final int lavender=0x7f06002b;
        public static final int lavender_blush=0x7f060013;
        public static final int lawn_green=0x7f060033;
        public static final int light_blue=0x7f06004c;
        public static final int light_coral=0x7f06002a;
        public static final int light_cyan=0x7f06002c;
        public static final int light_golden_yellow=0x7f060023;
        public static final int light_green=0x7f060051;
        public static final int light_grey=0x7f060046;
        public static final int light_pink=0x7f060019;
        public static final int light_sea_green=0x7f06003c;
        public static final int light_yellow=0x7f06000e;
        public static final int magenta=0x7f060021;
        public static final int mediumaquamarine=0x7f060037;
        public static final int mediumpurple=0x7f060050;
        public static final int mintcream=0x7f060024;
        public static final int misty_rose=0x7f060014;
        public static final int olivedrab=0x7f060034;
        public static final int opaque_sky_blue=0x7f060006;
        public static final int orange=0x7f06001a;
        public static final int orangered=0x7f06001e;
        public static final int orchid=0x7f060045;
        public static final int pale_green=0x7f06004f;
        public static final int pale_turquoise=0x7f06004a;
        public static final int peach_puff=0x7f060016;
        public static final int pink=0x7f060018;
        public static final int powder_blue=0x7f060049;
        public static final int purple=0x7f060030;
        public static final int red=0x7f060022;
        public static final int sandybrown=0x7f060027;
        public static final int sea_green=0x7f06003b;
        public static final int sea_shell=0x7f060012;
        public static final int silver=0x7f060048;
        public static final int slateblue=0x7f060035;
        public static final int snow=0x7f060010;
        public static final int tan=0x7f060047;
        public static final int tomato=0x7f06001d;
        public static final int translucent_grey_black=0x7f060007;
        public static final int translucent_light_cornflower_blue=0x7f060008;
        public static final int translucent_light_gray=0x7f060003;
        public static final int translucent_light_gray_black=0x7f060005;
        public static final int translucent_light_white=0x7f06000a;
        public static final int translucent_stone_grey=0x7f060004;
        public static final int translucent_white_smoke=0x7f060009;
        public static final int turquoise=0x7f06003a;
        public static final int wheat=0x7f060026;
        public static final int white=0x7f06000b;
        public static final int yellow=0x7f06000f;
    }
    public static final class dimen {
        public static final int indicator_right_padding=0x7f070004;
        public static final int indicator_corner_radius=0x7f070005;
        public static final int indicator_internal_padding=0x7f070006;
    }
    public static final class drawable {
        public static final int arrow_down=0x7f020002;
        public static final int arrow_up=0x7f020003;
        public static final int default_ptr_drawable=0x7f02006f;
        public static final int e001=0x7f020079;
        public static final int e002=0x7f02007a;
        public static final int e003=0x7f02007b;
        public static final int e004=0x7f02007c;
        public static final int e005=0x7f02007d;
        public static final int e00d=0x7f02007e;
        public static final int e00e=0x7f02007f;
        public static final int e00f=0x7f020080;
        public static final int e010=0x7f020081;
        public static final int e011=0x7f020082;
        public static final int e012=0x7f020083;
        public static final int e020=0x7f020084;
        public static final int e021=0x7f020085;
        public static final int e022=0x7f020086;
        public static final int e023=0x7f020087;
        public static final int e03e=0x7f020088;
        public static final int e04e=0x7f020089;
        public static final int e056=0x7f02008a;
        public static final int e057=0x7f02008b;
        public static final int e058=0x7f02008c;
        public static final int e059=0x7f02008d;
        public static final int e05a=0x7f02008e;
        public static final int e105=0x7f02008f;
        public static final int e106=0x7f020090;
        public static final int e107=0x7f020091;
        public static final int e108=0x7f020092;
        public static final int e10c=0x7f020093;
        public static final int e111=0x7f020094;
        public static final int e115=0x7f020095;
        public static final int e11a=0x7f020096;
        public static final int e11c=0x7f020097;
        public static final int e11d=0x7f020098;
        public static final int e13c=0x7f020099;
        public static final int e14c=0x7f02009a;
        public static final int e152=0x7f02009b;
        public static final int e201=0x7f02009c;
        public static final int e22e=0x7f02009d;
        public static final int e22f=0x7f02009e;
        public static final int e230=0x7f02009f;
        public static final int e231=0x7f0200a0;
        public static final int e253=0x7f0200a1;
        public static final int e31d=0x7f0200a2;
        public static final int e31e=0x7f0200a3;
        public static final int e31f=0x7f0200a4;
        public static final int e326=0x7f0200a5;
        public static final int e327=0x7f0200a6;
        public static final int e328=0x7f0200a7;
        public static final int e329=0x7f0200a8;
        public static final int e32a=0x7f0200a9;
        public static final int e32b=0x7f0200aa;
        public static final int e32c=0x7f0200ab;
        public static final int e32d=0x7f0200ac;
        public static final int e32e=0x7f0200ad;
        public static final int e32f=0x7f0200ae;
        public static final int e330=0x7f0200af;
        public static final int e331=0x7f0200b0;
        public static final int e334=0x7f0200b1;
        public static final int e401=0x7f0200b2;
        public static final int e402=0x7f0200b3;
        public static final int e403=0x7f0200b4;
        public static final int e404=0x7f0200b5;
        public static final int e405=0x7f0200b6;
        public static final int e406=0x7f0200b7;
        public static final int e407=0x7f0200b8;
        public static final int e408=0x7f0200b9;
        public static final int e409=0x7f0200ba;
        public static final int e40a=0x7f0200bb;
        public static final int e40b=0x7f0200bc;
        public static final int e40c=0x7f0200bd;
        public static final int e40d=0x7f0200be;
        public static final int e40e=0x7f0200bf;
        public static final int e40f=0x7f0200c0;
        public static final int e410=0x7f0200c1;
        public static final int e411=0x7f0200c2;
        public static final int e412=0x7f0200c3;
        public static final int e413=0x7f0200c4;
        public static final int e414=0x7f0200c5;
        public static final int e415=0x7f0200c6;
        public static final int e416=0x7f0200c7;
        public static final int e417=0x7f0200c8;
        public static final int e418=0x7f0200c9;
        public static final int e419=0x7f0200ca;
        public static final int e41a=0x7f0200cb;
        public static final int e41b=0x7f0200cc;
        public static final int e41c=0x7f0200cd;
        public static final int e41d=0x7f0200ce;
        public static final int e41e=0x7f0200cf;
        public static final int e41f=0x7f0200d0;
        public static final int e420=0x7f0200d1;
        public static final int e421=0x7f0200d2;
        public static final int e422=0x7f0200d3;
        public static final int e423=0x7f0200d4;
        public static final int e424=0x7f0200d5;
        public static final int e425=0x7f0200d6;
        public static final int e426=0x7f0200d7;
        public static final int e427=0x7f0200d8;
        public static final int e428=0x7f0200d9;
        public static final int e429=0x7f0200da;
        public static final int e515=0x7f0200db;
        public static final int e516=0x7f0200dc;
        public static final int e517=0x7f0200dd;
        public static final int e518=0x7f0200de;
        public static final int e519=0x7f0200df;
        public static final int e51a=0x7f0200e0;
        public static final int e51b=0x7f0200e1;
        public static final int e51c=0x7f0200e2;
        public static final int e51e=0x7f0200e3;
        public static final int e51f=0x7f0200e4;
        public static final int e536=0x7f0200e5;
        public static final int ic_action_search=0x7f0200f4;
        public static final int ic_launcher=0x7f0200f5;
        public static final int indicator_bg_bottom=0x7f02012b;
        public static final int indicator_bg_top=0x7f02012c;
        public static final int link_pressed_bg=0x7f020147;
        public static final int link_selection=0x7f020148;
        public static final int list_background=0x7f02022a;
        public static final int main_bar_bg=0x7f020167;
        public static final int main_bar_bg_other=0x7f020168;
        public static final int main_bar_bg_register=0x7f020169;
    }
    public static final class footer_look_for_more {
        public static final int llyt_common_item_look_for_more=0x7f110000;
        public static final int llyt_item_layout_ing=0x7f110001;
        public static final int llyt_item_layout_next=0x7f110004;
        public static final int pgb_item_look_for_more=0x7f110002;
        public static final int txt_item_look_for_more=0x7f110003;
    }
    public static final class id {
        public static final int both=0x7f080003;
        public static final int disabled=0x7f080000;
        public static final int pullDownFromTop=0x7f080001;
        public static final int pullUpFromBottom=0x7f080002;
        public static final int pull_to_refresh_image=0x7f080127;
        public static final int pull_to_refresh_sub_text=0x7f080126;
        public static final int pull_to_refresh_text=0x7f080125;
        public static final int gridview=0x7f080004;
        public static final int webview=0x7f080005;
        public static final int scrollview=0x7f080006;
    }
    public static final class layout {
        public static final int change_password=0x7f030014;
        public static final int footer_look_for_more=0x7f030025;
        public static final int pull_to_refresh_header=0x7f03005e;
        /** Login Screen
         */
        public static final int login=0x7f030049;
        /** Register Screen
         */
        public static final int register=0x7f030063;
        public static final int register_activate=0x7f030064;
        public static final int register_reset_password=0x7f030065;
        public static final int register_set_password=0x7f030066;
    }
    public static final class login {
        public static final int btn_login=0x7f260006;
        public static final int btn_register=0x7f260005;
        public static final int edt_password=0x7f260004;
        public static final int edt_username=0x7f260002;
        public static final int txt_password=0x7f260003;
        public static final int txt_activate=0x7f260007;
        public static final int txt_forget_password=0x7f260008;
        public static final int txt_warning_message=0x7f260009;
        public static final int txt_version=0x7f26000b;
        public static final int space_after=0x7f26000a;
        public static final int txt_copyright=0x7f26000c;
        public static final int txt_title=0x7f260000;
        public static final int txt_username=0x7f260001;
    }
    public static final class register {
        public static final int btn_next=0x7f2c0003;
        public static final int edt_full_name=0x7f2c0002;
        public static final int edt_id=0x7f2c0001;
        public static final int txt_title=0x7f2c0000;
        public static final int txt_warning_message=0x7f2c0004;
    }
    public static final class register_activate {
        public static final int btn_next=0x7f2d0007;
        public static final int edt_activation_code=0x7f2d0006;
        public static final int edt_id=0x7f2d0002;
        public static final int edt_password=0x7f2d0004;
        public static final int txt_activation_code=0x7f2d0005;
        public static final int txt_email=0x7f2d0001;
        public static final int txt_password=0x7f2d0003;
        public static final int txt_title=0x7f2d0000;
        public static final int txt_warning_message=0x7f2d0008;
    }
    public static final class register_reset_password {
        public static final int btn_next=0x7f2e0003;
        public static final int edt_keyword=0x7f2e0002;
        public static final int txt_title=0x7f2e0000;
        public static final int txt_username=0x7f2e0001;
    }
    public static final class register_set_password {
        public static final int btn_finish=0x7f2f0005;
        public static final int edt_password=0x7f2f0002;
        public static final int edt_password_repeat=0x7f2f0004;
        public static final int txt_password=0x7f2f0003;
        public static final int txt_title=0x7f2f0000;
        public static final int txt_username=0x7f2f0001;
    }
    public static final class string {
        /** 应用的名称
         */
        public static final int app_name=0x7f090027;
        public static final int button_text_cancel=0x7f090024;
        public static final int button_text_logout=0x7f090022;
        public static final int button_text_no=0x7f090026;
        public static final int button_text_ok=0x7f090023;
        public static final int button_text_quit=0x7f090021;
        public static final int button_text_yes=0x7f090025;
        public static final int change_password_cancel=0x7f09005d;
        public static final int change_password_finish=0x7f09005c;
        public static final int change_password_new=0x7f09005a;
        public static final int change_password_new_repeat=0x7f09005b;
        public static final int change_password_old=0x7f090059;
        public static final int change_password_process_finish=0x7f090060;
        public static final int change_password_same=0x7f09005f;
        public static final int change_password_succeed=0x7f09005e;
        public static final int change_password_title=0x7f090058;
        public static final int common_days_ago=0x7f09000e;
        public static final int common_her=0x7f090009;
        public static final int common_him=0x7f090008;
        public static final int common_hours_ago=0x7f09000d;
        public static final int common_just_now=0x7f09000a;
        public static final int common_me=0x7f090006;
        public static final int common_minutes_ago=0x7f09000c;
        public static final int common_seconds_ago=0x7f09000b;
        public static final int common_t_d_b_yesterday=0x7f090011;
        public static final int common_today=0x7f09000f;
        public static final int common_yesterday=0x7f090010;
        public static final int common_you=0x7f090007;
        public static final int dialog_title_confirm=0x7f09001d;
        public static final int dialog_title_error=0x7f09001b;
        public static final int dialog_title_exception=0x7f09001c;
        public static final int dialog_title_information=0x7f090019;
        public static final int dialog_title_input=0x7f09001e;
        public static final int dialog_title_multiple_choice=0x7f09001f;
        public static final int dialog_title_single_choice=0x7f090020;
        public static final int dialog_title_warning=0x7f09001a;
        public static final int login_activate=0x7f090031;
        public static final int login_failed=0x7f090033;
        public static final int login_forget_password=0x7f090032;
        public static final int login_get_tmp_password=0x7f090036;
        public static final int login_hint_password=0x7f09002e;
        public static final int login_hint_username=0x7f09002c;
        public static final int login_login=0x7f090030;
        public static final int login_logout=0x7f090034;
        public static final int login_password=0x7f09002d;
        public static final int login_quit=0x7f090035;
        public static final int login_register=0x7f09002f;
        public static final int login_username=0x7f09002b;
        public static final int login_warning_message=0x7f090037;
        public static final int message_confirmed=0x7f090066;
        public static final int message_connection_timeout=0x7f090015;
        public static final int message_look_for_more=0x7f090012;
        public static final int message_network_unreachable=0x7f090014;
        public static final int message_refused=0x7f090067;
        public static final int message_service_exception=0x7f090017;
        public static final int message_service_not_found=0x7f090016;
        public static final int message_task_in_process=0x7f090013;
        public static final int message_unknown_exception=0x7f090018;
        public static final int message_update_confirm=0x7f090065;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f090003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f090005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f090004;
        public static final int pull_to_refresh_pull_label=0x7f090000;
        public static final int pull_to_refresh_refreshing_label=0x7f090002;
        public static final int pull_to_refresh_release_label=0x7f090001;
        public static final int register_activate_activation_code=0x7f090047;
        public static final int register_activate_email=0x7f090046;
        public static final int register_activate_finish=0x7f09004a;
        public static final int register_activate_next=0x7f090049;
        public static final int register_activate_password=0x7f090048;
        public static final int register_activate_reRegister=0x7f09004b;
        public static final int register_activate_success=0x7f09004f;
        public static final int register_activate_title=0x7f090045;
        public static final int register_activate_warning_message=0x7f09004c;
        public static final int register_full_name=0x7f09003c;
        public static final int register_hint_id_email=0x7f09003a;
        public static final int register_hint_username=0x7f09003d;
        public static final int register_id_email=0x7f090039;
        public static final int register_msg_activation_code_wrong=0x7f09004d;
        public static final int register_msg_illegality_full_name=0x7f090043;
        public static final int register_msg_illegality_id=0x7f090042;
        public static final int register_msg_not_register=0x7f09004e;
        public static final int register_msg_registered=0x7f090041;
        public static final int register_msg_unreach=0x7f090044;
        public static final int register_next=0x7f09003e;
        public static final int register_reset_pwd_keyword_name=0x7f090062;
        public static final int register_reset_pwd_next=0x7f090063;
        public static final int register_reset_pwd_title=0x7f090061;
        public static final int register_reset_pwd_warning_message=0x7f090064;
        public static final int register_set_password=0x7f090051;
        public static final int register_set_password_finish=0x7f090054;
        public static final int register_set_password_next=0x7f090053;
        public static final int register_set_password_repeat=0x7f090052;
        public static final int register_set_password_succeed=0x7f090056;
        public static final int register_set_password_process_finish=0x7f090057;
        public static final int register_set_password_title=0x7f090050;
        public static final int register_set_password_warning_message=0x7f090055;
        public static final int register_title_name=0x7f090038;
        public static final int register_username=0x7f09003b;
        public static final int register_warning_message=0x7f09003f;
        public static final int register_warning_message2=0x7f090040;
        public static final int system_copyright=0x7f09002a;
        public static final int system_full_name=0x7f090029;
        public static final int system_name=0x7f090028;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0001;
        public static final int DialogStyle=0x7f0a0000;
    }
    public static final class styleable {
        /** Attributes that can be used with a PullToRefresh.
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
    };
}
