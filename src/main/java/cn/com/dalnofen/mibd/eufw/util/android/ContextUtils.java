/*
 * Collects static Android helpers that take everything they need as arguments and share no state:
 * relative-time text for dates, locale-formatted timestamps, killing a process by name, resolving
 * a URI to a file path, short toasts and external-storage checks. Date and time patterns come from
 * the platform's user-locale formats, and display words come from string resources, so the output
 * follows device settings.
 */
package cn.com.dalnofen.mibd.eufw.util.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ContextUtils {
	/**
	 * 把日期对象格式化为相对时间文字：刚刚、N秒前、N分钟前、今天/昨天/前天加时间，否则为日期
	 * 
	 * @param context
	 * @param iDate
	 * @return
	 */
	public static String formatDate(Context context, Date iDate) {
		String rDate = "";
		Date _iDate = new Date();
		// A null date yields the empty string before any resource lookup.
		if (iDate == null) {
			return rDate;
		}
		// A negative timestamp is mirrored to its absolute value, so -5000 ms is treated as 5000
		// ms after the epoch.
		if (iDate.getTime() < 0) {
			_iDate.setTime(0 - iDate.getTime());
		} else {
			_iDate.setTime(iDate.getTime());
		}
		Date _cDate = Calendar.getInstance().getTime();
		// Whole seconds from the date to now; a date in the future gives a negative span, which
		// falls into the first branch.
		long timeSpan = (_cDate.getTime() - _iDate.getTime()) / 1000;
		// 计算时间差（秒）
		if (timeSpan <= 6) {
			// Spans up to 6 seconds, negative ones included, show the just-now text.
			rDate = context.getResources().getString(R.string.common_just_now);
		} else if (timeSpan < 60) {
			// Seconds are shown as the raw count, so 45 becomes "45" followed by the seconds-ago
			// resource.
			rDate = formatInterval(context, timeSpan,
					R.string.common_seconds_ago);
		} else if (timeSpan < 3600) {
			// Integer division floors the minutes, so 150 seconds becomes 2.
			rDate = formatInterval(context, timeSpan / 60,
					R.string.common_minutes_ago);
		} else {
			// 日期时间格式化
			String timePart = getTimeFormat(context).format(_iDate);

			// Formatting and then parsing with the date-only format drops the time of day, so both
			// values become midnight of their day; on a parse failure the earlier, untruncated
			// value is kept.
			try {
				_cDate = getDateFormat(context).parse(
						getDateFormat(context).format(
								Calendar.getInstance().getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				_iDate = getDateFormat(context).parse(
						getDateFormat(context).format(_iDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// After truncation the span is about a whole number of days: 0 for today, 86400 for
			// yesterday, 172800 for two days ago.
			timeSpan = (_cDate.getTime() - _iDate.getTime()) / 1000;

			// Each cut-off (12, 36, 60 hours) lies halfway between whole days, so a span slightly
			// off a multiple of 24 hours still picks the right label.
			if (timeSpan <= 12 * 60 * 60) {
				rDate = new StringBuffer().append(
						context.getResources().getString(R.string.common_today))
						.append(timePart).toString(); // 今天 + 时间
			} else if (timeSpan <= 36 * 60 * 60) {
				rDate = new StringBuffer()
						.append(context.getResources().getString(
								R.string.common_yesterday)).append(timePart)
						.toString(); // 昨天 + 时间
			} else if (timeSpan <= 60 * 60 * 60) {
				rDate = new StringBuffer()
						.append(context.getResources().getString(
								R.string.common_t_d_b_yesterday)).append(
								timePart).toString(); // 前天 + 时间
			} else {
				// Three or more days back, only the date is shown, without the time part.
				rDate = getDateFormat(context).format(_iDate); // 日期
			}
		}
		return rDate;
	}

	public static String getCurrentTimestamp(Context context) {
		StringBuffer rs = new StringBuffer();
		// Date and time come from two separate Date objects and are joined by a single space.
		rs.append(ContextUtils.getDateFormat(context).format(new Date()));
		rs.append(" ");
		rs.append(ContextUtils.getTimeFormat(context).format(new Date()));
		return rs.toString();
	}

	public static DateFormat getDateFormat(Context context) {

		return android.text.format.DateFormat.getDateFormat(context);
	}

	public static DateFormat getTimeFormat(Context context) {

		return android.text.format.DateFormat.getTimeFormat(context);
	}

	/**
	 * 根据包名杀死对应进程
	 * 
	 * @param packageName
	 */
	public static void killProcess(Context context, String packageName) {
		int apiLevel = Build.VERSION.SDK_INT;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// API level 7 and below restart the whole package; later levels kill every running process
		// whose name equals the package name exactly.
		if (apiLevel <= 7) {
			// Android 2.1及一下版本用restartPackage
			am.restartPackage(packageName);
		} else {// 其他版本遍历运行中的进程，按进程名终止
			List<ActivityManager.RunningAppProcessInfo> processInfos = am
					.getRunningAppProcesses();
			int count = processInfos.size();

			for (int i = 0; i < count; i++) {
				if (processInfos.get(i).processName.equals(packageName)) {
					android.os.Process.killProcess(processInfos.get(i).pid);
				}
			}
		}

	}

	/**
	 * 拼装出具体的时间间隔文字说明
	 * 
	 * @param context
	 * @param interval
	 * @param unit
	 * @return
	 */
	public static String formatInterval(Context context, long interval, int unit) {
		// The number goes directly before the resource text, with no separator.
		return new StringBuffer().append(interval).append(
				context.getResources().getString(unit)).toString();
	}

	/**
	 * 把uri转换成文件系统中的文件路径
	 * 
	 * @param uri
	 * @return
	 */
	public static String getRealPath(Activity context, Uri uri) {
		String realPath = "";
		// The scheme is judged by string prefix, and URIs starting with neither content nor file
		// return the empty string.
		if (uri.toString().startsWith("content")) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.managedQuery(uri, proj, null, null, null);
			// Only the first row's DATA column is read; a null cursor, a missing column or an
			// empty result leaves the empty string.
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (column_index >= 0 && cursor.moveToFirst()) {
					realPath = cursor.getString(column_index);
				}
			}
		} else if (uri.toString().startsWith("file")) {
			realPath = uri.toString().substring(7, uri.toString().length());
		}
		return realPath;
	}

	/**
	 * 弹出Toast提示
	 * 
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出Toast提示
	 * 
	 * @param context
	 * @param resource
	 */
	public static void showToast(Context context, int resource) {
		Toast.makeText(context, resource, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断外部存储是否已挂载
	 * 
	 * @return
	 */
	public static boolean isExternalStorageAvailable() {
		boolean bRet = false;
		String state = Environment.getExternalStorageState();
		// Only a writable mount counts; a read-only mount returns false here and true from
		// isExternalStorageReadOnly.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * 判断是否处于只读状态
	 * 
	 * @return
	 */
	public static boolean isExternalStorageReadOnly() {
		boolean bRet = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			bRet = true;
		}
		return bRet;
	}
}
