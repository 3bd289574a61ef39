/*
 * Passes data between activities through Intent extras: a scenario position as an int, and a
 * MessageBundle as a JSON string. Scenarios live in one static list shared by all callers.
 * createActivityScenario trims that list and builds the next scenario, putActivityScenario records
 * its index and appends it, and the performer accessors look it up again from the Intent.
 */
package cn.com.dalnofen.mydarling.android.util;

import android.content.Intent;

import cn.com.dalnofen.mibd.eufw.util.common.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Intent处理工具类。
 * 
 */
public class IntentUtils {

	public static final String EXTRA_ACTIVITY_INDEX = "activityIndex";
	public static final String EXTRA_MESSAGE_BUNDLE = "messageBundle";

	private static List<ActivityScenario> activityScenarioList = null;

	public static List<ActivityScenario> getActivityScenarioList() {
		if (activityScenarioList == null) {
			activityScenarioList = new ArrayList<ActivityScenario>();
		}
		return activityScenarioList;
	}

	/**
	 * 获取Activity编号。
	 * 
	 * @param intent
	 * @return
	 */
	public static int getActivityIndex(Intent intent) {
		// Returns -1 when the extra is absent, which getActivityScenario treats as out of range.
		return intent.getIntExtra(EXTRA_ACTIVITY_INDEX, -1);
	}

	/**
	 * 放入Activity编号。
	 * 
	 * @param index
	 * @param intent
	 */
	public static void putActivityIndex(Intent intent, int index) {
		intent.putExtra(EXTRA_ACTIVITY_INDEX, index);
	}

	/**
	 * 获取Activity场景。
	 * 
	 * @param intent
	 * @return
	 */
	public static ActivityScenario getActivityScenario(Intent intent) {
		int index = getActivityIndex(intent);
		// The index is used as a list position, so a scenario is found only when its stored index
		// equals the position it was appended at.
		if (index >= 0 && index < getActivityScenarioList().size()) {
			return getActivityScenarioList().get(index);
		}
		return null;
	}

	/**
	 * 放入Activity场景。
	 * 
	 * @param scenario
	 * @param intent
	 */
	public static void putActivityScenario(Intent intent,
			ActivityScenario scenario) {
		if (scenario != null) {
			int index = scenario.getIndex();
			putActivityIndex(intent, index);
			getActivityScenarioList().add(scenario);
		}
	}

	/**
	 * 放入Activity操作者。
	 * 
	 * @param intent
	 * @param performer
	 */
	public static void putPerformer(Intent intent, Object performer) {
		// Both performer accessors throw NullPointerException when the Intent has no valid
		// scenario position.
		ActivityScenario scenario = getActivityScenario(intent);
		scenario.setPerformer(performer);
	}

	/**
	 * 获取Activity操作者。
	 * 
	 * @param intent
	 * @return
	 */
	public static Object getPerformer(Intent intent) {
		ActivityScenario scenario = getActivityScenario(intent);
		return scenario.getPerformer();
	}

	/**
	 * 创建Activity场景。
	 * 
	 * @param intent
	 * @param objectId
	 * @return
	 */
	public static ActivityScenario createActivityScenario(Intent intent,
			String objectId) {
		int index = getActivityIndex(intent);
		// Keeps positions 0..index and drops the rest. With 5 entries and index 1, two remain and
		// the new scenario gets index 2, its position once putActivityScenario appends it. With
		// index -1 the list is emptied and the new index is 0.
		truncateActivityScenarioList(index);
		Object performer = new Object();
		ActivityScenario scenario = new ActivityScenario();
		scenario.setIndex(index + 1);
		scenario.setPerformer(performer);
		return scenario;
	}

	private static void truncateActivityScenarioList(int index) {
		List<ActivityScenario> list = getActivityScenarioList();
		while (list.size() > 0 && (list.size() - 1) > index) {
			list.remove(list.size() - 1);
		}
	}

	/**
	 * 获取消息捆绑。
	 * 
	 * @param intent
	 * @return
	 */
	public static MessageBundle getMessageBundle(Intent intent) {
		String json = intent.getStringExtra(EXTRA_MESSAGE_BUNDLE);
		return GsonFactory.getGson().fromJson(json, MessageBundle.class);
	}

	/**
	 * 放入消息捆绑。
	 * 
	 * @param intent
	 * @param bundle
	 */
	public static void putMessageBundle(Intent intent, MessageBundle bundle) {
		String json = GsonFactory.getGson().toJson(bundle);
		intent.putExtra(EXTRA_MESSAGE_BUNDLE, json);
	}

}
