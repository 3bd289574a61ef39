/*
 * Stores the launcher's menu in an SQLite database with two tables: tb_items, the full catalogue
 * of entries grouped by their from value and carrying a choice flag, and tb_launchers, the entries
 * placed on the launcher. Callers call open first, which builds the helper, gets a writable
 * database and sets the shared DeskConfigure.isDatabaseOprating flag, then run queries or inserts,
 * then close, which releases the helper and clears the flag. Reads rebuild MainIconItem objects by
 * column position, so they depend on the column order in the create statements. Both bulk inserts
 * run inside a transaction.
 */
package cn.com.dalnofen.mydarling.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.dalnofen.mydarling.android.dto.MainIconItem;
import cn.com.dalnofen.mydarling.android.util.DeskConfigure;

import java.util.ArrayList;
import java.util.List;

public class LaucherDataBase {

	public static final String ISAPP = "isApp";
	public static final String PACKAGENAME = "packageName";
	private static final String CHOICE = "item_choice";
	/**
	 * LAUNCHER_TEXT and LAUNCHER_ICON hold the same strings as FROM and ICON, so insertLauncher
	 * writes an entry's text into tb_launchers' item_from column and getLauncher reads it back
	 * from there as text.
	 */
	private static final String LAUNCHER_TEXT = "item_from";
	private static final String LAUNCHER_ICON = "item_icon";
	public static final String APPACTIVITY = "appActivity";

	/**
	 * tb_items columns come in the order tid 0, item_from 1, item_from_icon 2, item_icon 3,
	 * item_text 4, activity 5, intentCategory 6, item_choice 7, recommend 8, isApp 9, packageName
	 * 10, appActivity 11; the tb_items readers use these positions, so adding or reordering a
	 * column means changing their indexes.
	 */
	private static class SqliteHelper extends SQLiteOpenHelper {

		// 数据库名称
		private static final String DB_NAME = "mydaring_db_laucher.db";
		// 数据库版本
		private static final int DB_VERSION = 1;
		// 数据库表创建SQL
		private static final String CREATE_TB_ITEMS = "create table "
				+ TB_ITEMS + "(" 
				+ TID + " integer primary key," 
				+ FROM + " varchar," 
				+ FROM_ICON + " varchar," 
				+ ICON + " varchar," 
				+ TEXT + " varchar," 
				+ ACTIVITY + " varchar," 
				+ INTENT_CATEGORY + " varchar,"
				+ CHOICE + " integer,"
				+ RECOMMEND + " integer,"
				+ ISAPP + " integer,"
				+ PACKAGENAME + " varchar,"
				+ APPACTIVITY + " varchar)";

		/**
		 * tb_launchers order is tid 0, item_from 1, activity 2, intentCategory 3, item_icon 4,
		 * recommend 5, isApp 6, packageName 7, appActivity 8, and getLauncher reads by these
		 * positions.
		 */
		private static final String CREATE_TB_LAUNCHER = "create table "
				+ TB_LAUNCHER + "(" 
				+ TID + " integer primary key," 
				+ FROM + " varchar," 
				+ ACTIVITY + " varchar," 
				+ INTENT_CATEGORY
				+ " varchar," + ICON + " varchar," + RECOMMEND + " integer," 
				+ ISAPP + " integer,"
				+ PACKAGENAME + " varchar,"
				+ APPACTIVITY + " varchar)";

		public SqliteHelper(Context context) {
			// Raising DB_VERSION above 1 makes SQLiteOpenHelper call onUpgrade for an existing
			// database file.
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file is first created, and builds both tables.
			db.execSQL(CREATE_TB_ITEMS);
			db.execSQL(CREATE_TB_LAUNCHER);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Both tables are dropped and recreated empty, so a version change loses all stored
			// items and launcher entries, and hasItems then returns false.
			String sql = "DROP TABLE IF EXISTS " + TB_ITEMS;
			db.execSQL(sql);
			String sqlLaucher = "DROP TABLE IF EXISTS " + TB_LAUNCHER;
			db.execSQL(sqlLaucher);
			onCreate(db);
		}
	}

	// 数据库的表名
	private static final String TB_ITEMS = "tb_items";
	private static final String TB_LAUNCHER = "tb_launchers";
	// 表字段
	private static final String TID = "tid";
	private static final String FROM = "item_from";
	private static final String FROM_ICON = "item_from_icon";
	private static final String ICON = "item_icon";
	private static final String TEXT = "item_text";
	public static final String ACTIVITY = "activity";
	public static final String INTENT_CATEGORY = "intentCategory";
	public static final String RECOMMEND = "recommend";

	// 自定义的上下文对象
	private Context sContext = null;
	// 数据库对象
	private SQLiteDatabase sdb = null;
	// 打开数据库帮助对象
	private SqliteHelper dbHelper = null;

	// 构造方法
	public LaucherDataBase(Context ctx) {
		// Only keeps the context; no database exists until open is called.
		this.sContext = ctx;
	}

	/**
	 * 打开数据库链接
	 */
	public boolean open() {
		boolean flag = true;
		// The flag is static and shared by every instance, so while another instance has the
		// database open this returns false and leaves this instance's sdb unset; callers must
		// check the result before querying.
		if (DeskConfigure.isDatabaseOprating)
			flag = false;
		else {
			this.dbHelper = new SqliteHelper(this.sContext);
			this.sdb = dbHelper.getWritableDatabase();
			DeskConfigure.isDatabaseOprating = true;
		}
		return flag;
	}

	/**
	 * 关闭数据库链接
	 */
	public void close() {
		// Needs a successful open on this instance, since dbHelper is only assigned there;
		// clearing the flag lets the next open go ahead.
		this.dbHelper.close();
		DeskConfigure.isDatabaseOprating = false;
	}

	public boolean isItemExit() {
		Boolean isExit = false;
		// True when the table has at least one row, which moveToFirst alone decides; hasItems
		// makes the same check.
		Cursor cursor = sdb.query(TB_ITEMS, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			isExit = true;
		} else {
			isExit = false;
		}
		cursor.close();
		return isExit;
	}

	public void updateChoice(String text, boolean isChoice) {
		ContentValues args = new ContentValues();
		if (isChoice) {
			args.put(CHOICE, 1);
		} else {
			args.put(CHOICE, 0);
		}
		// Every row whose item_text equals text is updated; String.valueOf turns a null text into
		// "null", which matches only rows holding that literal string.
		sdb.update(TB_ITEMS, args, TEXT + "= ?", new String[] { String.valueOf(text) });
	}

	public void insertItems(List<MainIconItem> list) {
		sdb.beginTransaction();
		// The transaction is marked successful before the loop, so endTransaction commits every
		// row inserted in it.
		sdb.setTransactionSuccessful();
		int sum = list.size();
		for (int i = 0; i < sum; i++) {
			ContentValues ivalues = new ContentValues();
			MainIconItem item = list.get(i);
			ivalues.put(FROM, item.getFrom());
			ivalues.put(FROM_ICON, item.getFrom_icon());
			ivalues.put(ICON, item.getIcon());
			ivalues.put(TEXT, item.getText());
			ivalues.put(ACTIVITY, item.getActivity());
			ivalues.put(INTENT_CATEGORY, item.getIntentCategory());
			ivalues.put(CHOICE, item.isChoice());
			ivalues.put(RECOMMEND, item.getRecommend());
			// isApp is stored as 1 or 0 to match the greater-than-zero tests in the readers.
			ivalues.put(ISAPP, item.isApp() ? 1 : 0);
			ivalues.put(PACKAGENAME, item.getPackageName());
			ivalues.put(APPACTIVITY, item.getAppActivity());
			// tid is an integer primary key, so SQLite assigns it when it is not supplied.
			sdb.insert(TB_ITEMS, TID, ivalues);
		}
		sdb.endTransaction();
	}

	public List<MainIconItem> getItems(String from) {
		List<MainIconItem> list = new ArrayList<MainIconItem>();
		// Returns only rows whose item_from equals from, and an empty list when none match.
		Cursor cursor = sdb.query(TB_ITEMS, null, FROM + "= ?",
				new String[] { String.valueOf(from) }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				MainIconItem item = new MainIconItem();
				// The argument is used for from because it equals column 1 in every matched row.
				item.setFrom(from);
				item.setFrom_icon(cursor.getString(2));
				item.setIcon(cursor.getString(3));
				item.setText(cursor.getString(4));
				item.setActivity(cursor.getString(5));
				item.setIntentCategory(cursor.getString(6));
				item.setChoice((cursor.getInt(7) > 0) ? true : false);
				item.setRecommend(cursor.getInt(8));
				boolean isApp = (cursor.getInt(9) > 0) ? true : false;
				item.setApp(isApp);
				item.setPackageName(cursor.getString(10));
				item.setAppActivity(cursor.getString(11));
				list.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public MainIconItem getItemByText(String text) {
		Cursor cursor = sdb.query(TB_ITEMS, null, TEXT + "= ?",
				new String[] { String.valueOf(text) }, null, null, null);
		// When no row matches, an empty MainIconItem is returned rather than null; with several
		// matches only the first row is used.
		MainIconItem item = new MainIconItem();
		if(cursor.moveToFirst()){
			item.setFrom(cursor.getString(1));
			item.setFrom_icon(cursor.getString(2));
			item.setIcon(cursor.getString(3));
			item.setText(cursor.getString(4));
			item.setActivity(cursor.getString(5));
			item.setIntentCategory(cursor.getString(6));
			item.setChoice((cursor.getInt(7) > 0) ? true : false);
			item.setRecommend(cursor.getInt(8));
			boolean isApp = (cursor.getInt(9) > 0) ? true : false;
			item.setApp(isApp);
			item.setPackageName(cursor.getString(10));
			item.setAppActivity(cursor.getString(11));
		}
		cursor.close();
		return item;
	}
	
	public int getItemsUrl(String text) {
		Cursor cursor = sdb.query(TB_ITEMS, null, TEXT + "= ?",
				new String[] { String.valueOf(text) }, null, null, null);
		int recommend = -1;
		if(cursor.moveToFirst()){
			// Index 8 is recommend in table order; -1 is returned when no row matches text.
			recommend = cursor.getInt(8);
		}
		cursor.close();
		return recommend;
	}

	public List<MainIconItem> getItems() {
		List<MainIconItem> list = new ArrayList<MainIconItem>();
		// The GROUP BY rides in the selection string, so the query becomes "WHERE 1=1 group by
		// item_from ORDER BY tid" and yields one row per distinct item_from, that is one per
		// top-level group.
		String mysql = "1=1 group by " + FROM;
		Cursor cursor = sdb.query(TB_ITEMS, null, mysql, null, null, null, TID);
		// A new cursor sits before the first row, so moveToNext visits every row, and an empty
		// result gives an empty list.
		while (cursor.moveToNext()) {
			MainIconItem item = new MainIconItem();
			item.setFrom(cursor.getString(1));
			item.setFrom_icon(cursor.getString(2));
			item.setIcon(cursor.getString(3));
			item.setText(cursor.getString(4));
			item.setActivity(cursor.getString(5));
			item.setIntentCategory(cursor.getString(6));
			item.setChoice((cursor.getInt(7) > 0) ? true : false);
			item.setRecommend(cursor.getInt(8));
			boolean isApp = (cursor.getInt(9) > 0) ? true : false;
			item.setApp(isApp);
			item.setPackageName(cursor.getString(10));
			item.setAppActivity(cursor.getString(11));
			list.add(item);
		}
		cursor.close();
		return list;
	}

	public boolean hasItems() {
		Boolean isExit = false;
		Cursor cursor = sdb.query(TB_ITEMS, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			isExit = true;
		} else {
			isExit = false;
		}
		cursor.close();
		return isExit;
	}

	public Boolean deleteItems() {
		// True only when at least one row was deleted, so clearing an already empty table returns
		// false.
		return sdb.delete(TB_ITEMS, null, null) > 0;
	}

	public boolean hasLauncher() {
		Boolean isExit = false;
		Cursor cursor = sdb
				.query(TB_LAUNCHER, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			isExit = true;
		} else {
			isExit = false;
		}
		cursor.close();
		return isExit;
	}

	public Boolean deleteLauncher() {
		return sdb.delete(TB_LAUNCHER, null, null) > 0;
	}

	public ArrayList<MainIconItem> getLauncher() {
		ArrayList<MainIconItem> list = new ArrayList<MainIconItem>();
		Cursor cursor = sdb
				.query(TB_LAUNCHER, null, null, null, null, null, null);
		if(cursor.moveToFirst()){
			do {
				MainIconItem item = new MainIconItem();
				// Column 1 is item_from, where insertLauncher stored the text; choice and from are
				// left unset on these items.
				item.setText(cursor.getString(1));
				item.setActivity(cursor.getString(2));
				item.setIntentCategory(cursor.getString(3));
				item.setIcon(cursor.getString(4));
				item.setRecommend(cursor.getInt(5));
				boolean isApp = (cursor.getInt(6) > 0) ? true : false;
				item.setApp(isApp);
				item.setPackageName(cursor.getString(7));
				item.setAppActivity(cursor.getString(8));
				list.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public void insertLauncher(List<MainIconItem> items) {
		sdb.beginTransaction();
		// Marked successful up front, so endTransaction commits whatever rows were inserted.
		sdb.setTransactionSuccessful();
		int sum = items.size();
		for (int i = 0; i < sum; i++) {
			MainIconItem item = items.get(i);
			// Entries with null text are skipped, because the text is what fills item_from and
			// identifies the launcher entry.
			if (item.getText() != null) {
				ContentValues ivalues = new ContentValues();
				ivalues.put(LAUNCHER_ICON, item.getIcon());
				ivalues.put(LAUNCHER_TEXT, item.getText());
				ivalues.put(ACTIVITY, item.getActivity());
				ivalues.put(INTENT_CATEGORY, item.getIntentCategory());
				ivalues.put(RECOMMEND, item.getRecommend());
				ivalues.put(ISAPP, item.isApp() ? 1 : 0);
				ivalues.put(PACKAGENAME, item.getPackageName());
				ivalues.put(APPACTIVITY, item.getAppActivity());
				sdb.insert(TB_LAUNCHER, TID, ivalues);
			}
		}
		sdb.endTransaction();
	}
}
