/*
 * Static helpers for an Android app. Most methods read or write one value or list in a
 * SharedPreferences file chosen by name, and a getter and its setter must agree on both file name
 * and key. Other methods build a user-agent string, convert full-width characters, format a date
 * relative to now, decode a downsampled bitmap, check connectivity and validate phone numbers and
 * user names. Two static fields cache results for the process lifetime: getPackageInfo fills
 * packageInfo, and getVersionName and getUserAgent read it, so getPackageInfo should be called
 * first. Route and vehicle lists are stored as Gson JSON strings.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.dto.LbsBDDistanceAlarmDto;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.MVehicleModel;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class AgentBDUtils {
	/**
	 * Stays null until getPackageInfo runs; after a lookup failure it holds an empty PackageInfo
	 * whose versionName is null, so getVersionName then returns null rather than "-".
	 */
	private static PackageInfo packageInfo = null;
	/**
	 * Built on the first getUserAgent call and never rebuilt, so the version and locale it
	 * contains are those seen at that first call.
	 */
	private static String userAgent = null;

	public static final String PREFERENCE_FONT_SIZE = "fontSize";
	public static final String PREFERENCE_PRINCIPAL = "principal";
	public static final String PREFERENCE_NEWS = "news";

	/**
	 * Queries the package manager with flags 0 on the first call only and caches the result. A
	 * NameNotFoundException caches an empty PackageInfo, so later calls do not retry the lookup.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		if (packageInfo == null) {
			try {
				packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = new PackageInfo();
			}
		}

		return packageInfo;
	}

	/**
	 * Returns "-" only while getPackageInfo has never run.
	 */
	public static String getVersionName() {
		return packageInfo != null ? packageInfo.versionName : "-";
	}

	/**
	 * 取得userAgent信息
	 * 
	 * @return
	 */
	public static String getUserAgent() {
		// Produces the form AGENT_NAME/versionName (Linux; U; Android release; lang-COUNTRY; model
		// Build/id), for example with a Chinese locale the bracket holds "zh-CN". If called before
		// getPackageInfo, "-" is cached as the version for the rest of the process.
		if (userAgent == null) {
			userAgent = new StringBuffer()
					.append(CommonConstants.CONFIGURATION.AGENT_NAME)
					.append("/")
					.append(getVersionName())
					.append(" (")
					.append("Linux; U; Android ")
					.append(Build.VERSION.RELEASE)
					.append("; ")
					.append(Locale.getDefault().getLanguage())
					.append("-")
					.append(Locale.getDefault().getCountry())
					.append("; ")
					.append(Build.MODEL)
					.append(" Build/")
					.append(Build.ID)
					.append(")")
					.toString();
		}
		return userAgent;
	}

	/**
	 * ToDBC(全角字符→半角字符)
	 * 
	 * @param input
	 * @return
	 */
	public static String ToDBC(String input) {
		// Maps the ideographic space U+3000 (12288) to an ASCII space, and shifts U+FF01..U+FF5E
		// (65281..65374) down by 65248 to ASCII 33..126. For example, full-width 'Ａ' (65313)
		// becomes 'A' (65). All other characters are left unchanged, and a null input throws.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 读取保存在本地的ID集合
	 * 
	 * @param activity
	 * @param picStorePath
	 *            ID集合保存的文件名
	 * @return ID集合
	 */
	public static ArrayList<Integer> getNewsIdListInfoFromFile(
			Activity activity, String picStorePath) {
		ArrayList<Integer> newsIdList = new ArrayList<Integer>();
		SharedPreferences newsIdListInfo = activity.getSharedPreferences(
				picStorePath, Context.MODE_PRIVATE);
		// The stored size is read again on each loop pass. A missing file gives size 0 and an
		// empty list, and a missing index entry is returned as -1.
		for (int i = 0; i < newsIdListInfo.getInt("newsIdListSize", 0); i++) {
			newsIdList.add(newsIdListInfo.getInt("newsIdIndex" + i, -1));
		}
		return newsIdList;

	}

	/**
	 * 获得是否需要刷新，读取后重置为false
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean getIfStoreNeedRefresh(Activity activity,
			String picStorePath) {
		SharedPreferences newsIdListInfo = activity.getSharedPreferences(
				picStorePath, Context.MODE_PRIVATE);
		// The flag is reset as soon as it is read, so after a save only the first caller sees
		// true.
		boolean needRefresh = newsIdListInfo.getBoolean("needRefresh", false);

		// 重置needrefresh
		SharedPreferences.Editor edit = newsIdListInfo.edit();
		edit.putBoolean("needRefresh", false);
		// Uses commit, which writes synchronously before the method returns the old value.
		edit.commit();
		return needRefresh;
	}

	/**
	 * 保存ID集合到本地文件
	 * 
	 * @param activity
	 * @param picStorePath
	 * @param newsIdList
	 *            要保存的ID集合
	 */
	public static void saveNewsIdListInfoToFile(Activity activity,
			String picStorePath, ArrayList<Integer> newsIdList) {
		SharedPreferences newsIdListInfo = activity.getSharedPreferences(
				picStorePath, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = newsIdListInfo.edit();
		// 清除先前保存的以前的记录
		edit.clear();

		// 保存新的ID集合到本地
		for (int i = 0; i < newsIdList.size(); i++)
			edit.putInt("newsIdIndex" + i, newsIdList.get(i));
		edit.putInt("newsIdListSize", newsIdList.size());

		// 设置为需要刷新
		edit.putBoolean("needRefresh", true);
		edit.commit();

	}

	/*
	 * 从缓存中读取首次使用标志，保存在myDarlingFirstUseFile中
	 */
	public static boolean ifIsFirstUse(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				"myDarlingFirstUseFile", 0);
		// Returns true only until the first call completes, because each call writes false. A
		// caller that checks twice sees false the second time. Mode 0 is MODE_PRIVATE.
		boolean isFirst = sp.getBoolean("firstOrNot13tt", true);
		// 已经不是第一次使用了
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("firstOrNot13tt", false);
		edit.commit();
		return isFirst;
	}

	/**
	 * 从设置页面读取字体大小范围
	 * 
	 * @return true:大字体; false：中字体
	 */
	public static boolean isBigFontSize(Context context) {
		// Stored as boolean isBigFont in the fontSize file, and defaults to false (medium) when
		// never saved.
		return context.getSharedPreferences(PREFERENCE_FONT_SIZE,
				Activity.MODE_PRIVATE).getBoolean("isBigFont", false);
	}

	/**
	 * 保存设置页面的字体大小范围
	 * 
	 * @param isBigFont true:大字体; false：中字体
	 */
	public static void saveFontSize(Context context, boolean isBigFont) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				PREFERENCE_FONT_SIZE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putBoolean("isBigFont", isBigFont);
		edit.commit();
	}

	/**
	 * 读取抓取天气信息请求的最后请求时间
	 * 
	 * @return 时间String，未保存时为""
	 */
	public static String getLatestWeatherTime(Context context) {
		// The time is kept as an opaque string. This class never parses it, so callers must write
		// and read the same format.
		return context.getSharedPreferences("pullWeather", Activity.MODE_PRIVATE)
				.getString("weatherTime", "");
	}

	/**
	 * 保存抓取天气信息请求的最后请求时间
	 * 
	 * @param timeString
	 *            时间String
	 */
	public static void saveLatestWeatherTime(Context context, String timeString) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"pullWeather", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putString("weatherTime", timeString);
		edit.commit();
	}

	/**
	 * 新闻线路界面字体大小 读取
	 * 
	 * @return 字体大小，默认是3
	 */
	public static int getNewsTextSize(Context context) {
		// Returns 3 when no size has been saved.
		return context.getSharedPreferences("NewsTextSize",
				Activity.MODE_PRIVATE).getInt("textSize", 3);
	}

	/**
	 * 新闻线路界面字体大小 保存
	 * 
	 * @param fontSize
	 *            字体大小
	 */
	public static void saveNewsTextSize(Context context, int fontSize) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"NewsTextSize", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putInt("textSize", fontSize);
		edit.commit();
	}

	/**
	 * 读取抓取当地信息请求的最后请求时间
	 * 
	 * @return 时间String，未保存时为""
	 */
	public static String getLatestInfoTime(Context context) {
		return context.getSharedPreferences("pullInfo", Activity.MODE_PRIVATE)
				.getString("infoTime", "");
	}

	/**
	 * 保存抓取当地信息请求的最后请求时间
	 * 
	 * @param timeString
	 *            时间String
	 */
	public static void saveLatestInfoTime(Context context, String timeString) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"pullInfo", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putString("infoTime", timeString);
		edit.commit();
	}

	/**
	 * 获得最后的欢迎页图片
	 * 
	 * @return 图片路径，未保存时为""
	 */
	public static String getLatestWelcomePic(Context context) {
		return context.getSharedPreferences("WelcomePic", Activity.MODE_PRIVATE)
				.getString("welcomePic", "");
	}

	/**
	 * 保存最后的欢迎页图片
	 * 
	 * @param newPicUri 图片路径
	 */
	public static void saveLatestWelcomePic(Context context, String newPicUri) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"WelcomePic", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putString("welcomePic", newPicUri);
		edit.commit();
	}

	/**
	 * 设置中获得后台推送设置 状态
	 * 
	 * @return 默认是true
	 */
	public static boolean getIfPullSetting(Context context) {
		// Push defaults to enabled (true) when never set.
		return context.getSharedPreferences("ifPullSetting",
				Activity.MODE_PRIVATE).getBoolean("ifPull", true);
	}

	/**
	 * 设置中保存后台推送设置 状态
	 */
	public static void setIfPullSetting(Context context, Boolean ifPull) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"ifPullSetting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		// The Boolean parameter is unboxed here, so passing null throws.
		edit.putBoolean("ifPull", ifPull);
		edit.commit();
	}

	/**
	 * 获得提醒升级后 用户取消的版本号 就不再提醒用户升级了
	 */
	public static int getNoNeedPromotVersion(Context context) {
		// Returns -1 when the user has declined no version.
		return context.getSharedPreferences("noNeedPromotVersion",
				Activity.MODE_PRIVATE).getInt("noNeedCode", -1);
	}

	/**
	 * 提醒升级后 用户取消的版本号 保存
	 */
	public static void setNoNeedPromotVersion(Context context, int versionCode) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"noNeedPromotVersion", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putInt("noNeedCode", versionCode);
		edit.commit();
	}

	/**
	 * 获取百度坐标系，近点提醒设置 gpsId;车牌 ;提醒站点;班车;提醒距离;
	 * 
	 * @return
	 */
	public static LbsBDDistanceAlarmDto getDistanceAlarmData(Context context) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"DistanceAlarmData", Activity.MODE_PRIVATE);
		// 获取动态的参数
		LbsBDDistanceAlarmDto dto = new LbsBDDistanceAlarmDto();
		// The string fields come back null when nothing was saved.
		dto.setGpsId(sharedPreference.getString("GpsId", null));
		dto.setNumberPlate(sharedPreference.getString("numberPlate", null));
		dto.setAlarmStationName(sharedPreference.getString("AlarmStationName",
				null));
		dto.setShuttleName(sharedPreference.getString("ShuttleName", null));
		// 默认是一公里
		dto.setAlarmDistance(sharedPreference.getFloat("AlarmDistance", 1000f));
		// 地图设置站点信息
		GeoPoint alarmStationPoint = new GeoPoint(sharedPreference.getInt(
				"Latitude", 0), sharedPreference.getInt("Longitude", 0));
		dto.setAlarmStationPoint(alarmStationPoint);
		return dto;
	}

	/**
	 * 保存百度坐标系，近点提醒设置
	 */
	public static void saveDistanceAlarmData(Context context,
			LbsBDDistanceAlarmDto alarmDto) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"DistanceAlarmData", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putString("GpsId", alarmDto.getGpsId());
		edit.putString("numberPlate", alarmDto.getNumberPlate());
		edit.putString("ShuttleName", alarmDto.getShuttleName());
		edit.putString("AlarmStationName", alarmDto.getAlarmStationName());
		// The distance is stored as a float. getDistanceAlarmData falls back to 1000 when the key
		// is absent.
		edit.putFloat("AlarmDistance", (float)alarmDto.getAlarmDistance());
		GeoPoint alarmStationPoint = alarmDto.getAlarmStationPoint();
		// With a null point, the Latitude and Longitude keys keep whatever values were saved
		// before, because this editor does not clear the file.
		if( alarmStationPoint != null ){
			// E6 values are degrees times one million, so 39.9° is stored as 39900000.
			edit.putInt("Latitude", alarmDto.getAlarmStationPoint()
				.getLatitudeE6());
			edit.putInt("Longitude", alarmDto.getAlarmStationPoint()
				.getLongitudeE6());
		}
		edit.commit();
	}

	/**
	 * 得到新浪微博用户名
	 * @return
	 */
	public static String getSinaAccountName(Context context) {
		// Returns null when no name has been saved.
		return context.getSharedPreferences("SinaAccountName",
				Activity.MODE_PRIVATE).getString("userName", null);
	}
	
	/**
	 * 保存新浪微博用户名
	 */
	public static void saveSinaAccountName(Context context, String userName) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"SinaAccountName", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreference.edit();
		edit.putString("userName", userName);
		edit.commit();
	}
	
	/**
	 * A null date gives "". Within an hour it gives "just now" (≤6 s), N seconds ago or N minutes
	 * ago. Beyond that it compares calendar days: today, yesterday, the day before, or a plain
	 * date. A negative epoch time is replaced by its absolute value. A future date gives a
	 * negative difference and so falls into "just now".
	 */
	public static String formatDateAsDisplayString(Context context, Date date) {
		String retDate = "";
		if (date == null) {
			return "";
		} else {
			Date otherDate = new Date();
			if (date.getTime() < 0) {
				otherDate.setTime(0 - date.getTime());
			} else {
				otherDate.setTime(date.getTime());
			}

			Calendar current = Calendar.getInstance();
			Date currentDate = current.getTime();

			// Integer seconds decide the wording. For example, 45 s becomes "45" plus the
			// seconds-ago text, and 125 s becomes 125/60 = 2 plus the minutes-ago text.
			long diffSec = (currentDate.getTime() - otherDate.getTime()) / 1000;
			if (diffSec <= 6) {
				retDate = context.getResources().getString(
						R.string.common_just_now);
			} else if (diffSec < 60) {
				retDate = formatInterval(context, diffSec,
						R.string.common_seconds_ago);
			} else if (diffSec < 3600) {
				retDate = formatInterval(context, diffSec / 60,
						R.string.common_minutes_ago);
			} else {
				// Taken from the full timestamp before the date is reduced below, so today,
				// yesterday and the day before still show the time of day.
				String TimeString = CommonUtils.getTimeFormat(context).format(otherDate);
				// 变成某天的0时0分0秒 来进行 距离今天的天数差算数
				try {
					// Both dates are formatted and re-parsed with getDateFormat. When that format
					// holds only the date, both become midnight, and their difference is a whole
					// number of days. If parsing fails, the stack trace is printed and the
					// unreduced value is kept.
					currentDate = CommonUtils.getDateFormat(context).parse(
							CommonUtils.getDateFormat(context).format(
									Calendar.getInstance().getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				try {
					otherDate = CommonUtils.getDateFormat(context).parse(CommonUtils.getDateFormat(context).format(otherDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				diffSec = (currentDate.getTime() - otherDate.getTime()) / 1000;
				// The thresholds sit half a day past each whole-day value: 0 s gives today, 86400
				// gives yesterday, 172800 gives the day before yesterday, and anything above
				// 216000 gives the formatted date only.
				if (diffSec <= 43200) {
					// 不足12小时
					retDate = new StringBuffer().append(
							context.getResources().getString(
									R.string.common_today)).append(TimeString)
							.toString();
				} else if (diffSec <= 129600) {
					// 不足1天12小时
					retDate = new StringBuffer().append(
							context.getResources().getString(
									R.string.common_yesterday)).append(
							TimeString).toString();
				} else if (diffSec <= 216000) {
					// 不足2天12小时
					retDate = new StringBuffer().append(
							context.getResources().getString(
									R.string.common_t_d_b_yesterday)).append(
							TimeString).toString();
				} else {
					//大于2天12小时
					retDate = CommonUtils.getDateFormat(context).format(otherDate);
				}
			}
		}
		return retDate;
	}

	/**
	 * Joins the number and the resource text directly with no separator, so the resource string
	 * must carry any spacing.
	 */
	public static String formatInterval(Context context, long interval,
			int resourceId) {
		return new StringBuffer().append(interval).append(
				context.getResources().getString(resourceId)).toString();
	}

	/**
	 * 根据路径获得图片并缩放返回
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap decodeBitmap(String path) {
		// 得到图片的实际大小
		BitmapFactory.Options bfo;
		// The first pass sets only inJustDecodeBounds, which reads the width and height without
		// allocating pixels.
		bfo = new BitmapFactory.Options();
		bfo.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bfo);
		// 按最大图片尺寸计算SampleSize
		int scale = (int) Math.round(Math.sqrt(bfo.outHeight * bfo.outWidth)
				/ CommonConstants.Config.MAX_IMAGE_DIMENSION);
		if (scale < 1)
			scale = 1;
		// 然后利用SampleSize就可以返回经过缩放的bitmap
		BitmapFactory.Options bfo2;
		bfo2 = new BitmapFactory.Options();
		bfo2.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, bfo2);
	}

	/**
	 * 判断手机是否开启网络
	 * 
	 * @param context
	 * @return true or false
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Any exception, such as a missing connectivity permission, is reported as no network. The
		// check uses isAvailable, not isConnected.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if ((networkInfo != null) && (networkInfo.isAvailable())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 校验手机号码格式
	 * 
	 * @param telNumber
	 * @return true-正确  false-错误
	 */
	public static boolean isMobileNumber(String telNumber) {
		// Accepts 11 digits that start with 13x, 15x other than 154 ([^4\D] is any digit but 4),
		// 180 or 185–189, or 147. For example, "13812345678" matches and "15412345678" does not.
		// The pattern is recompiled on each call, and a null argument throws.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4\\D])|(18[05-9])|(14[7]))\\d{8}$");
		Matcher m = p.matcher(telNumber);
		return m.matches();
	}
	
	/**
	 * 匹配 英文字母 、数字和下划线
	 * 
	 * @param user
	 * @return true-正确 false-错误
	 */
	public static boolean isValidUserName(String user) {
		// matches requires the whole string to fit, so an empty string or one containing a space
		// or hyphen returns false.
		Pattern p = Pattern.compile("[a-z0-9A-Z_]+");
		Matcher m = p.matcher(user);
		return m.matches();
	}
	
	/**
	 * 保存路线至Preference
	 * 
	 * @param activity
	 * @param lstRoute List<RouteListItem>.
	 */
	public static void saveRouteListToPreference(Activity activity, List<RouteListItem> lstRoute) {
		SharedPreferences sp = activity
				.getSharedPreferences("RouteList", 0);
		SharedPreferences.Editor edit = sp.edit();
		// The file is cleared and the whole list is rewritten as one JSON string, so there are no
		// per-item keys to keep in step.
		edit.clear();

		Gson gson = new Gson();
		String routeListJson = gson.toJson(lstRoute);
		edit.putString("routeListJson", routeListJson);

		edit.commit();	
	}
	
	/**
	 * 从Preference读取路线
	 * 
	 * @param activity
	 * @return List<RouteListItem>.
	 */
	public static List<RouteListItem> getRouteListFromPreference(Activity activity) {
		List<RouteListItem> lstRoute = null;
		SharedPreferences sp = activity
				.getSharedPreferences("RouteList", 0);
		
		Gson gson = new Gson();
		String routeListJson = sp.getString("routeListJson", null);

		// Returns null when nothing has been saved. A saved null list was written as JSON "null",
		// which also decodes to null.
		if (routeListJson != null) {
			// An anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// RouteListItem objects instead of maps.
			Type menuType = new TypeToken<List<RouteListItem>>() {
			}.getType();
			lstRoute = gson.fromJson(routeListJson, menuType);
		}
		
		return lstRoute;	
	}
	
	/**
	 * 保存收藏车辆至Preference
	 * 
	 * @param activity
	 * @param lstRoute List<MVehicleModel>.
	 */
	public static void saveFavoriteVehicleListToPreference(Activity activity, List<MVehicleModel> lstRoute ) {
		SharedPreferences sp = activity
				.getSharedPreferences("FavoriteVehicleList", 0);
		SharedPreferences.Editor edit = sp.edit();
		// Replaces any earlier vehicle list completely. The key written here must match the one
		// read by getFavoriteVehicleListFromPreference.
		edit.clear();

		Gson gson = new Gson();
		String favoriteBusListJson = gson.toJson(lstRoute);
		edit.putString("favoriteVehicleListJson", favoriteBusListJson);

		edit.commit();	
	}
	
	
	/**
	 * 保存路线至Preference
	 * 
	 * @param activity
	 * @param lstRoute List<RouteListItem>.
	 */
	public static void saveFavoriteBusListToPreference(Activity activity, List<RouteListItem> lstRoute ) {
		// The same file and key are also read by getFavoriteBusStopListFromPreference as
		// MRouteModel elements. Gson matches JSON fields by name, so only fields shared with
		// RouteListItem are filled there.
		SharedPreferences sp = activity
				.getSharedPreferences("FavoriteBusList", 0);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();

		Gson gson = new Gson();
		String favoriteBusListJson = gson.toJson(lstRoute);
		edit.putString("favoriteBusListJson", favoriteBusListJson);

		edit.commit();	
	}
	
	/**
	 * 获取路线信息
	 * 
	 * @param activity
	 * @return List<RouteListItem>.
	 */
	public static List<RouteListItem> getFavoriteBusListFromPreference(Activity activity) {
		List<RouteListItem> lstRoute = null;
		SharedPreferences sp = activity
				.getSharedPreferences("FavoriteBusList", 0);
		
		Gson gson = new Gson();
		String routeListJson = sp.getString("favoriteBusListJson", null);

		// Returns null when no favorites have been saved.
		if (routeListJson != null) {
			Type menuType = new TypeToken<List<RouteListItem>>() {
			}.getType();
			lstRoute = gson.fromJson(routeListJson, menuType);
		}
		
		return lstRoute;	
	}
	
	/**
	 * 获取路线信息
	 * 
	 * @param activity
	 * @return List<MRouteModel>.
	 */
	public static List<MRouteModel> getFavoriteBusStopListFromPreference(Activity activity) {
		List<MRouteModel> lstRoute = null;
		SharedPreferences sp = activity.getSharedPreferences(
				"FavoriteBusList", Context.MODE_PRIVATE);
		
		Gson gson = new Gson();
		String routeListJson = sp.getString("favoriteBusListJson", null);

		if (routeListJson != null) {
			// Decodes the JSON written by saveFavoriteBusListToPreference, which holds
			// RouteListItem objects, into MRouteModel instead. MRouteModel fields with no matching
			// name keep their defaults.
			Type menuType = new TypeToken<List<MRouteModel>>() {
			}.getType();
			lstRoute = gson.fromJson(routeListJson, menuType);
		}
		
		return lstRoute;	
	}
	
	/**
	 * 获取收藏车辆信息
	 * 
	 * @param activity
	 * @return List<MVehicleModel>.
	 */
	public static List<MVehicleModel> getFavoriteVehicleListFromPreference(Activity activity) {
		// Returns null when nothing is saved.
		List<MVehicleModel> lstRoute = null;
		SharedPreferences sp = activity.getSharedPreferences(
				"FavoriteVehicleList", Context.MODE_PRIVATE);
		
		Gson gson = new Gson();
		String routeListJson = sp.getString("favoriteVehicleListJson", null);

		if (routeListJson != null) {
			// The element type must match what saveFavoriteVehicleListToPreference serialized, or
			// fields silently stay at their defaults.
			Type menuType = new TypeToken<List<MVehicleModel>>() {
			}.getType();
			lstRoute = gson.fromJson(routeListJson, menuType);
		}
		
		return lstRoute;	
	}
}
