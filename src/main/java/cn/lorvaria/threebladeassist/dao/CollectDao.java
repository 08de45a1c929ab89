/*
 * Stores, lists, looks up and removes saved CollectData entries in the collect table through the
 * shared DBHelper. Each method takes a read or write handle from DBHelper, works inside a
 * transaction and hands the handle back through closeDataBase. That return is how DBHelper knows a
 * write has ended. Failures stay inside the methods: reads return what they gathered, and writes
 * log through LogUtil.
 */
package cn.lorvaria.threebladeassist.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.threebladeassist.data.CollectData;
import cn.lorvaria.threebladeassist.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectDao {

	/**
	 * Shared by every instance and set up once by the first constructor, whose context creates the
	 * DBHelper.
	 */
	private static DBHelper openHelper;
	private final Context context;
	private static CollectDao collectDao;
	
	public CollectDao(Context context) {
		this.context = context;
		if (openHelper == null) {
			DBHelper.init(context);
			openHelper = DBHelper.getInstance();
		}
	}
	
	/**
	 * Returns one lazily created instance; only the first caller's context is kept.
	 */
	public static CollectDao getInstance(Context context) {
		if (collectDao == null) {
			collectDao = new CollectDao(context);
		}
		return collectDao;
	}
	
	@SuppressLint("NewApi")
	public List<CollectData> getCollectList() {
		List<CollectData> list = new ArrayList<CollectData>();
		try {
			SQLiteDatabase mSQLiteDatabase = openHelper
					.getDataBase(DBHelper.ReadDB);
			mSQLiteDatabase.beginTransaction();
			
			// Reads every saved row with no filter and no ordering clause, so the row order is
			// whatever SQLite returns.
			Cursor mCursor = mSQLiteDatabase.rawQuery("select aid, title, shorttitle, desc, pubdate, litpic, arcurl from collect ", 
					new String[]{});
			while (mCursor.moveToNext()) {
				CollectData collectData = new CollectData();
				collectData.setAid(mCursor.getInt(mCursor
						.getColumnIndex("aid")));
				collectData.setTitle(mCursor.getString(mCursor
						.getColumnIndex("title")));
				collectData.setShortTitle(mCursor.getString(mCursor
						.getColumnIndex("shorttitle")));
				collectData.setDesc(mCursor.getString(mCursor
						.getColumnIndex("desc")));
				collectData.setPubdate(mCursor.getString(mCursor
						.getColumnIndex("pubdate")));
				collectData.setLitpic(mCursor.getString(mCursor
						.getColumnIndex("litpic")));
				collectData.setArcurl(mCursor.getString(mCursor
						.getColumnIndex("arcurl")));

				list.add(collectData);
			}
			// Resources are released in a fixed order: the cursor, then the transaction, then the
			// read flag in DBHelper.
			mCursor.close();
			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
			openHelper.closeDataBase(DBHelper.ReadDB, mSQLiteDatabase);
		} catch (Exception e) {
			// Any exception ends the read early; the rows already read are still returned, and the
			// list is empty if the failure came first.
			e.toString();
		}
		return list;
	}

	
	@SuppressLint("NewApi")
	public synchronized void saveCollectData(CollectData collectData) {
		try {
			SQLiteDatabase mSQLiteDatabase = openHelper
					.getDataBase(DBHelper.WriteDB);
			mSQLiteDatabase.beginTransaction();
			// A failed insert, such as an aid already saved, still ends the transaction and
			// clears the write flag.
			try {
				mSQLiteDatabase
						.execSQL("insert into collect(aid, title, shorttitle, desc, pubdate, litpic, arcurl) values(?,?,?,?,?,?,?) ",
								new Object[] { collectData.getAid(),
										collectData.getTitle(),
										collectData.getShortTitle(), collectData.getDesc(),
										collectData.getPubdate(), collectData.getLitpic(),
										collectData.getArcurl()});
				mSQLiteDatabase.setTransactionSuccessful();
			} finally {
				mSQLiteDatabase.endTransaction();
				openHelper.closeDataBase(DBHelper.WriteDB, mSQLiteDatabase);
			}
		} catch (SQLException e) {
			// The error is logged and swallowed, so callers get no sign that the entry was not
			// saved.
			LogUtil.error(e);
		}
	}
	
	/**
	 * Removes the entry with this aid. Since aid is an int, the concatenated SQL holds only a
	 * number, and an unknown aid removes nothing.
	 */
	public void delete(int aid){
		try {
			SQLiteDatabase mSQLiteDatabase = openHelper
					.getDataBase(DBHelper.WriteDB);
			mSQLiteDatabase.beginTransaction();
			try {
				mSQLiteDatabase.execSQL("delete from collect where aid = " + aid);
				mSQLiteDatabase.setTransactionSuccessful();
			} finally {
				mSQLiteDatabase.endTransaction();
			}
			openHelper.closeDataBase(DBHelper.WriteDB, mSQLiteDatabase);
		} catch (SQLException e) {
			LogUtil.error(e);
		}
	}
	
	public List<CollectData> queryCollectData(int aid) {
		List<CollectData> list = new ArrayList<CollectData>();
		try {
			SQLiteDatabase mSQLiteDatabase = openHelper
					.getDataBase(DBHelper.ReadDB);
			mSQLiteDatabase.beginTransaction();
			// Filtering on the primary key gives zero or one row, so a caller can test whether an
			// entry is saved by checking whether the list is empty.
			Cursor mCursor = mSQLiteDatabase
					.rawQuery(
							"select aid, title, shorttitle, desc, pubdate, litpic, arcurl from collect where aid="
									+ aid, new String[] {});
			while (mCursor.moveToNext()) {
				CollectData collectData = new CollectData();
				collectData.setAid(mCursor.getInt(mCursor
						.getColumnIndex("aid")));
				collectData.setTitle(mCursor.getString(mCursor
						.getColumnIndex("title")));
				collectData.setShortTitle(mCursor.getString(mCursor
						.getColumnIndex("shorttitle")));
				collectData.setDesc(mCursor.getString(mCursor
						.getColumnIndex("desc")));
				collectData.setPubdate(mCursor.getString(mCursor
						.getColumnIndex("pubdate")));
				collectData.setLitpic(mCursor.getString(mCursor
						.getColumnIndex("litpic")));
				collectData.setArcurl(mCursor.getString(mCursor
						.getColumnIndex("arcurl")));

				list.add(collectData);
			}
			mCursor.close();
			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
			openHelper.closeDataBase(DBHelper.ReadDB, mSQLiteDatabase);
		} catch (Exception e) {
			e.toString();
		}
		return list;
	}
	
}
