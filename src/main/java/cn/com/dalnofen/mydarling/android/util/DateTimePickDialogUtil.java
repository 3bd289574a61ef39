/*
 * Builds two wheel-based picker dialogs on an Activity: one for a date such as "2012年09月03日" and
 * one for two times such as "08:30～17:45". Each dialog method inflates its layout, sets up the
 * wheels, parses the constructor's initDateTime to preset them through the matching init overload,
 * and shows the dialog. The positive button turns the wheel positions back into text with the
 * static formatters and writes it into the given EditText. Wheel positions are zero-based, so the
 * init methods and the formatters convert in opposite directions.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.dalnofen.mydarling.android.R;
import cn.com.dalnofen.mydarling.android.widget.NumericWheelAdapter;
import cn.com.dalnofen.mydarling.android.widget.WheelView;

import java.util.Calendar;

/**
 * 日期时间选择控件 使用方法： private EditText inputDate;//需要设置的日期文本编辑框 private String
 * initDateTime="2012年9月3日",//初始日期值 在点击事件中使用：
 * inputDate.setOnClickListener(new OnClickListener() {
 * 
 * @Override public void onClick(View v) { DateTimePickDialogUtil dateTimePicKDialog = new
 *           DateTimePickDialogUtil(
 *           SinvestigateActivity.this,initDateTime); dateTimePicKDialog.datePicKDialog(inputDate);
 * 
 *           } });
 * 
 */

public class DateTimePickDialogUtil {

	private Activity activity;
	private AlertDialog.Builder ad;
	private String dateTime;
	/**
	 * Preset text for the wheels: a date such as "2012年9月3日" for datePicKDialog, or a range such
	 * as "08:30～17:45" for timePicKDialog.
	 */
	private String initDateTime;

	private WheelView txtYear, txtMonth, txtDay;
	private WheelView txtHour1, txtMins1, txtHour2, txtMins2;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;

	}

	/**
	 * 初始化选择器的数据
	 * 
	 * @param txtYear2
	 *            年份选择器
	 * @param txtMonth2
	 *            月份选择器
	 * @param txtDay2
	 *            天数选择器
	 * @param date
	 *            日期数据 date[0]为年，date[1]为月，date[2]为天。
	 */
	public void init(WheelView txtYear2, WheelView txtMonth2,
			WheelView txtDay2, String[] date) {
		// A null array presets today's date. Calendar.MONTH is already zero-based, so it is used
		// as the position directly, while the day of month is shifted down by one.
		if (date == null) {
			Calendar c = Calendar.getInstance();
			int curYears = c.get(Calendar.YEAR);
			int curMonths = c.get(Calendar.MONTH);
			int curDays = c.get(Calendar.DAY_OF_MONTH);
			// The year wheel starts at 2011, so position = year % 2000 - 11; for 2012 this gives
			// 12 - 12 + 1 = 1, the second entry.
			txtYear2.setCurrentItem(curYears % 2000 - 12 + 1);
			txtMonth2.setCurrentItem(curMonths);
			txtDay2.setCurrentItem(curDays - 1);
		} else {
			txtYear2.setCurrentItem(Integer.parseInt(date[0]) % 2000 - 12 + 1);
			// Parsed month and day are one-based, so one is subtracted: "9" becomes position 8
			// (September).
			txtMonth2.setCurrentItem(Integer.parseInt(date[1]) - 1);
			txtDay2.setCurrentItem(Integer.parseInt(date[2]) - 1);
		}

	}

	/**
	 * 初始化选择器的数据
	 * 
	 * @param txtHour11
	 *            起运时所选取的小时
	 * @param txtMins11
	 *            起运时所选取的分钟
	 * @param txtHour22
	 *            到达时所选取的小时
	 * @param txtMins22
	 *            到达时所选取的分钟
	 * @param time
	 *            日期数据 time[0]为起运小时，time[1]为起运分钟，time[2]为到达小时,
	 *            time[3]为到达分钟
	 */
	public void init(WheelView txtHour11, WheelView txtMins11,
			WheelView txtHour22, WheelView txtMins22, String[] time) {
		// A null array starts the first pair at 00:00 and the second at the current time. These
		// wheels begin at 0, so values equal positions.
		if (time == null) {
			Calendar c = Calendar.getInstance();
			int curHours = c.get(Calendar.HOUR_OF_DAY);
			int curMinutes = c.get(Calendar.MINUTE);
			txtHour11.setCurrentItem(0);
			txtMins11.setCurrentItem(0);
			txtHour22.setCurrentItem(curHours);
			txtMins22.setCurrentItem(curMinutes);

		} else {
			txtHour11.setCurrentItem(Integer.parseInt(time[0]));
			txtMins11.setCurrentItem(Integer.parseInt(time[1]));
			txtHour22.setCurrentItem(Integer.parseInt(time[2]));
			txtMins22.setCurrentItem(Integer.parseInt(time[3]));
		}
	}

	public AlertDialog.Builder datePicKDialog(final EditText inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.lbs_date_wheel_dialog,
						null);
		txtYear = (WheelView) dateTimeLayout.findViewById(R.date_wheel.txtYear);
		txtMonth = (WheelView) dateTimeLayout
				.findViewById(R.date_wheel.txtMonth);
		txtDay = (WheelView) dateTimeLayout.findViewById(R.date_wheel.txtDay);

		txtYear.setAdapter(new NumericWheelAdapter(2011, 2050));
		txtYear.setLabel("年");// 添加文字
		txtYear.setCyclic(true);// 可循环滚动

		txtMonth.setAdapter(new NumericWheelAdapter(1, 12));
		txtMonth.setLabel("月");
		txtMonth.setCyclic(true);

		txtDay.setAdapter(new NumericWheelAdapter(1, 31));
		txtDay.setLabel("日");
		txtDay.setCyclic(true);
		// 根据传过来的日期，初始化这几个控件的值
		String[] initDateTimes = initDateTime.replace('年', ':')
				.replace('月', ':').replace('日', ':').split(":");
		// The trailing '日' becomes a final ':' which split drops, so "2012年9月3日" yields
		// {"2012","9","3"}. The array is never null here, so init takes the parsed branch.
		init(txtYear, txtMonth, txtDay, initDateTimes);
		ad = new AlertDialog.Builder(activity);
		ad.setTitle("日期设置");
		ad.setView(dateTimeLayout);
		ad.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Reads the wheel fields when clicked and formats them; positions 1, 8, 2 give
				// "2012年09月03日".
				dateTime = getDateByWheel(txtYear.getCurrentItem(),
						txtMonth.getCurrentItem(), txtDay.getCurrentItem());
				inputDate.setText(dateTime);
			}
		});
		// setNegativeButton returns the builder, and show() creates and displays the dialog; the
		// builder itself is what gets returned.
		ad.setNegativeButton("取消", null).show();

		return ad;
	}

	public AlertDialog.Builder timePicKDialog(final EditText inputTime) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.lbs_time_wheel_dialog,
						null);
		txtHour1 = (WheelView) dateTimeLayout.findViewById(R.time_wheel.txtHour1);
		txtMins1 = (WheelView) dateTimeLayout.findViewById(R.time_wheel.txtMins1);
		txtHour2 = (WheelView) dateTimeLayout.findViewById(R.time_wheel.txtHour2);
		txtMins2 = (WheelView) dateTimeLayout.findViewById(R.time_wheel.txtMins2);

		txtHour1.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		txtHour1.setLabel("时");// 添加文字
		txtHour1.setCyclic(true);// 可循环滚动

		txtMins1.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		txtMins1.setLabel("分");
		txtMins1.setCyclic(true);

		txtHour2.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		txtHour2.setLabel("时");// 添加文字
		txtHour2.setCyclic(true);// 可循环滚动

		txtMins2.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		txtMins2.setLabel("分");
		txtMins2.setCyclic(true);

		// 根据传过来的时间，初始化这几个控件的值
		String[] initTime = initDateTime.replace('～', ':').split(":");
		// "08:30～17:45" becomes "08:30:17:45" and splits into four parts for time[0] to time[3].
		// Fewer parts throw ArrayIndexOutOfBoundsException in init.
		init(txtHour1, txtMins1, txtHour2, txtMins2, initTime);
		ad = new AlertDialog.Builder(activity);
		ad.setTitle("时间设置");
		ad.setView(dateTimeLayout);
		ad.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Joins the two pairs with '～', the same separator the preset is parsed with.
				dateTime = getTimeByWheel(txtHour1.getCurrentItem(),
						txtMins1.getCurrentItem())
						+ "～"
						+ getTimeByWheel(txtHour2.getCurrentItem(),
								txtMins2.getCurrentItem());
				inputTime.setText(dateTime);
			}
		});
		ad.setNegativeButton("取消", null).show();

		return ad;
	}

	/**
	 * Converts zero-based positions to text: the year position plus 11 follows "20", while month
	 * and day gain one and are padded to two digits. Positions 0, 0, 0 give "2011年01月01日".
	 */
	public static String getDateByWheel(int txtYear, int txtMonth, int txtDay) {
		txtYear += 11;
		txtMonth += 1;
		txtDay += 1;
		String monthStr;
		if (txtMonth < 10) {
			monthStr = "0" + txtMonth;
		} else {
			monthStr = "" + txtMonth;
		}
		String dayStr;
		if (txtDay < 10) {
			dayStr = "0" + txtDay;
		} else {
			dayStr = "" + txtDay;
		}
		return "20" + txtYear + "年" + monthStr + "月" + dayStr + "日";
	}

	/**
	 * Same date conversion, but hour and minute are taken as values, not shifted; (1, 8, 2, 9, 5)
	 * gives "2012-09-03 09:05".
	 */
	public static String getDateTimeByWheel(int txtYear, int txtMonth,
			int txtDay, int txtHour, int txtMins) {
		txtYear += 11;
		txtMonth += 1;
		txtDay += 1;
		String monthStr;
		if (txtMonth < 10) {
			monthStr = "0" + txtMonth;
		} else {
			monthStr = "" + txtMonth;
		}
		String dayStr;
		if (txtDay < 10) {
			dayStr = "0" + txtDay;
		} else {
			dayStr = "" + txtDay;
		}
		String hourStr;
		if (txtHour < 10) {
			hourStr = "0" + txtHour;
		} else {
			hourStr = "" + txtHour;
		}
		String minStr;
		if (txtMins < 10) {
			minStr = "0" + txtMins;
		} else {
			minStr = "" + txtMins;
		}
		return "20" + txtYear + "-" + monthStr + "-" + dayStr + " " + hourStr
				+ ":" + minStr;
	}

	/**
	 * Pads hour and minute to two digits each, so (8, 5) gives "08:05".
	 */
	public static String getTimeByWheel(int txtHour, int txtMins) {
		String hourStr;
		if (txtHour < 10) {
			hourStr = "0" + txtHour;
		} else {
			hourStr = "" + txtHour;
		}

		String minsStr;
		if (txtMins < 10) {
			minsStr = "0" + txtMins;
		} else {
			minsStr = "" + txtMins;
		}
		return hourStr + ":" + minsStr;
	}
}
