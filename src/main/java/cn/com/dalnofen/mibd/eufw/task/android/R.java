package cn.com.dalnofen.mibd.eufw.task.android;

/**
 * 资源标识常量
 * 
 */
public final class R {
	
	public static final class color {
	
		public static final int opaque_sky_blue = 0x7f060006;
		
		public static final int translucent_light_gray = 0x7f060003;
		public static final int translucent_stone_grey = 0x7f060004;
		public static final int translucent_light_gray_black = 0x7f060005;
		public static final int translucent_grey_black = 0x7f060007;
		public static final int translucent_light_cornflower_blue = 0x7f060008;
		public static final int translucent_white_smoke = 0x7f060009;
		public static final int translucent_light_white = 0x7f06000a;
		
		public static final int black = 0x7f06000c;
		public static final int ivory = 0x7f06000d;
		public static final int white = 0x7f06000b;
		
		public static final int light_yellow = 0x7f06000e;
		public static final int yellow = 0x7f06000f;
		public static final int snow = 0x7f060010;
		public static final int flower_white = 0x7f060011;
		public static final int sea_shell = 0x7f060012;
		public static final int lavender_blush = 0x7f060013;
		public static final int misty_rose = 0x7f060014;
		
		public static final int bisque = 0x7f060015;
		public static final int gold = 0x7f060017;
		public static final int peach_puff = 0x7f060016;
		public static final int pink = 0x7f060018;
		public static final int light_pink = 0x7f060019;
		public static final int orange = 0x7f06001a;
		public static final int dark_orange = 0x7f06001b;
		public static final int coral = 0x7f06001c;
		public static final int tomato = 0x7f06001d;
		public static final int orangered = 0x7f06001e;
		public static final int deep_pink = 0x7f06001f;
		public static final int fuchsia = 0x7f060020;
		public static final int magenta = 0x7f060021;
		public static final int red = 0x7f060022;
		
		public static final int light_golden_yellow = 0x7f060023;
		public static final int mintcream = 0x7f060024;
		public static final int beige = 0x7f060025;
		public static final int wheat = 0x7f060026;
		public static final int sandybrown = 0x7f060027;
		public static final int azure = 0x7f060028;
		public static final int khaki = 0x7f060029;
		public static final int lavender = 0x7f06002b;
		public static final int light_coral = 0x7f06002a;
		public static final int light_cyan = 0x7f06002c;
		public static final int gainsboro = 0x7f06002d;
		public static final int crimson = 0x7f06002e;
		
		public static final int gray = 0x7f06002f;
		public static final int purple = 0x7f060030;
		public static final int aquamarine = 0x7f060031;
		public static final int chartreuse = 0x7f060032;
		public static final int lawn_green = 0x7f060033;
		public static final int olivedrab = 0x7f060034;
		
		public static final int slateblue = 0x7f060035;
		public static final int dimgray = 0x7f060036;
		public static final int mediumaquamarine = 0x7f060037;
		public static final int cornflower_blue = 0x7f060038;
		public static final int dark_slateblue = 0x7f060039;
		public static final int turquoise = 0x7f06003a;
		public static final int sea_green = 0x7f06003b;
		public static final int light_sea_green = 0x7f06003c;
		public static final int aqua = 0x7f06003d;
		public static final int cyan = 0x7f06003e;
		
		public static final int deep_skyblue = 0x7f06003f;
		public static final int dark_cyan = 0x7f060040;
		public static final int green = 0x7f060041;
		public static final int dark_green = 0x7f060042;
		public static final int blue = 0x7f060043;
		public static final int dark_blue = 0x7f060044;
		public static final int orchid = 0x7f060045;
		public static final int light_grey = 0x7f060046;
		
		public static final int silver = 0x7f060048;
		public static final int tan = 0x7f060047;
		public static final int powder_blue = 0x7f060049;
		public static final int pale_turquoise = 0x7f06004a;
		public static final int light_blue = 0x7f06004c;
		public static final int green_yellow = 0x7f06004b;
		
		public static final int pale_green = 0x7f06004f;
		public static final int dark_gray = 0x7f06004d;
		public static final int brown = 0x7f06004e;
		public static final int dark_magenta = 0x7f060052;
		public static final int light_green = 0x7f060051;
		public static final int mediumpurple = 0x7f060050;
		public static final int dark_red = 0x7f060053;
		
	}
	
	public static final class drawable {
	
		public static final int e001 = 0x7f020079;
		public static final int e002 = 0x7f02007a;
		public static final int e003 = 0x7f02007b;
		public static final int e004 = 0x7f02007c;
		public static final int e005 = 0x7f02007d;
		public static final int e00d = 0x7f02007e;
		public static final int e00e = 0x7f02007f;
		public static final int e00f = 0x7f020080;
		public static final int e010 = 0x7f020081;
		public static final int e011 = 0x7f020082;
		public static final int e012 = 0x7f020083;
		public static final int e020 = 0x7f020084;
		public static final int e021 = 0x7f020085;
		public static final int e022 = 0x7f020086;
		public static final int e023 = 0x7f020087;
		public static final int e03e = 0x7f020088;
		public static final int e04e = 0x7f020089;
		public static final int e056 = 0x7f02008a;
		public static final int e057 = 0x7f02008b;
		public static final int e058 = 0x7f02008c;
		public static final int e059 = 0x7f02008d;
		public static final int e05a = 0x7f02008e;
		public static final int e105 = 0x7f02008f;
		public static final int e106 = 0x7f020090;
		public static final int e107 = 0x7f020091;
		public static final int e108 = 0x7f020092;
		public static final int e10c = 0x7f020093;
		public static final int e111 = 0x7f020094;
		public static final int e115 = 0x7f020095;
		public static final int e11a = 0x7f020096;
		public static final int e11c = 0x7f020097;
		public static final int e11d = 0x7f020098;
		public static final int e13c = 0x7f020099;
		public static final int e14c = 0x7f02009a;
		public static final int e152 = 0x7f02009b;
		public static final int e201 = 0x7f02009c;
		public static final int e22e = 0x7f02009d;
		public static final int e22f = 0x7f02009e;
		public static final int e230 = 0x7f02009f;
		public static final int e231 = 0x7f0200a0;
		public static final int e253 = 0x7f0200a1;
		public static final int e31d = 0x7f0200a2;
		public static final int e31e = 0x7f0200a3;
		public static final int e31f = 0x7f0200a4;
		public static final int e326 = 0x7f0200a5;
		public static final int e327 = 0x7f0200a6;
		public static final int e328 = 0x7f0200a7;
		public static final int e329 = 0x7f0200a8;
		public static final int e32a = 0x7f0200a9;
		public static final int e32b = 0x7f0200aa;
		public static final int e32c = 0x7f0200ab;
		public static final int e32d = 0x7f0200ac;
		public static final int e32e = 0x7f0200ad;
		public static final int e32f = 0x7f0200ae;
		public static final int e330 = 0x7f0200af;
		public static final int e331 = 0x7f0200b0;
		public static final int e334 = 0x7f0200b1;
		public static final int e401 = 0x7f0200b2;
		public static final int e402 = 0x7f0200b3;
		public static final int e403 = 0x7f0200b4;
		public static final int e404 = 0x7f0200b5;
		public static final int e405 = 0x7f0200b6;
		public static final int e406 = 0x7f0200b7;
		public static final int e407 = 0x7f0200b8;
		public static final int e408 = 0x7f0200b9;
		public static final int e409 = 0x7f0200ba;
		public static final int e40a = 0x7f0200bb;
		public static final int e40b = 0x7f0200bc;
		public static final int e40c = 0x7f0200bd;
		public static final int e40d = 0x7f0200be;
		public static final int e40e = 0x7f0200bf;
		public static final int e40f = 0x7f0200c0;
		public static final int e410 = 0x7f0200c1;
		public static final int e411 = 0x7f0200c2;
		public static final int e412 = 0x7f0200c3;
		public static final int e413 = 0x7f0200c4;
		public static final int e414 = 0x7f0200c5;
		public static final int e415 = 0x7f0200c6;
		public static final int e416 = 0x7f0200c7;
		public static final int e417 = 0x7f0200c8;
		public static final int e418 = 0x7f0200c9;
		public static final int e419 = 0x7f0200ca;
		public static final int e41a = 0x7f0200cb;
		public static final int e41b = 0x7f0200cc;
		public static final int e41c = 0x7f0200cd;
		public static final int e41d = 0x7f0200ce;
		public static final int e41e = 0x7f0200cf;
		public static final int e41f = 0x7f0200d0;
		public static final int e420 = 0x7f0200d1;
		public static final int e421 = 0x7f0200d2;
		public static final int e422 = 0x7f0200d3;
		public static final int e423 = 0x7f0200d4;
		public static final int e424 = 0x7f0200d5;
		public static final int e425 = 0x7f0200d6;
		public static final int e426 = 0x7f0200d7;
		public static final int e427 = 0x7f0200d8;
		public static final int e428 = 0x7f0200d9;
		public static final int e429 = 0x7f0200da;
		public static final int e515 = 0x7f0200db;
		public static final int e516 = 0x7f0200dc;
		public static final int e517 = 0x7f0200dd;
		public static final int e518 = 0x7f0200de;
		public static final int e519 = 0x7f0200df;
		public static final int e51a = 0x7f0200e0;
		public static final int e51b = 0x7f0200e1;
		public static final int e51c = 0x7f0200e2;
		public static final int e51e = 0x7f0200e3;
		public static final int e51f = 0x7f0200e4;
		public static final int e536 = 0x7f0200e5;
		
	}
	
	public static final class string {
	
		public static final int common_me = 0x7f090006;
		public static final int common_you = 0x7f090007;
		public static final int common_him = 0x7f090008;
		public static final int common_her = 0x7f090009;
		public static final int common_just_now = 0x7f09000a;
		public static final int common_seconds_ago = 0x7f09000b;
		public static final int common_minutes_ago = 0x7f09000c;
		public static final int common_hours_ago = 0x7f09000d;
		public static final int common_days_ago = 0x7f09000e;
		public static final int common_today = 0x7f09000f;
		public static final int common_yesterday = 0x7f090010;
		public static final int common_t_d_b_yesterday = 0x7f090011;
		
	}
	
}
