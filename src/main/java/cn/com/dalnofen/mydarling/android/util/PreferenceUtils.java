/*
 * Wraps one private SharedPreferences file, named "mydarling" unless the caller gives another
 * name, with typed getter and setter pairs for LBS-prefixed and violation-prefixed keys. The
 * constructor creates a single Editor that every setter shares. Each setter commits at once, so
 * the value is written before the call returns. Each getter reads back with its own hard-coded
 * fallback. clearLbsPref resets only the remember flag and the company number, and leaves the
 * refresh time and show flags as they were.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	
	/**
	 * The getters below pass literal defaults rather than these constants, although the values
	 * match for the string and false cases.
	 */
	public static final int INT_NONE = -1;
	public static final boolean BOOLEAN_NONE = false;
	public static final String STRING_NONE = "";
	
	private static final String LBS_COMPANY_NUMBER = "LBS_COMPANY_NUMBER";
	private static final String LBS_REMEMBER_FLAG = "LBS_REMEMBER_FLAG";
	private static final String LBS_REFRESH_TIME = "LBS_REFRESH_TIME";
	private static final String LBS_STATION_SHOW_FLAG = "LBS_STATION_SHOW_FLAG";
	private static final String LBS_TRAFFIC_SHOW_FLAG = "LBS_TRAFFIC_SHOW_FLAG";
	private static final String LBS_TRACE_SHOW_FLAG = "LBS_TRACE_SHOW_FLAG";
	private static final String LBS_DISTANCE_LINE_SHOW_FLAG = "LBS_DISTANCE_LINE_SHOW_FLAG";
	
	private static final String VIOLATION_REMEMBER_CAR_NUM_FLAG = "VIOLATION_REMEMBER_CAR_NUM_FLAG";
	private static final String VIOLATION_CAR_NUMBER = "VIOLATION_CAR_NUMBER";
	private static final String VIOLATION_CAR_ID = "VIOLATION_CAR_ID";

	private SharedPreferences settingPref;
	/**
	 * Created once in the constructor and reused by every setter; puts from one setter are
	 * committed before the next setter runs.
	 */
	private SharedPreferences.Editor settingEditor;
	
	public PreferenceUtils(Context context) {
		this(context, "mydarling");
	}
	
	public PreferenceUtils(Context context, String fileName) {
		// MODE_PRIVATE limits the file to this application; the same fileName always opens the
		// same store.
		settingPref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		settingEditor = settingPref.edit();
	}
	
	/**
	 * Two separate commits: the flag is written as false first, then the company number is written
	 * as an empty string, so the two values are not saved as one unit.
	 */
	public void clearLbsPref() {
		setLbsRememberFlag(false);
		setLbsCompanyNumber("");
	}
	
	public void setLbsCompanyNumber(String lbsCompanyNumber) {
		settingEditor.putString(LBS_COMPANY_NUMBER, lbsCompanyNumber);
		// commit writes synchronously on the calling thread, so calling this from the UI thread
		// blocks it for the disk write.
		settingEditor.commit();
	}

	public String getLbsCompanyNumber() {
		return settingPref.getString(LBS_COMPANY_NUMBER, "");
	}

	public void setLbsRememberFlag(boolean lbsRememberFlag) {
		settingEditor.putBoolean(LBS_REMEMBER_FLAG, lbsRememberFlag);
		settingEditor.commit();
	}

	public boolean getLbsRememberFlag() {
		return settingPref.getBoolean(LBS_REMEMBER_FLAG, false);
	}
	
	public void setLbsRefreshTime(int lbsRefreshTime) {
		settingEditor.putInt(LBS_REFRESH_TIME, lbsRefreshTime);
		settingEditor.commit();
	}

	public int getLbsRefreshTime() {
		// Falls back to 30 when no refresh time has ever been stored.
		return settingPref.getInt(LBS_REFRESH_TIME, 30);
	}
	
	public void setLbsStationShowFlag(boolean lbsStationShowFlag) {
		settingEditor.putBoolean(LBS_STATION_SHOW_FLAG, lbsStationShowFlag);
		settingEditor.commit();
	}
	
	public boolean getLbsStationShowFlag() {
		// Station and distance-line flags default to true when unset; the traffic and trace flags
		// default to false.
		return settingPref.getBoolean(LBS_STATION_SHOW_FLAG, true);
	}
	
	public void setLbsTrafficShowFlag(boolean lbsTrafficShowFlag) {
		settingEditor.putBoolean(LBS_TRAFFIC_SHOW_FLAG, lbsTrafficShowFlag);
		settingEditor.commit();
	}
	
	public boolean getLbsTrafficShowFlag() {
		return settingPref.getBoolean(LBS_TRAFFIC_SHOW_FLAG, false);
	}

	public void setLbsTraceShowFlag(boolean lbsTraceShowFlag) {
		settingEditor.putBoolean(LBS_TRACE_SHOW_FLAG, lbsTraceShowFlag);
		settingEditor.commit();
	}
	
	public boolean getLbsTraceShowFlag() {
		return settingPref.getBoolean(LBS_TRACE_SHOW_FLAG, false);
	}
	
	public void setLbsDistanceLineShowFlag(boolean lbsDistanceLineShowFlag) {
		settingEditor.putBoolean(LBS_DISTANCE_LINE_SHOW_FLAG, lbsDistanceLineShowFlag);
		settingEditor.commit();
	}

	public boolean getLbsDistanceLineShowFlag() {
		return settingPref.getBoolean(LBS_DISTANCE_LINE_SHOW_FLAG, true);
	}

	public void setViolationRememberCarNumFlag(
			boolean violationRememberCarNumFlag) {
		settingEditor.putBoolean(VIOLATION_REMEMBER_CAR_NUM_FLAG,violationRememberCarNumFlag);
		settingEditor.commit();
	}

	public boolean getViolationRememberCarNumFlag() {
		return settingPref.getBoolean(VIOLATION_REMEMBER_CAR_NUM_FLAG,false);
	}

	public void setViolationCarNumber(String violationCarNumber) {
		settingEditor.putString(VIOLATION_CAR_NUMBER, violationCarNumber);
		settingEditor.commit();
	}
	
	public void setViolationCarId(String violationCarid) {
		settingEditor.putString(VIOLATION_CAR_ID, violationCarid);
		settingEditor.commit();
	}

	public String getViolationCarNumber() {
		// Returns "" both when nothing is stored and when "" was stored, so callers cannot tell
		// the two cases apart.
		return settingPref.getString(VIOLATION_CAR_NUMBER, "");
	}

	public String getViolationCarId() {
		return settingPref.getString(VIOLATION_CAR_ID, "");
	}
	
}
