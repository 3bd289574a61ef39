package cn.com.dalnofen.mydarling.android.util;

import android.content.Context;

/**
 * 主屏幕（桌面）的共享状态：当前页、页数、拖动中的图标等，由 MiLaucherActivity、DragGrid 与
 * ScrollLayout 共同读写。
 */
public class DeskConfigure {

	/** 数据库是否正被打开（同一时刻只允许一个 LaucherDataBase 打开） */
	public static boolean isDatabaseOprating = false;
	/** 当前显示的页（从 0 开始） */
	public static int curentPage = 0;
	/** 正在拖动的图标在当前页中的位置 */
	public static int removeItem = 0;
	/** 总页数 */
	public static int countPages = 0;
	/** 最后一页只有"添加"格 */
	public static boolean isEight = false;
	/** 拖动的图标是否在删除图标上 */
	public static boolean isDelDark = false;
	/** 是否正在翻页 */
	public static boolean isChangingPage = false;

	/**
	 * 每次构建桌面时调用：回到第一页并清除拖动状态。
	 */
	public static void inits(Context context) {
		curentPage = 0;
		removeItem = 0;
		isDelDark = false;
		isChangingPage = false;
	}
}
