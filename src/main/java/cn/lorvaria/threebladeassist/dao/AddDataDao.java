/*
 * Reads and writes rows of the adverdata table through the shared DBHelper, and can look up a row
 * of the collect table by aid. Each method asks DBHelper for a read or write handle and runs its
 * statement inside a transaction. It then returns the handle through closeDataBase, which keeps
 * DBHelper's read and write flags balanced. Errors are caught inside each method: reads return the
 * rows gathered so far, and writes log through LogUtil.
 */
package cn.lorvaria.threebladeassist.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.lorvaria.threebladeassist.data.AdverData;
import cn.lorvaria.threebladeassist.data.CollectData;
import cn.lorvaria.threebladeassist.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDataDao {

	/**
	 * Static, so all instances share one DBHelper; the first constructor call creates it with that
	 * call's context.
	 */
	private static DBHelper openHelper;
	private final Context context;
	private static AddDataDao addDataDao;
	
	public AddDataDao(Context context) {
		this.context = context;
		if (openHelper == null) {
			DBHelper.init(context);
			openHelper = DBHelper.getInstance();
		}
	}
	
	/**
	 * Creates one shared instance lazily; the context of the first call is kept and later contexts
	 * are ignored.
	 */
	public static AddDataDao getInstance(Context context) {
		if (addDataDao == null) {
			addDataDao = new AddDataDao(context);
		}
		return addDataDao;
	}
	
	@SuppressLint("NewApi")
	public List<AdverData> getAdverList(String litpic) {
		List<AdverData> list = new ArrayList<AdverData>();
		try {
			SQLiteDatabase mSQLiteDatabase = openHelper
					.getDataBase(DBHelper.ReadDB);
			mSQLiteDatabase.beginTransaction();
			
			// Matches litpic exactly as a bound parameter; with no matching row the list comes
			// back empty.
			Cursor mCursor = mSQLiteDatabase.rawQuery("select aid, url, litpic, name, token,status from adverdata where litpic=?", 
					new String[]{litpic});
			while (mCursor.moveToNext()) {
				AdverData adverData = new AdverData();
				adverData.setAid(mCursor.getInt(mCursor
						.getColumnIndex("aid")));
				adverData.setUrl(mCursor.getString(mCursor
						.getColumnIndex("url")));
				adverData.setLitpic(mCursor.getString(mCursor
						.getColumnIndex("litpic")));
				adverData.setName(mCursor.getString(mCursor
						.getColumnIndex("name")));
				adverData.setToken(mCursor.getString(mCursor
						.getColumnIndex("token")));
				adverData.setStatus(mCursor.getInt(mCursor
						.getColumnIndex("status")));

				list.add(adverData);
			}
			// The cursor is closed and the transaction ended before the read handle goes back to
			// DBHelper.
			mCursor.close();
			mSQLiteDatabase.setTransactionSuccessful();
			mSQLiteDatabase.endTransaction();
			openHelper.closeDataBase(DBHelper.ReadDB, mSQLiteDatabase);
		} catch (Exception e) {
			// Any exception, including one from a missing column, ends the read, and the list
			// built so far is returned, possibly empty.
			e.toString();
		}
		return list;
	}

	
	@SuppressLint("NewApi")
	public synchronized void saveAdverData(AdverData adverData, int status) {
		try {
			SQLiteDatabase mSQLiteDatabase = openHelper
					.getDataBase(DBHelper.WriteDB);
			mSQLiteDatabase.beginTransaction();
			// A failed insert, such as an aid already saved, still ends the transaction and
			// clears the write flag.
			try {
				mSQLiteDatabase
						.execSQL("insert into adverdata(aid, url, litpic, name, token,status) values(?,?,?,?,?,?) ",
								new Object[] { adverData.getAid(),
										adverData.getUrl(),
										adverData.getLitpic(), adverData.getName(),
										adverData.getToken(), status});
				mSQLiteDatabase.setTransactionSuccessful();
			} finally {
				mSQLiteDatabase.endTransaction();
				openHelper.closeDataBase(DBHelper.WriteDB, mSQLiteDatabase);
			}
		} catch (SQLException e) {
			// The failure is logged and not passed on, so the caller cannot tell that a save
			// failed.
			LogUtil.error(e);
		}
	}
	
	public void delete(int aid){
		try {
			SQLiteDatabase mSQLiteDatabase = openHelper
					.getDataBase(DBHelper.WriteDB);
			mSQLiteDatabase.beginTransaction();
			try {
				// aid is an int, so only a number enters the SQL text; an aid with no row deletes
				// nothing and raises no error.
				mSQLiteDatabase.execSQL("delete from adverdata where aid = " + aid);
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
			// Reads the collect table, where aid is the primary key, so the list holds at most one
			// row.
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
