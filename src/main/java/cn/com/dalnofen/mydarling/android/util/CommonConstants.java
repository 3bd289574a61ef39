/*
 * Constants shared by the app: action and authority codes, status values, common strings, and a
 * password pattern. Nested groups hold activity class names, configuration paths, dialog IDs, an
 * intent key, message limits, server request file names and map-screen codes. ACTIVITY and URI
 * extend the base library's groups of the same names, so callers see inherited entries alongside
 * these. Many nested fields are public static but not final, so any code can reassign them at
 * runtime.
 */
package cn.com.dalnofen.mydarling.android.util;

/**
 * 公共常量类
 * 
 */
public class CommonConstants extends
		cn.com.dalnofen.mibd.eucp.pc.android.util.CommonConstants {

	// 操作类型
	public static final short ACTION_VIEW = -1;
	/**
	 * Action codes run from -1 (view) to 4 (forward), so each value names exactly one action.
	 */
	public static final short ACTION_NEW = 0;
	public static final short ACTION_REPLY = 1;
	public static final short ACTION_EDIT = 2;
	public static final short ACTION_QUOTE = 3;
	public static final short ACTION_FORWARD = 4;

	// 权限
	public static final short AUTHORITY_POST = 1;
	/**
	 * POST and QUOTE share 1, and REPLY and FORWORD share 2, so comparing values cannot tell the
	 * two members of a pair apart.
	 */
	public static final short AUTHORITY_QUOTE = 1;
	public static final short AUTHORITY_REPLY = 2;
	public static final short AUTHORITY_FORWORD = 2;

	/**
	 * Values run 0 to 4 without gaps, one per operation.
	 */
	public static final short AUTHORITY_INDEX_SELECT = 0;
	public static final short AUTHORITY_INDEX_INSERT = 1;
	public static final short AUTHORITY_INDEX_UPDATE = 2;
	public static final short AUTHORITY_INDEX_DELETE = 3;
	public static final short AUTHORITY_INDEX_DUPLICATE = 4;

	// 状态机
	public static final short STATUS_NORMAL = 0x0;
	public static final short STATUS_OPENED = 0x1;

	/**
	 * Normal and opened are zero or positive, while closed (-9), approved (-1) and rejected (-2)
	 * are negative, so a sign test splits the two groups.
	 */
	public static final short STATUS_CLOSED = -0x9;
	public static final short STATUS_APPROVED = -0x1;
	public static final short STATUS_REJECTED = -0x2;

	// 用户类型：0：普通用户， 1：管理员
	public static final String USER_CATEGORY_PERSON = "0";
	/**
	 * Category codes are strings, so compare them with equals, not ==.
	 */
	public static final String USER_CATEGORY_ADMIN = "1";

	/**
	 * Thirty-two two-character codes; "66" comes first and the rest follow in the listed order.
	 */
	public static final String[] httpSelectValue = { "66", "21", "11", "12",
			"13", "14", "15", "22", "23", "31", "32", "33", "34", "35", "36",
			"37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65" };

	// 共用字符串
	public static final String BLANK = "";
	public static final String TRIANGLE = "▲";
	public static final String TRIANGLE_UPSET = "▼";
	public static final String DEFAULT = "-";
	public static final String DOT = ".";
	public static final String COLON = ":";
	public static final String DELIMITER = ";";
	/**
	 * Open and close markers are the same "#" string, so a wrapped value looks like "#abc#".
	 */
	public static final String OPEN_PAREN = "#";
	public static final String CLOSE_PAREN = "#";
	public static final String HALF_SPACE = " ";
	public static final String AT = "@";

	// 密码 正则表达式
	public static final String REGEX_PASSWORD = "[A-Za-z0-9@#\\$!%&\\*_]+";

	/**
	 * Each entry is a fully qualified activity class name.
	 */
	public static class ACTIVITY extends
			cn.com.dalnofen.mibd.eucp.pc.android.util.CommonConstants.ACTIVITY {
		// 启动页
		public static String WELCOME = "cn.com.dalnofen.mydarling.android.activity.MiLaucherActivity";

		// 主页
		public static String MAIN = "cn.com.dalnofen.mydarling.android.activity.MiLaucherActivity";
		
		// 我的社区-消息详情
		public static String MESSAGE_VIEW = "cn.com.dalnofen.mydarling.android.activity.community.MessageViewActivity";

		// 我的社区-消息编辑
		public static String MESSAGE_EDIT = "cn.com.dalnofen.mydarling.android.activity.community.MessageEditActivity";

		// 资讯处理
		public static String NEWS_MAIN = "cn.com.dalnofen.mydarling.android.activity.news.NewsMainActivity";

		// 博客
		public static String BLOG_LIST = "cn.com.dalnofen.mydarling.android.blog.BlogListActivity";

		// 收藏
		public static String FAVORITE = "cn.com.dalnofen.mydarling.android.activity.favorite.FavoriteActivity";

		// 意见反馈，软件更新。
		public static String NOTICE = "cn.com.dalnofen.mydarling.android.activity.notice.LocalNoticeActivity";

		// 微电影
		public static String CATE  ="cn.com.dalnofen.mydarling.android.activity.cate.CateActivity";

		/*************推荐应用**********************/
		// 人工推荐应用(电影和航班)
		public static String FILM = "cn.com.dalnofen.mydarling.android.activity.film.FilmActivity";
		// 航班查询
		public static String FLIGHT_QUERY = "cn.com.dalnofen.mydarling.android.activity.flight.FlightQueryActivity";
		// 违章查询
		public static String VEHICLE_VIOLATION_QUERY = "cn.com.dalnofen.mydarling.android.activity.violation.VehicleViolationQueryActivity";
		// LBS
		public static String LBS = "cn.com.dalnofen.mydarling.android.activity.lbs.LbsSearchActivity";
		// 分享照片抽奖
		public static String SHARE_PHOTOS = "cn.com.dalnofen.mydarling.android.activity.photos.SharePhotosActivity";	
		// 看见视频
		public static String SHARE_VIDEO = "cn.com.dalnofen.mydarling.android.activity.video.VideoShareListActivity";
		
		//快递查询
		public static String EXPRESS_QUERY = "cn.com.dalnofen.mydarling.android.activity.express.ExpressQueryActivity";  /*快递查询——核心表*/
		// 抢电影，抢餐厅
		public static String MDL = "cn.com.dalnofen.mydarling.android.activity.coupon.MdlActivity";
		
		//彩票
		public static String LOTTERY = "cn.com.dalnofen.mydarling.android.activity.lottery.LotteryListActivity";
		// 应用推荐
		public static String RECOMMEND = "cn.com.dalnofen.mydarling.android.activity.recommend.RecommendApplicationActivity";
		
		/**
		 * Declared non-final like the other entries, so it can be reassigned.
		 */
		public static String CATE_INTRODUCE = "cn.com.dalnofen.mydarling.android.activity.cate.CateIntroduceActivity";
	}

	/**
	 * Configuration
	 * 
	 */
	public static class CONFIGURATION {
		/**
		 * Paths used at startup; CommonApplication.onCreate passes OBJECT_FACTORY_XML to
		 * XmlObjectFactory.
		 */
		public static String AGENT_NAME = "mydarling-android";
		public static String OBJECT_FACTORY_XML = "/assets/object_factory.xml";

		public static String CACHE_PATH = "Cache";
	}

	/**
	 * Dialog ID
	 * 
	 */
	public static class DIALOG {
		/**
		 * The two dialog IDs differ, so one onCreateDialog switch can handle both.
		 */
		public static final int APP_FINISH_ID = 101;
		public static final int APP_NETWORK_SETTING_ERROR_ID = 201;
	}

	/**
	 * Intent what
	 * 
	 */
	public static class INTENT {
		/**
		 * Intent extra key; the constant's name and its value are the same string.
		 */
		public static final String FINISH_FLG = "FINISH_FLG";
	}
	
	/**
	 * 模块拟定义参数
	 *
	 */
	public static class Config{
		//用户可回复的消息最大数
		public static final int MAX_MESSAGE_COUNT = 25;
		//用户发表或者回复时最大的字数
		public static  int MAX_WORD_COUNT = 140;
		//用户发表或者回复时image的最大像长
		public static  int MAX_IMAGE_DIMENSION = 720;
	}

	/**
	 * URI
	 * 
	 */
	public static class URI extends
			cn.com.dalnofen.mibd.eucp.pc.android.util.CommonConstants.URI {
		// 更新相关
		public static String DOWNLOAD_UPDATE_XML = "update/pkg/AndroidManifest.xml";
		/**
		 * Relative file names with no leading slash, unlike OBJECT_FACTORY_XML.
		 */
		public static String DOWNLOAD_UPDATE_APK = "update/pkg/eucp-nb-android.apk";

		/**
		 * Unlike the other entries, this name ends in .gz.
		 */
		public static String SELECT_PRINCIPAL_JSON = "select_principal.json.gz";

		// 用户彩票中奖信息
		public static String SELECT_LOTTERY_DETAIL_JSON = "select_lottery_detail.json";

		// 用户彩票中奖列表
		public static String SELECT_LOTTERY_LIST_JSON = "select_lottery_list.json";

		// 优惠列表
		public static String SELECT_MDL_LIST_JSON = "select_mdl_list.json";

		// 县级城市天气信息
		public static String SELECT_WEATHER_DETAIL_JSON = "select_port_weather_detail.json";

		// 天气信息
		public static String SELECT_WEATHER_JSON = "select_weather.json";

		// 违章查询

		public static String SELECT_VIOLATE_DETAIL_JSON = "select_violate_detail.json";

		// 新闻资讯
		public static String SELECT_NEWS_LIST_JSON = "select_news_list.json";
		/**
		 * The list and detail requests are separate files.
		 */
		public static String SELECT_NEWS_DETAIL_JSON = "select_news_detail.json";

		// 航班查询
		// 机场列表
		public static String SELECT_AIRPORT_LIST_JSON = "select_airport_list.json";

		/*****************************推荐应用接口***********************************************/
		public static String SELECT_FILM_LIST_JSON = "select_film_list.json";
		/**
		 * The film list and detail names follow the same select_*_list/detail pattern.
		 */
		public static String SELECT_FILM_DETAIL_JSON = "select_film_detail.json";

		// 字典类型电影
		public static String SELECT_CATE_LIST_JSON = "select_cate_list.json";
		// 微电影详细
		public static String SELECT_CATE_DETAIL_JSON = "select_Cate_detail.json";

		// 检查更新
		public static String CHECK_UPDATE_JSON = "check_update.json";

		// 反馈意见
		public static String FEED_BACK_JSON = "feed_back.json";

		// 公告信息
		// 公告信息列表
		public static String SELECT_NOTICE_LIST_JSON = "select_notice_list.json";
		// 公告信息详细
		public static String SELECT_NOTICE_DETAIL_JSON = "select_notice_detail.json";

		// 提交背景数据
		public static String CHECK_BACKGROUND_INFO_JSON = "check_background_info.json";
		// 查询推荐应用列表
		public static String SELECT_RECOMMEND_APP_LIST_JSON = "select_recommend_list.json";

		// 快递查询  楼宇&公交
		// 站点区间列表
		public static String SELECT_STATION_LIST_JSON = "getStationList.json";
		// 实时位置
		public static String SELECT_LATEST_POSITION_JSON = "getLatestPosition.json";
		// 得到公司的所有信息
		public static String SELECT_COMPANY_INFO_JSON = "getCompanyInfo.json";
		// 机构内的公交车列表查询
		public static String SELECT_BUS_LIST_JSON = "getBusList.json";
		// 取得指定公交车的通过站点的列表（取车辆的具体位置时使用）
		public static String SELECT_POSITION_LIST_JSON = "getPositionList.json";
		// 按照关键词过滤公交车列表
		public static String SELECT_BUS_LIST_BY_KEWORD_JSON = "getBusListByKeyword.json";
		// 得到所有ACC为开状态的车辆
		public static String SELECT_MANY_BUSES_POSITION_LIST_JSON = "getAllGpsPosition.json";
		//得到班车运营机构列表
		public static String SELECT_ORG_LIST_JSON = "getVehicleOrgList.json";
		//得到路线列表
		public static String SELECT_ROUTE_LIST_JSON = "getRouteInfo.json";
		//通过路线ID查询路线详情
		public static String SELECT_ROUTE_LIST_BY_FILTER_JSON = "getRouteInfoByRouteId.json";
		//得到司机信息
		public static String SELECT_DRIVER_INFO_JSON = "getUserInfoByDriverId.json";

	}

	/**
	 * Codes and keys used by the map and bus-position screens.
	 */
	public static class LbsCommonCode {
		public static final String SUCCESS = "success";
		public static final String LINE_FEED = "\n";
		public static final String SPLIT_COMMA = ",";

		/**
		 * Each MENU_ITEMn equals n + 1, so MENU_ITEM0 is 1 and MENU_ITEM4 is 5.
		 */
		public static final int MENU_ITEM0 = 1;
		public static final int MENU_ITEM1 = 2;
		public static final int MENU_ITEM2 = 3;
		public static final int MENU_ITEM3 = 4;
		public static final int MENU_ITEM4 = 5;

		/**
		 * MSG_SUCCESS 0, MSG_FAILURE 1, GET_MY_POSITION_SUCCESS 2 and BUS_POSITION_SUCCESS 3 are
		 * all distinct, so one Handler switch on msg.what can tell them apart.
		 */
		public static final int MSG_FAILURE = 1;
		public static final int MSG_SUCCESS = 0;
		public static final int GET_MY_POSITION_SUCCESS = 2;
		public static final int BUS_POSITION_SUCCESS = 3;
		public static final String FORMMAT_TIME = "yyyy-MM-dd HH:mm:ss SSS";// 可以方便地修改日期格式
		/**
		 * SimpleDateFormat patterns; FORMMAT_TIME adds a space and three millisecond digits after
		 * the seconds.
		 */
		public static final String FORMMAT_DATE = "yyyy-MM-dd";
		public static final String FORMMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

		// 从地图界面传递过来停靠站点信息的KEY值
		public static final String STATION_LIST_BUTTON_TYPE_KEY = "button_type";
		/**
		 * Possible values for STATION_LIST_BUTTON_TYPE_KEY.
		 */
		public static final String STATION_LIST_BUTTON_TYPE_STATION = "station";
		public static final String STATION_LIST_BUTTON_TYPE_TRACE = "trace";

	}
}
