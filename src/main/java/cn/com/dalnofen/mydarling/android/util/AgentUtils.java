/*
 * Static helpers for an Android app. They keep a lazily cached package info and HTTP user-agent
 * string, and offer SharedPreferences getters and setters where each read pairs with a write on
 * the same file and key. Stateless formatters and validators fill out the rest. getVersionName
 * only reads the cache that getPackageInfo fills, and getUserAgent keeps whatever version it sees
 * first, so getPackageInfo must run before either for the real version to appear. Lists are stored
 * either as indexed keys plus a size key, or as one Gson JSON string. Other helpers map weather
 * and rating strings to drawables, turn a Date into relative display text, downsample images on
 * decode and check connectivity and input formats.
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
import cn.com.dalnofen.mydarling.android.dto.LbsDistanceAlarmDto;
import cn.com.dalnofen.mydarling.android.dto.MRouteModel;
import cn.com.dalnofen.mydarling.android.dto.RouteListItem;
import cn.com.dalnofen.mydarling.service.bean.NewsListBean;

import com.amap.mapapi.core.GeoPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgentUtils {
	
	/**
	 * Filled once by getPackageInfo and shared by every later call; it stays null until then,
	 * which is what makes getVersionName return "-".
	 */
	private static PackageInfo packageInfo = null;
	/**
	 * Built on the first getUserAgent call and reused afterwards, so later changes to the cached
	 * version or to the default locale are not reflected in it.
	 */
	private static String userAgent = null; // http useragent
	
	// Preference name constants

	public static final String PREFERENCE_PRINCIPAL = "principal"; // use context.getSharedPreferences(KEY, mode);
	/**
	 * File name shared by isBigFontSize and saveFontSize.
	 */
	public static final String PREFERENCE_FONT_SIZE = "fontSize"; 
	public static final String PREFERENCE_NEWS = "news"; 
	
	/**
	 * 获取应用程序的包信息
	 * 
	 * @param context Context
	 * @return 应用程序的包信息
	 */
	public static PackageInfo getPackageInfo(Context context) {
		// Only the first call queries PackageManager; the context passed to later calls is not
		// used.
		if (AgentUtils.packageInfo == null) {
			try {
				AgentUtils.packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				// On lookup failure an empty PackageInfo is cached so the lookup is not retried;
				// its versionName is null.
				AgentUtils.packageInfo = new PackageInfo();
			}
		}
		
		return AgentUtils.packageInfo;
	}
	
	/**
	 * 获取应用程序版本名称
	 * 
	 * @return 应用程序版本名称
	 */
	public static String getVersionName() {
		return (AgentUtils.packageInfo != null) ? AgentUtils.packageInfo.versionName : "-";
	}
	
	/**
	 * 获取应用程序的UserAgent
	 * 
	 * @return 应用程序的UserAgent
	 */
	public static String getUserAgent() {
		if (AgentUtils.userAgent == null) {
			// Shape: agent name/version (Linux; U; Android release; language-country; model
			// Build/id). For example, a zh language and CN country give zh-CN in the locale part.
			AgentUtils.userAgent = new StringBuffer()
					.append(CommonConstants.CONFIGURATION.AGENT_NAME).append("/").append(AgentUtils.getVersionName()).append(" (")
					.append("Linux; U; Android ").append(Build.VERSION.RELEASE)
					.append("; ").append(Locale.getDefault().getLanguage()).append("-")
					.append(Locale.getDefault().getCountry()).append("; ").append(Build.MODEL)
					.append(" Build/").append(Build.ID).append(")").toString();
		}
		
		return AgentUtils.userAgent;
	}	
	
	/**
	 * 把全角空格转成半角空格，把可显示的半角ASCII字符转成全角
	 * 
	 * @param input String.
	 * @return converted string
	 */
	public static String ToDBC(String input) {
		// Works on a copy of the characters and converts each one independently; a null input
		// throws NullPointerException.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic (full-width) space, mapped to the ASCII space 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Printable ASCII 33..126 shifts by 65248 into the full-width block, e.g. 'A' (65)
			// becomes 65313. The ASCII space 32 lies outside the range and is kept.
			if (c[i] >= 33 && c[i] <= 126)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}
	
	/**
	 * ************************************************************* 
	 *               SharedPreferences Source Manage
	 * *************************************************************	 
	 */
	
	/**
	 * 从指定文件读取新闻ID(用于获取指定的新闻Model)
	 * 
	 * @param activity activity
	 * @param newsType newsType文件名
	 * @return newsIdList
	 */
	public static ArrayList<Integer> getNewsIdListInfoFromFile(Activity activity, String newsType) {
		// Entries are stored as newsIdIndex0..newsIdIndex(n-1), with n under newsIdListSize. A
		// missing file gives size 0 and an empty list, and a missing index reads as -1.
		ArrayList<Integer> newsIdList = new ArrayList<Integer>();
		SharedPreferences newsIdListInfo = activity.getSharedPreferences(newsType, 0);
		for (int i=0;i<newsIdListInfo.getInt("newsIdListSize", 0);i++) {
			newsIdList.add(newsIdListInfo.getInt("newsIdIndex"+i, -1));
		}
		return newsIdList;
	}
	
	/**
	 * 判断新闻列表是否有变化
	 * 
	 * @param activity
	 * @param newsType newsType文件名
	 * @return
	 */
	public static boolean getIfStoreNeedRefresh(Activity activity, String newsType) {
		// Read-and-reset: the flag set by saveNewsIdListInfoToFile comes back true once, then
		// false on every call until the next save.
		SharedPreferences newsIdListInfo = activity.getSharedPreferences(newsType, 0);
		boolean ifRefresh = newsIdListInfo.getBoolean("needRefresh", false);
		SharedPreferences.Editor localEditor = newsIdListInfo.edit();
		// Committed before returning so the reset is persisted even if the caller never saves
		// again.
		localEditor.putBoolean("needRefresh", false);
		localEditor.commit();
		return ifRefresh;
	}	
	
	/**
	 * 将获取到的新闻ID(用于获取指定的新闻Model)存到指定XML文件
	 * 
	 * @param activity
	 * @param newsType newsType文件名
	 * @param newsIdList
	 */
	public static void saveNewsIdListInfoToFile(Activity activity, String newsType, ArrayList<Integer> newsIdList) {
		SharedPreferences newsIdListInfo = activity.getSharedPreferences(newsType, 0);
		SharedPreferences.Editor localEditor = newsIdListInfo.edit();
		// clear() drops every key in this file first, so saving a shorter list leaves no stale
		// newsIdIndex entries behind.
		localEditor.clear();
		for (int i=0; i<newsIdList.size(); i++) {
			localEditor.putInt("newsIdIndex"+i, newsIdList.get(i));
		}
		localEditor.putInt("newsIdListSize", newsIdList.size());
		// Marks the list as changed for the next getIfStoreNeedRefresh call.
		localEditor.putBoolean("needRefresh", true);
		localEditor.commit();
	}	
	
	/**
	 * 判断是否为第一次运行
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean ifIsFirstUse(Activity activity) {
		// True on the first call while the key is absent, then false is written, so every later
		// call returns false; the check itself uses up the first-use state.
		SharedPreferences firstUseInfo = activity.getSharedPreferences("myDarlingFirstUseFile", 0);
		boolean isFirst = firstUseInfo.getBoolean("firstOrNot14t", true);
		SharedPreferences.Editor localEditor = firstUseInfo.edit();
		localEditor.putBoolean("firstOrNot14t", false);
		localEditor.commit();
		return isFirst;
	}
	
	/**
	 * 获取字体大小
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isBigFontSize(Context context) {
		SharedPreferences originPreference = context
				.getSharedPreferences(AgentUtils.PREFERENCE_FONT_SIZE, 0);

		// False (small font) when nothing has been saved yet.
		return originPreference.getBoolean("isBigFont", false);
	}
	
	/**
	 * 保存字体大小
	 * 
	 * @param context
	 * @param isBigFont 大字体=true,小字体=false
	 */
	public static void saveFontSize(Context context, boolean isBigFont) {
		SharedPreferences sharedPreference = context
			.getSharedPreferences(PREFERENCE_FONT_SIZE, 0);
		SharedPreferences.Editor mySharedEditor = sharedPreference.edit();

		mySharedEditor.putBoolean("isBigFont", isBigFont);
		mySharedEditor.commit();
	}	

	/**
	 * 获取最新天气拉取时间
	 * 
	 * @param context
	 * @return 最新天气拉取时间
	 */
	public static String getLatestWeatherTime(Context context) {
		SharedPreferences originPreference = context
				.getSharedPreferences("pullWeather", 0);

		// Empty string until saveLatestWeatherTime has stored a value.
		return originPreference.getString("weatherTime", "");
	}

	/**
	 * 保存最新天气拉取时间
	 * 
	 * @param context
	 * @param timeString 最新天气拉取时间
	 */
	public static void saveLatestWeatherTime(Context context, String timeString) {
		SharedPreferences sharedPreference = context
				.getSharedPreferences("pullWeather", 0);
		SharedPreferences.Editor mySharedEditor = sharedPreference.edit();

		mySharedEditor.putString("weatherTime", timeString);
		mySharedEditor.commit();
	}
		
	
	/**
	 * 获取新闻字体大小
	 * 
	 * @param context
	 * @return 新闻字体大小
	 */
	public static int getNewsTextSize(Context context) {
		SharedPreferences originPreference = context
				.getSharedPreferences("NewsTextSize", 0);

		// Defaults to 3 when nothing has been saved; the range of valid sizes is left to callers.
		return originPreference.getInt("textSize", 3);
	}
	
	/**
	 * 保存新闻字体大小
	 * 
	 * @param context
	 * @param textSize 新闻字体大小
	 */
	public static void saveNewsTextSize(Context context, int textSize) {
		SharedPreferences sharedPreference = context
				.getSharedPreferences("NewsTextSize", 0);
		SharedPreferences.Editor mySharedEditor = sharedPreference.edit();
		mySharedEditor.putInt("textSize", textSize);
		mySharedEditor.commit();
	}	
	
	/**
	 * 获取最新新闻拉取时间
	 * 
	 * @param context
	 * @return 最新新闻拉取时间
	 */
	public static String getLatestInfoTime(Context context) {
		SharedPreferences originPreference = context
				.getSharedPreferences("pullInfo", 0);

		// Empty string until saveLatestInfoTime has stored a value.
		return originPreference.getString("infoTime", "");
	}

	/**
	 * 保存最新新闻拉取时间
	 * 
	 * @param context
	 * @param timeString 最新新闻拉取时间
	 */
	public static void saveLatestInfoTime(Context context, String timeString) {
		SharedPreferences sharedPreference = context
				.getSharedPreferences("pullInfo", 0);
		SharedPreferences.Editor mySharedEditor = sharedPreference.edit();
		mySharedEditor.putString("infoTime", timeString);
		mySharedEditor.commit();
	}
	
	/**
	 * 获取最新启动画面URL
	 * 
	 * @param context
	 * @return 最新启动画面URL
	 */
	public static String getLatestWelcomePic(Context context) {
		SharedPreferences originPreference = context
				.getSharedPreferences("WelcomePic", 0);

		// Empty string until saveLatestWelcomePic has stored a value.
		return originPreference.getString("welcomePic", "");
	}	
	
	/**
	 * 保存最新启动画面URL
	 * 
	 * @param context
	 * @param newPicUri
	 */
	public static void saveLatestWelcomePic(Context context, String newPicUri) {
		SharedPreferences sharedPreference = context
				.getSharedPreferences("WelcomePic", 0);
		SharedPreferences.Editor mySharedEditor = sharedPreference.edit();
		mySharedEditor.putString("welcomePic", newPicUri);
		mySharedEditor.commit();
	}	
	
	/**
	 * 获取提醒设置
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIfPullSetting(Context context) {
		SharedPreferences originPreference = context
				.getSharedPreferences("ifPullSetting", 0);

		// Defaults to true, so reminders count as on until setIfPullSetting stores false.
		return originPreference.getBoolean("ifPull", true);
	}	
	
	/**
	 * 保存提醒设置
	 * 
	 * @param context
	 * @param ifPull
	 */
	public static void setIfPullSetting(Context context, Boolean ifPull) {
		SharedPreferences sharedPreference = context
				.getSharedPreferences("ifPullSetting", 0);
		SharedPreferences.Editor mySharedEditor = sharedPreference.edit();
		mySharedEditor.putBoolean("ifPull", ifPull);
		mySharedEditor.commit();
	}
	
	/**
	 * 获取不需要提示升级版本
	 * 
	 * @param context
	 * @return
	 */
	public static int getNoNeedPromotVersion(Context context) {
		SharedPreferences originPreference = context
				.getSharedPreferences("noNeedPromotVersion", 0);

		// -1 means no version has been marked, e.g. before the first setNoNeedPromotVersion call.
		return originPreference.getInt("noNeedCode", -1);
	}	
	
	/**
	 * 保存不需要提示升级版本
	 * 
	 * @param context
	 * @param versionCode
	 */
	public static void setNoNeedPromotVersion(Context context, int versionCode) {
		SharedPreferences sharedPreference = context
				.getSharedPreferences("noNeedPromotVersion", 0);
		SharedPreferences.Editor mySharedEditor = sharedPreference.edit();
		mySharedEditor.putInt("noNeedCode", versionCode);
		mySharedEditor.commit();
	}	
	
	
    /**
     * Rebuilds the alarm from the DistanceAlarmData file written by saveDistanceAlarmData and
     * never returns null. Before any save, the strings are null, the distance is 1000 and the
     * point is (0, 0).
     */
    public static LbsDistanceAlarmDto getDistanceAlarmData(Context context){
        
    	LbsDistanceAlarmDto data = null;
       
    	SharedPreferences sharedPreference = context.getSharedPreferences("DistanceAlarmData", 0);
        data = new LbsDistanceAlarmDto();
        
        data.setGpsId(sharedPreference.getString("GpsId", null));
        data.setNumberPlate(sharedPreference.getString("numberPlate", null));
        data.setAlarmStationName(sharedPreference.getString("AlarmStationName", null));
        data.setShuttleName(sharedPreference.getString("ShuttleName", null));
        data.setAlarmDistance(sharedPreference.getFloat("AlarmDistance", 1000));
        // Coordinates are held as integer microdegrees (E6), e.g. 31.230000 degrees is stored as
        // 31230000.
        GeoPoint point = new GeoPoint(sharedPreference.getInt("Latitude", 0), sharedPreference.getInt("Longitude", 0));
        data.setAlarmStationPoint(point);
        
        return data;
    }	
    
    
    /**
     * Writes without clear(), so any key not rewritten here keeps its earlier value.
     */
    public static void saveDistanceAlarmData(Context context, LbsDistanceAlarmDto lbsDistanceAlarmDto){
    	
    	SharedPreferences sharedPreference = context.getSharedPreferences("DistanceAlarmData", 0);
        SharedPreferences.Editor mySharedEditor = sharedPreference.edit();
        mySharedEditor.putString("GpsId", lbsDistanceAlarmDto.getGpsId());
        mySharedEditor.putString("numberPlate", lbsDistanceAlarmDto.getNumberPlate());
        mySharedEditor.putString("ShuttleName", lbsDistanceAlarmDto.getShuttleName());
        mySharedEditor.putString("AlarmStationName", lbsDistanceAlarmDto.getAlarmStationName());
        // Narrowed to float because SharedPreferences has no double type.
        mySharedEditor.putFloat("AlarmDistance", (float)lbsDistanceAlarmDto.getAlarmDistance());
        GeoPoint point = lbsDistanceAlarmDto.getAlarmStationPoint();
        // With a null point the previous Latitude and Longitude stay in the file, so the next
        // getDistanceAlarmData returns the old station point.
        if(point != null){
        	mySharedEditor.putInt("Latitude", lbsDistanceAlarmDto.getAlarmStationPoint().getLatitudeE6());
        	mySharedEditor.putInt("Longitude", lbsDistanceAlarmDto.getAlarmStationPoint().getLongitudeE6());
        }
        mySharedEditor.commit();
    	
    	return;
    }	
	
	
    public static String getSinaAccountName(Context context){
    	
    	SharedPreferences sharedPreference = context.getSharedPreferences("SinaAccountName", 0);
    	// Null until saveSinaAccountName has stored a name.
    	return sharedPreference.getString("userName", null);
    }	
    
    
    public static void saveSinaAccountName(Context context, String userName){
    	
    	SharedPreferences sharedPreference = context.getSharedPreferences("SinaAccountName", 0);
        SharedPreferences.Editor mySharedEditor = sharedPreference.edit();
        
        mySharedEditor.putString("userName", userName);
        
        mySharedEditor.commit();
    	
    	return;
    }	
	
	/**
	 * 格式化时间
	 * 
	 * @param context
	 * @param date
	 * @return
	 */
	public static String formatDateAsDisplayString(Context context, Date date) {
		String ret = "";
		// A null date yields an empty string.
		if (date == null) {
			ret = "";
		} else {
			Date now = new Date();

			// 计算差值
			if (date.getTime() < 0) {
				// A negative timestamp is mirrored to its absolute value, e.g. -5000 ms is treated
				// as 5000 ms after the epoch.
				now.setTime(0 - date.getTime());
			} else {
				now.setTime(date.getTime());
			}

			// 计算时间差值(秒)
			Date nowCurrent = Calendar.getInstance().getTime();
			// Elapsed whole seconds from the date to now. A future date gives a negative value and
			// falls into the just-now branch.
			long seconds = (nowCurrent.getTime() - now.getTime()) / 1000;

			// 日期
			if (seconds <= 6) {
				ret = context.getResources().getString(R.string.common_just_now);
			} else if (seconds < 60) {
				ret = formatInterval(context, seconds, R.string.common_seconds_ago);
			} else if (seconds < 60 * 60) {
				// Integer division truncates, so 150 s shows as 2 with the minutes suffix, and
				// 3599 s as 59.
				ret = formatInterval(context, seconds / 60, R.string.common_minutes_ago);
			} else {
				// 计算日期差值－小时(23:59:59)
				String timeString = CommonUtils.getTimeFormat(context).format(now);
				// 当前日期
				Date temp1 = nowCurrent;
				try {
					// Today and the target are each formatted and reparsed with the date format,
					// so the comparison uses only what that format keeps. On a parse failure the
					// unreduced timestamps are used instead.
					temp1 = CommonUtils.getDateFormat(context).parse(CommonUtils.getDateFormat(context).format(Calendar.getInstance().getTime()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date temp2 = now;
				try {
					temp2 = CommonUtils.getDateFormat(context).parse(CommonUtils.getDateFormat(context).format(now));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The gap is in seconds. If the format keeps only the calendar day, the gap is 0,
				// 86400 or 172800 for today, yesterday and the day before, and the 12, 36 and 60
				// hour limits sit halfway between those values.
				long days = (temp1.getTime() - temp2.getTime()) / 1000;
				if (days <= 60 * 60 * 12) {
					ret = new StringBuffer()
						.append(context.getResources().getString(R.string.common_today))
						.append(timeString)
						.toString();
				} else if (days <= 60 * 60 * 36) {
					ret = new StringBuffer()
						.append(context.getResources().getString(R.string.common_yesterday))
						.append(timeString).toString();
				} else if(days <= 60 * 60 * 60){
					ret = new StringBuffer()
						.append(context.getResources().getString(R.string.common_t_d_b_yesterday))
						.append(timeString).toString();
				} else {
					// Older dates show only the reduced date, without the time of day.
					ret = CommonUtils.getDateFormat(context).format(temp2);
				}
			}
		}

		return ret;
	}	
	
	/**
	 * 拼接相差时间文字
	 * 
	 * @param seconds
	 * @param stringId
	 * @return
	 */
	public static String formatInterval(Context context, final long seconds, final int stringId) {
		// Number first, then the localized suffix, e.g. 45 followed by the seconds-ago string.
		return new StringBuffer()
			.append(seconds)
			.append(context.getResources().getString(stringId)).toString();
	}
    
	/**
	 * 压缩图片
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap decodeBitmap(String path){
	    BitmapFactory.Options op = new BitmapFactory.Options();
	   
	    // 设置为ture只获取图片大小 
	    op.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, this pass allocates no pixels and only fills outWidth and
	    // outHeight.
	    BitmapFactory.decodeFile(path, op);
	        
	    int mWidth = op.outWidth;
	    int mHeight = op.outHeight;
	    //计算缩放比
	    int be=(int)Math.round(Math.sqrt(mWidth*mHeight)/CommonConstants.Config.MAX_IMAGE_DIMENSION);
	    // Images at or under the limit would give 0, which is raised to 1, meaning full size.
	    if(be<1)
	            be=1;
	    op.inSampleSize = be;
	    // Must be reset, or the second decode would again return no bitmap.
	    op.inJustDecodeBounds = false;
	    
	    // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦 
	    return BitmapFactory.decodeFile(path, op);

	}  

	/**
	 * 获取天气图片(白天)
	 * 
	 * @param status
	 * @return
	 */
	public static int getWeatherImgRes(String status) {
		// Checks run in order and the first substring match wins, so a status containing several
		// keys maps to the earliest one. No match keeps the unknown-weather icon, and a null
		// status throws NullPointerException.
		int resR = R.drawable.wb_unknown_weather;

		if (status.contains("qing")) {
			resR = R.drawable.wb_fine;
		} else if (status.contains("duoyun")) {
			resR = R.drawable.wb_cloudy;
		} else if (status.contains("wu")) {
			resR = R.drawable.wb_mist;
		} else if (status.contains("yin")) {
			resR = R.drawable.wb_over_cast;
		} else if (status.contains("xiaoyu")) {
			resR = R.drawable.wb_rainy;
		} else if (status.contains("zhenyu")) {
			resR = R.drawable.wb_thunder_rainy;
		} else if (status.contains("zhongyu")) {
			resR = R.drawable.wb_middle_rainy;
		} else if (status.contains("dayu")) {
			resR = R.drawable.wb_heavy_rainy;
		} else if (status.contains("baoyu")) {
			resR = R.drawable.wb_hard_rainy;
		} else if (status.contains("xiaoxue")) {
			resR = R.drawable.wb_snow;
		} else if (status.contains("zhongxue")) {
			resR = R.drawable.wb_middle_snow;
		} else if (status.contains("daxue")) {
			resR = R.drawable.wb_heavy_snow;
		} else if (status.contains("baoxue")) {
			resR = R.drawable.wb_severe_snow;
		} else if (status.contains("yujiaxue")) {
			resR = R.drawable.wb_snow_rainy;
		} else if (status.contains("bing")) {
			resR = R.drawable.wb_icerain;
		}

		return resR;
	}	
	
	/**
	 * 获取天气图片(夜晚)
	 * 
	 * @param status
	 * @return
	 */
	public static int getNightWeatherImgRes(String status) {
		// Same keys in the same order as getWeatherImgRes. Only the first two matches use night
		// drawables; the rest share the day images.
		int resR = R.drawable.wb_unknown_weather;

		if (status.contains("qing")) {
			resR = R.drawable.wb_fine_night;
		} else if (status.contains("duoyun")) {
			resR = R.drawable.wb_cloudy_night;
		} else if (status.contains("wu")) {
			resR = R.drawable.wb_mist;
		} else if (status.contains("yin")) {
			resR = R.drawable.wb_over_cast;
		} else if (status.contains("xiaoyu")) {
			resR = R.drawable.wb_rainy;
		} else if (status.contains("zhenyu")) {
			resR = R.drawable.wb_thunder_rainy;
		} else if (status.contains("zhongyu")) {
			resR = R.drawable.wb_middle_rainy;
		} else if (status.contains("dayu")) {
			resR = R.drawable.wb_heavy_rainy;
		} else if (status.contains("baoyu")) {
			resR = R.drawable.wb_hard_rainy;
		} else if (status.contains("xiaoxue")) {
			resR = R.drawable.wb_snow;
		} else if (status.contains("zhongxue")) {
			resR = R.drawable.wb_middle_snow;
		} else if (status.contains("daxue")) {
			resR = R.drawable.wb_heavy_snow;
		} else if (status.contains("baoxue")) {
			resR = R.drawable.wb_severe_snow;
		} else if (status.contains("yujiaxue")) {
			resR = R.drawable.wb_snow_rainy;
		} else if (status.contains("bing")) {
			resR = R.drawable.wb_icerain;
		}

		return resR;
	}	
	
	/**
	 * 获取商家综合评级对应图片
	 * 
	 * @param rate
	 * @return
	 */
	public static int getCateRateImg(String rate) {
		// Exact, case-sensitive match against ten rating labels, each mapped to its own star
		// drawable. Any other value, null included, keeps star0, since equals is called on the
		// literal.
		int resR = R.drawable.star0;

		if ("五星商户".equals(rate)) {
			resR = R.drawable.star50;
		} else if ("准五星商户".equals(rate)) {
			resR = R.drawable.star45;
		} else if ("四星商户".equals(rate)) {
			resR = R.drawable.star40;
		} else if ("准四星商户".equals(rate)) {
			resR = R.drawable.star35;
		} else if ("三星商户".equals(rate)) {
			resR = R.drawable.star30;
		} else if ("准三星商户".equals(rate)) {
			resR = R.drawable.star25;
		} else if ("二星商户".equals(rate)) {
			resR = R.drawable.star20;
		} else if ("准二星商户".equals(rate)) {
			resR = R.drawable.star15;
		} else if ("一星商户".equals(rate)) {
			resR = R.drawable.star10;
		}  else if ("准一星商户".equals(rate)) {
			resR = R.drawable.star5;
		}

		return resR;
	}	
	
	/**
	 * 检测网络是否可用.
	 * 
	 * @param context The context if using in an Activity or Service or null.
	 * @return true if network is available, false otherwise.
	 */
	public static boolean isNetworkAvailable(final Context context) {
		// Get connecitivity manager
		boolean isAvailable = false;

		// Any exception, such as a null context or a missing service, is swallowed and reported as
		// no network.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Get active network info
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			// Check if we have an active network
			if (networkInfo != null && networkInfo.isAvailable()) {
				isAvailable = true;
			}
		} catch (Exception e) {}
		return isAvailable;
	}
	
	
	/**
	 * 手机号码验证
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isMobileNumber(String str) {
		// Eleven digits. The three-digit prefix is 130-139, 150-159 except 154, 180 or 185-189, or
		// 147, followed by eight more digits. For example, 13812345678 matches and 15412345678
		// does not. The pattern is compiled on every call, and a null input throws.
		Pattern pattern =
			Pattern.compile("^((13[0-9])|(15[^4\\D])|(18[05-9])|(14[7]))\\d{8}$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}	
	
	
	public static boolean isValidUserName(String strName) { 
		 // The whole string must be one or more ASCII letters, digits or underscores; an empty
		 // name fails because of the plus quantifier.
		 Pattern pattern =
		  Pattern.compile("[a-z0-9A-Z_]+");
		 Matcher matcher = pattern.matcher(strName);
		 return matcher.matches();
	}
    
	
	 /**
     * 获取收藏新闻列表
     * @return
     */
    public static ArrayList<NewsListBean> getFavoriteNewsFromPreference(Activity activity) {
    	// Same indexed-key scheme as the news ID list, with five string fields per entry under
    	// newsListSize; a missing field reads as null.
    	ArrayList<NewsListBean> newsList = new ArrayList<NewsListBean>();
    	SharedPreferences sp = activity.getSharedPreferences("FavoriteNewsInfo", 0);
    	for (int i=0;i<sp.getInt("newsListSize", 0);i++) {
    		NewsListBean newsListItem = new NewsListBean();
    		newsListItem.setCategory(sp.getString("newsCategoryIndex"+i, null));
    		newsListItem.setNewsId(sp.getString("newsIdIndex"+i, null));
    		newsListItem.setTitle(sp.getString("newsTitleIndex"+i, null));
    		newsListItem.setNewsSource(sp.getString("newsSourceIndex"+i, null));
    		newsListItem.setReleaseTime(sp.getString("newsTimeIndex"+i, null));
    		newsList.add(newsListItem);
    	}
    	
    	return newsList;
    }
	
    /**
     * 将收藏新闻存到收藏列表
     * @param activity
     * @param newsList
     */
	public static void saveFavoriteNewsToPreference(Activity activity, ArrayList<NewsListBean> newsList) {
		SharedPreferences sp = activity.getSharedPreferences("FavoriteNewsInfo", 0);
		SharedPreferences.Editor localEditor = sp.edit();
		// Clearing first keeps the file equal to the given list, so removing a favorite means
		// saving the list without it.
		localEditor.clear();
		for (int i=0; i<newsList.size(); i++) {
			NewsListBean newsListItem = newsList.get(i);
			localEditor.putString("newsIdIndex"+i, newsListItem.getNewsId());
			localEditor.putString("newsCategoryIndex"+i, newsListItem.getCategory());
			localEditor.putString("newsSourceIndex"+i, newsListItem.getNewsSource());
			localEditor.putString("newsTitleIndex"+i, newsListItem.getTitle());
			localEditor.putString("newsTimeIndex"+i, newsListItem.getReleaseTime());
		}
		localEditor.putInt("newsListSize", newsList.size());
		localEditor.commit();		
	} 
	
	/**
	 * 保存线路明细列表到缓存文件
	 * @param activity
	 * @param lstRoute
	 */
	public static void saveRouteListToPreference(Activity activity, List<RouteListItem> lstRoute) {
		
		SharedPreferences sp = activity.getSharedPreferences("RouteList", 0);
		SharedPreferences.Editor localEditor = sp.edit();
		// The whole list is written as one Gson JSON string under a single key, replacing any
		// earlier content of this file.
		localEditor.clear();
		
		Gson gson = new Gson();
		String routeListJson = gson.toJson(lstRoute);
		
		localEditor.putString("routeListJson", routeListJson);
		
		localEditor.commit();		
	} 
	
	/**
	 * 获取线路明细列表缓存数据
	 * @return 缓存数据
	 */
	public static List<RouteListItem> getRouteListFromPreference(Activity activity) {
		List<RouteListItem> lstRoute = null;
		
		SharedPreferences sp = activity.getSharedPreferences("RouteList", 0);
		Gson gson = new Gson();
		String routeListJson = sp.getString("routeListJson", null);
		
		// Returns null, not an empty list, when nothing has been saved; a saved empty list comes
		// back as an empty list.
		if (routeListJson != null) {
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// RouteListItem objects instead of generic maps.
			java.lang.reflect.Type type = new TypeToken<List<RouteListItem>>() {
			}.getType();
			lstRoute = gson.fromJson(routeListJson, type);
		}
		
    	
    	return lstRoute;
    }
	
	/**
	 * 保存收藏的公交站列表到缓存文件
	 * @param activity
	 * @param lstRoute
	 */
	public static void saveFavoriteBusListToPreference(Activity activity, List<RouteListItem> lstRoute) {
		
		// The same file and key are read by both getFavoriteBusListFromPreference and
		// getFavoriteBusStopListFromPreference.
		SharedPreferences sp = activity.getSharedPreferences("FavoriteBusList", 0);
		SharedPreferences.Editor localEditor = sp.edit();
		localEditor.clear();
		
		Gson gson = new Gson();
		String routeListJson = gson.toJson(lstRoute);
		
		localEditor.putString("favoriteBusListJson", routeListJson);
		
		localEditor.commit();		
	} 
		
	/**
	 * 获取收藏的公交站列表缓存数据
	 * @return 缓存数据
	 */
	public static List<RouteListItem> getFavoriteBusListFromPreference(Activity activity) {
		List<RouteListItem> lstRoute = null;
		
		SharedPreferences sp = activity.getSharedPreferences("FavoriteBusList", 0);
		Gson gson = new Gson();
		String routeListJson = sp.getString("favoriteBusListJson", null);
		
		if (routeListJson != null) {
			java.lang.reflect.Type type = new TypeToken<List<RouteListItem>>() {
			}.getType();
			lstRoute = gson.fromJson(routeListJson, type);
		}
		
    	
    	return lstRoute;
    }
	
	/**
	 * 获取收藏的公交站列表缓存数据
	 * @return 缓存数据
	 */
	public static List<MRouteModel> getFavoriteBusStopListFromPreference(Activity activity) {
		List<MRouteModel> lstRoute = null;
		
		// Parses the same favoriteBusListJson as getFavoriteBusListFromPreference, but into
		// MRouteModel. Gson fills fields whose JSON names match and leaves the rest at their
		// defaults.
		SharedPreferences sp = activity.getSharedPreferences("FavoriteBusList", 0);
		Gson gson = new Gson();
		String routeListJson = sp.getString("favoriteBusListJson", null);
		
		if (routeListJson != null) {
			java.lang.reflect.Type type = new TypeToken<List<MRouteModel>>() {
			}.getType();
			lstRoute = gson.fromJson(routeListJson, type);
		}
		
    	
    	return lstRoute;
    }
}
