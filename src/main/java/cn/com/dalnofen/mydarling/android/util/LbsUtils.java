/*
 * Static helpers for an AMap map. They turn degree coordinates into micro-degree GeoPoints and
 * wrap them, with a Paint, in a DrawLineOverlay that is returned without being drawn. They measure
 * routes by summing great-circle distances between consecutive points. The remaining helpers cover
 * external storage, recursive folder deletion, date formatting and arithmetic, number rounding,
 * and network and Wi-Fi queries, plus builders for SQL id lists and child lists from org and
 * function models. No state is kept between calls.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import cn.com.dalnofen.mydarling.android.dto.MFuncModel;
import cn.com.dalnofen.mydarling.android.dto.MOrgModel;
import cn.com.dalnofen.mydarling.android.dto.TPosition;
import cn.com.dalnofen.mydarling.android.widget.DrawLineOverlay;

import com.amap.mapapi.core.GeoPoint;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lbs通用工具类
 */
public class LbsUtils {

	/**
	 * 画轨迹线
	 * @param latitudeList
	 * @param longitudeList
	 * @param paint
	 * @return
	 */
	public static DrawLineOverlay createLineOverlay(List<Double> latitudeList, List<Double> longitudeList, Paint paint) {
		List<GeoPoint> gpointList = new ArrayList<GeoPoint>();
		int size = latitudeList.size();
		// Latitudes and longitudes are paired by index, so longitudeList must be at least as long
		// as latitudeList.
		for (int i = 0; i < size; i++) {
			Double latitude = latitudeList.get(i);
			Double longitude = longitudeList.get(i);
			// The cast to int truncates toward zero: 39.9087654 becomes 39908765 micro-degrees.
			GeoPoint gpoint = new GeoPoint((int)(latitude*1E6), (int)(longitude*1E6));
			gpointList.add(gpoint);
		}
		
		DrawLineOverlay myOverlay = new DrawLineOverlay();
		myOverlay.setGpointList(gpointList);
		myOverlay.setPaint(paint);  
		
		// The overlay is only configured here; drawing it is left to the caller.
		return myOverlay;
	}
	/**
	 * 画虚线
	 * @param gpointList
	 * @return
	 */
	public static DrawLineOverlay createDottedLineOverlay(List<GeoPoint> gpointList) {
		Paint mLinePaint = new Paint();
        	//设置线的颜色为灰色  
        mLinePaint.setColor(Color.GRAY);
        	//设置线的类型  
        mLinePaint.setStyle(Paint.Style.STROKE);
        // The intervals alternate on and off lengths, giving 5 px dashes with 5 px gaps; the phase
        // of 1 shifts where the pattern starts.
        PathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5},1);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setPathEffect(effect);
        mLinePaint.setStrokeWidth(4);
		DrawLineOverlay myOverlay = new DrawLineOverlay();
		myOverlay.setGpointList(gpointList);
		myOverlay.setPaint(mLinePaint);  
		return myOverlay;
	}	
	
	/**
	 * 画轨迹线
	 * @param positionList
	 * @param paint
	 * @return
	 */
	public static DrawLineOverlay createLineOverlay(List<TPosition> positionList, Paint paint) {
		List<GeoPoint> gpointList = new ArrayList<GeoPoint>();
		for (TPosition position: positionList) {
			// Reads each position's getLatOff and getLonOff values, not its raw latitude and
			// longitude.
			GeoPoint geoPoint = new GeoPoint((int)(position.getLatOff()*1E6), (int)(position.getLonOff()*1E6));
			gpointList.add(geoPoint);
		}	
		
		DrawLineOverlay myOverlay = new DrawLineOverlay();
		myOverlay.setGpointList(gpointList);
		myOverlay.setPaint(paint);  
		
		return myOverlay;
	}	
	
	/**
	 * 获取SD卡
	 * @return sd path
	 */
	public static String getSDPath(){ 
		// Only a MEDIA_MOUNTED state returns the root path; otherwise the result is null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
		if(sdCardExist){   
			return Environment.getExternalStorageDirectory().toString();//获取跟目录$ 
		}
		return null;
	}
	
	/**
	 * 递归删除文件夹
	 * @param dir 文件夹
	 * @return
	 */
	public static boolean deleteFolder(File dir) {  
		boolean flag = false; 
		File[] filelist = dir.listFiles();
		int listlen = filelist.length;
		// Subdirectories are emptied first, because File.delete fails on a directory that still
		// has entries.
		for (int i = 0; i < listlen; i++) {
			if (filelist[i].isDirectory()) {
				deleteFolder(filelist[i]);
			} else {
				flag = filelist[i].delete();
				// The walk stops at the first plain file that cannot be deleted and returns false,
				// leaving the rest of the tree in place.
				if (!flag) {
					return flag;				
				}
			}
		}
		// The final result is whether dir itself could be removed.
		flag = dir.delete();
		
		return flag; 
    }
	
	/**
	 * 创建画笔
	 * @param color
	 * @return
	 */
	public static Paint createPaint(int color) {
        // Stroke-only style with round joins and caps at width 4, so track lines are outlined with
        // smooth corners and ends.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4);
		return paint;
	}

	/**
	 * 计算两个点（GeoPoint）之间距离 单位为千米
	 * @param point1
	 * @param point2
	 * @return
	 */
	public static double getDistanceByPoint(GeoPoint point1, GeoPoint point2) {
		// Dividing by the double 1000000.0 turns micro-degrees back into fractional degrees, e.g.
		// 39908765 becomes 39.908765.
		return getDistance(point1.getLatitudeE6()/1000000.0, point1.getLongitudeE6()/1000000.0, point2.getLatitudeE6()/1000000.0, point2.getLongitudeE6()/1000000.0);
	}   
	
	/**
	 * 计算两点 (单位为千米)间距离 返回四位小数
	 * @param lat1
	 * @param lng1
	 * @param lat2
	 * @param lng2
	 * @return
	 */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {   
        // This is the haversine formula on a sphere of radius 6378.137 km, with a and b the
        // latitude and longitude differences in radians.
        double radLat1 = rad(lat1);   
        double radLat2 = rad(lat2);   
        double a = radLat1 - radLat2;   
        double b = rad(lng1) - rad(lng2);   
    
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));   
        s = s * 6378.137; 
        // The result is in kilometres, rounded to four decimals. Example: one degree of longitude
        // on the equator, 0.0174533 rad times 6378.137, returns 111.3195.
        return Math.abs(Math.round(s * 10000) / 10000.0);   
    }   
    
    private static double rad(double d) {
        // Converts degrees to radians.
        return d * Math.PI / 180.0;   
    } 
    
    /**
     * 获取指定坐标组成线路总距离 前提必须是修正后的地图坐标
     * @param latitudeTraceBusList
     * @param longitudeTraceBusList
     * @return
     */
    public static double getTotalDistance(List<Double> latitudeTraceBusList, List<Double> longitudeTraceBusList) {
    	int size = latitudeTraceBusList.size();
    	double totalDistance = 0.0d; 
    	// Adds the distances of consecutive pairs, so n points give n-1 segments and fewer than
    	// two points return 0.0. Each segment is already rounded to four decimals.
    	for (int i = 0; i < size - 1; i++) {
    		totalDistance += getDistance(latitudeTraceBusList.get(i), longitudeTraceBusList.get(i), latitudeTraceBusList.get(i+1), longitudeTraceBusList.get(i+1));
    	}
    	
    	return totalDistance;	
    }
    /**
     * 获取指定坐标组成线路总距离 前提必须是修正后的地图坐标
     * @param positionList
     * @return
     */
    public static double getTotalDistance(List<TPosition> positionList) {
    	int size = positionList.size();
    	double totalDistance = 0.0d; 
    	for (int i = 0; i < size - 1; i++) {
    		// Same pairwise sum, using each position's getLatOff and getLonOff.
    		totalDistance += getDistance(positionList.get(i).getLatOff(), positionList.get(i).getLonOff(), positionList.get(i+1).getLatOff(), positionList.get(i+1).getLonOff());
    	}
    	
    	return totalDistance;	
    }    
    
    /**
     * 计算两个日期的总时间
     * @param timeFrom
     * @param timeTo
     * @return 天小时分秒
     */
    public static String  getTotalTime(Date timeFrom, Date timeTo) {
        // Breaks the millisecond difference into days, hours, minutes and seconds by removing the
        // larger units each time. Example: 90061000 ms gives 1天1小时1分1秒.
        long diff = timeTo.getTime() - timeFrom.getTime();
        long day = diff / (1000 * 60 * 60 * 24);
        long hour = (diff / (1000 * 60 * 60) - 24 * day);
        long min = (diff / (1000 * 60) - 24 * day * 60 - 60 * hour);
        long seconds = (diff / (1000) - 24 * day * 60 * 60 - 60 * hour * 60 - 60 * min);
        return day+"天"+hour+"小时"+min+"分"+seconds+"秒";
    }
    
    /**
     * 格式化时间
     * @param time
     * @return
     */
    public static String formatDate(Date time, String formmat){
    	// A null time returns an empty string; otherwise the date is formatted with a fresh
    	// SimpleDateFormat in the default locale.
    	SimpleDateFormat sf= new SimpleDateFormat(formmat); 
    	return time==null?"":sf.format(time);
    }  
    
    /**
     * 保留指定位数小数
     * @param num
     * @param digits
     * @return
     */
    public static double formatNumber(double num, int digits) {
    	// Locale.US guarantees a '.' decimal separator that Double.valueOf can parse. Rounding is
    	// half-even, so 2.5 with 0 digits gives 2.0.
    	NumberFormat nf = NumberFormat.getNumberInstance(Locale.US); 
    	nf.setMaximumFractionDigits(digits); 
    	// 不使用千位分隔符，否则无法解析回double
    	nf.setGroupingUsed(false);
    	return Double.valueOf(nf.format(num));
    }
    
    /**
     * 判断是否有网络
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
    	boolean networkState = false;
    	try {
			// A failure to reach the service is logged and reported as no network.
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); 
			if (networkInfo != null && networkInfo.isAvailable()) {
				networkState = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return networkState;
    }
    
    /**
     * 获得手机MAC地址
     * @return mac address
     */
    public static String getMacAddress(Activity activity, Context context) {
    	String macAddress = null;
    	// Looks up Wi-Fi through the activity and returns null when the manager or its connection
    	// info is missing.
    	WifiManager wifiMgr = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo()); 
        if (null != info) 
        { 
        	macAddress = info.getMacAddress(); 
        }

        return macAddress; 
    }

  
    /**
     * 判断输入内容是否为数字
     * @param input
     * @return
     */
    public static boolean isNum(String input) {

        // Accepts an optional sign followed by digits with an optional fraction, e.g. "+7" or
        // "0.25", or by a bare fraction such as ".5".
        return input.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");

   }
    
    /** 
     * 按格式转换日期
     *  
     * @param format 
     * @param current 
     */ 
    public static Date formatDate( String format, String current) throws ParseException{ 
           SimpleDateFormat df =   new SimpleDateFormat(format); 
            Date date=null;
           // Null or empty input gives null; unparseable input throws ParseException.
           if(current!= null &&!"".equals(current)) 
               date = df.parse(current); 
           return date;
   } 
    
    /**
     * 增加日期
     * @param current
     * @return
     */
    public static String addDateByDay(String format, String current) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        Date date = df.parse(current);
        calendar.setTime(date);
        // Adds one calendar day with month and year rollover, then formats with the same pattern
        // used for parsing.
        calendar.add(Calendar.DATE, 1);
        
        return df.format(calendar.getTime());
    }
    
    /**
     * 判断是否为最新的GPS数据
     * @param date
     * @return true则证明不是最新数据  false则证明有最新数据
     */
    public static boolean isNotNewestGpsInfo(Date date){
    	// Returns true when date plus three days is already in the past, meaning the data is more
    	// than three days old.
    	Date currentTime = Calendar.getInstance().getTime();
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	calendar.add(Calendar.DATE, 3);
    	Date collectTime = calendar.getTime();
    	//如果当前时间在采集时间3天后之前则一定不是最新数据
    	if(collectTime.before(currentTime))
    		return true;
    	else
    		return false;
    }
    
    /**
     * 获取orgroll orgid拼接成sql 范围筛选的条件
     * @param lstorg
     * @return 如'3','4'
     */
    public static String getOrgIds(List<MOrgModel> lstorg) {
    	String orgIds="";
    	 // Returns an empty string for a null or empty list.
    	 if(lstorg!=null&&lstorg.size()>0){
             for (int i = 0; i < lstorg.size(); i++) {
             	String orgChildId = lstorg.get(i).getOrgid();
             	// Prepending reverses the order; the trailing ", " is removed after the loop, so
             	// ids 3 then 4 give "'4', '3'".
             	orgIds = "'"+orgChildId+"', "+orgIds;
             }
             orgIds= orgIds.substring(0, orgIds.length() - 2);
         }
    	 return orgIds;
    }
    
    /**
     * 根据parenitd 找出该父节点下直接子节点
     * @param lstallfunc
     * @param key
     * @return
     */
    public static List<MFuncModel> getFunc(List<MFuncModel> lstallfunc,String key){
    	List<MFuncModel> result = new ArrayList<MFuncModel>();
    	String parentid;
    	// An empty list comes back for null input. key must be non-null, and a null parentid never
    	// matches.
    	if(lstallfunc!=null){
    		for (int i = 0; i < lstallfunc.size(); i++) {
    			parentid = lstallfunc.get(i).getParentid();
                if(key.equals(parentid)) {
                    result.add(lstallfunc.get(i));
                }
            }
       }
    return result;
    }
    
    
    
    
    
}
