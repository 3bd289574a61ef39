/*
 * Plain mutable holder for one icon of the home screen or the add page, with no behaviour of its
 * own. A newly built item has text null, so it reads as the add cell until setText is called.
 * recommend starts at 0 and choice at false, so an unfilled item counts as not recommended and not
 * on the home screen. Only a value of exactly 1 in recommend marks an icon as recommended.
 */
package cn.com.dalnofen.mydarling.android.dto;

/**
 * 主屏幕/添加页面的图标数据（tb_items 与 tb_launchers 的一行）。
 * text 为 null 表示"添加"格，"none" 表示空格。equals 保持对象同一性。
 */
public class MainIconItem {

	// 一级分类名
	private String from;
	// 一级分类图标名
	private String from_icon;
	// 图标名（drawable 资源名）
	private String icon;
	// 显示文字
	private String text;
	// 点击后启动的 Activity 类名
	private String activity;
	// 资讯类别
	private String intentCategory;
	// 是否已加到主屏
	private boolean choice;
	// 1 为推荐图标（不可删除）
	private int recommend;
	// 是否为外部应用
	private boolean isApp;
	private String packageName;
	private String appActivity;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getFrom_icon() {
		return from_icon;
	}

	public void setFrom_icon(String from_icon) {
		this.from_icon = from_icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getIntentCategory() {
		return intentCategory;
	}

	public void setIntentCategory(String intentCategory) {
		this.intentCategory = intentCategory;
	}

	public boolean isChoice() {
		return choice;
	}

	public void setChoice(boolean choice) {
		this.choice = choice;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public boolean isApp() {
		return isApp;
	}

	public void setApp(boolean isApp) {
		this.isApp = isApp;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppActivity() {
		return appActivity;
	}

	public void setAppActivity(String appActivity) {
		this.appActivity = appActivity;
	}
}
