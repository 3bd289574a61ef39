/*
 * Holds the static menu definitions for a two-level catalogue: four top-level groups with their
 * labels and icon names, and for each group parallel arrays of entry labels, icon names, activity
 * constants and intent-category codes. Arrays at the same position describe one entry, so
 * itemsText[g][i], itemsIcon[g][i], itemsActicity[g][i] and itemsIntentCategory[g][i] belong
 * together. A second "Select" set has the same shape but a longer news group, whose first six
 * entries repeat the shorter set. All fields are public, static and mutable, so every reader sees
 * the same arrays.
 */
package cn.com.dalnofen.mydarling.android.database;

import cn.com.dalnofen.mydarling.android.util.CommonConstants;

public class Data {

	/*
	 * 一级目录
	 * 
	 */
	// 一级标题总数量
	public static int ItemCount = 4;
	// 一级标题数据
	public static String[] itemsFromText = { "资讯", "生活", "应用",
			"查询"};
	//一级标题图片
	public static String[] itemsFromIcon = { "sort_news_icon",
										"sort_life_icon", "sort_app_icon",
											"sort_query_icon"};
	/*
	 * 二级目录
	 * 图片；文字；点击后的响应事件 
	 * 
	 */
	// 资讯
	public static String[] Item0 = { "本地资讯",
									"资讯收藏",
									"本地公告",
									"热点新闻",
									"体育新闻",
									"IT资讯"};
	// 生活
	public static String[] Item1 = { "院线", 
									"优惠券", 
									"彩票"};
	// 应用
	public static String[] Item2 = { "企业班车", 
									"美食"};
	// 查询
	public static String[] Item3 = { "违章查询"};
	
	// 图片
	public static String[] Item0_icon = { "icon01", 
											"icon03", 
											"local_notice_icon", 
											"redian_icon", 
											"tiyu_icon", 
											"it_icon" };
	/**
	 * One icon name per Item1 entry, in the same order and length (three), so index 2
	 * "lottery_app_icon" goes with the lottery entry.
	 */
	public static String[] Item1_icon = { "icon08", 
											"icon14", 
											"lottery_app_icon" };
	public static String[] Item2_icon = { "icon12", 
											"icon07" };
	public static String[] Item3_icon = { "icon10" };
	
    // 点击后启动的Activity
	public static String[] Item0_acticity = { CommonConstants.ACTIVITY.NEWS_MAIN, 
											CommonConstants.ACTIVITY.FAVORITE, 
											CommonConstants.ACTIVITY.NOTICE, 
											CommonConstants.ACTIVITY.NEWS_MAIN, 					
											CommonConstants.ACTIVITY.NEWS_MAIN, 
											CommonConstants.ACTIVITY.NEWS_MAIN };
	
	/**
	 * Same order as Item1, so clicking the entry at index 1 starts CommonConstants.ACTIVITY.MDL.
	 */
	public static String[] Item1_acticity = { CommonConstants.ACTIVITY.FILM, 
												CommonConstants.ACTIVITY.MDL, 
												CommonConstants.ACTIVITY.LOTTERY };
	
	public static String[] Item2_acticity = { CommonConstants.ACTIVITY.LBS, 
												CommonConstants.ACTIVITY.CATE };
	/**
	 * Group 3 has exactly one entry, so its label, icon, activity and category arrays each hold
	 * one element.
	 */
	public static String[] Item3_acticity = { CommonConstants.ACTIVITY.VEHICLE_VIOLATION_QUERY };
	// 资讯类别
	public static String[] Item0_intentCategory = new String[6];
	static{
		// Only indexes 0, 3, 4 and 5 get a code; indexes 1 and 2 stay null, and those are the two
		// news entries whose activities are FAVORITE and NOTICE rather than NEWS_MAIN.
		Item0_intentCategory[0]="00";
		Item0_intentCategory[3]="10";
		Item0_intentCategory[4]="14";
		Item0_intentCategory[5]="89";
	}
	/**
	 * These arrays are sized to their groups' entry counts but never filled, so every element is
	 * null.
	 */
	public static String[] Item1_intentCategory = new String[3];
	public static String[] Item2_intentCategory = new String[2];
	public static String[] Item3_intentCategory = new String[1];

	/**
	 * Each table holds the same array objects as the per-group fields, so a group index g from 0
	 * to 3 picks one group, and a change made through Item0 is also seen through itemsText[0].
	 */
	public static String[][] itemsText = { Item0, Item1, Item2, Item3 };
	public static String[][] itemsIcon = { Item0_icon, Item1_icon, Item2_icon,
											Item3_icon };
	public static String[][] itemsActicity = { Item0_acticity, 
												Item1_acticity,
												Item2_acticity,
												Item3_acticity };
	/**
	 * Lookups here can return null: itemsIntentCategory[0][1] is null, while
	 * itemsIntentCategory[0][3] is "10".
	 */
	public static String[][] itemsIntentCategory = { Item0_intentCategory,
		Item1_intentCategory, Item2_intentCategory, Item3_intentCategory };
	/**
	 * 资讯菜单总表
	 */
	public static String[] Item0Select = { "本地资讯", 
											"资讯收藏", 
											"本地公告", 
											"热点新闻",											
											"体育新闻", 
											"IT资讯", 
											"财经新闻", 
											"生活资讯",
											"娱乐新闻", 
											"军事新闻", 
											"台湾新闻", 
											"汽车资讯", 
											"健康资讯",
											"房产资讯", 
											"法制新闻", 
											"教育资讯" };
	/**
	 * Same contents as Item1, Item2 and Item3, but separate array objects, so changing one does
	 * not change the other.
	 */
	public static String[] Item1Select = { "院线", "优惠券", "彩票" };
	public static String[] Item2Select = { "企业班车", "美食" };
	public static String[] Item3Select = { "违章查询" };

	/**
	 * Sixteen names, one per Item0Select entry; the first six equal Item0_icon.
	 */
	public static String[] Item0_iconSelect = { "icon01", "icon03", "local_notice_icon",
												"redian_icon", "tiyu_icon",
												"it_icon","caijing_icon", "shenghuo_icon",
												"yule_icon","junshi_icon",
												"news_normal_icon","qiche_icon","jiankang_icon",
												"fangchan_icon","fazhi_icon","jiaoyu_icon" };
	
	public static String[] Item1_iconSelect = { "icon08", "icon14", "lottery_app_icon" };
	public static String[] Item2_iconSelect = { "icon12", "icon07" };
	public static String[] Item3_iconSelect = { "icon10" };

	/**
	 * Only entries 1 and 2 differ; the other fourteen all start NEWS_MAIN, so only the category
	 * code at the same index tells those news entries apart.
	 */
	public static String[] Item0_acticitySelect = { 
		CommonConstants.ACTIVITY.NEWS_MAIN, 
		CommonConstants.ACTIVITY.FAVORITE,
		CommonConstants.ACTIVITY.NOTICE,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN,
		CommonConstants.ACTIVITY.NEWS_MAIN};
	
	public static String[] Item1_acticitySelect = { 
		CommonConstants.ACTIVITY.FILM, 
		CommonConstants.ACTIVITY.MDL, 
		CommonConstants.ACTIVITY.LOTTERY };
	public static String[] Item2_acticitySelect = { 
		CommonConstants.ACTIVITY.LBS, 
		CommonConstants.ACTIVITY.CATE };
	public static String[] Item3_acticitySelect = { 
		CommonConstants.ACTIVITY.VEHICLE_VIOLATION_QUERY };

	/**
	 * Sixteen slots matching Item0Select; indexes 1 and 2 stay null as in the shorter set, every
	 * other slot gets its own code, and the first six match Item0_intentCategory.
	 */
	public static String[] Item0_intentCategorySelect = new String[16];
	static{
	   Item0_intentCategorySelect[0]="00";	
	   Item0_intentCategorySelect[3]="10";
	   Item0_intentCategorySelect[4]="14";
	   Item0_intentCategorySelect[5]="89";
	   Item0_intentCategorySelect[6]="84";
	   Item0_intentCategorySelect[7]="88";
	   Item0_intentCategorySelect[8]="12";
	   Item0_intentCategorySelect[9]="82";
	   Item0_intentCategorySelect[10]="83";
	   Item0_intentCategorySelect[11]="80";
	   Item0_intentCategorySelect[12]="87";
	   Item0_intentCategorySelect[13]="85";
	   Item0_intentCategorySelect[14]="81";
	   Item0_intentCategorySelect[15]="86";
	}
	
	public static String[] Item1_intentCategorySelect = new String[3];
	public static String[] Item2_intentCategorySelect = new String[2];
	public static String[] Item3_intentCategorySelect = new String[1];

	/**
	 * itemsTextSelect[0] has 16 entries while itemsText[0] has 6, so a news-group index taken from
	 * one set is only valid in the other for values 0 to 5.
	 */
	public static String[][] itemsTextSelect = { Item0Select, Item1Select, Item2Select,
			Item3Select };

	public static String[][] itemsIconSelect = { Item0_iconSelect, Item1_iconSelect,
			Item2_iconSelect, Item3_iconSelect };

	public static String[][] itemsActicitySelect = { Item0_acticitySelect, 
		Item1_acticitySelect, Item2_acticitySelect, Item3_acticitySelect };

	/**
	 * Same null rule as itemsIntentCategory: the news slots 1 and 2 and every slot of groups 1 to
	 * 3 are null.
	 */
	public static String[][] itemsIntentCategorySelect = { Item0_intentCategorySelect,
			Item1_intentCategorySelect, Item2_intentCategorySelect,
			Item3_intentCategorySelect };

}
